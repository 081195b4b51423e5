package com.lanteria.xmpp;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

/**
 * A presence of type "location" that carries the sender's position as the Jive properties lat,
 * lon and acc (strings). Smack has no such presence type, so the type attribute is written here
 * and a received presence is recognised by its lat property.
 */
public class LocationPresence extends Presence {

	public static final String TYPE_LOCATION = "location";
	public static final String PROPERTY_LATITUDE = "lat";
	public static final String PROPERTY_LONGITUDE = "lon";
	public static final String PROPERTY_ACCURACY = "acc";

	public LocationPresence(double lat, double lon, float accuracy) {
		super(Presence.Type.available);
		JivePropertiesManager.addProperty(this, PROPERTY_LATITUDE, String.valueOf(lat));
		JivePropertiesManager.addProperty(this, PROPERTY_LONGITUDE, String.valueOf(lon));
		JivePropertiesManager.addProperty(this, PROPERTY_ACCURACY, String.valueOf(accuracy));
	}

	public static boolean isLocation(Packet packet) {
		return JivePropertiesManager.getProperty(packet, PROPERTY_LATITUDE) != null;
	}

	@Override
	public XmlStringBuilder toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.append(super.toXML().toString().replaceFirst("<presence", "<presence type='" + TYPE_LOCATION + "'"));
		return xml;
	}
}
