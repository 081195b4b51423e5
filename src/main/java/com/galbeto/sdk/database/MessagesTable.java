/*
 * Caches mail messages in messages_cache and maps them to and from MailMessage objects for the
 * ContentCache base, which runs the queries and writes and hands results to callbacks. Each row is
 * tagged with the mail session id that the VManager reports when the row is written, splitting a
 * conversation into sessions: LastSessionTask finds the newest, loadConversationSession reads one,
 * and deleteConversation removes everything older than the newest. Reads rebuild messages through
 * the mail manager, reusing a message it already holds for the id. Conversation queries always
 * match both directions between the current user and the other user.
 */
package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.manager.BackgroundTask;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.MailMessage;

import java.util.List;

import tn.network.core.models.data.ImbImage;
import tn.network.core.models.data.chatrooms.MailType;

public class MessagesTable extends ContentCache {
	public static final String TABLE_NAME;

	static {
		TABLE_NAME = "messages_cache";
	}

	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " 
			+ TABLE_NAME + " ( " 
			+ "id TEXT PRIMARY KEY," 
			+ "from_id TEXT,"
			+ "to_id TEXT,"
			+ "folder_name TEXT,"
			+ "type TEXT,"
			+ "subject TEXT,"
			+ "body TEXT,"
			+ "time INTEGER,"
			+ "unread INTEGER,"
			+ "from_admin INTEGER, "
			+ "session_id INTEGER, "
			+ "can_be_read INTEGER DEFAULT 1, "
			+ "photo_opened INTEGER, "
			+ "PHOTO_SMALL_SIZE TEXT, "
			+ "PHOTO_FULL_SIZE TEXT )";

	/**
	 * Package-visible; LastSessionTask and SessionCountCallback read the user manager through it.
	 */
	DatingApplication app;

	@Override
	protected ContentValues toContentValues(Object data) {
		return toValues((MailMessage) data);
	}

	@Override
	protected Object fromContentValues(ContentValues cv) {
		return toMailMessage(cv);
	}

	@Override
	protected void remove(Object data) {
		deleteMessage((MailMessage) data);
	}

	public MessagesTable(SQLiteDatabase database, Context context) {
		super(database, TABLE_NAME);
		app = (DatingApplication) context.getApplicationContext();
	}

	protected ContentValues toValues(MailMessage m) {
		ContentValues cv = null;
		// A message without an id yields null instead of values.
		if(m.getId() != null) {
			cv = new ContentValues();
			cv.put("id", m.getId());
			cv.put("from_id", m.getSenderId());
			cv.put("to_id", m.getRecipientId());
			// Folder and type are stored as enum ordinals, so reordering either enum would misread
			// existing rows.
			cv.put("folder_name", m.getFolder().ordinal());
			cv.put("type", m.getType().ordinal());
			cv.put("subject", m.getSubject());
			cv.put("body", m.getBody());
			cv.put("time", m.getTime());
			cv.put("unread", m.isUnread());
			cv.put("from_admin", m.isFromAdmin());
			// The session comes from the VManager at write time, not from the message, so
			// rewriting an old message moves it into the current session.
			cv.put("session_id", app.getVManager().getMailSessionId());
            cv.put("can_be_read", m.isCanBeRead());
            // Photo columns are written only for image messages, and the two sizes only when an
            // image is attached.
            if (m instanceof ImageMailMessage) {
                cv.put("photo_opened", ((ImageMailMessage) m).isSentPhotoOpened());
                if (((ImageMailMessage) m).getImbImage() != null) {
                    cv.put("PHOTO_SMALL_SIZE", ((ImageMailMessage) m).getImbImage().getSmallSize());
                    cv.put("PHOTO_FULL_SIZE", ((ImageMailMessage) m).getImbImage().getFullSize());
                }
            }
		}
		return cv;
	}
	
