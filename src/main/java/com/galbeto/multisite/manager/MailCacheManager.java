/*
 * Keeps the user's mail in an in-memory list inherited from MailManager and mirrors it to the
 * messages table. Server traffic updates both. Incoming messages and mail-list pages are converted
 * by toMailMessage, which reuses a cached message with the same id. They are then stored through
 * storeMessage or storeMessages, which write the table before the cache. Send results arrive as
 * RPC callbacks and go through handleSendResult, which either stores a sent message under its
 * server id or opens payment. A message held back for an unpaid user waits in pendingMessage until
 * a chat opens, and logout drops it.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.widget.Toast;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.events.MailListEvent;
import com.galbeto.multisite.ui.dialog.RatingTrigger;
import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.database.MessagesTable;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatOpenEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.manager.MailManager;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.StickerMailMessage;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.communications.ChatItemType;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import tn.network.core.models.data.ImageMailMessagePhoenix;
import tn.network.core.models.data.MailMessagePhoenix;
import tn.network.core.models.data.ReadMessages;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.chatrooms.SendPrivateMessageResult;
import tn.network.core.models.data.chatrooms.SendPrivatePhotoMessageResult;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.rpc.RPCResult;
import tn.phoenix.api.actions.rpc.DeleteConversationAction;
import tn.phoenix.api.actions.rpc.SendMailAction;
import tn.phoenix.api.actions.rpc.SendMailBaseAction;
import tn.phoenix.api.actions.rpc.SendPhotoMessageAction;
import tn.phoenix.api.actions.rpc.SendStickerMessageAction;

/**
 * Responsible for reading, saving and sending messages
 *
 */
public class MailCacheManager extends MailManager {

	private static final String TAG = MailCacheManager.class.getSimpleName();
	/**
	 * The same table that getDatabaseManager().getMessagesTable() returns, fetched once in the
	 * constructor; some methods still go through the getter.
	 */
	MessagesTable mailDatabase;
	protected DatingApplicationMS msApplication;
	private UserPreferences preferences;
	private AppCallbacks networkManager;
	/**
	 * Static singleton, built by the first getInstance call.
	 */
	private static MailManager instance;
	/**
	 * Message an unpaid user tried to send through sendToServer. sendPendingMessage sends it on
	 * the next ChatOpenEvent, and logout clears it. While it is set, handleSendResult opens
	 * payment for its recipient rather than the tag's.
	 */
	private MailMessage pendingMessage;
	private ChatManager chatManager;

	public static MailManager getInstance(Context context) {
		// Lazy creation: the first caller's context builds the instance, and the contexts of later
		// callers are ignored.
		if (instance == null) {
			instance = new MailCacheManager(context);
		}
		return instance;
	}

	private MailCacheManager(Context context) {
		super(context);
		msApplication = (DatingApplicationMS) context.getApplicationContext();
		mailDatabase = msApplication.getDatabaseManager().getMessagesTable();
		preferences = msApplication.getVManager();
		networkManager = msApplication.getNetworkManager();
		// Subscribing here makes the onEvent and onRPCAction methods of this class receive events;
		// the cache is then filled from the table through the inherited observer.
		msApplication.getEventBus().register(this);
		msApplication.getNetworkManager().registerRPCActions(this);
		msApplication.getNetworkManager().registerServerMessages(this);
		reloadMessages();
		chatManager = msApplication.getChatManager();
	}

	public void onEvent(ProfileRefreshEvent event) {
		reloadMessages();
	}

	public void onEvent(LogoutEvent event) {
		clearCache();
	}

	public void onEvent(ChatOpenEvent event) {
		sendPendingMessage();
	}

	public void onRPCAction(SendPhotoMessageAction action) {
		// On success, a photo reply without an image shows an error and returns before
		// handleSendResult, so the message gets no id and is not stored. A failed action goes
		// straight to handleSendResult for its payment and dialog branches.
		if (action.isSuccess()) {
			SendPrivatePhotoMessageResult result = (SendPrivatePhotoMessageResult) action.getResponse().getResult().getData();
			ImageMailMessage mail = (ImageMailMessage) action.getTag();
			if (result.getImbImage() == null) {
				this.msApplication.getUiMediatorPrimary().showPhotoSendError();
				return;
			}
			mail.setImbImage(result.getImbImage());
		}
		handleSendResult(action);
	}

	public void onRPCAction(SendStickerMessageAction action) {
		handleSendResult(action);
	}

