/*
 * Routes incoming XMPP packets to room and private-chat listeners, and sends outgoing chat
 * messages, room presences and room-list requests. The constructor hooks a login listener into the
 * XMPPManager. init must then run so that each newly created XMPPConnection registers this object
 * as a packet listener through connectionCreated. processPacket dispatches by packet class:
 * rosters refresh the filtered room list, our own presences mark rooms entered or left, messages
 * go to the matching RoomListener or PrivateChatListener, and byte-stream packets update pending
 * photo transfers. Messages that fail to send wait in a queue that is flushed on the next login,
 * after joined rooms are re-entered.
 */
package com.lanteria;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.brivavik.utils.OperationCallback;
import com.lanteria.models.ChatMessage;
import com.lanteria.models.LocationChatMessage;
import com.lanteria.models.PhotoChatMessage;
import com.lanteria.models.RoomInfo;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;
import com.lanteria.xmpp.ByteStreamChunkIQ;
import com.lanteria.xmpp.CloseByteStreamIQ;
import com.lanteria.xmpp.DeclineByteStreamIQ;
import com.lanteria.xmpp.GetRoomsIQ;
import com.lanteria.xmpp.OpenByteStreamIQProvider;
import com.lanteria.xmpp.RoomRoster;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Serves as the packet listener for each connection, the creation hook for new connections and a
 * network connection listener whose own login hooks are empty.
 */
public class ChatManager implements PacketListener, ConnectionCreationListener, NetworkManager.ConnectionListener {

	/**
	 * Last room list received from the server, minus blacklisted titles; it is refilled in place,
	 * so the list returned by getRooms stays the same object.
	 */
	private List<RoomInfo> rooms;
	/**
	 * One listener per joined room, looked up by room JID; these rooms are re-entered on every
	 * login.
	 */
	private List<RoomListener> roomListeners;
	private List<RoomRosterListener> roomRosterListeners;

	/**
	 * Open private chats, at most one per user id as kept by startChat; access is guarded by
	 * chatMonitor.
	 */
	private List<PrivateChatListener> chats;
	private Object chatMonitor = new Object();
	/**
	 * Room titles hidden from the room list, compared case-insensitively in processRoomRoster.
	 */
	private List<String> roomBlacklist;
	/**
	 * Outgoing messages whose send threw IllegalStateException, kept in send order until the next
	 * login; guarded by messageQueueMonitor.
	 */
	private List<Message> messageQueue;
	private Object messageQueueMonitor = new Object();
	private Context context;
	private XMPPManager xmppManager;
	
	public ChatManager(Context context, XMPPManager xmppManager) {
		this.context = context;
		rooms = new Vector<RoomInfo>();
		roomListeners = new Vector<RoomListener>();
		roomRosterListeners = new Vector<RoomRosterListener>();
		
		chats = new Vector<PrivateChatListener>();
		
		roomBlacklist = new Vector<String>();
		messageQueue = new LinkedList<Message>();
		this.xmppManager = xmppManager;
		// Only this inner connectionListener does login work; this object's own onLogin is empty.
		xmppManager.addConnectionListener(connectionListener);
		initializeRoomBlacklist();
	}
	
	/**
	 * Must be called after construction, otherwise connections created later get no packet
	 * listener.
	 */
	public void init(){
		ComponentManager.getNetworkManager().addConnectionListener(this);
		XMPPConnection.addConnectionCreationListener(this);
	}

	private void initializeRoomBlacklist() {
		roomBlacklist = new Vector<String>();
		roomBlacklist.add("Gay & lesbian");
		roomBlacklist.add("Threesomes and couples");
		roomBlacklist.add("Hello world");
	}
	
	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener(){

		@Override
		public void onLogin() {
			// Iterates over an array copy so the Vector can change meanwhile; for rooms already
			// joined, only the available presence is resent.
			for(RoomListener roomListener : roomListeners.toArray(new RoomListener[0]))
				enterRoom(roomListener.roomInfo);
			synchronized (messageQueueMonitor) {
				Debug.logD("XMPP", "Flushing message queue: " + messageQueue.size());
				try {
					// Each pass sends the head element, because remove(i) and i-- bring i back to
					// 0. If a send throws, that message stays at the head and the rest stay
					// queued.
					for (int i = 0; messageQueue.size() > 0; i++) {
						xmppManager.sendPacket(messageQueue.get(i));
						messageQueue.remove(i);
						i--;
					}
				} catch (IllegalStateException e) {
					Debug.logE("XMPP", "Can't flush message queue: ", e);
				}
			}
		}
		
	};

