package com.lanteria.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Another member on the chat server: a plain XMPP client on a socket (SASL PLAIN, bind, session,
 * initial presence) that sends raw stanzas and keeps what it receives. Not a Smack connection: the
 * app's chat managers listen to every Smack connection created in the process.
 */
public class ChatPeer {

    /** A received stanza: element name, attributes, text and children. */
    public static final class Stanza {
        public final String name;
        public final String namespace;
        public final Map<String, String> attributes = new LinkedHashMap<String, String>();
        public final List<Stanza> children = new ArrayList<Stanza>();
        public final StringBuilder text = new StringBuilder();

        Stanza(String name, String namespace) {
            this.name = name;
            this.namespace = namespace;
        }

        public String attr(String key) {
            return attributes.get(key);
        }

        public Stanza child(String childName) {
            for (Stanza c : children) {
                if (c.name.equals(childName)) {
                    return c;
                }
            }
            return null;
        }

        public String childText(String childName) {
            Stanza c = child(childName);
            return c == null ? null : c.text.toString();
        }

        static Stanza read(XMLStreamReader reader) throws XMLStreamException {
            Stanza s = new Stanza(reader.getLocalName(), reader.getNamespaceURI());
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                s.attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
            }
            while (true) {
                int event = reader.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    s.children.add(read(reader));
                } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
                    s.text.append(reader.getText());
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    return s;
                }
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("<").append(name);
            for (Map.Entry<String, String> a : attributes.entrySet()) {
                sb.append(' ').append(a.getKey()).append("='").append(a.getValue()).append('\'');
            }
            sb.append('>');
            for (Stanza c : children) {
                sb.append(c);
            }
            return sb.append(text).append("</").append(name).append('>').toString();
        }
    }

    private final Socket socket;
    private final Writer out;
    private final InputStream in;
    public final String jid;
    public final List<Stanza> received = new CopyOnWriteArrayList<Stanza>();

    public ChatPeer(int port, String login, String password, String resource) throws Exception {
        socket = new Socket("127.0.0.1", port);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        in = socket.getInputStream();
        XMLStreamReader reader = openStream();
        expect(reader, "features");
        String plain = Base64.getEncoder().encodeToString(("\u0000" + login + "\u0000" + password).getBytes(StandardCharsets.UTF_8));
        send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + plain + "</auth>");
        Stanza answer = expect(reader, null);
        if (!"success".equals(answer.name)) {
            throw new IOException("sign-in of " + login + " failed: " + answer);
        }
        final XMLStreamReader restarted = openStream();
        expect(restarted, "features");
        send("<iq type='set' id='bind1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>" + resource + "</resource></bind></iq>");
        jid = expect(restarted, "iq").child("bind").childText("jid");
        send("<iq type='set' id='sess1'><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></iq>");
        expect(restarted, "iq");
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    while (restarted.hasNext()) {
                        if (restarted.next() == XMLStreamConstants.START_ELEMENT) {
                            received.add(Stanza.read(restarted));
                        }
                    }
                } catch (XMLStreamException e) {
                    if (!socket.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "peer-" + login);
        thread.setDaemon(true);
        thread.start();
        send("<presence/>");
    }

    private XMLStreamReader openStream() throws Exception {
        send("<stream:stream to='chat' xmlns='jabber:client' "
                + "xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in, "UTF-8");
        while (reader.next() != XMLStreamConstants.START_ELEMENT) {
            // up to the stream's own start tag
        }
        return reader;
    }

    private static Stanza expect(XMLStreamReader reader, String name) throws Exception {
        while (reader.next() != XMLStreamConstants.START_ELEMENT) {
            // whitespace between stanzas
        }
        Stanza s = Stanza.read(reader);
        if (name != null && !name.equals(s.name)) {
            throw new IOException("expected " + name + ", got " + s);
        }
        return s;
    }

    public synchronized void send(String xml) throws IOException {
        out.write(xml);
        out.flush();
    }

    /** The first received stanza of this name whose child {@code child} has this text, or null. */
    public Stanza find(String name, String child, String text) {
        for (Stanza s : received) {
            if (s.name.equals(name) && text.equals(s.childText(child))) {
                return s;
            }
        }
        return null;
    }

    /** The first received stanza of this name whose attribute has this value, or null. */
    public Stanza findByAttr(String name, String attribute, String value) {
        for (Stanza s : received) {
            if (s.name.equals(name) && value.equals(s.attr(attribute))) {
                return s;
            }
        }
        return null;
    }

    public void close() throws IOException {
        try {
            send("</stream:stream>");
        } finally {
            socket.close();
        }
    }
}
