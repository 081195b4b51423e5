/*
 * Logs in to Facebook through the shared facebook manager when the screen is created. Once the
 * login dialog completes, it requests the friend list and writes every friend's name, each
 * followed by four spaces, into a single text view. If that request fails, the exception message
 * is shown instead. Login errors and cancellation leave the text view as it was.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.R;
import com.lanteria.models.FacebookUser;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.util.List;

public class FacebookFriendsListActivity extends LocalizableActivity
{
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_friends_list);

		textView = (TextView) findViewById(R.id.facebook_friends_text);
		ComponentManager.getFacebookManager().login(this, new Facebook.DialogListener()
		{
			@Override
			public void onFacebookError(FacebookError e)
			{
			}

			@Override
			public void onError(DialogError e)
			{
			}

			@Override
			public void onComplete(Bundle values)
			{
				textView.setText("Login complete");

				// Friends are requested only from onComplete, so the request never runs before
				// login has finished.
				getFriends();
			}

			@Override
			public void onCancel()
			{
			}
		});
	}

	private void getFriends()
	{
		ComponentManager.getFacebookManager().requestFriends(new OperationCallback<List<FacebookUser>>()
		{
			@Override
			public void callback(ResultEntry<List<FacebookUser>> result)
			{
				// A null exception marks success and result.item is iterated; an empty list sets
				// an empty string.
				if (result.exception == null)
				{
					StringBuilder builder = new StringBuilder();
					for (FacebookUser friend : result.item)
					{
						builder.append(friend.name + "    ");
					}
					textView.setText(builder.toString());
				}
				else
				{
					textView.setText(result.exception.getMessage());
				}
			}
		});
	}
}
