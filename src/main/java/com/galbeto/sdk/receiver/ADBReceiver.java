/*
 * Applies debug commands that arrive as broadcast intents, switching on the action string. Actions
 * change user-manager state, post a test payment event, set an IP cookie or call presenter
 * methods. FILL_FAKE_DATA takes at most the first 20 search profiles and feeds the same profile
 * objects into matches, who-liked-me, search results, blocked users, and visitors or winks. The
 * unread flags and times it generates come from one shared Random and Calendar. Every missing
 * extra or unknown name is only logged.
 */
package com.galbeto.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.debug.TestPaymentModeEvent;
import com.galbeto.sdk.model.BaseNotification;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.ui.ScreenPresenter;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import tn.network.core.models.data.MatchesUser;
import tn.network.core.models.data.WhoLikedMeUser;
import tn.network.core.models.data.profile.Profile;

/**
 * Handles debug broadcasts sent via adb.
 */
public class ADBReceiver extends BroadcastReceiver {

	private static final String TAG = "ADB";
	private DatingApplication application;
	/**
	 * Shared by every fill method and by randomPastTime, so fake flags and times are not
	 * reproducible between runs.
	 */
	private Random random = new Random();
	/**
	 * Reused for every generated time; each call to getTime returns a new Date, so earlier results
	 * are not overwritten.
	 */
	private Calendar calendar = Calendar.getInstance();

	public ADBReceiver(DatingApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log(TAG, "Received intent " + intent.getAction());
		// A switch on a String throws NullPointerException when the intent has no action.
		switch (intent.getAction()) {
		case "com.galbeto.sdk.ACTION_BLOCK_INCOMING":
			application.getUserManager().setBlockedByUser(true);
			break;
		case "com.galbeto.sdk.TEST_PAYMENT_MODE":
            application.getEventBus().post(new TestPaymentModeEvent());
			break;
		case "com.galbeto.sdk.SHOW_SCREEN":
			if (intent.hasExtra("screen_name")) {
				String screenName = intent.getStringExtra("screen_name");
				showScreen(screenName);
			} else {
				Logger.warn(TAG, "Missed extra \"screen_name\"");
			}
			break;
		case "com.galbeto.sdk.CHANGE_IP_ADDRESS":
			if (intent.hasExtra("ip_address")) {
				String ip = intent.getStringExtra("ip_address");
				application.getNetworkManager().setIpAddressCookie(ip);
			} else {
				Logger.warn(TAG, "Missed extra \"ip_address\"");
			}
			break;
		case "com.galbeto.sdk.SHOW_USER":
			// The profile screen is shown only while the application reports it is in the
			// foreground; otherwise the request is logged and dropped.
			if (application.isInForeground()) {
				if (intent.hasExtra("user_id")) {
					String userId = intent.getStringExtra("user_id");
					// The profile carries only the id from the extra before it is handed to the
					// fragment mediator.
					Profile profile = application.getUserManager().createProfile();
					profile.setId(userId);
					application.getFragmentMediator().showProfile(profile);
				} else {
					Logger.warn(TAG, "Missed extra \"user_id\"");
				}
			} else {
				Logger.warn(TAG, "Attempt to showProfile while app is not foreground");
			}
			break;
		case "com.galbeto.sdk.FILL_FAKE_DATA":
			List<Profile> profiles = application.getSearchManager().getProfiles();
			if (!profiles.isEmpty()) {
				int size = profiles.size();
				// Caps the batch at 20, so 35 profiles become 20 and 7 stay 7.
				int maxSize = size > 20 ? 20 : size;
				// subList is a view over the search manager's list, and its elements are the same
				// objects. blockProfiles therefore marks the profiles shown in search as blocked
				// too.
				profiles = profiles.subList(0, maxSize);

				fillMatches(profiles);
				fillWhoLikedMe(profiles);
				fillSearchResults(profiles);
				blockProfiles(profiles);
				addVisitorsAndWinks(profiles);
			} else {
				Logger.warn(TAG, "No search users to fill fake data");
			}
			break;
		default:
			Logger.warn(TAG, "Unknown action \"" + intent.getAction() + "\"");
		}
	}