	protected MailMessage toMailMessage(ContentValues cv) {
		String id  = cv.getAsString("id");
		int typeInt = cv.getAsInteger("type");
		MailType type = MailType.values()[typeInt];
		// A message the mail manager already holds is reused and overwritten with the row's
		// values.
		MailMessage mailMessage = app.getMailManager().findMessage(id);
		if(mailMessage == null) {
			mailMessage = app.getMailManager().createMessage(type);
		}
		mailMessage.setId(id);
		mailMessage.setSenderId(cv.getAsString("from_id"));
		mailMessage.setRecipientId(cv.getAsString("to_id"));
		mailMessage.setFolder(MailMessage.MailFolder.values()[cv.getAsInteger("folder_name")]);
		mailMessage.setSubject(cv.getAsString("subject"));
		mailMessage.setBody(cv.getAsString("body"));
		mailMessage.setTime(cv.getAsLong("time"));
		// Booleans were stored as 1 or 0; any positive value reads as true.
		mailMessage.setUnread(cv.getAsInteger("unread") > 0);
		mailMessage.setFromAdmin(cv.getAsInteger("from_admin") > 0);
		mailMessage.setSessionId(cv.getAsInteger("session_id"));
        mailMessage.setCanBeRead(cv.getAsInteger("can_be_read") > 0);
        if (mailMessage instanceof ImageMailMessage) {
            ((ImageMailMessage) mailMessage).setSentPhotoOpened(cv.getAsInteger("photo_opened") > 0);
            if (cv.containsKey("PHOTO_SMALL_SIZE") && cv.containsKey("PHOTO_FULL_SIZE")) {
                ImbImage image = new ImbImage();
                image.setSmallSize(cv.getAsString("PHOTO_SMALL_SIZE"));
                image.setFullSize(cv.getAsString("PHOTO_FULL_SIZE"));
                ((ImageMailMessage) mailMessage).setImbImage(image);
            }
        }
		return mailMessage;
	}

	public void loadAll(ResultCallback<List<MailMessage>> callback) {
		String currentUserId = app.getUserManager().getCurrentUserId();
		final String where = "from_id=? or to_id=?";
		final String[] args = new String[] {currentUserId, currentUserId};
		query(where, args, null, null, null, callback);
	}

	public void loadById(String id, ResultCallback<MailMessage> callback) {
		final String where = "id=?";
		final String[] args = new String[] {id};
		// The query result passes through SingleMessageCallback, which is given the caller's
		// callback.
		query(where, args, null, null, null, new SingleMessageCallback(this, callback));
	}

	/**
	 * The photo messages (IMB_IMAGE) between the current user and the user, oldest first.
	 */
	public void loadImages(String userId, ResultCallback<List<MailMessage>> callback) {
		String currentUserId = app.getUserManager().getCurrentUserId();
		String where = "( ( from_id=? AND to_id=? ) OR ( from_id=? AND to_id=? )) AND type=?";
		String[] args = { userId, currentUserId, currentUserId, userId, String.valueOf(MailType.IMB_IMAGE.ordinal()) };
		// The last argument orders by time, ascending, so the oldest photo comes first.
		query(where, args, null, null, "time", callback);
	}

	public void saveMessage(MailMessage message) {
		String where = "id=?";
		// The whole row is rewritten from the message, including a fresh session id.
		String[] args = new String[] {String.valueOf(message.getId())};
		update(toValues(message), where, args);
	}

	public void markRead(MailMessage message) {
		final ContentValues cv = new ContentValues();
		cv.put("unread", 0);
		updateMessage(message, cv);
	}

	public void updateMessage(MailMessage message, ContentValues cv) {
		String where = "id=?";
		String[] args = new String[] {String.valueOf(message.getId())};
		// Every update through here also moves the row to the current mail session, and the
		// caller's ContentValues gains that entry.
		cv.put("session_id", app.getVManager().getMailSessionId());
		update(cv, where, args);
	}

	protected void deleteMessage(MailMessage data) {
		final String where = "id=?";
		final String[] whereArgs = { data.getId() };
		delete(where, whereArgs);
	}

	public void loadConversation(String senderId, ResultCallback<List<MailMessage>> callback) {
		// Finds the newest session first; ConversationSessionCallback then gets that id along with
		// the sender and the caller's callback.
		loadLastSession(senderId, new ConversationSessionCallback(this, senderId, callback));
	}