	/**
	 * Only rooms in the last received roster can be entered by JID; an unknown JID yields null.
	 */
	public RoomListener enterRoom(String jid) {
		return enterRoom(findRoomInfo(jid));
	}

	/**
	 * For a room that is already joined, returns the existing listener and just resends the join
	 * presence; a null room returns null without registering anything.
	 */
	public RoomListener enterRoom(RoomInfo room) {
		RoomListener listener = findRoomListener(room);
		if(listener == null) {
			listener = new RoomListener();
			listener.roomInfo = room;
			if(room == null){
				return null;
			}
			roomListeners.add(listener);
			ComponentManager.getActivityManager().fireChatRoomEntered(room);
		}
		try {
			Presence p = new Presence(Presence.Type.available);
			// Joins under the local part of our own JID, e.g. user 42@host/res enters room@conf as
			// room@conf/42; processPacket uses the same nickname to recognise our own presences.
			p.setTo(room.getJid() + "/" + StringUtils.parseName(xmppManager.connection.getUser()));
			p.setPacketID("ID_NOT_AVAILABLE");
			xmppManager.sendPacket(p);
		} catch (Exception e) {
		}
		return listener;
	}

	/**
	 * Does nothing when the room is not joined. The listener is removed before the unavailable
	 * presence is sent, so the server's reply finds no listener in processPacket.
	 */
	public void leaveRoom(RoomInfo room) {
		RoomListener listener = findRoomListener(room);
		if(listener != null) {
			ComponentManager.getActivityManager().fireChatRoomLeft(room);
			roomListeners.remove(listener);
			try {
				Presence p = new Presence(Presence.Type.unavailable);
				p.setTo(room.getJid() + "/" + StringUtils.parseName(xmppManager.connection.getUser()));
				p.setPacketID("ID_NOT_AVAILABLE");
				xmppManager.sendPacket(p);
			} catch (Exception e) {
			}
		}
	}

	public void leaveRoom(String jid) {
		leaveRoom(findRoomInfo(jid));
	}

	public ChatManager.PrivateChatListener startChat(Integer userId) {
		return startChat(userId, null);
	}

	/**
	 * If a chat already exists it is returned and firstMessage is not delivered. Otherwise a chat
	 * is created, with a bare User holding only the id if the user is unknown, and registered
	 * before any message is delivered.
	 */
	public ChatManager.PrivateChatListener startChat(Integer userId, ChatMessage firstMessage) {
		PrivateChatListener listener = findChat(userId);
		if(listener == null) {
			User user = ComponentManager.getUserManager().findUserById(userId);
			if (user == null) {
				Debug.logD("XMPP", "startChat user is null: " + userId);
				user = new User();
				user.setId(userId);
				ComponentManager.getUserManager().addUser(user);
			}
			listener = new PrivateChatListener();
			listener.setUser(user);
			synchronized(chatMonitor) {
				chats.add(listener);
			}
			final User finalUser = user;
			// Without a vCard, the first message rides along as the request tag and is delivered
			// only in the callback, after the chat is looked up again; if the chat was ended
			// meanwhile, the message is dropped.
			if(user.getVCard() == null){
				Debug.logD("XMPP", "No user info to fire event about, requesting it: " + firstMessage);
				ComponentManager.getNetworkManager().requestUserInfo(user, new OperationCallback<User>(){

					@Override
					public void callback(OperationCallback.ResultEntry<User> m) {
						Debug.logD("XMPP", "User info received, firing event");
						ChatMessage chatMessage = (ChatMessage) m.tag;
						PrivateChatListener listener = findChat(finalUser.getId());
						if(listener != null && chatMessage != null)
							listener.messageRecieved(chatMessage);
					}

				}, firstMessage);
			} else {
				Debug.logD("XMPP", "got user info, firing chat");
				// firstMessage may be null here: ChatListener ignores it, but a
				// PrivateChatListener with no handler still fires a new-chat event.
				listener.messageRecieved(firstMessage);
			}
		}
		return listener;
	}