	public void onRPCAction(MailMessagePhoenix message) {
		// Messages pushed while logged out are not converted or stored, but the chat list is
		// refreshed either way. The sender joins the messenger list as incoming before the message
		// is stored.
		if (this.msApplication.getUserManager().isLoggedIn()) {
			MailMessage mail = this.toMailMessage(message);
			this.msApplication.getDatabaseManager().getMessengerListTable().addIncoming(message.getFrom().getId());
			storeMessage(mail);
		}
		this.msApplication.getChatManager().refresh();
	}

	public void onRPCAction(SendMailAction action) {
		// handleSendResult runs first, so the tag already carries its server id when the chat list
		// refreshes. The sender is added as incoming only when both ids are set and the current
		// user is the recipient.
		handleSendResult(action);
		this.msApplication.getChatManager().refresh();
		MailMessage messageFromTag = (MailMessage) action.getTag();
		if (messageFromTag != null && !TextUtils.isEmpty(messageFromTag.getSenderId()) && !TextUtils.isEmpty(messageFromTag.getRecipientId()))
			if (this.msApplication.getUserManager().isCurrentUser(messageFromTag.getRecipientId())) {
				this.msApplication.getDatabaseManager().getMessengerListTable().addIncoming(messageFromTag.getSenderId());

			}
	}

