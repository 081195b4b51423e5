/*
 * Turns an incoming in-band bytestream data element into a ByteStreamChunkIQ that carries the
 * stream sid, the sequence number and the text payload, and logs each chunk as it arrives.
 */
package com.lanteria.xmpp;

import com.lanteria.Debug;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class ByteStreamIQProvider implements IQProvider
{
    public static final String NAMESPACE = "http://jabber.org/protocol/ibb";
    public static final String ELEMENT_NAME = "data";
    
    public IQ parseIQ(XmlPullParser parser) throws Exception
    {
        String sid = parser.getAttributeValue("", "sid");
        String seqVal = parser.getAttributeValue("", "seq");
        if(seqVal == null) // some messages use spelling 'seg'
        {
            seqVal = parser.getAttributeValue("", "seg");
        }
        
        // If neither seq nor seg is present, or the value is not a decimal integer,
        // Integer.valueOf throws NumberFormatException and the packet fails to parse.
        int sequence = Integer.valueOf(seqVal).intValue();

        String data = parser.nextText();
            
        Debug.logD("XMPP", "ByteStreamIQProvider received data: "+sid+" "+sequence);
        return new ByteStreamChunkIQ(sid, data, sequence);
    }
}