	public void endChat(PrivateChatListener listener) {
		synchronized(chatMonitor) {
			chats.remove(listener);
		}
		ComponentManager.getActivityManager().fireChatLeft(listener.user);
	}

	public PrivateChatListener findChat(Integer userId) {
		PrivateChatListener result = null;
		synchronized(chatMonitor) {
			for(PrivateChatListener l : chats)
				if(l.getUser().getId().equals(userId)) {
					result = l;
					break;
				}
		}
		return result;
	}

	/**
	 * Searches an array snapshot so that adds or removes on the Vector cannot disturb the loop.
	 */
	public RoomListener findRoomListener(String jid) {
		for(RoomListener listener : roomListeners.toArray(new RoomListener[0]))
			if(listener.roomInfo.getJid().equals(jid))
				return listener;
		return null;
	}

	public RoomListener findRoomListener(RoomInfo room) {
		return room == null ? null : findRoomListener(room.getJid());
	}

	public RoomInfo findRoomInfo(String jid) {
		for(RoomInfo room : rooms.toArray(new RoomInfo[0]))
			if(room.getJid().equals(jid))
				return room;
		return null;
	}

	public void addRoomRosterListener(RoomRosterListener roomRosterListener) {
		roomRosterListeners.add(roomRosterListener);
	}

	public void removeRoomRosterListener(RoomRosterListener roomRosterListener) {
		roomRosterListeners.remove(roomRosterListener);
	}

	public void requestRoomList() throws IllegalStateException {
		GetRoomsIQ packet = new GetRoomsIQ();
		xmppManager.sendPacket(packet);
	}

	public List<RoomInfo> getRooms() {
		return rooms;
	}

	public void notifyChatMessage(ChatMessage message) {
	}

	/**
	 * Drops blacklisted rooms, carries users over from equal rooms in the previous list, replaces
	 * the stored list, then hands the trimmed roster to every roster listener.
	 */
	private void processRoomRoster(RoomRoster packet) {
		List<RoomInfo> filtered = new Vector<RoomInfo>();
		for(RoomInfo room : packet.getRooms()) {
			boolean filter = false;
			for(String title : roomBlacklist)
				if(title.toLowerCase().equals(room.getTitle().toLowerCase())) {
					filter = true;
					break;
				}
			if(!filter)
				filtered.add(room);
		}
		
		// save old users
		for(RoomInfo room : filtered)
			for(RoomInfo oldRoom : rooms)
				if(room.equals(oldRoom))
					room.addUsers(oldRoom);
		// The list is cleared and refilled, not reassigned, so holders of getRooms see the new
		// rooms.
		rooms.clear();
		rooms.addAll(filtered);
		// Listeners get the filtered list, not the server's full one.
		packet.setRooms(filtered);
		for(RoomRosterListener listener : roomRosterListeners.toArray(new RoomRosterListener[0]))
			listener.roomRosterReceived(packet);
	}
	
	/**
	 * The notification text becomes the body, and the request packet stays on the message.
	 */
	private void processPhotoRequest(OpenByteStreamIQProvider.PhotoSendRequestIQ packet) {
		PhotoChatMessage message = new PhotoChatMessage();
		message.user = ComponentManager.getUserManager().findUser(packet.getFrom());
		message.packet = packet;
		message.body = context.getString(R.string.notification_photo_chat_message);
		notifyPrivateChatMessage(message);
	}