	public void loadConversationSession(String targetUserId, int sessionId, ResultCallback<List<MailMessage>> callback) {
		String currentUserId = app.getUserManager().getCurrentUserId();
		String where = "( ( from_id=? AND to_id=? ) OR ( from_id=? AND to_id=? )) AND session_id=?";
		String[] args = { targetUserId, currentUserId, currentUserId, targetUserId, String.valueOf(sessionId) } ;
		query(where, args, null, null, null, callback);
	}

	public void loadLastSession(String targetUserId, ResultCallback<Integer> callback) {
		execute(new LastSessionTask(this, targetUserId, callback));
	}

	/**
	 * Hands over the oldest session id still stored for the conversation with this user (null
	 * when none is stored), so the chat can drop what is older.
	 */
	public void loadFirstSession(String targetUserId, ResultCallback<Integer> callback) {
		execute(new FirstSessionTask(this, targetUserId, callback));
	}

	public void deleteConversation(String userId) {
		// Keeps the newest session: SessionCountCallback deletes rows below the newest session id,
		// so with a newest id of 3, sessions 0 to 2 are removed.
		loadLastSession(userId, new SessionCountCallback(this, userId));
	}

	public void deleteConversationMessages(String senderId) {
		String currentUserId = app.getUserManager().getCurrentUserId();
		// Unlike deleteConversation, this removes both directions in every session.
		String where = " ( from_id=? and to_id=? ) or ( from_id=? and to_id=? )";
		String[] args = new String[] {senderId, currentUserId, currentUserId, senderId};
		delete(where, args);
	}

	public void deleteOrphans() {
		// Drops rows whose primary key column is null.
		String where = "id is null";
		String[] args = new String[0];
		delete(where , args);
	}


	/**
	 * Writes the message as a new row, or over the row with the same id.
	 */
	public void save(MailMessage message) {
		insertItem(message);
	}

	public void saveAll(List<MailMessage> messages) {
		insertItems(messages);
	}

	public void updateAll(List<MailMessage> messages) {
		// Each message is rewritten by id one at a time, whereas saveAll inserts the list.
		for (MailMessage message : messages) {
			saveMessage(message);
		}
	}

	/**
	 * Marks the message with the id read, then hands the callback true.
	 */
	public void markRead(String messageId, final ResultCallback<Boolean> callback) {
		final ContentValues cv = new ContentValues();
		cv.put("unread", 0);
		// Unlike markRead(MailMessage), this leaves session_id unchanged.
		update(cv, "id=?", new String[] {messageId});
		execute(new ReportTask<>(callback, true));
	}

	/**
	 * Removes every message of the conversation with the user, then hands the callback true.
	 */
	public void clearConversation(String userId, ResultCallback<Boolean> callback) {
		deleteConversationMessages(userId);
		execute(new ReportTask<>(callback, true));
	}

	/**
	 * Hands the task the stored messages of the conversation in the session (it reads those of the
	 * server's that are not stored), then reads the conversation (markConversationRead(userId)).
	 */
	public void markConversationRead(final String userId, final int sessionId, final BackgroundTask<List<MailMessage>> task) {
		loadConversationSession(userId, sessionId, new TaskCallback<>(task));
		// This marks every unread message from the user, not only those of the given session.
		markConversationRead(userId);
	}

	/**
	 * Reads the unread messages received from the user: the mail manager marks each read here, tells
	 * the server and updates its copy.
	 */
	public void markConversationRead(String userId) {
		String currentUserId = app.getUserManager().getCurrentUserId();
		String where = "from_id=? AND to_id=? AND unread>0";
		String[] args = { userId, currentUserId };
		query(where, args, null, null, null, new ResultCallback<List<MailMessage>>() {
			@Override
			public void onResult(ResultHolder<List<MailMessage>> result) {
				// The mail manager gets the whole unread list in one call.
				app.getMailManager().readMessages(result.value);
			}
		});
	}
}
