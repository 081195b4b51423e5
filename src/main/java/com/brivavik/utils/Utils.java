package com.brivavik.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Small static helpers of the library: device id checksum, number formatting and parsing, URL
 * encoding of whole request URLs, MD5 names and the action name of an API URL.
 */
public class Utils {

	private static final String URL_ALLOWED = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
			+ "-._~:/?#[]@!$&'()*+,;=%";

	/**
	 * CRC32 of the device's Android id: a stable number the server takes as device_id.
	 */
	public static long getDeviceIdCRC32(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null)
			deviceId = "";
		CRC32 crc = new CRC32();
		crc.update(deviceId.getBytes());
		return crc.getValue();
	}

	/**
	 * Always with a dot and six decimals, whatever the device locale.
	 */
	public static String formatDouble(double value) {
		return String.format(Locale.US, "%.6f", value);
	}

	/**
	 * Accepts a comma as decimal separator; null, empty or unreadable text gives 0.
	 */
	public static double parseDouble(String value) {
		if (value == null || value.length() == 0)
			return 0;
		try {
			return Double.parseDouble(value.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			Debug.logW("Utils", "parseDouble: " + value);
			return 0;
		}
	}

	/**
	 * Percent-encodes (UTF-8) every character a URL cannot hold as it is, leaving the URL's own
	 * delimiters alone: "a b@c.d" becomes "a%20b@c.d".
	 */
	public static String encodeUrlString(String url) {
		StringBuilder builder = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (URL_ALLOWED.indexOf(c) >= 0) {
				builder.append(c);
				continue;
			}
			try {
				byte[] bytes = String.valueOf(c).getBytes("UTF-8");
				if (Character.isHighSurrogate(c) && i + 1 < url.length()) {
					bytes = url.substring(i, i + 2).getBytes("UTF-8");
					i++;
				}
				for (byte b : bytes)
					builder.append(String.format("%%%02X", b & 0xff));
			} catch (UnsupportedEncodingException e) {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	public static String getMd5Hash(String input) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(input.getBytes());
			StringBuilder builder = new StringBuilder(hash.length * 2);
			for (byte b : hash)
				builder.append(String.format("%02x", b & 0xff));
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			Debug.logE("Utils", "getMd5Hash: ", e);
			return String.valueOf(input.hashCode());
		}
	}

	/**
	 * The value of the "action" parameter of an API URL, or the URL itself when it has none.
	 */
	public static String getRequestAction(String url) {
		if (url == null)
			return null;
		int start = url.indexOf("action=");
		if (start < 0)
			return url;
		start += "action=".length();
		int end = url.indexOf('&', start);
		return end < 0 ? url.substring(start) : url.substring(start, end);
	}

	public static int[] toArray(List<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = list.get(i);
		return array;
	}
}
