/*
 * Runs as the callback that MessagesTable.deleteConversation passes to loadLastSession, receiving
 * the newest session id of that conversation.
 */
package com.galbeto.sdk.database;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

// Deletes the messages of all sessions older than the last one
class SessionCountCallback implements ResultCallback<Integer>
{
	final MessagesTable owner;
	final String otherUserId;

	SessionCountCallback(MessagesTable owner, String otherUserId) {
		this.owner = owner;
		this.otherUserId = otherUserId;
	}

	@Override
	public void onResult(@NonNull ResultHolder<Integer> result)
	{
		// A null session id leaves the table untouched.
		if(result.value != null)
		{
			int lastSessionId = result.value;
			String currentUserId = owner.app.getUserManager().getCurrentUserId();
			String[] args = { otherUserId, currentUserId, currentUserId, otherUserId, String.valueOf(lastSessionId) };
			// The comparison is strict, so rows of the newest session survive; with a newest id of
			// 2, sessions 0 and 1 go.
			String where = "( ( from_id=? and to_id=? ) or ( from_id=? and to_id=? ))and session_id<?";
			owner.delete(where, args);
		}
	}
}
