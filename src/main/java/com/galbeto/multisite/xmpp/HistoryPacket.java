package com.galbeto.multisite.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Short history with a user:
 * {@code <query xmlns='easydate:iq:short-history' with='userId'><item outgoing='true|false' time='seconds'>body</item>...</query>}.
 */
public class HistoryPacket extends IQ {

    private String profileId;
    private final List<HistoryItem> items = new ArrayList<HistoryItem>();

    public String getProfileId() {
        return profileId;
    }

    void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public List<HistoryItem> getItems() {
        return items;
    }

    @Override
    public CharSequence getChildElementXML() {
        StringBuilder sb = new StringBuilder("<query xmlns=\"").append(HistoryRequestPacket.NAMESPACE)
                .append("\" with=\"").append(StringUtils.escapeForXML(profileId)).append("\">");
        for (HistoryItem item : items) {
            sb.append("<item outgoing=\"").append(item.isOutgoing()).append("\" time=\"").append(item.getTime() / 1000L)
                    .append("\">").append(StringUtils.escapeForXML(item.getBody())).append("</item>");
        }
        return sb.append("</query>").toString();
    }
}
