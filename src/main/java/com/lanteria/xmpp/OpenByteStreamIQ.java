/*
 * Builds the set stanza that opens an in-band bytestream carried in iq stanzas, with the requested
 * block size and a sid that it generates itself.
 */
package com.lanteria.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class OpenByteStreamIQ extends IQ {

    @Override
    public Type getType()
    {
        return Type.SET;
    }
    
    private String sid;
    private int blockSize;

    public OpenByteStreamIQ(int blockSize) {
        // Smack 4 writes the type field, not getType()
        setType(Type.SET);
        // The sid comes from nextID(); callers read it back with getSid to tag the later chunk and
        // close stanzas of the same stream.
        sid = nextID();
        this.blockSize = blockSize;
    }

    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<open xmlns='http://jabber.org/protocol/ibb' ");
        buf.append("block-size='").append(blockSize).append("' "); 
        buf.append("sid='").append(sid).append("' "); 
        buf.append("stanza='iq' />");
        return buf.toString();
    }
}
