/*
 * Builds the outgoing set stanza that closes an in-band bytestream, naming the stream by the sid
 * given to the constructor.
 */
package com.lanteria.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class CloseByteStreamIQ extends IQ {

    @Override
    public Type getType()
    {
        return Type.SET;
    }
    
    private String sid;

    public CloseByteStreamIQ(String sid) {
        // Smack 4 writes the type field, not getType()
        setType(Type.SET);
        this.sid = sid;
    }

    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        // For sid s1 the child is a self-closing close element in the ibb namespace with the
        // attribute sid='s1'.
        buf.append("<close xmlns='http://jabber.org/protocol/ibb' ");
        buf.append("sid='").append(sid).append("'"); 
        buf.append("/>");
        return buf.toString();
    }

    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }
}
