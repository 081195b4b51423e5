/*
 * Builds an error reply that refuses a request: it reuses the id of the stanza being answered and
 * carries a cancel-type not-acceptable stanza error.
 */
package com.lanteria.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class DeclineByteStreamIQ extends IQ {

    @Override
    public Type getType()
    {
        return Type.ERROR;
    }

    public DeclineByteStreamIQ(String id) {
        // Smack 4 writes the type field, not getType()
        setType(Type.ERROR);
        this.setPacketID(id);
    }

    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<error type='cancel'><not-acceptable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>");
        return buf.toString();
    }
}
