// Stand-in for the chat (XMPP) server of both programs, which can't be had: written from the
// clients' calls (Smack 4.0 in XMPPManagerMs/ChatManager and com.lanteria.XMPPManager/ChatManager).
// This file: one XML element of a stanza, read from a StAX stream and written back out.
package xmppserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * An element with its namespace, attributes (local name to value; xml:lang kept as "xml:lang"),
 * text and child elements. Mixed content is not kept in order: stanzas have either text or
 * children.
 */
final class XmlElement {

    final String name;
    String namespace;
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    final List<XmlElement> children = new ArrayList<XmlElement>();
    private final StringBuilder text = new StringBuilder();

    XmlElement(String name, String namespace) {
        this.name = name;
        this.namespace = namespace == null ? "" : namespace;
    }

    /** Reads the element the reader stands on (START_ELEMENT) and leaves it on its END_ELEMENT. */
    static XmlElement read(XMLStreamReader reader) throws XMLStreamException {
        XmlElement element = new XmlElement(reader.getLocalName(), reader.getNamespaceURI());
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            String ns = reader.getAttributeNamespace(i);
            String key = reader.getAttributeLocalName(i);
            if (XMLConstants.XML_NS_URI.equals(ns)) {
                key = "xml:" + key;
            }
            element.attributes.put(key, reader.getAttributeValue(i));
        }
        while (true) {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                element.children.add(read(reader));
            } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA
                    || event == XMLStreamConstants.SPACE) {
                element.text.append(reader.getText());
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                return element;
            } else if (event == XMLStreamConstants.END_DOCUMENT) {
                throw new XMLStreamException("stream ended inside <" + element.name + ">");
            }
        }
    }

    String attr(String key) {
        return attributes.get(key);
    }

    XmlElement attr(String key, String value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
        return this;
    }

    String getText() {
        return text.toString();
    }

    XmlElement text(String value) {
        text.setLength(0);
        if (value != null) {
            text.append(value);
        }
        return this;
    }

    /** The first child of this name (and namespace, when one is given); null if none. */
    XmlElement child(String childName, String childNamespace) {
        for (XmlElement child : children) {
            if (child.name.equals(childName) && (childNamespace == null || child.namespace.equals(childNamespace))) {
                return child;
            }
        }
        return null;
    }

    /** The text of the first child of this name, null if there is none. */
    String childText(String childName) {
        XmlElement child = child(childName, null);
        return child == null ? null : child.getText();
    }

    /** The first child element whatever its name, null if none. */
    XmlElement firstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    XmlElement add(XmlElement child) {
        children.add(child);
        return child;
    }

    XmlElement copy() {
        XmlElement copy = new XmlElement(name, namespace);
        copy.attributes.putAll(attributes);
        copy.text.append(text);
        for (XmlElement child : children) {
            copy.children.add(child.copy());
        }
        return copy;
    }

    /** Serializes the element; its xmlns is written only where it differs from the parent's. */
    String toXml(String parentNamespace) {
        StringBuilder sb = new StringBuilder();
        write(sb, parentNamespace);
        return sb.toString();
    }

    private void write(StringBuilder sb, String parentNamespace) {
        sb.append('<').append(name);
        if (!namespace.equals(parentNamespace)) {
            sb.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            sb.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        }
        if (children.isEmpty() && text.length() == 0) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        sb.append(escape(text.toString()));
        for (XmlElement child : children) {
            child.write(sb, namespace);
        }
        sb.append("</").append(name).append('>');
    }

    static String escape(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
