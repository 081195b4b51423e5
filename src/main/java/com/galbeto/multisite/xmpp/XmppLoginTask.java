package com.galbeto.multisite.xmpp;

import android.text.TextUtils;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Signs the current user in to the chat service. The chat user name is the user id (JIDs are
 * {@code <userId>@chat}), or the login name when no user id is known; the password is the account
 * password.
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
        String user = TextUtils.isEmpty(userId) ? login : userId;
        connection.login(user, password, resource);
    }
}
