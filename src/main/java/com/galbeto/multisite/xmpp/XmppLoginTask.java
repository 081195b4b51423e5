package com.galbeto.multisite.xmpp;

import android.text.TextUtils;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Signs the current user in to the chat service with the account's login name and password (the
 * service binds the JID {@code <memberId>@chat}); without a login name the stored user key is
 * sent instead.
 */
public class XmppLoginTask {

    private final String login;
    private final String password;
    private final String userId;

    public XmppLoginTask(String login, String password, String userId) {
        this.login = login;
        this.password = password;
        this.userId = userId;
    }

    /**
     * Puts PLAIN first among the SASL mechanisms the connection will try.
     */
    public void prepare() {
        SASLAuthentication.supportSASLMechanism("PLAIN", 0);
    }

    public void login(XMPPConnection connection, String resource) throws Exception {
        String user = TextUtils.isEmpty(login) ? userId : login;
        connection.login(user, password, resource);
    }
}
