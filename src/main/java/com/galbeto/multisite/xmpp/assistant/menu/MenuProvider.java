package com.galbeto.multisite.xmpp.assistant.menu;

import com.galbeto.multisite.xmpp.XmppExtensions;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the assistant's menu ({@code <query xmlns='assistant:iq:menu'>}) into an IQ that carries
 * the query as a DefaultPacketExtension.
 */
public class MenuProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        final DefaultPacketExtension query = XmppExtensions.parseDefault(parser);
        IQ iq = new IQ() {
            @Override
            public CharSequence getChildElementXML() {
                return query.toXML();
            }
        };
        iq.addExtension(query);
        return iq;
    }
}
