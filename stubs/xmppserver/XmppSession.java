// Stand-in for the chat (XMPP) server of both programs, which can't be had: written from the
// clients' calls (Smack 4.0 in XMPPManagerMs/ChatManager and com.lanteria.XMPPManager/ChatManager).
// This file: one client connection (stream, SASL PLAIN and EASYDATE, resource binding, session).
package xmppserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads the client's stream on its own thread and hands every stanza of a bound session to the
 * server; writes go through a queue drained by a second thread, so routing never waits on a
 * socket.
 */
final class XmppSession {

    static final String NS_CLIENT = "jabber:client";
    static final String NS_STREAM = "http://etherx.jabber.org/streams";
    static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";
    static final String NS_STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    static final String NS_STREAMS = "urn:ietf:params:xml:ns:xmpp-streams";

    private static final String CLOSE = "\u0000close";

    private final XmppServer server;
    private final Socket socket;
    private final String streamId;
    private final LinkedBlockingQueue<String> outgoing = new LinkedBlockingQueue<String>();
    private volatile boolean closed;

    /** Set by SASL. */
    private XmppServer.Account account;
    /** Mechanism of an auth that came without its initial response. */
    private String pendingMechanism;
    /** Full JID once the resource is bound. */
    private String jid;

    /** Guarded by the server: available presence state and the last broadcast presence. */
    boolean available;
    XmlElement presence;

    XmppSession(XmppServer server, Socket socket, String streamId) {
        this.server = server;
        this.socket = socket;
        this.streamId = streamId;
    }