	/**
	 * Branches are tried in order, and the first matching packet class wins.
	 */
	public void processPacket(Packet packet) {
		if(packet instanceof CloseByteStreamIQ) {
			Debug.logD("XMPP", "processPacket: CloseByteStreamIQ");
			ComponentManager.getXmppManager().removePendingPhotoSend(((CloseByteStreamIQ)packet).getSid());
		} else if(packet instanceof ByteStreamChunkIQ) {
			ByteStreamChunkIQ chunkIQ = (ByteStreamChunkIQ) packet;
			Debug.logD("XMPP", "processPacket: ByteStreamChunkIQ: sid=" 
					+ chunkIQ.getSid() 
					+ " id=" 
					+ chunkIQ.getPacketID());
			IQ result;
			// Each chunk gets a reply: a result IQ when XMPPManager accepts it for that stream id;
			// otherwise an error reply, after the pending receive is removed and its callback gets
			// an empty result entry.
			if(ComponentManager.getXmppManager().addPendingPhotoReceiveChunk(chunkIQ.getSid(), chunkIQ.getData(), chunkIQ.getSequence())){
				result = IQ.createResultIQ(chunkIQ);
			} else {
				Debug.logE("XMPP", "Can't find pending receive entry for: " + chunkIQ.getSid());
				result = IQ.createErrorResponse(chunkIQ, null);
				XMPPManager.PendingPhotoReceive entry = ComponentManager.getXmppManager().removePendingPhotoReceive(chunkIQ.getSid());
				if(entry != null) {
					entry.callback.callback(new OperationCallback.ResultEntry<>());
				} else {
					Debug.logE("XMPP", "No entry to callback");
				}
			}
			ComponentManager.getXmppManager().sendPacket(result);
		} else if(packet instanceof OpenByteStreamIQProvider.PhotoSendRequestIQ) {
			Debug.logD("XMPP", "processPacket: PhotoSendRequestIQ: " + packet.getError());
			OpenByteStreamIQProvider.PhotoSendRequestIQ requestIQ = (OpenByteStreamIQProvider.PhotoSendRequestIQ) packet;
			// An error-typed request ends our pending send to that sender, and its callback gets
			// an exception carrying the error message.
			if(packet.getError() != null) {
				Debug.logE("XMPP", "PhotoSendError: " + packet.getError());
				User user = ComponentManager.getUserManager().findUser(requestIQ.getFrom());
				XMPPManager.PendingPhotoSend entry = ComponentManager.getXmppManager().removePendingPhotoSend(user);
				if(entry != null) {
					OperationCallback.ResultEntry result = new OperationCallback.ResultEntry<>();
					result.exception = new Exception(packet.getError().getMessage());
					entry.callback.callback(result);
				}
			} else {
				processPhotoRequest(requestIQ);
			}
		} else if(packet instanceof RoomRoster) {
			processRoomRoster((RoomRoster) packet);
		} else if(packet instanceof Presence){
			Presence presence = (Presence) packet;
			// Only our own occupant presence counts: its resource must equal our nickname, the
			// local part of our JID as used in enterRoom.
			if (!StringUtils.parseName(xmppManager.connection.getUser()).equals(
					StringUtils.parseResource(packet.getFrom())))
				return;
			String jid = StringUtils.parseBareAddress(packet.getFrom());
			RoomListener listener = findRoomListener(jid);
			switch (presence.getType()){
			case available:
				if(listener != null){
					Debug.logD("XMPP", "Room entered: " + listener.getTitle());
					listener.roomEntered();
				}
				break;
			case unavailable:
				if(listener != null){
					Debug.logD("XMPP", "Room left: " + listener.getTitle());
					listener.roomLeft();
					// Removing the listener lets a later enterRoom create a fresh one.
					roomListeners.remove(listener);
				}
				break;
			}
		} else if(packet instanceof Message){
		
			Message message = (Message) packet;
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.body = message.getBody();

			switch (message.getType()){
			case groupchat:
				// The bare sender address names the room, while findUserByGroupJid resolves the
				// occupant from the full address.
				String jid = StringUtils.parseBareAddress(packet.getFrom());
				RoomListener listener = findRoomListener(jid);
				if(listener == null) {
					Debug.logW("XMPP", "groupchat listener is null: " + jid);
					break;
				}
				chatMessage.user = ComponentManager.getUserManager().findUserByGroupJid(
						message.getFrom());
				// Messages from occupants unknown to the user manager are dropped.
				if (chatMessage.user == null) {
					Debug.logW("XMPP", "chatMessage.user == null " + message.getFrom());
					break;
				}
				listener.messageRecieved(chatMessage);
				break;
			case chat:
				{
					Integer userId;
					try {
						// Private senders need a numeric local part, e.g. 17@host/phone gives user
						// id 17; anything else is dropped.
						userId = Integer.parseInt(StringUtils.parseName(message.getFrom()));
					} catch (NumberFormatException e) {
						Debug.logW("XMPP", "Chat message from unknown sender: " + message.getFrom());
						break;
					}
					findChat(userId);
					User user = ComponentManager.getUserManager().findUserById(userId);
					if (user == null) {
						Debug.logI("XMPP", "Incoming chat message: " + message.getFrom());
						user = new User();
						user.setId(userId);
						ComponentManager.getUserManager().addUser(user);
					}
					// Stores the full sender address, so replies from sendPrivateChatMessage go to
					// the resource that wrote last.
					user.setJid(message.getFrom());
					user.addResource(StringUtils.parseResource(message.getFrom()));
					chatMessage.user = user;
					XMPPManager.chatManager.notifyPrivateChatMessage(chatMessage);
				}
				break;
			}
		}
	}
	
