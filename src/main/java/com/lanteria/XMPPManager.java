/*
 * Keeps one XMPP connection to the chat server, signs it in and out, and retries after 30 seconds
 * whenever a connect or login attempt fails. Registered NetworkManager.ConnectionListener objects
 * are told of each login, login failure and logout. The first presence the server echoes back to
 * the user marks the login and sets the current user id. Photos move as in-band byte streams: the
 * sender queues an open request, and once it is accepted sends base64 chunks and a close packet.
 * The receiver collects chunks by stream id and rebuilds the image on close. init must run before
 * connect, because it registers the packet parsers and the creation listener that starts the
 * login.
 */
package com.lanteria;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.lanteria.exceptions.JabberConnectionException;
import com.lanteria.models.User;
import com.lanteria.models.UserPhotoEntry;
import com.lanteria.network.NetworkManager;
import com.lanteria.xmpp.ByteStreamChunkIQ;
import com.lanteria.xmpp.ByteStreamIQProvider;
import com.lanteria.xmpp.CloseByteStreamIQ;
import com.lanteria.xmpp.CloseByteStreamIQProvider;
import com.lanteria.xmpp.DeclineByteStreamIQ;
import com.lanteria.xmpp.LocationPresence;
import com.lanteria.xmpp.OpenByteStreamIQ;
import com.lanteria.xmpp.OpenByteStreamIQProvider;
import com.lanteria.xmpp.PresenceExtensionProvider;
import com.lanteria.xmpp.RoomsIQProvider;
import com.lanteria.xmpp.SASLEasyDateMechanism;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Vector;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;

