/*
 * A key with a display name; ProfileUpdateBuilder reads the key of each personality registry
 * entry.
 */
package com.lanteria.models;

public class LocalizableItem {
	public String name;
	public String key;
}