	/**
	 * A chat is unread only after a message arrived while no handler was attached.
	 */
	public int getUnreadChatsCount() {
		int count = 0;
		synchronized (chatMonitor) {
			for (PrivateChatListener listener : chats)
				if (listener.isUnread())
					count++;
		}
		return count;
	}

	/**
	 * Queues the message only on IllegalStateException and still rethrows it. A
	 * NullPointerException from sending is rethrown as IllegalStateException without queueing. The
	 * From address is read before the try, so a missing connection fails outside it.
	 */
	public void sendPrivateChatMessage(String body, User user) throws IllegalStateException {
		Message message = new Message();
		message.setBody(body);
		message.setThread(null);
		message.setType(Message.Type.chat);
		message.setFrom(xmppManager.connection.getUser());
		message.setTo(user.getJid());
		
		try {
			xmppManager.sendPacket(message);
		} catch (IllegalStateException e) {
			Debug.logW("XMPP", "sendPrivateChatMessage: message sent failed, enqueueing message");
			synchronized(messageQueueMonitor) {
				messageQueue.add(message);
			}
			throw e;
		} catch (NullPointerException e){
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		
	}

	/**
	 * Same queue-and-rethrow behavior as sendPrivateChatMessage, without the NullPointerException
	 * conversion.
	 */
	public void sendChatRoomMessage(String body, RoomInfo room) throws IllegalStateException{
		Message message = new Message();
		message.setBody(body);
		message.setThread(null);
		message.setType(Message.Type.groupchat);
		message.setFrom(xmppManager.connection.getUser());
		message.setTo(room.getJid());
		try {
			xmppManager.sendPacket(message);
		} catch (IllegalStateException e) {
			Debug.logW("XMPP", "sendChatRoomMessage: message sent failed, enqueueing message");
			synchronized(messageQueueMonitor) {
				messageQueue.add(message);
			}
			throw e;
		}
		
	}
	
	/**
	 * chatMessage.user must be set. When no chat exists, startChat delivers the message itself,
	 * now or after user info arrives, so returning here avoids delivering it twice.
	 */
	public void notifyPrivateChatMessage(final ChatMessage chatMessage) {
		PrivateChatListener user_chat = findChat(chatMessage.user.getId());
		if (user_chat == null) {
			Debug.logD("XMPP", "notifyPrivateChatMessage: not chat found. opening new one");
			user_chat = startChat(chatMessage.user.getId(), chatMessage);
			return;
		}

		user_chat.messageRecieved(chatMessage);
	}
	
	/**
	 * Wraps a location in an empty-body message and passes it through that user's private chat.
	 */
	public void notifyChatMessage(User user, Location loc) {
		LocationChatMessage locationChatMessage = new LocationChatMessage();
		locationChatMessage.user = user;
		locationChatMessage.location = loc;
		locationChatMessage.body = "";
		notifyPrivateChatMessage(locationChatMessage);
	}

	/**
	 * Returns null for rooms not in the current list.
	 */
	public List<User> getUsersInRoom(String jid) {
		RoomInfo room = findRoomInfo(jid);
		return room != null ? room.getUsers() : null;
	}
	
	/**
	 * Packets of other types never reach processPacket.
	 */
	private void registerPacketFilters(XMPPConnection connection) {
		OrFilter packetFilter = new OrFilter(new PacketTypeFilter(RoomRoster.class),
				new PacketTypeFilter(Presence.class));
		packetFilter.addFilter(new PacketTypeFilter(Message.class));
		packetFilter.addFilter(new PacketTypeFilter(OpenByteStreamIQProvider.PhotoSendRequestIQ.class));
		packetFilter.addFilter(new PacketTypeFilter(DeclineByteStreamIQ.class));
		packetFilter.addFilter(new PacketTypeFilter(CloseByteStreamIQ.class));
		packetFilter.addFilter(new PacketTypeFilter(ByteStreamChunkIQ.class));
		connection.addPacketListener(this, packetFilter);
	}

	/**
	 * Runs for every new XMPPConnection once init has registered this object.
	 */
	public void connectionCreated(XMPPConnection conn) {
		registerPacketFilters(conn);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<PrivateChatListener> getChats() {
		return chats;
	}
	
	public List<RoomListener> getRoomListeners() {
		return roomListeners;
	}

	/**
	 * Keeps a bounded message list with a read cursor: messageRecieved appends, pollMessage hands
	 * out the next unseen message, and the UI is told through messageHandler.
	 */
	public static abstract class ChatListener {
		/**
		 * Once the list grows past this size, the oldest FREE_COUNT messages are dropped together.
		 */
		private final int MAX_MESSAGE_COUNT = 50;
		private final int FREE_COUNT = 20;
		private final int RELOAD_COUNT = 10;
		public static final int MESSAGE_HANDLER_TYPE_UPDATE = 1;
		public static final int MESSAGE_HANDLER_TYPE_ENTER = 2;
		public static final int MESSAGE_HANDLER_TYPE_LEAVE = 3;
		
		protected List<ChatMessage> messageQueue;
		private Object messageMonitor = new Object();
		/**
		 * Set while something displays this chat; null means no one is watching.
		 */
		public Handler messageHandler;

		/**
		 * Index of the next message pollMessage returns; every message before it has been handed
		 * out.
		 */
		private int messageTailIndex =0;

		public boolean hasMessages() {
			synchronized(messageMonitor) {
				return messageTailIndex < messageQueue.size();
			}
		}

		public ChatMessage pollMessage() {
			synchronized(messageMonitor) {
				if(messageTailIndex < messageQueue.size())
					return messageQueue.get(messageTailIndex++);
				return null;
			}
		}

		/**
		 * Moves the cursor back by up to 10 so recent messages are handed out again, e.g. cursor
		 * 14 becomes 4 and cursor 6 becomes 0. messageHandler must be set.
		 */
		public void reloadMessages() {
			synchronized(messageMonitor) {
				messageTailIndex = Math.max(0, messageTailIndex -RELOAD_COUNT);
				messageHandler.sendEmptyMessage(MESSAGE_HANDLER_TYPE_UPDATE);
			}
		}

		public ChatListener() {
			messageQueue = new Vector<ChatMessage>();
		}

		public abstract String getTitle();
		public abstract void sendMessage(String message);
		public abstract void leave();

		public void messageRecieved(ChatMessage message) {
			if(message == null)
				return;
			synchronized(messageMonitor) {
				Debug.logD("NetworkManager", "messageRecieved: " + message);
				if (message != null)
					messageQueue.add(message);

				// Trims once per add, so 51 messages become 31. The cursor shifts with the data:
				// 45 becomes 25 and still points at the same message. A cursor under 20 becomes 0,
				// so dropped messages that were never polled are lost.
				if (messageQueue.size() > MAX_MESSAGE_COUNT) {
					messageTailIndex -= FREE_COUNT;
					if(messageTailIndex < 0){
						messageTailIndex = 0;
					}
					for (int i = 0; i < FREE_COUNT; i++)
						messageQueue.remove(0);
				}
			}

			// The handler is notified outside the lock.
			if(messageHandler != null)
				messageHandler.sendEmptyMessage(MESSAGE_HANDLER_TYPE_UPDATE);
		}

	}

	/**
	 * Turns our own room presences into ENTER and LEAVE handler messages and sends through the
	 * shared manager.
	 */
	public static class RoomListener extends ChatListener {
		public RoomInfo roomInfo;

		public void roomEntered(){
			if(messageHandler != null)
				messageHandler.sendEmptyMessage(MESSAGE_HANDLER_TYPE_ENTER);
		}

		public void roomLeft(){
			if(messageHandler != null)
				messageHandler.sendEmptyMessage(MESSAGE_HANDLER_TYPE_LEAVE);
		}

		@Override
		public void leave() {
			XMPPManager.chatManager.leaveRoom(roomInfo);
		}

		@Override
		public void sendMessage(String message) {
			// On failure, sendChatRoomMessage has already queued the message for the next login.
			try {
				XMPPManager.chatManager.sendChatRoomMessage(message, roomInfo);
			} catch (IllegalStateException e) {
				
			}
		}

		public String getTitle() {
			return roomInfo != null ? roomInfo.getTitle() : "";
		}
	}

	/**
	 * Chat with one user; while no handler is attached, incoming messages are stored in the
	 * database and the chat is marked unread.
	 */
	public static class PrivateChatListener extends ChatListener {
		private User user;
		private boolean unread;

		@Override
		public void leave() {
			XMPPManager.chatManager.endChat(this);
		}

		@Override
		public void sendMessage(String message) {
			// Appends the outgoing text, with no user set, to the local list before sending it.
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.body = message;
			chatMessage.user = null;
			messageRecieved(chatMessage);

			try {
				XMPPManager.chatManager.sendPrivateChatMessage(message, getUser());
			} catch (IllegalStateException e) {
				Debug.logW("XMPP", "PrivateChatListener: sendMessage IllegalStateException, enqueueing it");
			}
		}
		
		/**
		 * When the list is empty, loads the messages stored while no handler was attached and
		 * deletes them from the database, so each is loaded once. Then it clears the unread flag
		 * and rewinds the cursor.
		 */
		public void reloadMessages(){
			if(messageQueue.size() == 0){
				List<ChatMessage> messages = ComponentManager.getDatabaseHelper().readMessages(user);
				ComponentManager.getDatabaseHelper().clearMessages(user);
				if(messages != null){
					Debug.logD("XMPP", "loaded from cache: " + messages.size());
					messageQueue.addAll(messages);
				}
			}
			unread = false;
			ComponentManager.getActivityManager().fireChatRead(user);
			super.reloadMessages();
		}
		
		/**
		 * Removing a message before the cursor moves the cursor back one so the next unseen
		 * message stays next, e.g. cursor 5 with removal at index 2 gives cursor 4.
		 */
		public void messageRemoved(ChatMessage message){
			synchronized (super.messageMonitor) {
				int index = messageQueue.indexOf(message);
				if (index >= 0) {
					messageQueue.remove(index);
					if (index < super.messageTailIndex)
						super.messageTailIndex--;
				}
			}
		}
		
		@Override
		public void messageRecieved(ChatMessage message) {
			super.messageRecieved(message);
			// With no handler, the message is kept in the database, the chat is marked unread and
			// a new-chat event fires, even for a null message.
			if(messageHandler == null){
				if(message != null){
					unread = true;
					Debug.logD("XMPP", "Message handler is null. storing it");
					ComponentManager.getDatabaseHelper().storeChatMessage(message);
				}
				ComponentManager.getActivityManager().fireNewChat(user, message);
			}
		}
		
		public boolean isUnread(){
			return unread;
		}

		public String getTitle() {
			return getUser() != null ? getUser().getName() : null;
		}

		/**
		 * An attached handler is told with ENTER.
		 */
		public void setUser(User user) {
			this.user = user;
			if (messageHandler != null)
				messageHandler.sendEmptyMessage(MESSAGE_HANDLER_TYPE_ENTER);
		}

		public User getUser() {
			return user;
		}
	}

	public static interface RoomRosterListener {
		public void roomRosterReceived(RoomRoster roster);
	}

	public void onLogin() {
	}

	public void onLoginFailed(Throwable t) {
	}

	/**
	 * Roster listeners are cleared too and must register again; the queue of unsent messages is
	 * kept.
	 */
	public void onLogout() {
		synchronized (chatMonitor) {
			chats.clear();
		}
		roomListeners.clear();
		rooms.clear();
		roomRosterListeners.clear();
	}

	public void onDisconnect() {
	}
}
