/*
 * Holds the name of the app permission that the broadcast receivers require of senders.
 */
package com.lanteria;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.lanteria.permission.C2D_MESSAGE";
	}
}