	/**
	 * Does nothing when the presenter has no base activity. Each known name calls one presenter
	 * method, and unknown names are logged.
	 */
	private void showScreen(String screenName) {
		ScreenPresenter presenter = application.getFragmentMediator();
		if (presenter.getBaseActivity() != null) {
			switch (screenName) {
			case "search":
				presenter.hideLoading();
				break;
			case "like_or_not":
				presenter.hideEmptyState();
				break;
			case "communications":
				presenter.refreshContent();
				break;
			case "matches":
				presenter.onLoginSuccess();
				break;
			case "activities":
				presenter.showActivities();
				break;
			case "friends":
				presenter.clearError();
				break;
			case "settings":
				presenter.showEmptyState();
				break;
			case "own_profile":
				presenter.onStop();
				break;
			case "own_photos_pager":
				presenter.showWarning(null);
				break;
			default:
				Logger.warn(TAG, "Unknown screen name \"" + screenName + "\"");
			}
		}
	}

	private void fillMatches(List<Profile> profiles) {
		List<MatchesUser> matches = new ArrayList<MatchesUser>(profiles.size());
		for (Profile profile : profiles) {
			MatchesUser match = new MatchesUser();
			match.setProfile(profile);
			match.setUnread(random.nextBoolean());
			matches.add(match);
		}
		application.getMatchesManager().addItems(matches);
	}

	private void fillWhoLikedMe(List<Profile> profiles) {
		List<WhoLikedMeUser> likes = new ArrayList<WhoLikedMeUser>(profiles.size());
		for (Profile profile : profiles) {
			WhoLikedMeUser user = new WhoLikedMeUser();
			user.setProfile(profile);
			user.setTime(randomPastTime());
			user.setUnread(random.nextBoolean());
			likes.add(user);
		}
		application.getWhoLikedMeManager().addItems(likes);
	}

	private Date randomPastTime() {
		// Picks an offset below 86,400,000 ms, one day. For example, 3,600,000 gives a time one
		// hour before now.
		long millis = random.nextInt(86400000);
		calendar.setTimeInMillis(System.currentTimeMillis() - millis);
		return calendar.getTime();
	}

	private void fillSearchResults(List<Profile> profiles) {
		application.getUserManager().addProfiles(profiles);
	}

	private void blockProfiles(List<Profile> profiles) {
		for (Profile profile : profiles) {
			profile.setBlockedUser(true);
			application.getUserManager().getBlockedUsers().add(profile);
		}
	}

	private void addVisitorsAndWinks(List<Profile> profiles) {
		for (Profile profile : profiles) {
			// nextInt can be negative, and Java's % keeps the sign, so the remainder ranges from
			// -2 to 2. Only 0 yields a visitor; for example, -7 % 3 is -1, which yields a wink.
			// About one profile in three becomes a visitor.
			int random = this.random.nextInt();
			switch (random % 3) {
			case 0:
				Visitor visitor = new Visitor();
				populateNotification(visitor, profile);
				application.getVisitorManager().addVisitor(visitor);
				break;
			default:
				Wink wink = new Wink();
				populateNotification(wink, profile);
				application.getWinkManager().addWink(wink);
			}
		}
	}

	private void populateNotification(BaseNotification notification, Profile recipient) {
		// The current user is set as recipient and the passed profile as sender.
		notification.setRecipientId(application.getUserManager().getCurrentUserId());
		notification.setSenderId(recipient.getId());
		notification.setUnread(random.nextBoolean());
		// The notification stores the time as epoch milliseconds rather than as a Date.
		notification.setTime(randomPastTime().getTime());
	}

}
