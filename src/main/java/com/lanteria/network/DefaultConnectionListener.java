/*
 * A no-op ConnectionListener, so subclasses override only the events they need.
 */
package com.lanteria.network;

public class DefaultConnectionListener implements NetworkManager.ConnectionListener {
	public void onLogin() { }

	public void onLoginFailed(Throwable t) { }

	public void onLogout() { }

	public void onDisconnect() { }
}
