package com.lanteria.xmpp;

import org.jivesoftware.smack.packet.IQ;

/**
 * Outgoing in-band bytestream data chunk, always sent as an IQ of type set.
 */
public class ByteStreamChunkIQ extends IQ {

    private String sid;
    private String data;
    @Override
    public Type getType()
    {
        return Type.SET;
    }
    
    private int sequence;

    public ByteStreamChunkIQ(String sid, String data, int sequence) {
        // Smack 4 writes the type field, not getType()
        setType(Type.SET);
        this.sid = sid;
        this.data = data;
        this.sequence = sequence;
    }

    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<data xmlns='http://jabber.org/protocol/ibb' ");
        // The sequence goes out under both 'seq' and 'seg'; ByteStreamIQProvider reads 'seq' first
        // and falls back to 'seg'.
        buf.append("seq='").append(sequence).append("' ");
        buf.append("seg='").append(sequence).append("' ");
        buf.append("sid='").append(sid).append("' "); 
        buf.append(">");
        // Data is appended without escaping, so it must already be valid XML text.
        buf.append(data);
        buf.append("</data>");
        return buf.toString();
    }

    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @param sid the sid to set
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return the sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
