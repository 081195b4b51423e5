/*
 * Parses an incoming close element of the in-band bytestream namespace into a CloseByteStreamIQ,
 * reading only its sid attribute; if that attribute is absent, the sid is null.
 */
package com.lanteria.xmpp;

import com.lanteria.Debug;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class CloseByteStreamIQProvider implements IQProvider
{
    public static final String NAMESPACE = "http://jabber.org/protocol/ibb";
    public static final String ELEMENT_NAME = "close";
    
    public IQ parseIQ(XmlPullParser parser) throws Exception
    {
        Debug.logD("XMPP", "ByteStreamIQProvider received data");
        String sid = parser.getAttributeValue("", "sid");
        return new CloseByteStreamIQ(sid);
    }
}