public class XMPPManager 
	implements ConnectionListener, ConnectionCreationListener, PacketListener
{
	/**
	 * Log tag for every Debug call in this class.
	 */
	public static final String TAG = "XMPP";
	
	public static final boolean SKIP_LOGIN = false;

	/**
	 * Passed to ChatManager and used to show the toast when a received photo cannot be decoded.
	 */
	private Context context;
	
    /**
     * createConnection replaces this with a new instance on every logout, so a reference kept from
     * before a logout points at the old connection.
     */
    public XMPPConnection connection;
	/** The connection's configuration: logout turns off its automatic reconnection when the connection has dropped. */
	private ConnectionConfiguration connectionConfig;
	/**
	 * Set by processPacket on the first presence sent from the user to the user, and reset by
	 * createConnection. isLoggedIn does not read it; it asks the connection instead.
	 */
	private boolean loggedIn = false;
	/**
	 * Stops _connect from starting a second request while one is running. It is set just before
	 * requestXMPPLogin and cleared by every completion path: the login callback, fireLogin,
	 * fireLoginFailed, a failed login, a failed reconnection and logout.
	 */
	private boolean connectingInProgress = false;
	/**
	 * Set by logout and cleared by connect. When _connect finds it set, for example from an
	 * already scheduled retry, it drops that one attempt and clears the flag.
	 */
	private boolean toDisconenct = false;
	
	/**
	 * Delay in milliseconds (30 seconds) before each retry that scheduleConnect posts.
	 */
	private final long RECONNECTION_INTERVAL = 30000;
	/**
	 * Used both as the block size announced in the open request and as the number of base64
	 * characters in each chunk that sendPhoto sends.
	 */
	private final int BYTE_STREAM_BLOCK_SIZE = 4096;
	
	/**
	 * Stored by _connect so that connectionCreated can log in with them.
	 */
	private String username;
	private String password;
	/**
	 * Created in the constructor, so delayed retries and toasts run on the thread that built this
	 * manager.
	 */
	private Handler localHandler;

	/**
	 * Static, and replaced by every constructor call.
	 */
	public static ChatManager chatManager;
	
	private List<NetworkManager.ConnectionListener> connectionListeners;
	
	/**
	 * Outgoing photos waiting for the receiver's answer. Entries are looked up by the open
	 * request's packet id, by stream id or by user.
	 */
	private List<PendingPhotoSend> pendingPhotoSendQueue;
	/**
	 * Incoming photos that were accepted, looked up by the stream id of the sender's open request.
	 */
	private List<PendingPhotoReceive> pendingPhotoReceiveQueue;
	/**
	 * A contact can take photos only if it has one of these resources; the constructor adds only
	 * "mob_app".
	 */
	private List<String> resourcesAvailableSendPhoto;
	/**
	 * Only setResourcesAvailableLocation assigns this, and canSendLocation iterates over it, so
	 * the setter must be called first.
	 */
	private List<String> resourcesAvailableLocation;
	
	/**
	 * State for one incoming photo: the sender, the open request, the callback to report to, and
	 * the base64 chunks received so far.
	 */
	public static class PendingPhotoReceive {
		public User user;
		public OpenByteStreamIQProvider.PhotoSendRequestIQ packet;
		public OperationCallback<UserPhotoEntry> callback;
		/**
		 * addPendingPhotoReceiveChunk appends chunks in arrival order. The chunk index is not used
		 * to place them.
		 */
		public List<String> parts;
		
		public PendingPhotoReceive(User user, OpenByteStreamIQProvider.PhotoSendRequestIQ packet, OperationCallback<UserPhotoEntry> callback) {
			this.user = user;
			this.packet = packet;
			this.callback = callback;
			
			parts = new Vector<String>();
		}
		
		/**
		 * Joins the chunks in list order; with no chunks the result is an empty string.
		 */
		public String constructPhoto() {
			StringBuilder imageBuilder = new StringBuilder();
			for (int i=0; i<parts.size(); i++) {
				imageBuilder.append(parts.get(i));
			}
			
			return imageBuilder.toString();
		}
	}
	
	/**
	 * An outgoing photo that was offered to a contact. process runs once the contact accepts the
	 * open request.
	 */
	public abstract class PendingPhotoSend {
		public User user;
		public OpenByteStreamIQ iq;
		public OperationCallback callback;
		
		public PendingPhotoSend(User user, OpenByteStreamIQ iq, OperationCallback callback){
			this.user = user;
			this.iq = iq;
			this.callback = callback;
		}
		
		abstract void process();
	}
	
	public class PendingPhotoUriSend extends PendingPhotoSend {
		public Uri photoUri;
		
		public PendingPhotoUriSend(User user, OpenByteStreamIQ iq, Uri photoUri, OperationCallback callback) {
			super(user, iq, callback);
			this.photoUri = photoUri;
		}
		
		/**
		 * For a Uri, sendPhoto reads, encodes and sends every chunk before the callback gets the
		 * Uri.
		 */
		@Override
		void process() {
			sendPhoto(this);
			callback.callback(new OperationCallback.ResultEntry<Uri>(photoUri));
		}
	}
	
	public class PendingPhotoBitmapSend extends PendingPhotoSend {
		public UserPhotoEntry photoEntry;

		public PendingPhotoBitmapSend(User user, OpenByteStreamIQ iq, UserPhotoEntry photoEntry, 
				OperationCallback callback
			) 
		{
			super(user, iq, callback);
			this.photoEntry = photoEntry;
		}
		
		/**
		 * The callback runs as soon as sendPhoto returns, and for this subclass that only starts
		 * the image request; the chunks are sent from that request's callback.
		 */
		@Override
		void process() {
			sendPhoto(this);
			callback.callback(new OperationCallback.ResultEntry<UserPhotoEntry>(photoEntry));
		}
	}
	
	/**
	 * Sends to the contact's "mob_app" resource. For example, "a@host/web" and "a@host" both
	 * become "a@host/mob_app", and "a@host/mob_app" is returned unchanged.
	 */
	private String constructSendPhotoReceiver(String jid) {
		String resourceString = StringUtils.parseResource(jid);
		if (resourceString == null || resourceString.length() == 0 || !"mob_app".equals(resourceString)) {
			return StringUtils.parseBareAddress(jid) + "/" + "mob_app";
		} else {
			return jid;
		}
	}
	
	/**
	 * Returns true as soon as the user has any resource in the photo list; an empty list gives
	 * false.
	 */
	public boolean canSendPhoto(User user) {
		for (String resourceName : resourcesAvailableSendPhoto) {
			if (user.hasResource(resourceName)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean canSendLocation(User user) {
		for (String resourceName : resourcesAvailableLocation) {
			if (user.hasResource(resourceName)) {
				return true;
			}
		}
		return false;
	}
	
	public void sendLocation(User user, Location location) {
		LocationPresence presence = new LocationPresence(
			location.getLatitude(), 
			location.getLongitude(), 
			location.getAccuracy()
		);
		// Addressed to the bare address, with the resource stripped from the user's JID.
		presence.setTo(StringUtils.parseBareAddress(user.getJid()));
		sendPacket(presence);
	}

	public List<String> getResourcesAvailableLocation() {
		return resourcesAvailableLocation;
	}

	public void setResourcesAvailableLocation(List<String> resourcesAvailableLocation) {
		this.resourcesAvailableLocation = resourcesAvailableLocation;
	}
	
	public void addConnectionListener(NetworkManager.ConnectionListener l) {
		connectionListeners.add(l);
	}
	
	public void removeConnectionListener(NetworkManager.ConnectionListener l) {
		connectionListeners.remove(l);
	}
	
	/**
	 * Builds the queues and the ChatManager but does not connect; init and connect still have to
	 * be called.
	 */
	public XMPPManager(Context context) {
		this.context = context;
		
		pendingPhotoSendQueue = new Vector<PendingPhotoSend>();
		pendingPhotoReceiveQueue = new Vector<PendingPhotoReceive>();
		connectionListeners = new Vector<NetworkManager.ConnectionListener>();
		
		SmackConfiguration.DEBUG_ENABLED = false;
		
		chatManager = new ChatManager(context, this); 

		localHandler = new Handler();
		
		resourcesAvailableSendPhoto = new Vector<String>();
		resourcesAvailableSendPhoto.add("mob_app");
	}
	
	/**
	 * Receives the result of requestXMPPLogin. On success it registers this manager as connection
	 * listener, removing it first so it is not added twice, then fires the login. On an exception,
	 * or if that registration throws, it falls through to the failure path. There it resets the
	 * listeners so only one presence listener remains, notifies failure and schedules a retry.
	 */
	private OperationCallback connectionCallback = new OperationCallback() {
		@Override
		public void callback(OperationCallback.ResultEntry response) {
			// Cleared first so that the retry from scheduleConnect is not blocked by the
			// in-progress check.
			connectingInProgress = false;
			
			try {
				if (response.exception == null) {
					Debug.logI(TAG, "connectionCallback: connection done!");
					
					connection.removeConnectionListener(XMPPManager.this);
					connection.addConnectionListener(XMPPManager.this);
					
					fireLogin();
					return;
				}
			} catch (Exception ex) {
				Debug.logE(TAG, "connectionCallback addConnectionListener exception: ", ex);
			}
			
			Debug.logE(TAG, "connectionCallback exception: ", response.exception);

			connection.removePacketListener(XMPPManager.this);
			connection.removeConnectionListener(XMPPManager.this);
			connection.addPacketListener(XMPPManager.this, new PacketTypeFilter(Presence.class));
			
			OperationCallback.ResultEntry r = new OperationCallback.ResultEntry();
			
			Throwable ex = response.exception;
			r.exception = new JabberConnectionException(ex);

			fireLoginFailed(response.exception);
			scheduleConnect();
		}
	};
	
	/**
	 * Registers the creation listener, the SASL mechanism and the IQ and extension parsers before
	 * the first connection is created, so packets from that connection are already parsed into the
	 * app's classes.
	 */
	public void init() {
		chatManager.init();
		
		XMPPConnection.addConnectionCreationListener(this);

		// Registers the mechanism class under this name and enables it for authentication.
		SASLAuthentication.registerSASLMechanism(
			"EASYDATE", 
			SASLEasyDateMechanism.class
		);
		SASLAuthentication.supportSASLMechanism("EASYDATE");
		
		ProviderManager.addIQProvider(
			"query", 
			"easydate:iq:get-rooms", 
			new RoomsIQProvider()
		);
		// Maps the in-band byte stream open, close and data elements to their providers. The close
		// listener's PacketTypeFilter on CloseByteStreamIQ only matches because of this mapping.
		ProviderManager.addIQProvider(
			"open", 
			"http://jabber.org/protocol/ibb", 
			new OpenByteStreamIQProvider()
		);
		ProviderManager.addIQProvider(
			"close", 
			"http://jabber.org/protocol/ibb", 
			new CloseByteStreamIQProvider()
		);
		ProviderManager.addIQProvider(
			"data", 
			"http://jabber.org/protocol/ibb", 
			new ByteStreamIQProvider()
		);
		ProviderManager.addExtensionProvider(
			"x",
			"http://jabber.org/protocol/muc#user",
			new PresenceExtensionProvider()
		);
		
		createConnection();
	}
	
	/** The connection's creation listeners run on its first connect only, so each sign-in after a logout gets a new one. */
	private void createConnection() {
		ConnectionConfiguration cc = new ConnectionConfiguration(
			Settings.JABBER_HOST_NAME, 
			Settings.JABBER_PORT, 
			"chat"
		);
		
		// With SecurityMode.enabled, TLS is used when the server offers it.
		cc.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled); 
	    
	    connection = new XMPPTCPConnection(cc);
		connectionConfig = cc;
		loggedIn = false;
		
		PacketFilter presenceFilter = new PacketTypeFilter(Presence.class);
		// The presence listener lets processPacket spot the login presence on the new connection.
		connection.addPacketListener(this, presenceFilter);
	}
	
	/**
	 * A direct call clears a pending logout, so this attempt is not swallowed the way a scheduled
	 * retry would be.
	 */
	public void connect() {
		toDisconenct = false;
		_connect();
	}
	
	/**
	 * Checks in order: pending logout, request in progress, already logged in, current user. Each
	 * one that trips stops the attempt; only the missing user goes through connectionCallback's
	 * failure path, which notifies listeners and schedules a retry.
	 */
	private void _connect() {
		if (toDisconenct) {
			Debug.logW(TAG, "Connection declined. scheduled disconnect");
			toDisconenct = false;
			return;
		}
		
		if (connectingInProgress) {
			Debug.logW(TAG, "Connecting is already in progress");
			return;
		}
		
		Debug.logD(TAG, "Connecting...");
		if (isLoggedIn()) {
			Debug.logW(TAG, "Already logged in");
			return;
		}
		
		if (ComponentManager.getUserManager().getCurrentUser() == null) {
			Debug.logE(TAG, "CurerntUser is null");
			connectionCallback.callback(new OperationCallback.ResultEntry(new IllegalStateException("CurrentUser is null")));
			return;
		}

		username = ComponentManager.getUserManager().getCurrentUser().getName();
		password = ComponentManager.getResourceManager().getSavedPassword();
		connectingInProgress = true;
		ComponentManager.getNetworkManager().requestXMPPLogin(connectionCallback);
	}
	
	/**
	 * Each call posts its own delayed task. The task calls _connect, so a logout in the meantime,
	 * or an attempt still running, cancels it.
	 */
	public void scheduleConnect() {
		Debug.logD(TAG, "Scheduling reconenction");

		localHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				_connect();
			}
		}, RECONNECTION_INTERVAL);
	}
	
	public void reconnect() {
		Debug.logD(TAG, "Trying to reconnect");
		_connect();
	}
	
	/**
	 * If the connection is not connected, this starts _connect instead of logging in. The
	 * "mob_app" resource is the one that constructSendPhotoReceiver sends photos to. A failed
	 * login clears the in-progress flag, schedules a retry and notifies listeners.
	 */
	public void login(String username, String password) {
		Debug.logD(TAG, "Logging in...");
		if (connection == null) {
			Debug.logW(TAG, "There is no connection yet");
			return;
		} else if (!connection.isConnected()) {
			Debug.logD(TAG, "login: we're not connected");
			_connect();
			return;
		}
		
		try {
			connection.login(username, password, "mob_app");
		} catch (Exception ex) {
			connectingInProgress = false;
			Debug.logE(TAG, "Login error: ", ex);
			
			scheduleConnect();
			
			fireLoginFailed(ex);
		}
	}
	
	/**
	 * The flag is set before any check, so a pending scheduled retry is dropped even when the
	 * method returns early because the app is not logged in.
	 */
	public void logout() {
		toDisconenct = true;
		connectingInProgress = false;

		if (!DatingApplication.isLogged()) {
			Debug.logW(TAG, "Logout: not logged in");
			return;
		}
		
		Debug.logD(TAG, "Logout");
		
		// When not connected, this turns off reconnection on the old configuration and swaps in a
		// new connection without calling onLogout on the listeners.
		if (connection == null || !connection.isConnected()) {
			Debug.logD(TAG, "We are not connected");
			connectionConfig.setReconnectionAllowed(false);
			createConnection();
			return;
		}
		
		for (NetworkManager.ConnectionListener l : connectionListeners) {
			l.onLogout();
		}
		
		try {
			connection.disconnect();
		} catch (SmackException.NotConnectedException e) {
			Debug.logD(TAG, "Logout: already disconnected");
		}
		// A new connection, with its presence listener and loggedIn reset, is ready for the next
		// connect.
		createConnection();
	}
	
	@Override
	public void connected(XMPPConnection connection) {
		Debug.logD(TAG, "Connected");
	}

	@Override
	public void authenticated(XMPPConnection connection) {
		Debug.logD(TAG, "Authenticated");
	}

	@Override
	public void connectionClosed() {
		Debug.logD(TAG, "Connection closed");
	}

	@Override
	public void connectionClosedOnError(Exception ex) {
		Debug.logE(TAG, "Connection closed on error: " + ex, ex);
		
		_connect();
	}
	
	@Override
	public void reconnectingIn(int seconds) {
	}
	
	@Override
	public void reconnectionFailed(Exception ex) {
		connectingInProgress = false;
		Debug.logE(TAG, "reconnectionFailed: exception: ", ex);
	}
	
	@Override
	public void reconnectionSuccessful() {
		if (connection.isAuthenticated()) {
			Debug.logD(TAG, "reconnection successful");
		} else {
			Debug.logD(TAG, "reconnection failed");
			scheduleConnect();
		}
	}

	@Override
	public void connectionCreated(XMPPConnection connection) {
		login(username, password);
	}
	
	/**
	 * Clears the in-progress flag before notifying listeners in the order they were added, so a
	 * listener can call connect again.
	 */
	private void fireLogin() {
		connectingInProgress = false;
		Debug.logD(TAG, "Login successful");
		for (NetworkManager.ConnectionListener l : connectionListeners) {
			l.onLogin();
		}
	}
	
	private void fireLoginFailed(Throwable throwable) {
		connectingInProgress = false;
		Debug.logE(TAG, "Login failed: ", throwable);
		for (NetworkManager.ConnectionListener l : connectionListeners) {
			l.onLoginFailed(throwable);
		}
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet instanceof Presence) {
			if (packet.getFrom().equals(packet.getTo()) && !loggedIn) {
				loggedIn = true;
				Debug.logD(TAG, "login presence received: " + packet.toXML());
				
				Integer id = Integer.valueOf(StringUtils.parseName(packet.getTo()));
				
				ComponentManager.getUserManager().setCurrentUserId(
					id
				);
			}
		}
	}

	/**
	 * Sends on the connection; like Smack 3, a connection that is not connected throws
	 * IllegalStateException.
	 */
	public void sendPacket(Packet packet) {
		try {
			connection.sendPacket(packet);
		} catch (SmackException.NotConnectedException e) {
			throw new IllegalStateException("Not connected to server.", e);
		}
	}

	/**
	 * Reads the connection's state, not the loggedIn field.
	 */
	public boolean isLoggedIn() {
		if (connection == null) {
			return false;
		}
		
		return connection.isConnected() && connection.isAuthenticated();
	}
	
	/**
	 * Runs when a stream close arrives. It removes the pending receive for that stream id, joins
	 * its chunks, decodes them from base64 and turns them into a Bitmap. Any Throwable there shows
	 * a toast on the handler's thread and is reported through the callback with the stream id as
	 * tag. Otherwise the photo is stored and the entry is reported.
	 */
	private PacketListener photoClosePacketListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			CloseByteStreamIQ closeIQ = (CloseByteStreamIQ)packet;
			String sid = closeIQ.getSid();
			
			PendingPhotoReceive pendingPhotoReceive = 
					ComponentManager.getXmppManager().obtainPendingPhotoReceive(sid);
			
			Debug.logD(TAG, "Received full photo: " + sid + " " + pendingPhotoReceive);
			
			Bitmap photo = null;
			Throwable decodeError = null;
			try {
				String image64 = pendingPhotoReceive.constructPhoto();
				byte[] decodedByteArray = org.xbill.DNS.utils.base64.fromString(image64);
				photo = ComponentManager.getResourceManager().decodeImageByteStream(decodedByteArray);
			} catch (Throwable ex) {
				Debug.logE(TAG, "Error decoding received image: ", ex);
				decodeError = ex;
				localHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
							context, 
							R.string.request_chat_photo_request_error_receiver, 
							Toast.LENGTH_SHORT
						).show();
					}
				});
			}
			
			Debug.logD(TAG, "Received photo decoded: " + photo);
			
			// The close is acknowledged before any callback, whether decoding succeeded or not.
			sendPacket(IQ.createResultIQ(closeIQ));
			
			// The listener removes itself once no accepted photo is left to wait for.
			if (pendingPhotoReceiveQueue.isEmpty()) {
				connection.removePacketListener(this);
			}
			
			if (decodeError != null) {
				OperationCallback.ResultEntry<UserPhotoEntry> error = new OperationCallback.ResultEntry<UserPhotoEntry>();
				error.exception = decodeError;
				error.tag = sid;
				pendingPhotoReceive.callback.callback(error);
				return;
			}
			
			UserPhotoEntry entry = ComponentManager.getResourceManager().storeReceivedPhoto(
				pendingPhotoReceive.user, 
				sid, 
				photo
			);
			
			OperationCallback.ResultEntry<UserPhotoEntry> result = new OperationCallback.ResultEntry<UserPhotoEntry>(entry);
			// Storage returning null is reported as an exception, though the result still carries
			// the stream id tag.
			if (entry == null) {
				result.exception = new IllegalStateException("received photo not stored: " + sid);
			}
			result.tag = sid;
			pendingPhotoReceive.callback.callback(result);
		}
	};
	
	/**
	 * The filter set in requestPhotoSend lets through only replies whose packet id matches a
	 * queued open request. A RESULT means the receiver accepted, so the photo is sent. An ERROR is
	 * treated as a decline and reported through the callback as a ResultEntry with no item and no
	 * exception. If handling throws, the oldest pending send for the sender is removed and gets
	 * the exception.
	 */
	private PacketListener photoResponsePacketListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Debug.logD(TAG, "photoResponsePacketListener: " + packet);
			User user = ComponentManager.getUserManager().findUser(packet.getFrom());
			
			try {
				IQ iq = (IQ)packet;
				
				if (iq.getType() == IQ.Type.RESULT) {
					Debug.logD(TAG, "photoAcceptPacketListener: received packet: " + packet);
					
					PendingPhotoSend pendingPhotoSend = getPendingPhotoSendById(iq.getPacketID());
					if (pendingPhotoSend == null) {
						Debug.logE(TAG, "Received unexpected AcceptByteStreamIQ from " + user);
						return;
					}
					
					// the receiver accepted the stream, start sending the photo
					pendingPhotoSend.process();
					
					removePendingPhotoSend(pendingPhotoSend);
					
					// The listener removes itself once nothing is left to send.
					if (pendingPhotoSendQueue.isEmpty()) {
						connection.removePacketListener(this);
					}
				} else if (iq.getType() == IQ.Type.ERROR) {
					Debug.logD(TAG, "processPacket: DeclineByteStreamIQ");
					
					PendingPhotoSend pendingPhotoSend = ComponentManager.getXmppManager().getPendingPhotoSendById(iq.getPacketID());
					removePendingPhotoSend(pendingPhotoSend);
					
					if (pendingPhotoSendQueue.isEmpty()) {
						connection.removePacketListener(this);
					}
					
					pendingPhotoSend.callback.callback(new OperationCallback.ResultEntry<String>());
				}
			} catch (Exception ex) {
				PendingPhotoSend pendingPhotoSend = ComponentManager.getXmppManager().removePendingPhotoSend(user);
				pendingPhotoSend.callback.callback(new OperationCallback.ResultEntry<String>(ex));
			}
		}
	};
	
	/**
	 * The entry is queued before the open request is sent, so the response filter can find it by
	 * packet id. sendPacket throws IllegalStateException when not connected; that path drops the
	 * user's oldest pending send, starts a reconnect and reports the exception.
	 */
	private void requestPhotoSend(ChatManager.PrivateChatListener listener, Uri photoUri, UserPhotoEntry photoEntry, OperationCallback callback) {
		String receiverJid = constructSendPhotoReceiver(listener.getUser().getJid());
		
		OpenByteStreamIQ iq = new OpenByteStreamIQ(BYTE_STREAM_BLOCK_SIZE);
		iq.setTo(receiverJid);
		iq.setFrom(connection.getUser());
		
		if (photoUri != null) {
			addPendingPhotoSend(listener.getUser(), iq, photoUri, callback);
		} else {
			addPendingPhotoSend(listener.getUser(), iq, photoEntry, callback);
		}
		
		try {
			sendPacket(iq);

			// Every request adds the same listener instance again, each time with a new filter.
			connection.addPacketListener(
				photoResponsePacketListener,
				new PacketFilter() {
					@Override
					public boolean accept(Packet p) {
						return getPendingPhotoSendById(p.getPacketID()) != null;
					}
				}
			);
		} catch (IllegalStateException ex) {			
			removePendingPhotoSend(listener.getUser());
			
			reconnect();
			
			Debug.logE(TAG, "requestPhotoSend exception: ", ex);
			
			OperationCallback.ResultEntry r = new OperationCallback.ResultEntry();
			r.exception = ex;
			callback.callback(r);
		}
	}
	
	public void requestPhotoSend(ChatManager.PrivateChatListener listener, UserPhotoEntry entry, OperationCallback callback) {
		requestPhotoSend(listener, null, entry, callback);
	}
	
	public void requestPhotoSend(ChatManager.PrivateChatListener listener, Uri photoUri, OperationCallback callback) {
		requestPhotoSend(listener, photoUri, null, callback);
	}
	
	/**
	 * Accepts by answering the open request with a result IQ, then queues the receive. Data chunks
	 * come in through addPendingPhotoReceiveChunk by stream id, and the close listener finishes
	 * the photo.
	 */
	public void respondPhotoAccept(ChatManager.PrivateChatListener listener, OpenByteStreamIQProvider.PhotoSendRequestIQ packet, OperationCallback callback) {
		IQ iqResult = IQ.createResultIQ(packet);
		
		sendPacket(iqResult);
		
		addPendingPhotoReceive(listener.getUser(), packet, callback);
		
		// wait for Close packet from Jabber server
		connection.addPacketListener(
			photoClosePacketListener,
			new PacketTypeFilter(CloseByteStreamIQ.class)
		);
	}
	
	public void respondPhotoDecline(ChatManager.PrivateChatListener listener, OpenByteStreamIQProvider.PhotoSendRequestIQ packet) {
		// Carries the request's packet id so the sender can match the answer to its open request.
		DeclineByteStreamIQ iq = new DeclineByteStreamIQ(packet.getPacketID());
		iq.setTo(packet.getFrom());
		iq.setFrom(connection.getUser());
		
		sendPacket(iq);
	}
	
	/**
	 * Reads the Uri's content as base64 and sends it on the calling thread.
	 */
	public void sendPhoto(final PendingPhotoUriSend pendingPhotoSend) {
		String image64 = ComponentManager.getResourceManager().decodeStreamIntoBase64(
			pendingPhotoSend.photoUri
		);
		sendPhoto(pendingPhotoSend.user, pendingPhotoSend.iq.getSid(), image64);
	}
	
	/**
	 * Loads the full-size image, compresses it to JPEG at quality 50 and base64-encodes it before
	 * sending the chunks from the request callback.
	 */
	public void sendPhoto(final PendingPhotoBitmapSend pendingPhotoSend) {
		ComponentManager.getResourceManager().requestImage(
			pendingPhotoSend.photoEntry.fullsizeUrl, 
			new OperationCallback<Bitmap>() {
				@Override
				public void callback(OperationCallback.ResultEntry<Bitmap> result) {
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Bitmap bitmap = result.item;
					bitmap.compress(
						Bitmap.CompressFormat.JPEG, 
						50, 	// image quality
						baos
					);
					String image64 = org.xbill.DNS.utils.base64.toString(baos.toByteArray());
					sendPhoto(pendingPhotoSend.user, pendingPhotoSend.iq.getSid(), image64);
				}
			}
		);
	}
	
	/**
	 * Splits the string into chunks of up to 4096 characters, numbered from 0. For example, 10000
	 * characters gives 2 full chunks plus a remainder of 1808, so three chunks: 0–4096, 4096–8192
	 * and 8192–10000. An empty string sends only the close. The chunks go out one after another
	 * without waiting for answers.
	 */
	public void sendPhoto(User user, String sid, String image64) {
		Debug.logD(TAG, "sendPhoto: " + user + " " + sid);
		
		int numParts = image64.length() / BYTE_STREAM_BLOCK_SIZE;
		int rest = image64.length() % BYTE_STREAM_BLOCK_SIZE;
		Debug.logD(TAG, "sendPhoto: numParts = " + numParts + " rest = " + rest);
		if (rest > 0) {
			++numParts;
		}
		String[] parts = new String[numParts];
		int start = 0;
		int end;
		for (int i=0; i<numParts; ++i) {
			// Clamps the last chunk to the end of the string.
			end = Math.min(start + BYTE_STREAM_BLOCK_SIZE, image64.length());
			
			parts[i] = image64.substring(start, end);
			start += BYTE_STREAM_BLOCK_SIZE;
		}

		final String jid = constructSendPhotoReceiver(user.getJid());
		
		for (int i=0; i<numParts; ++i) {
			sendPhotoChunk(jid, sid, parts[i], i);
		}
		
		// The close tells the receiver that every chunk has been sent, which makes it rebuild the
		// photo.
		CloseByteStreamIQ closeIQ = new CloseByteStreamIQ(sid);
		closeIQ.setTo(jid);
		sendPacket(closeIQ);
	}
	
	private void sendPhotoChunk(String jid, String sid, String part, int index) {
		Debug.logD(TAG, "Sending photo chunk: " + sid + " " + index + " " + jid);
		ByteStreamChunkIQ chunkIQ = new ByteStreamChunkIQ(sid, part, index);
		chunkIQ.setTo(jid);
		chunkIQ.setFrom(connection.getUser());
		sendPacket(chunkIQ);
	}
	
	public void addPendingPhotoSend(User user, OpenByteStreamIQ iq, UserPhotoEntry photoEntry, OperationCallback callback) {
		Debug.logD(TAG, "Adding pending photo send entry: " + iq.getSid());
		
		PendingPhotoSend pendingPhotoSend = new PendingPhotoBitmapSend(user, iq, photoEntry, callback);
		pendingPhotoSendQueue.add(pendingPhotoSend);
	}
	
	public void addPendingPhotoSend(User user, OpenByteStreamIQ iq, Uri photoUri, OperationCallback callback) {
		Debug.logD(TAG, "Adding pending photo send entry: " + iq.getSid());
		
		PendingPhotoSend pendingPhotoSend = new PendingPhotoUriSend(user, iq, photoUri, callback);
		pendingPhotoSendQueue.add(pendingPhotoSend);
	}
	
	/**
	 * Returns null when no entry has this stream id; removing null leaves the queue unchanged.
	 */
	public PendingPhotoSend removePendingPhotoSend(String sid) {
		PendingPhotoSend pendingPhotoSend = getPendingPhotoSendBySid(sid);
		pendingPhotoSendQueue.remove(pendingPhotoSend);
		return pendingPhotoSend;
	}
	
	/**
	 * Removes only the first queued entry for the user, even if that user has more than one
	 * pending send.
	 */
	public PendingPhotoSend removePendingPhotoSend(User user) {
		PendingPhotoSend pendingPhotoSend = getPendingPhotoSend(user);
		pendingPhotoSendQueue.remove(pendingPhotoSend);
		return pendingPhotoSend;
	}
	
	public void removePendingPhotoSend(PendingPhotoSend pendingPhotoSend) {
		pendingPhotoSendQueue.remove(pendingPhotoSend);
	}
	
	/**
	 * Matches the open request's packet id, which the receiver's answer carries back.
	 */
	public PendingPhotoSend getPendingPhotoSendById(String packetId) {
		for (PendingPhotoSend e : pendingPhotoSendQueue) {
			if (e.iq.getPacketID().equals(packetId)) {
				return e;
			}
		}
		
		return null;
	}
	
	public PendingPhotoSend getPendingPhotoSendBySid(String sid) {
		for (PendingPhotoSend e : pendingPhotoSendQueue) {
			if (e.iq.getSid().equals(sid)) {
				return e;
			}
		}
		
		return null;
	}
	
	public PendingPhotoSend getPendingPhotoSend(User user) {
		for (PendingPhotoSend e : pendingPhotoSendQueue) {
			if (e.user.equals(user)) {
				return e;
			}
		}
		
		return null;
	}
	
	public void addPendingPhotoReceive(User user, OpenByteStreamIQProvider.PhotoSendRequestIQ packet, OperationCallback callback) {
		Debug.logD(TAG, "addPendingPhotoReceive: " + packet.getSid());
		
		PendingPhotoReceive pendingPhotoReceive = new PendingPhotoReceive(
			user, 
			packet, 
			callback
		);
		pendingPhotoReceiveQueue.add(pendingPhotoReceive);
	}
	
	/**
	 * Returns false when no accepted photo has this stream id. The chunk index is only logged; the
	 * data is appended at the end.
	 */
	public boolean addPendingPhotoReceiveChunk(String sid, String data, int index) {
		Debug.logD(TAG, "addPendingPhotoReceiveChunk: " + sid + " " + index);
		PendingPhotoReceive pendingPhotoReceive = getPendingPhotoReceive(sid);
		if (pendingPhotoReceive == null) {
			Debug.logE(TAG, "addPendingPhotoReceiveChunk: null entry");
			return false;
		}
		
		pendingPhotoReceive.parts.add(data);
		return true;
	}
	
	/**
	 * A linear search that logs an error when nothing matches.
	 */
	private PendingPhotoReceive getPendingPhotoReceive(String sid) {
		for (PendingPhotoReceive e : pendingPhotoReceiveQueue) {
			if (e.packet.getSid().equals(sid)) {
				return e; 
			}
		}
		Debug.logE(TAG, "getPendingPhotoReceive: not found entry: " + sid);
		return null;
	}
	
	public PendingPhotoReceive removePendingPhotoReceive(String sid) {
		PendingPhotoReceive pendingPhotoReceive = getPendingPhotoReceive(sid);
		Debug.logD(TAG, "removePendingPhotoReceive: " + sid + " " + pendingPhotoReceive);
		pendingPhotoReceiveQueue.remove(pendingPhotoReceive);
		return pendingPhotoReceive;
	}
	
	/**
	 * Does the same lookup and removal as removePendingPhotoReceive. The close listener uses it to
	 * take the entry out of the queue before rebuilding the photo.
	 */
	public PendingPhotoReceive obtainPendingPhotoReceive(String ossid) {
		PendingPhotoReceive pendingPhotoReceive = getPendingPhotoReceive(ossid);
		Debug.logD(TAG, "obtainPendingPhotoReceive: " + ossid + " " + pendingPhotoReceive);
		pendingPhotoReceiveQueue.remove(pendingPhotoReceive);
		return pendingPhotoReceive;
	}
}
