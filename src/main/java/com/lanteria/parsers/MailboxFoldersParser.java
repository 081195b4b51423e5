/*
 * Reads the mailbox folder list. The default and sent folder names go to the mail manager, and
 * each name in "folders" becomes a MailboxFolder in the returned list. All three fields are
 * required. The manager's names are set before the loop, so an unreadable folder entry fails the
 * parse after they have already been updated.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.models.MailboxFolder;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailboxFoldersParser implements BaseParser<List<MailboxFolder>>{
	
	private Context context;
	
	public MailboxFoldersParser(Context c){
		context = c;
	}

	@Override
	public List<MailboxFolder> parse(JSONObject jObj, OperationCallback.RequestEntry request) throws InternalParseException {
		final OperationCallback callback = request.callback;
		final OperationCallback.ResultEntry<List<MailboxFolder>> response = new OperationCallback.ResultEntry<List<MailboxFolder>>();
		List<MailboxFolder> folders = new Vector<MailboxFolder>();
		response.item = folders;
		try{
			JSONObject data = jObj.getJSONObject("data");
			JSONArray folderNames = data.getJSONArray("folders");
			String defaultFolderName = data.getString("default_folder");
			String sentFolderName = data.getString("outgoing_mail");
			ComponentManager.getMailManager().setDefaultFolderName(defaultFolderName);
			ComponentManager.getMailManager().setSentFolderName(sentFolderName);
			String folderName;
			// Folders keep the response order, e.g. ["Inbox","Sent"] yields two folders in that
			// order.
			for (int i=0; i<folderNames.length(); i++){
				folderName = folderNames.getString(i);
				folders.add(new MailboxFolder(folderName));
			}
		}catch (JSONException e){
			throw new InternalParseException(context, jObj);
		}
		return folders;
	}
}