    void start() {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "xmpp-read-" + streamId);
        reader.setDaemon(true);
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                writeLoop();
            }
        }, "xmpp-write-" + streamId);
        writer.setDaemon(true);
        writer.start();
        reader.start();
    }

    XmppServer.Account getAccount() {
        return account;
    }

    String getJid() {
        return jid;
    }

    String getUserId() {
        return account == null ? null : account.id;
    }

    boolean isBound() {
        return jid != null;
    }

    void send(String xml) {
        if (!closed) {
            outgoing.add(xml);
        }
    }

    void send(XmlElement stanza) {
        send(stanza.toXml(NS_CLIENT));
    }

    /** Ends the stream with a stream error (conflict, not-authorized...), then closes. */
    void closeWithError(String condition) {
        send("<stream:error><" + condition + " xmlns=\"" + NS_STREAMS + "\"/></stream:error>");
        close();
    }

    void close() {
        if (closed) {
            return;
        }
        outgoing.add("</stream:stream>");
        outgoing.add(CLOSE);
        closed = true;
        server.sessionClosed(this);
    }

    private void writeLoop() {
        try {
            OutputStream out = socket.getOutputStream();
            Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            while (true) {
                String xml = outgoing.take();
                if (CLOSE == xml) {
                    break;
                }
                writer.write(xml);
                if (outgoing.isEmpty()) {
                    writer.flush();
                }
            }
            writer.flush();
        } catch (IOException e) {
            // the peer went away; the reader notices too
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void readLoop() {
        try {
            InputStream in = socket.getInputStream();
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(in, "UTF-8");
            while (!closed && reader.hasNext()) {
                int event = reader.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    if ("stream".equals(reader.getLocalName()) && NS_STREAM.equals(reader.getNamespaceURI())) {
                        // the first open, or the restart after SASL success (nested in the first)
                        openStream();
                    } else {
                        XmlElement stanza = XmlElement.read(reader);
                        handle(stanza);
                    }
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    // only the stream's own end tag comes here
                    break;
                }
            }
        } catch (XMLStreamException e) {
            if (!closed) {
                send("<stream:error><not-well-formed xmlns=\"" + NS_STREAMS + "\"/></stream:error>");
            }
        } catch (IOException e) {
            // connection lost
        } catch (RuntimeException e) {
            if (!closed) {
                e.printStackTrace();
                send("<stream:error><internal-server-error xmlns=\"" + NS_STREAMS + "\"/></stream:error>");
            }
        } finally {
            close();
        }
    }

    private void openStream() {
        send("<?xml version='1.0' encoding='UTF-8'?>"
                + "<stream:stream xmlns=\"" + NS_CLIENT + "\" xmlns:stream=\"" + NS_STREAM + "\" id=\"" + streamId
                + "\" from=\"" + XmlElement.escape(server.getDomain()) + "\" version=\"1.0\" xml:lang=\"en\">");
        if (account == null) {
            send("<stream:features><mechanisms xmlns=\"" + NS_SASL + "\">"
                    + "<mechanism>PLAIN</mechanism><mechanism>EASYDATE</mechanism>"
                    + "</mechanisms></stream:features>");
        } else {
            send("<stream:features><bind xmlns=\"" + NS_BIND + "\"/><session xmlns=\"" + NS_SESSION + "\"/>"
                    + "</stream:features>");
        }
    }

    private void handle(XmlElement stanza) {
        if (account == null) {
            handleSasl(stanza);
            return;
        }
        if (!NS_CLIENT.equals(stanza.namespace)) {
            closeWithError("unsupported-stanza-type");
            return;
        }
        if ("iq".equals(stanza.name) && !isBound()) {
            XmlElement query = stanza.firstChild();
            if (query != null && NS_BIND.equals(query.namespace) && "set".equals(stanza.attr("type"))) {
                bind(stanza, query);
            } else if (query != null && NS_SESSION.equals(query.namespace)) {
                send(XmppServer.result(stanza));
            } else {
                send(XmppServer.error(stanza, "auth", "not-authorized"));
            }
            return;
        }
        if (!isBound()) {
            closeWithError("not-authorized");
            return;
        }
        server.route(this, stanza);
    }

    // ---- SASL

    private void handleSasl(XmlElement stanza) {
        if (!NS_SASL.equals(stanza.namespace)) {
            closeWithError("not-authorized");
            return;
        }
        if ("auth".equals(stanza.name)) {
            String mechanism = stanza.attr("mechanism");
            if (!"PLAIN".equals(mechanism) && !"EASYDATE".equals(mechanism)) {
                saslFailure("invalid-mechanism");
                return;
            }
            String text = stanza.getText().trim();
            if (text.isEmpty()) {
                // no initial response: ask for it with an empty challenge
                pendingMechanism = mechanism;
                send("<challenge xmlns=\"" + NS_SASL + "\">=</challenge>");
                return;
            }
            authenticate(mechanism, text);
        } else if ("response".equals(stanza.name) && pendingMechanism != null) {
            String mechanism = pendingMechanism;
            pendingMechanism = null;
            authenticate(mechanism, stanza.getText().trim());
        } else if ("abort".equals(stanza.name)) {
            pendingMechanism = null;
            saslFailure("aborted");
        } else {
            saslFailure("malformed-request");
        }
    }

    /**
     * PLAIN: "authzid NUL authcid NUL password" (authzid ignored). EASYDATE (the older app's
     * SASLEasyDateMechanism): "username NUL site domain NUL password"; the site domain is the
     * client's own setting and is not checked.
     */
    private void authenticate(String mechanism, String base64) {
        String message;
        try {
            message = "=".equals(base64) ? "" : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            saslFailure("incorrect-encoding");
            return;
        }
        String[] parts = message.split("\u0000", -1);
        if (parts.length != 3) {
            saslFailure("malformed-request");
            return;
        }
        String login = "PLAIN".equals(mechanism) ? parts[1] : parts[0];
        XmppServer.Account found = server.authenticate(login, parts[2]);
        if (found == null) {
            saslFailure("not-authorized");
            return;
        }
        account = found;
        send("<success xmlns=\"" + NS_SASL + "\"/>");
    }

    private void saslFailure(String condition) {
        send("<failure xmlns=\"" + NS_SASL + "\"><" + condition + "/></failure>");
    }

    // ---- bind

    private void bind(XmlElement iq, XmlElement bindElement) {
        String resource = bindElement.childText("resource");
        if (resource == null || resource.trim().isEmpty()) {
            resource = "res-" + streamId;
        }
        jid = account.id + "@" + server.getDomain() + "/" + resource.trim();
        server.bound(this);
        XmlElement result = XmppServer.result(iq);
        XmlElement bind = result.add(new XmlElement("bind", NS_BIND));
        bind.add(new XmlElement("jid", NS_BIND)).text(jid);
        send(result);
    }
}
