/*
 * Parses the muc#user x extension of a presence into a generic key-value extension. It moves the
 * parser forward to the closing x tag and copies the name, jid, sex, role and affiliation
 * attributes of each item element it meets.
 */
package com.lanteria.xmpp;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class PresenceExtensionProvider implements PacketExtensionProvider {

    public static final String NAMESPACE = "http://jabber.org/protocol/muc#user";
    public static final String ELEMENT_NAME = "x";
    
    public PresenceExtensionProvider()
    {
    }

    public PacketExtension parseExtension(XmlPullParser parser)
        throws Exception
    {
        boolean done = false;
        DefaultPacketExtension result = new DefaultPacketExtension(ELEMENT_NAME, NAMESPACE);
        
        while (!done){
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG){
                String name = parser.getName();
                // When there are several item elements, each one overwrites the same five keys, so
                // the values of the last item are the ones kept.
                if(name.equals("item")){
                    result.setValue("name", parser.getAttributeValue("", "name"));
                    result.setValue("jid", parser.getAttributeValue("", "jid"));
                    result.setValue("sex", parser.getAttributeValue("", "sex"));
                    result.setValue("role", parser.getAttributeValue("", "role"));
                    result.setValue("affiliation", parser.getAttributeValue("", "affiliation"));
                }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
                // Other end tags, such as the one closing item, are passed over; the loop ends at
                // the first closing tag named x.
                if (parser.getName().equals(ELEMENT_NAME))
                {
                    done = true;
                }
            }
        }

        return result;
    }
}
