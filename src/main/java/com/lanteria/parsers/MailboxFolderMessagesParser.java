/*
 * Parses a mailbox folder's messages. Every user in "data.users" is passed through the user
 * manager before any message is read. Each message's sender, and in the sent folder also its
 * receiver, is then looked up by id through that same manager. Messages come back in response
 * order. A missing "data" object yields an empty list instead of an error.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.models.MailboxFolder;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailboxFolderMessagesParser implements BaseParser<List<MailboxMessage>>{


	private Context context;
	
	public MailboxFolderMessagesParser(Context c){
		context = c;
	}

	@Override
	public List<MailboxMessage> parse(JSONObject jObj,
			OperationCallback.RequestEntry<List<MailboxMessage>> request) throws InternalParseException {
		final OperationCallback<List<MailboxMessage>> callback = request.callback;
		List<MailboxMessage> messages = new Vector<MailboxMessage>();
		try {
			JSONObject data = jObj.optJSONObject("data");
			if (data != null){
				JSONArray users = data.getJSONArray("users");
				if (users != null){
					for (int i=0; i< users.length(); i++){
						JSONObject userObj = users.getJSONObject(i);
						ComponentManager.getUserManager().parseUserInfo(userObj);
					}
				}
				JSONArray msgs = data.getJSONArray("messages");
				if (msgs != null){
					for (int i=0; i<msgs.length(); i++){
						JSONObject msgObj = msgs.getJSONObject(i);
						MailboxMessage m = parseMessage(msgObj);
						User sender = ComponentManager.getUserManager().findUserById(Integer.valueOf(m.getFromId()));
						m.setSender(sender);
						
						messages.add(m);
					}
					// The receiver pass runs only when the request tag is a MailboxFolder whose
					// name the mail manager reports as the sent folder; other tags leave receivers
					// unset.
					if (request.tag instanceof MailboxFolder){
						String folder = ((MailboxFolder)request.tag).name;
						if (ComponentManager.getMailManager().isSentFolder(folder)){
							Debug.logD("NetworkManager", "Received Sent folder, setting 'receiver'");
							for (MailboxMessage msg : messages){
								User reciever = ComponentManager.getUserManager().findUserById(Integer.valueOf(msg.getToId()));
								msg.setReceiver(reciever);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			throw new InternalParseException(context, jObj);
		}
		return messages;
	}
	
	/**
	 * Builds a MailboxMessage from one JSON message. Every field except "from_admin" is required
	 * and throws JSONException when missing, while a missing "from_admin" reads as false. The
	 * method is static and touches no instance state.
	 */
	public static MailboxMessage parseMessage(JSONObject o) throws JSONException{
		long msgId= o.getLong("id");
		int from_id= o.getInt("from_id");
		int to_id= o.getInt("to_id");
		String subject= o.getString("subject");
		String content= o.getString("message");
		long time= o.getLong("time");
		boolean unread= o.getBoolean("unread");
		String folder= o.getString("folder");
		boolean fromAdmin = o.optBoolean("from_admin");

		return new MailboxMessage(msgId, from_id, to_id, subject, content, time, unread, folder, fromAdmin);
	}

}