	public void onRPCAction(DeleteConversationAction action) {
		// For each deleted user, the messenger-list entry, the user's messages and the
		// conversation row are removed. The first page of mail is then reloaded from the server. A
		// failure only shows a long toast.
		if (action.isSuccess()) {
			DatabaseManager manager = this.msApplication.getDatabaseManager();
			for (String userId : action.getUserList()) {
				manager.getMessengerListTable().removeEntry(userId);
				manager.getMessagesTable().deleteConversationMessages(userId);
				MessagesTable messages = manager.getMessagesTable();
				messages.deleteConversation(userId);
			}
			this.msApplication.getNetworkManager().loadMailMessages(1);
		} else {
			Toast.makeText(this.msApplication, StringResourceIds.error_occurred_try_again, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A page of internal mail: the messages of each of its members are kept (the conversations list
	 * and the conversation show them) and the members join the conversations. The requested user id
	 * carries the conversation that was opened, which is then read.
	 */
	public void onEvent(MailListEvent action) {
		// An analytics event is posted for every page, before any profile is read.
		this.msApplication.getEventBus().post(AnalyticsEvents.create());
		String conversationId = action.getRequestedUserId();
		// Stays empty when the requested user is not among the profiles or has no messages; the
		// read-marking task below then receives an empty list.
		List<MailMessagePhoenix> conversation = new ArrayList<MailMessagePhoenix>();
		for (Profile user : action.getProfiles()) {
			List<MailMessagePhoenix> messagesits = user.getMessages();
			// Profiles without messages are skipped entirely: nothing is stored, and they join
			// neither the messenger list nor the profile cache.
			if (messagesits != null && !messagesits.isEmpty() && messagesits.size() > 0) {
				// Each message is converted, reusing a cached one where it exists, and the whole
				// batch is saved to the table and the cache.
				storeMessages(convertAll(messagesits));
				if (user.getId().equals(conversationId)) {
					conversation = messagesits;
				}
				if (!this.msApplication.getUserManager().isCurrentUser(user.getId())) {
					List<MailMessagePhoenix> messages = user.getMessages();
					String userId = this.msApplication.getUserManager().getCurrentUserId();
					boolean isInDialog = false;
					// Because && binds tighter than ||, a profile counts as in dialog when any
					// message is from the current user and is not a flirtcast, or any message is
					// addressed to the current user. Example: a profile whose only message is a
					// flirtcast from the current user to them stays out of the messenger list.
					for (MailMessagePhoenix mail : messages)
						if (mail.getFrom().getId().equals(userId) && mail.getMessageType() != MailType.FLIRTCAST || mail.getTo().equals(userId))
							isInDialog = true;
					if (isInDialog) {
						this.msApplication.getDatabaseManager().getMessengerListTable().addIncoming(user.getId());
						this.msApplication.getUserManager().cacheProfile(user);
					}
				}
			}
		}
		if (conversationId != null) {
			// Read marking runs in the table under the current mail session id;
			// MailMessageMarkReadTask receives this conversation's server messages and its id.
			this.msApplication.getDatabaseManager().getMessagesTable().markConversationRead(conversationId, this.msApplication.getVManager().getMailSessionId(),
					new MailMessageMarkReadTask(this, conversation, conversationId));
		}
		// The chat list is refreshed whether or not a conversation was requested.
		this.msApplication.getChatManager().refresh();
	}

	/**
	 * The member has read the messages the user sent them (the server's read notice): they show as
	 * read.
	 */
	public void onRPCAction(ReadMessages notice) {
		// Only messages the user sent (isReceived false) to the notice's sender that are still
		// unread change, and each change is written to the table. Listeners are notified once
		// after the loop, even when nothing changed.
		for (MailMessage message : items) {
			if (message.isUnread() && !isReceived(message) && notice.getFromUserId().equals(message.getRecipientId())) {
				message.setUnread(false);
				mailDatabase.markRead(message);
			}
		}
		items.notifyChanged();
	}

	@Override
	public void sendMessage(MailMessage message, ChatItemType type) {

		// Chat items are typed CHAT and handed to chatManager. Every other type, MAIL included, is
		// typed DEFAULT and passed to networkManager.onMailRemoved. sendPendingMessage uses this
		// second path for every non-sticker message.
		if (type == ChatItemType.CHAT) {
			message.setType(MailType.CHAT);
			chatManager.sendPrivateMessage(message);

		} else {
			message.setType(MailType.DEFAULT);
			networkManager.onMailRemoved(message);
		}

	}

	/**
	 * Counts unread messages in cache
	 *
	 * @return unread messages count
	 */
	public int countUnread() {
		// Example: with current id A, an unread message from B to A counts. An unread message from
		// A to B does not count, and neither does one with a null sender or recipient. The result
		// is 0 when no profile is loaded.
		int unreadMessages = 0;
		Profile current = msApplication.getUserManager().getCurrentProfile();
		if (current != null) {
			for (MailMessage message : items) {
				if (message.isUnread() && message.getSenderId() != null && !message.getSenderId().equals(current.getId())
						&& message.getRecipientId() != null && message.getRecipientId().equals(current.getId()))
					unreadMessages += 1;
			}
		}
		return unreadMessages;
	}

	/**
	 * Counts unread messages sent by the user with <code>senderId</code> to the
	 * current user
	 *
	 * @param senderId
	 *            - sender identifier
	 * @return unread messages count
	 */
	public int countUnreadFrom(String senderId) {
		int unreadMessages = 0;
		Profile current = msApplication.getUserManager().getCurrentProfile();
		// The loop runs even without a current profile, but then nothing is counted because the
		// inner check fails.
		for (MailMessage message : items) {
			if (message.isUnread() && message.getSenderId().equals(senderId)) {
				if (current != null && current.getId().equals(message.getRecipientId()))
					unreadMessages += 1;
			}
		}
		return unreadMessages;
	}

	/**
	 * Finds out if there are messages in cache which were sent by current user
	 * to recipient with <code>recipientId</code>
	 *
	 * @param recipientId
	 *            - recipient identifier
	 * @return <code>true</code> if there are messages to recipient in cache,
	 *         <code>false</code> otherwise
	 */
	public boolean hasMessagesTo(String recipientId) {
		Profile current = msApplication.getUserManager().getCurrentProfile();
		// Stops at the first message from the current user to recipientId; messages from
		// recipientId to the user do not count.
		for (MailMessage message : items) {
			if (message.getSenderId().equals(current.getId()) && message.getRecipientId().equals(recipientId))
				return true;
		}
		return false;
	}

	@Override
	public void deleteConversation(String userId) {
		// Only the server request is made here; the table cleanup lives in
		// onRPCAction(DeleteConversationAction).
		msApplication.getNetworkManager().deleteConversation(Collections.singletonList(userId));
	}

	@Override
	public MailMessage createMessage(MailType type) {
		MailMessage message;
		// IMB_IMAGE and STICKER get their subclasses, so toMailMessage can fill image fields
		// through instanceof checks; every other type becomes a plain MailMessage. The type is set
		// in all cases.
		switch (type) {
			case IMB_IMAGE:
				message = new ImageMailMessage();
				break;
			case STICKER:
				message = new StickerMailMessage();
				break;
			default:
				message = new MailMessage();
				break;
		}
		message.setType(type);
		return message;
	}

	@Override
	public MailMessage findMessage(String id) {
		MailMessage message = null;
		// Linear scan that also prunes: messages with a null id seen before the match are removed
		// from the cache. The loop breaks at the match, so null-id messages after it stay.
		// Example: for [null, x, null], searching x returns x and removes only the first null.
		// With no match, all null-id messages are removed and null is returned.
		Iterator<MailMessage> itera = items.iterator();
		List<MailMessage> toRemove = new ArrayList<MailMessage>();
		while (itera.hasNext()) {
			MailMessage mes = itera.next();
			if (mes.getId() == null)
				toRemove.add(mes);
			else if (mes.getId().equals(id)) {
				message = mes;
				break;
			}
		}
		items.removeAll(toRemove);
		return message;
	}

	/**
	 * Clears the conversation with the user with the given identifier
	 *
	 * @param user
	 *            - user identifier
	 */
	@Override
	public void clearConversation(final String user) {
		msApplication.getDatabaseManager().getMessagesTable().clearConversation(user, new ClearConversationCallback(this));
	}

	/**
	 * Translates a MailMessagePhoenix to a MailMessage, reusing the cached
	 * message with the same id if there is one
	 *
	 * @param message
	 *            -message will be translated
	 * @return translate message
	 */
	@UiThread
	private MailMessage toMailMessage(MailMessagePhoenix message) {
		BaseUserManager usersManager = msApplication.getUserManager();
		MailMessage id = findMessage(message.getId());
		// Records whether a cached message is being reused. Only such a reused message is saved
		// here, and it is updated in place, so anyone holding it sees the new values. New messages
		// are saved when the callers in this class store them.
		boolean tableInteraction = id != null;
		if (id == null)
			id = createMessage(message.getMessageType());

		id.setId(message.getId());
		id.setBody(message.getMessage());
		id.setSubject(message.getSubject());
		id.setTime(message.getTime().getTime());
		id.setSessionId(preferences.getMailSessionId());
		// The image is copied only when both sides are image types; a reused plain message keeps
		// no image.
		if (message instanceof ImageMailMessagePhoenix && id instanceof ImageMailMessage) {
			ImageMailMessagePhoenix phoenixImage = (ImageMailMessagePhoenix) message;
			ImageMailMessage image = (ImageMailMessage) id;
			image.setImbImage(phoenixImage.getImbImage());
		}
		id.setCanBeRead(true);
		id.setSenderId(message.getFrom().getId());
		String to;
		// A server message without a recipient is taken as addressed to the current user.
		if (message.getTo() != null)
			to = message.getTo();
		else
			to = usersManager.getCurrentUserId();

		id.setRecipientId(to);
		id.setUnread(!message.isRead());
		// The folder depends on the sender alone: the current user's messages go to SENT and all
		// others go to INBOX. isReceived reads this folder.
		if (usersManager.isCurrentUser(id.getSenderId())) {
			id.setFolder(MailMessage.MailFolder.SENT);
		} else {
			id.setFolder(MailMessage.MailFolder.INBOX);
		}
		if (tableInteraction)
			saveMessage(id);

		return id;
	}

	/**
	 * @param message
	 *            - message to check
	 * @return true if message was sent to current user
	 */
	@Override
	protected boolean isReceived(MailMessage message) {
		// Anything not in SENT counts as received, including a message with no folder.
		return message.getFolder() != MailMessage.MailFolder.SENT;
	}

	/**
	 * Loads the messages from the database into the cache
	 */
	private void reloadMessages() {
		mailDatabase.loadAll(observer);
	}

	private void clearCache() {
		// Only the in-memory list and the pending message are cleared; the rows in the table stay.
		items.clear();
		pendingMessage = null;
	}

	@Override
	public void saveMessage(MailMessage message) {
		msApplication.getDatabaseManager().getMessagesTable().save(message);
	}

	@UiThread
	public List<MailMessage> convertAll(List<MailMessagePhoenix> messages) {
		// Output keeps input order; reused messages may be written to the table one by one during
		// conversion.
		List<MailMessage> resultList = new ArrayList<MailMessage>(messages.size());
		for (MailMessagePhoenix original : messages)
			resultList.add(toMailMessage(original));
		return resultList;
	}

	@Override
	public void sendToServer(MailMessage message) {
		// Paid users send at once through sendStickerMessage. Unpaid users have the message held
		// in pendingMessage, and payment opens for its recipient. Only the latest held message is
		// kept.
		if (msApplication.getUserManager().getCurrentProfile().isPaid())
			networkManager.sendStickerMessage(message);
		else {
			pendingMessage = message;
			msApplication.getPaymentManager().startPayment(PaymentZone.SIDE_MENU, message.getRecipientId());
		}
	}

	@Override
	protected Comparator<MailMessage> getComparator() {
		return new MailMessageComparator(this);
	}

	/**
	 * Marks an unread message as read in the database
	 *
	 * @param message
	 *            - read message
	 */
	@Override
	public void readMessage(final MailMessage message) {
		// Already-read messages cause no database write; the user's own messages are read by their
		// recipient (onRPCAction(ReadMessages)).
		if (message.isUnread() && isReceived(message))
			mailDatabase.markRead(message.getId(), new MarkReadCallback(this, message));
	}

	/**
	 * Marks all given messages as read
	 *
	 * @param list
	 *            - read messages
	 */
	@Override
	public void readMessages(List<MailMessage> list) {
		for (MailMessage message : list)
			readMessage(message);
	}

	final void markAsRead(final MailMessage message) {
		// The server is told first. The cached copy found by indexOf (equals) then has its flag
		// cleared and listeners are notified. A message not in the cache only has its own flag
		// cleared, with no notification.
		networkManager.markMailAsRead(message);
		int index = items.indexOf(message);
		if (index < 0)
			message.setUnread(false);
		else {
			MailMessage c = this.items.get(index);
			try {
				c.setUnread(false);
				items.notifyChanged();
			} catch (NullPointerException e) {
				Logger.logException(e);
				Logger.debug(TAG, "Can't mark mail as read, 'cause it's not in the cache list");
			}
		}
	}

	/**
	 * Adds the message to the cache and, if it was added, saves it to the
	 * database
	 *
	 * @param message
	 *            - message to add
	 * @return true if message is not in cache yet, false otherwise
	 */
	@Override
	public boolean storeMessage(MailMessage message) {
		// Only a new message is saved, before it is cached: a listener of the cache (its open chat)
		// marks it read at once, in its row.
		if (!items.contains(message)) {
			mailDatabase.save(message);
		}
		return super.storeMessage(message);
	}

	@Override
	@UiThread
	public boolean storeMessages(List<MailMessage> messages) {
		// Every message is saved to the table whether new or not, and true is returned whatever
		// super reports.
		mailDatabase.saveAll(messages);
		super.storeMessages(messages);
		return true;
	}

	@Override
	public void cacheMessage(MailMessage message) {
		// The table is written before the inherited cache, as in updateMessages.
		mailDatabase.saveMessage(message);
		super.cacheMessage(message);
	}

	@Override
	public void updateMessages(List<MailMessage> list) {
		mailDatabase.updateAll(list);
		super.updateMessages(list);
	}

	private void handleSendResult(SendMailBaseAction action) {
		MailMessage tag = (MailMessage) action.getTag();
		RPCResult result = action.getResponse().getResult();
		// Branches are tried in order. A successful send result gives the message its server id
		// and stores it; only a newly stored message counts toward the sent-message count and may
		// show the rating dialog. Any other result for an unpaid user opens payment. Paid users
		// get the safe-mode dialog, the anti-scam dialog, or nothing.
		if (result.getStatus() == RPCResult.Status.SUCCESS && result.getData() instanceof SendPrivateMessageResult) {
			SendPrivateMessageResult sendMessageResult = ((SendPrivateMessageResult) result.getData());
			// The server id is set before storing so that the stored row carries it.
			tag.setId(sendMessageResult.getId());
			if (storeMessage(tag)) {
				msApplication.getVManager().incrementSentToNotHotMessagesCount();
				if (msApplication.getRateTheAppManager().shouldShowByActions()) {
					msApplication.getRateTheAppManager().showDialog(RatingTrigger.AFTER_MESSAGE);
				}
			}
		} else if (!msApplication.getUserManager().getCurrentProfile().isPaid()) {
			msApplication.getPaymentManager().trackPaymentOpen(GATracking.Label.PAYMENT_FROM_MESSAGE_SENDING);
			MailMessage paymentMessage = pendingMessage != null ? pendingMessage : tag;
			msApplication.getPaymentManager().startPayment(PaymentZone.CHAT_PRIVATE, paymentMessage.getRecipientId());
		} else if (action.getResponse().getResult().isDisabledBySafeMode()) {
			msApplication.getUiMediatorPrimary().showSafeModeDialog();
		} else if (result.getData() instanceof SendPrivateMessageResult && ((SendPrivateMessageResult) result.getData()).hasAntiScamBlockError()) {
			msApplication.getUiMediatorPrimary().showDefaultDialog();
		}
	}

	private void sendPendingMessage() {
		if (pendingMessage != null) {
			// Stickers go back through sendToServer, which checks paid status again; every other
			// type goes through sendMessage as MAIL.
			switch (pendingMessage.getType()) {
				case STICKER:
					sendToServer(pendingMessage);
					break;
				default:
					sendMessage(pendingMessage, ChatItemType.MAIL);
					break;
			}
			pendingMessage = null;
		}
	}

	static void updateSenderRecipient(MailMessage message, Profile dummy) {
		// Example: with sender A and profile A, the sender stays A; with sender B and profile A,
		// the recipient becomes A.
		if (message.getSenderId().equals(dummy.getId())) {
			message.setSenderId(dummy.getId());
		} else {
			message.setRecipientId(dummy.getId());
		}
	}

}
