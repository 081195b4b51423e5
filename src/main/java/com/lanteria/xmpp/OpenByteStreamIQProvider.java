/*
 * Parses an incoming open element of the in-band bytestream namespace into a PhotoSendRequestIQ
 * that keeps only the sid; the block-size and stanza attributes are not read.
 */
package com.lanteria.xmpp;

import com.lanteria.Debug;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class OpenByteStreamIQProvider implements IQProvider
{
    public static final String NAMESPACE = "http://jabber.org/protocol/ibb";
    public static final String ELEMENT_NAME = "open";
    
    public IQ parseIQ(XmlPullParser parser) throws Exception
    {
        Debug.logD("XMPP", "ByteStreamIQProvider received data");
        PhotoSendRequestIQ iq = new PhotoSendRequestIQ();
        
        String sid = parser.getAttributeValue("", "sid");
        iq.setSid(sid);
        return iq;
    }
    
    /**
     * Holds just the sid of a received open request; parseIQ calls setSid once, right after
     * construction.
     */
    public static class PhotoSendRequestIQ extends IQ 
    {
        private String sid;

        /**
         * @param sid the sid to set
         */
        public void setSid(String sid) {
            this.sid = sid;
        }

        /**
         * @return the sid
         */
        public String getSid() {
            return sid;
        }
        @Override
        public String getChildElementXML()
        {
            // Renders no child element of its own.
            return null;
        }
    }
}
