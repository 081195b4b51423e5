/*
 * Runs the app's XMPP link through Smack. It builds a TCP connection with security mode enabled
 * for the logged-in user, logs in once Smack reports the connection created, and retries after a
 * fixed delay on errors. connect sets up credentials, stanza providers and a presence listener,
 * then resetAndConnect and connectNow start ConnectTask behind two guard flags. The connecting
 * flag blocks overlapping attempts, and disconnectPending, set on logout, makes the next
 * connectNow decline once. Host, domain, port and preferences are static and shared by all
 * instances; connect does nothing until a host has been set.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.galbeto.multisite.xmpp.BookmarkProvider;
import com.galbeto.multisite.xmpp.MucUserProvider;
import com.galbeto.multisite.xmpp.RoomsProvider;
import com.galbeto.multisite.xmpp.ShortHistoryProvider;
import com.galbeto.multisite.xmpp.XmppLoginTask;
import com.galbeto.multisite.xmpp.assistant.attachments.AttachmentsProvider;
import com.galbeto.multisite.xmpp.assistant.buttons.ButtonsProvider;
import com.galbeto.multisite.xmpp.assistant.menu.MenuProvider;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.util.Logger;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import tn.network.core.models.messages.SocketConnectedMessage;

public class XMPPManagerMs implements ConnectionCreationListener, ConnectionListener, PacketListener {

	/**
	 * Static and assigned by the constructor; the static getCurrentUserId reads it.
	 */
	public static PreferencesManagerMs preferences;
	/**
	 * Set on the first presence from the current user; nothing in this class resets it.
	 */
	private  boolean loginPresenceReceived = false;
	private DatingApplication application;
	private static String host;
	private static String domain;
	private static int port;
	/**
	 * True from the start of ConnectTask until login fires or fails, reconnection fails, or
	 * logout; while it is true, connectNow returns at once.
	 */
	boolean connecting = false;
	/**
	 * Set by logout so the next connectNow declines once; resetAndConnect clears it before an
	 * explicit connect.
	 */
	private boolean disconnectPending = false;
	/**
	 * 20000 ms, so 20 seconds pass between a failure and the next attempt.
	 */
	private final long RECONNECT_DELAY_MS = 20000L;
	public ChatManager chatManager;
	private MultisiteNetworkManager networkManager;
	public XMPPConnection connection;
	private Handler handler;
	private de.greenrobot.event.EventBus chatBus;
	private ResultCallback loginCallback = new LoginResultCallback(this);
	private XmppLoginTask loginTask;

	public void onEvent(LogoutEvent eventLogout) {
		// Both flags change before the login check, so even a logout while not logged in makes the
		// next connectNow decline, unless resetAndConnect clears the flag first.
		disconnectPending = true;
		connecting = false;
		if (!networkManager.isLoggedIn()) {
			Logger.warn("XMPP", "Logout: not logged in");
			return;
		}
		Logger.info("XMPP", "Logout");
		// Only a live connection is closed; a NotConnectedException is printed and not rethrown.
		if (connection != null && connection.isConnected()) {
			try {
				connection.disconnect();
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
		} else {
			Logger.info("XMPP", "We are not connected");
		}
	}

	public static String getDomain() {
		return domain;
	}

	public void setJabberAuth(String newHost) {
		host = newHost;
	}

	public void setJabberDomain(String newDomain) {
		domain = newDomain;
	}

	public void setJabberPort(int newPort) {
		port = newPort;
	}

	public void connect() {
		if (networkManager.isLoggedIn()) {

			// Nothing happens when the user is logged out, when a connection is already up, or
			// when no host has been set.
			if (connection == null || !connection.isConnected()) {
				if (TextUtils.isEmpty(host))
					return;
				chatManager.register();
				// The creation listener is static on XMPPConnection, so connectionCreated fires
				// when Smack creates a connection and then starts login.
				XMPPConnection.addConnectionCreationListener(this);
				final String jabberUserName = application.getUserManager().getCurrentUser().getLogin();
				// Credentials come from the current user's login and the password in the multisite
				// preferences. The login task is prepared before the connection exists.
				final String jabberUserPass = ((PreferencesManagerMs) application.getVManager()).getPassword();
				final String currentUserId = preferences.getCurrentUserId();
				loginTask = new XmppLoginTask(jabberUserName, jabberUserPass, currentUserId);
				loginTask.prepare();
				registerProviders();
				// Port 5222, the standard XMPP client port, is used when no positive port has been
				// set; the service name is fixed as chat.
				final ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration(host, port > 0 ? port : 5222, "chat");
				connectionConfiguration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
				// The stanza debugger would write the login credentials to the log
				connectionConfiguration.setDebuggerEnabled(false);
				connectionConfiguration.setSendPresence(true);
				connection = new XMPPTCPConnection(connectionConfiguration);
				// Only presence stanzas reach processPacket.
				final PacketTypeFilter packetTypeFilter = new PacketTypeFilter(Presence.class);
				connection.addPacketListener(this, packetTypeFilter);
				resetAndConnect();
			}

		}

	}

	private void registerProviders() {
		// Smack's ProviderManager is global, and these registrations repeat on every connect; each
		// maps an element name and namespace to a parser.
		ProviderManager.addIQProvider("query", "easydate:iq:get-rooms", new RoomsProvider());
		ProviderManager.addIQProvider("query", "easydate:iq:short-history", new ShortHistoryProvider());
		ProviderManager.addExtensionProvider("bookmark", "jabber:client", new BookmarkProvider());
		// Add extension provider for MUC invitation messages
		ProviderManager.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MucUserProvider());
		ProviderManager.addIQProvider("query", "assistant:iq:menu", new MenuProvider());
		ProviderManager.addExtensionProvider("buttons", "jabber:client", new ButtonsProvider());
		// Attachments
		ProviderManager.addExtensionProvider("attachments", "jabber:client", new AttachmentsProvider());
	}

	private void resetAndConnect() {
		// Clearing the flag first means a stale logout cannot block this explicit connect.
		disconnectPending = false;
		connectNow();
	}

	/**
	 * The guards run in this order. A pending disconnect is consumed and declines exactly one
	 * attempt. A connect already in flight, or an authenticated connection, makes this a no-op. A
	 * missing current user is reported as a failure to loginCallback. The connecting flag is raised
	 * only right before the task starts.
	 */
	final void connectNow() {
		if (disconnectPending) {
			Logger.warn("XMPP", "Connection declined. scheduled disconnect");
			disconnectPending = false;
			return;
		}
		if (connecting) {
			Logger.warn("XMPP", "Connecting is already in progress");
			return;
		}
		Logger.info("XMPP", "Connecting...");
		if (this.isConnectedAndAuthenticated()) {
			Logger.warn("XMPP", "Already logged in");
			return;
		}

		if (application.getUserManager().getCurrentUser() == null) {
			Logger.debug("XMPP", "CurerntUser is null");
			this.loginCallback.onResult(new ResultHolder<Object>(new IllegalStateException("CurrentUser is null")));
			return;
		}

		connecting = true;
		new ConnectTask(this).execute();
	}

	final void scheduleReconnect() {
		Logger.info("XMPP", "Scheduling reconenction");
		// Posted on the handler, so it runs on the constructing thread's looper after
		// RECONNECT_DELAY_MS.
		this.handler.postDelayed(new ReconnectRunnable(this), RECONNECT_DELAY_MS);
	}

	public void login(final XmppLoginTask loginTask) {
		Logger.info("XMPP", "Logging in...");
		// Without a connection object there is nothing to log in on. A connection that dropped
		// goes back through connectNow, whose guards may decline.
		if (connection == null) {
			Logger.warn("XMPP", "There is no connection yet");
			return;
		}

		if (!connection.isConnected()) {
			Logger.info("XMPP", "login: we're not connected");
			connectNow();
			return;
		}

		try {

			final String jabberUserResource = buildResource();
			Logger.debug("XMPP", "login()... jabberUserResource=" + jabberUserResource);

			loginTask.login(connection, jabberUserResource);

		} catch (final Exception ex) {
			// Clearing connecting means the scheduled retry is not refused as already in progress.
			connecting = false;
			Logger.error("XMPP", "Login error: ", ex);
			scheduleReconnect();
			onLoginFailed(ex);
		}
	}

	/**
	 * Reads the static preferences, so an instance must have been constructed first.
	 */
	public final static String getCurrentUserId() {
		return preferences.getCurrentUserId();
	}

	private String buildResource() {
		final DatingApplication application = this.application;
		final String packageName = application.getPackageName();

		// Example: version code 120 gives the resource mob_app_android-120; a failed package
		// lookup leaves 0, giving mob_app_android-0.
		int appVersionCode = 0;
		try {
			appVersionCode = application.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		final StringBuilder resourceBuilder = new StringBuilder();
		resourceBuilder.append("mob_app_android");
		resourceBuilder.append("-").append(appVersionCode);

		return resourceBuilder.toString();
	}

	@Override
	public void connected(final XMPPConnection xmppConnection) {
		Log.d("XMPP", "connected");
		// The signal goes to the network manager's bus, not to the application bus this class is
		// registered on.
		this.application.getNetworkManager().getEventBus().post(new SocketConnectedMessage());
	}

	@Override
	public void authenticated(final XMPPConnection paramXMPPConnection) {
		Log.d("XMPP", "authenticated");
	}

	@Override
	public void connectionClosed() {
		// A clean close schedules no reconnect, unlike connectionClosedOnError.
		Logger.info("XMPP", "Connection closed");
	}

	@Override
	public void connectionClosedOnError(final Exception e) {
		Logger.error("XMPP", "Connection closed on error: " + e, e);
		scheduleReconnect();
	}

	@Override
	public void reconnectingIn(final int seconds) {
	}

	@Override
	public void reconnectionFailed(final Exception e) {
		// Clears connecting so later connectNow calls are not blocked; no retry is scheduled here.
		connecting = false;
		Logger.error("XMPP", "reconnectionFailed: exception: ", e);
	}

	@Override
	public void reconnectionSuccessful() {
		// A connection that comes back without authentication counts as failed and gets a delayed
		// retry.
		if (connection.isAuthenticated()) {
			Logger.info("XMPP", "reconnection successful");
		} else {
			Logger.info("XMPP", "reconnection failed");
			scheduleReconnect();
		}
	}

	/**
	 * The creation listener is registered on XMPPConnection statically, so this fires for any
	 * connection created afterwards. Success is reported to loginCallback before login starts. login()
	 * uses the field connection, not this parameter.
	 */
	@Override
	public void connectionCreated(final XMPPConnection connection) {
		Logger.info("XMPP", "connectionCreated()");
		this.loginCallback.onResult(new ResultHolder<>());
		login(loginTask);
	}

	final void onLoginFired() {
		// Clearing connecting ends the in-progress state, so a later connectNow can start a new
		// attempt.
		connecting = false;
		Logger.info("XMPP", "fireLogin");
	}

	private void onLoginFailed(Throwable e) {
		connecting = false;
		Logger.error("XMPP", "Login failed: ", e);
	}

	@Override
	public void processPacket(final Packet packet) {
		Logger.info("XMPP", "processPacket: " + packet.toXML());

		if (packet instanceof Presence) {
			// Client receives [this] presence, if successfully connected
			// Also it receives other user's presences
			// So, let's check if we receive packet from us and it is the first
			// initial presence
			String from = packet.getFrom();
			// A substring test on the from address: with user id 42, a presence from 42@host/res
			// matches. Only the first match is recorded.
			if (from.contains(application.getUserManager().getCurrentUserId()) && !loginPresenceReceived) {
				loginPresenceReceived = true;
				Logger.info("XMPP", "login presence received: " + packet.toXML());

			}
		}
	}

	/**
	 * The preferences object is also stored in the static field that getCurrentUserId
	 * reads. Handler() binds to the looper of the constructing thread.
	 */
	public XMPPManagerMs(Context context) {
		this.application = (DatingApplication) context.getApplicationContext();
		preferences = (PreferencesManagerMs) this.application.getVManager();
		networkManager = (MultisiteNetworkManager) application.getNetworkManager();
		this.chatManager = (ChatManager) application.getChatManager();
		handler = new Handler();
		application.getEventBus().register(this);
		// A separate bus for chat traffic, returned by getChatBus; this class does not register on
		// it.
		chatBus = new de.greenrobot.event.EventBus();
	}

	public boolean isConnectedAndAuthenticated() {
		// All three must hold; connectNow uses this check to skip a redundant attempt.
		return this.connection != null && this.connection.isConnected() && connection.isAuthenticated();
	}

	public de.greenrobot.event.EventBus getChatBus() {
		return chatBus;
	}

}
