package com.lanteria.xmpp;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Generic extension to parse the packet extensions that hold only a single value
 * in a key-value "value" entry in the parsed packet extension.
 */
public class SingleValueExtensionProvider implements PacketExtensionProvider {

    public static final String NAMESPACE = "jabber:client";
    private String elementName;

    /**
     * Each instance handles one element name.
     */
    public SingleValueExtensionProvider(String elementName)
    {
        this.elementName = elementName;
    }

    public PacketExtension parseExtension(XmlPullParser parser) throws Exception
    {
        boolean done = false;
        DefaultPacketExtension result = new DefaultPacketExtension(elementName, NAMESPACE);

        // Stops at the first text event, even if that text is only whitespace, and stores it as
        // "value". The parser is left on that text, not on the closing tag. An element with no
        // text stops at its closing tag and carries no "value".
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.TEXT)
            {
                result.setValue("value", parser.getText());
                done = true;
            }
            else if ((eventType == XmlPullParser.END_TAG && elementName.equals(parser.getName()))
                    || eventType == XmlPullParser.END_DOCUMENT)
            {
                done = true;
            }
        }

        return result;
    }
}
