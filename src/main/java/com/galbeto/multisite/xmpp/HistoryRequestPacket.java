package com.galbeto.multisite.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the chat service for the short message history with a user:
 * {@code <iq type='get'><query xmlns='easydate:iq:short-history' with='userId'/></iq>}.
 * The answer is a {@link HistoryPacket}.
 */
public class HistoryRequestPacket extends IQ {

    public static final String NAMESPACE = "easydate:iq:short-history";

    private final String userId;

    public HistoryRequestPacket(String userId) {
        this.userId = userId;
        setType(Type.GET);
    }

    @Override
    public CharSequence getChildElementXML() {
        return "<query xmlns=\"" + NAMESPACE + "\" with=\"" + StringUtils.escapeForXML(userId) + "\"/>";
    }
}
