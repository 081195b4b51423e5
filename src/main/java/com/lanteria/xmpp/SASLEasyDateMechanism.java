package com.lanteria.xmpp;

import com.lanteria.Settings;

import java.io.IOException;

import javax.security.sasl.SaslException;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.sasl.SASLMechanism;

public class SASLEasyDateMechanism extends SASLMechanism {
    public SASLEasyDateMechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "EASYDATE";
    }

    @Override
    public void authenticate(String username, String host, String serviceName, String password)
        throws IOException, SaslException, SmackException.NotConnectedException
    {
        // credentials are sent as username, domain and password separated by NUL characters
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(username);
        stringBuilder.append('\u0000');
        stringBuilder.append(Settings.JABBER_DOMAIN_NAME);
        stringBuilder.append('\u0000');
        stringBuilder.append(password);

        this.password = password;
        authenticationId = username;
        hostname = host;

        sc = new EasyDateSaslClient(stringBuilder.toString(), username, this);

        authenticate();
    }
}
