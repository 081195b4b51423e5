/*
 * Shows a user's profile: header fields, a photo, action buttons, a set of tabbed detail pages,
 * and friend and blacklist check boxes. onResume resolves the user from the USER_ID extra and
 * calls loadUser. When the user's vCard is present, loadUser fills the header and builds the pages
 * through loadPages. Otherwise it registers for user info callbacks, queues a network request and
 * shows a cancellable wait dialog. When vCardReceived or photoReceived reports the same user,
 * loadUser runs again on the UI thread; tab buttons carry their page's flipper index as a tag for
 * pageChangedListener, and onPause writes the check box states back to UserManager.
 */
package com.lanteria.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.UserManager;
import com.lanteria.XMPPManager;
import com.lanteria.models.LifestyleGroup;
import com.lanteria.models.LocalizableItem;
import com.lanteria.models.ProfileProperty;
import com.lanteria.models.User;

import java.util.List;

public class UserInfoActivity extends LocalizableActivity implements UserManager.UserInfoReceiveListener
{
	// --------------------------------------------------------------------------------------------
	// CONSTANTS
	// --------------------------------------------------------------------------------------------
	private final String TAG = UserInfoActivity.class.getSimpleName(); // tag for logging
	
	// Page flipper indices
	private final int		PAGE_GENERAL		= 0;
	/**
	 * Positions of the pages among pagesFlipper's children as laid out. A removed page moves the
	 * later ones down, so the later tabs are tagged with their page's current position, which is
	 * passed straight to setDisplayedChild.
	 */
	private final int		PAGE_ABOUT_ME		= 1;
	private final int		PAGE_LIFESTYLE		= 2;
	private final int		PAGE_PERSONALITY	= 3;
	
	// Page radio button IDs
	private final int		PAGE_GENERAL_ID		= R.id.profile_tab_profile;
	/**
	 * The page views inside pagesFlipper are looked up with the same IDs as their tab buttons, so
	 * one ID finds both the page and its tab.
	 */
	private final int		PAGE_ABOUT_ME_ID	= R.id.profile_tab_about_me;
	private final int		PAGE_LIFESTYLE_ID	= R.id.profile_tab_lifestyle;
	private final int		PAGE_PERSONALITY_ID	= R.id.profile_tab_personality;
	
	// Tab radio group IDs
	final int TAB_ID_PROFILE		= R.id.profile_tab_profile;
	final int TAB_ID_ABOUT_ME		= R.id.profile_tab_about_me;
	final int TAB_ID_LIFESTYLE		= R.id.profile_tab_lifestyle;
	final int TAB_ID_PERSONALITY	= R.id.profile_tab_personality;
	
	/**
	 * Each tab button's tag holds the flipper child index set in loadPages; a checked ID with no
	 * matching button in the group is reported to tracking and logged instead of flipping.
	 */
	private RadioGroup.OnCheckedChangeListener pageChangedListener = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			Debug.logD(TAG, "page changed to " + checkedId + " all = " + pagesFlipper.getChildCount());
			View rButton = group.findViewById(checkedId);
			if(rButton == null)
			{
				ComponentManager.getTrackingManager().trackError(UserInfoActivity.this, "onCheckedChanged: checkedId=" + checkedId);
				Debug.logE(TAG, "pageChangedListener: radioButton is null: " + checkedId);
			}
			else
			{
				// Every tab must be tagged before it can be checked; loadPages tags each tab it
				// keeps before its closing check.
				Integer pageId = (Integer)rButton.getTag();
				pagesFlipper.setDisplayedChild(pageId);
				pagesFlipper.requestLayout();
			}
		}
	};
	
	// --------------------------------------------------------------------------------------------
	// FIELDS
	// --------------------------------------------------------------------------------------------
	// Basic user information
	private User user;
	
	/**
	 * Set only while a vCard request is pending; an earlier dialog is dismissed before a new one
	 * replaces it, and onDestroy dismisses it so it does not outlive the activity.
	 */
	private ProgressDialog	pendingProgressDialog;
	
	ImageView				platformImage;
	ImageView				onlineImage;
	ProgressImageSwitcher 	photoImageView;
	TextView				nameTextView;
	TextView				sexTextView;
	TextView				locationTextView;
	TextView				photoCountTextView;
	View					sendMailButton;
	View					chatButton;
	View					sendWinkButton;
	CheckBox				friendCheckBox;
	CheckBox				blackCheckBox;
	TextView				chatUpLineTextView;
	View					showOnMapButton;
	LayoutInflater			inflater;
	View					sendIcebreakerButton;
	
	ViewFlipper				pagesFlipper;
	RadioGroup				pagesRadioGroup;
	
	/**
	 * Friend and blacklist states found by the last loadUser; onPause compares wasBlocked with the
	 * check box so the blacklist is only changed when the check box was toggled.
	 */
	boolean 		wasFriend = false;
	boolean 		wasBlocked = false;
	
	// Intent parameters
	public static final String USER_ID = "USER_ID";
	/**
	 * Key that UserListActivity forwards in the intent it builds whenever its own intent has it.
	 */
	public static final String KEY_SHOW_ON_MAP_ENABLED = "show_on_map_enabled";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		
		inflater = LayoutInflater.from(this);
		platformImage		= (ImageView)findViewById(R.id.user_info_platform_image);
		onlineImage			= (ImageView)findViewById(R.id.user_info_online_image);
		photoImageView		= (ProgressImageSwitcher)findViewById(R.id.user_info_photo_image_view);
		nameTextView		= (TextView)findViewById(R.id.user_info_name_text_view);
		sexTextView			= (TextView)findViewById(R.id.user_info_sex_text_view);
		locationTextView	= (TextView)findViewById(R.id.user_info_location_text_view);
		photoCountTextView	= (TextView)findViewById(R.id.user_info_photo_count_text_view);
		sendMailButton		= findViewById(R.id.user_info_send_mail_button);
		chatButton			= findViewById(R.id.user_info_chat_button);
		sendWinkButton		= findViewById(R.id.user_info_send_wink_button);
		friendCheckBox		= (CheckBox)findViewById(R.id.user_info_friend_check_box);
		blackCheckBox		= (CheckBox)findViewById(R.id.user_info_black_check_box);
		chatUpLineTextView	= (TextView)findViewById(R.id.user_info_description_text_view);
		showOnMapButton		= findViewById(R.id.user_info_show_on_map_button);
		sendIcebreakerButton= findViewById(R.id.user_info_send_icebreaker_button);
		
		pagesFlipper		= (ViewFlipper)findViewById(R.id.user_info_pages_flipper);
		pagesRadioGroup		= (RadioGroup)findViewById(R.id.user_info_pages_radio_group);
		
		sendWinkButton		.setOnClickListener(sendWinkClicked);
		chatButton			.setOnClickListener(chatClicked);
		photoImageView		.setOnClickListener(photoClicked);
		showOnMapButton		.setOnClickListener(showOnMapButtonClicked);
		sendMailButton		.setOnClickListener(sendMailButtonClicked);
		sendIcebreakerButton.setOnClickListener(sendIcebreakerClicked);
	}
	
	@Override
	protected void onResume()
	{
		// A missing extra gives -1, which is looked up like any other ID; a null result shows an
		// error dialog and returns to the last activity.
		int userId = getIntent().getIntExtra(USER_ID, -1);
		showOnMapButton.setVisibility(View.VISIBLE);
		user = ComponentManager.getUserManager().findUserById(userId);
		
		if(user == null)
		{
			Debug.logE(TAG, "User is null, id = " + userId);
			Dialogs.showDefaultDialog(this,
									  R.string.message,
									  R.string.error_user_info_unavail);
			ComponentManager.getActivityManager().resumeLastActivity();
			super.onResume();
		}
		else
		{
			// Reloading on every resume refreshes the header, pages and check boxes after coming
			// back from another screen.
			loadUser();
			super.onResume();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Dismissing here keeps a pending wait dialog from outliving the activity; the listener is
		// removed as well in case no matching callback arrived.
		if(pendingProgressDialog != null) pendingProgressDialog.dismiss();
		super.onDestroy();
		ComponentManager.getUserManager().removeUserInfoListener(this);
	}
	
	void loadPages()
	{
		// First add the listener
		pagesRadioGroup.setOnCheckedChangeListener(pageChangedListener);
		
		// Set main tab properties
		RadioButton radioButton = (RadioButton)pagesRadioGroup.findViewById(R.id.profile_tab_profile);
		// The general page is child 0 and is never removed, so its tag is the fixed constant.
		radioButton.setTag(PAGE_GENERAL);
		Drawable icon = getResources().getDrawable(R.drawable.profile_main_tab);
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		radioButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		radioButton.setGravity(Gravity.CENTER);
		
		// About me
		if(user.getVCard().getAboutMe() == null || user.getVCard().getAboutMe().size() == 0)
		{
			// The page is kept only when the single-choice about-me map has entries; otherwise
			// both the page and the tab are removed, shifting the later pages down by one.
			pagesFlipper.removeView(pagesFlipper.findViewById(PAGE_ABOUT_ME_ID));
			pagesRadioGroup.removeView(pagesRadioGroup.findViewById(PAGE_ABOUT_ME_ID));
		}
		else
		{
			// No page before this one can have been removed, so it still sits at its laid-out
			// position and the fixed index is valid.
			ViewGroup page = (ViewGroup)pagesFlipper.getChildAt(PAGE_ABOUT_ME);
			RadioButton aboutMeTab = (RadioButton)pagesRadioGroup.findViewById(R.id.profile_tab_about_me);
			aboutMeTab.setTag(PAGE_ABOUT_ME);
			loadAboutMe(page, aboutMeTab);
		}
		
		// Personality
		boolean personalityVisible = false;
		// Personality is tagged before lifestyle is processed, so its index is computed with
		// lifestyle still present and is corrected in the lifestyle branch if that page is
		// removed.
		if(user.getVCard().getPersonality() == null)
		{
			pagesFlipper.removeView(pagesFlipper.findViewById(PAGE_PERSONALITY_ID));
			pagesRadioGroup.removeView(pagesRadioGroup.findViewById(PAGE_PERSONALITY_ID));
		}
		else
		{
			ViewGroup page = (ViewGroup)pagesFlipper.findViewById(PAGE_PERSONALITY_ID);
			RadioButton personalityTab = (RadioButton)pagesRadioGroup.findViewById(R.id.profile_tab_personality);
			// indexOfChild gives the position after any about-me removal: with all four pages it
			// is 3, and with about-me removed it is 2.
			personalityTab.setTag(pagesFlipper.indexOfChild(page));
			loadPersonality(page, personalityTab);
			
			// loadPersonality hides the tab when no trait is set, so the tab's visibility tells
			// whether there is anything to show.
			if(personalityTab.getVisibility() == View.VISIBLE)
				personalityVisible = true;
		}
		
		// Lifestyle
		boolean lifestyleVisible = false;
		if(user.getVCard().getLifestyleOptions() == null)
		{
			pagesFlipper.removeView(pagesFlipper.findViewById(PAGE_LIFESTYLE_ID));
			pagesRadioGroup.removeView(pagesRadioGroup.findViewById(PAGE_LIFESTYLE_ID));
			// Removing lifestyle moves personality down one more place, so its tab is re-tagged;
			// for example, with about-me also gone, personality goes from index 2 to 1.
			View personalityPage = pagesFlipper.findViewById(PAGE_PERSONALITY_ID);
			if(personalityPage != null)
				pagesRadioGroup.findViewById(PAGE_PERSONALITY_ID).setTag(pagesFlipper.indexOfChild(personalityPage));
		}
		else
		{
			ViewGroup page = (ViewGroup)pagesFlipper.findViewById(PAGE_LIFESTYLE_ID);
			RadioButton lifestyleTab = (RadioButton)pagesRadioGroup.findViewById(R.id.profile_tab_lifestyle);
			lifestyleTab.setTag(pagesFlipper.indexOfChild(page));
			loadLifestyle(page, lifestyleTab);
			
			if(lifestyleTab.getVisibility() == View.VISIBLE)
				lifestyleVisible = true;
			
			if(!lifestyleVisible && personalityVisible)
			{
				// This is quite a weird case, but quite easy to handle - if we don't have lifestyle information
				// and we have personality information, we want to show the lifestyle tab at the end
				pagesRadioGroup.removeView(lifestyleTab);
				// An INVISIBLE tab still takes its space in the group, so re-adding it last puts
				// the gap after the visible tabs; its tag still points at its page.
				pagesRadioGroup.addView(lifestyleTab);
			}
		}
		
		// Because pageChangedListener was attached at the start, checking the profile tab runs it
		// and the flipper shows the general page.
		pagesRadioGroup.check(R.id.profile_tab_profile);
	}
	
	/**
	 * Builds one row per registry property. Multiple-choice properties are turned into text by
	 * constructMultiple from the vCard's multi-selection list. Single-choice ones look up the
	 * stored index in prop.values, and a single-choice property with no stored index gets no row.
	 */
	private void loadAboutMe(ViewGroup page, RadioButton tab)
	{
		tab.setText(R.string.profile_tab_about_me);
		
		// Clearing the page first lets loadUser run again after a callback without duplicating
		// rows.
		page.removeAllViews();
		List<ProfileProperty> aboutMeProps = ComponentManager.getUserManager().getPropertyRegistry();
		for(ProfileProperty prop : aboutMeProps)
		{
			View aboutMeView = inflater.inflate(R.layout.user_info_about_me_element, null);
			TextView content = (TextView)aboutMeView.findViewById(R.id.user_info_about_me_element_key_text_view);
			TextView value   = (TextView)aboutMeView.findViewById(R.id.user_info_about_me_element_value_text_view);
			content.setText(prop.name);
			
			String asString = null;
			if(prop.multipleSelection)
			{
				List<Integer> selection = user.getVCard().getAboutMeMultiple().get(prop.key);
				asString = prop.constructMultiple(selection);
			}
			else
			{
				Integer index = user.getVCard().getAboutMe().get(prop.key);
				if(index == null) continue;
				
				asString = prop.values.get(index);
			}
			value.setText(asString);
			page.addView(aboutMeView);
		}
	}
	
	/**
	 * Lifestyle groups are matched to the user's options by position lg. Groups with no selected
	 * option are skipped, and each other group gets a row with its name and the selected names
	 * joined by commas; for example, options A and B give "A, B".
	 */
	private void loadLifestyle(ViewGroup page, RadioButton tab)
	{
		tab.setText(R.string.profile_tab_lifestyle);
		
		page.removeAllViews();
		StringBuilder sb = new StringBuilder();
		
		boolean lifestyleValid = false;
		
		List<LifestyleGroup> lifestyleGroups = ComponentManager.getUserManager().getLifestyleGroups();
		for(int lg = 0; lg < lifestyleGroups.size(); lg++)
		{
			LifestyleGroup group = lifestyleGroups.get(lg);
			List<String> selOptNames = ComponentManager.getUserManager().getLifestyleSelectedOptionNames(user.getVCard().getLifestyleOptions(), lg);
			if(selOptNames.size() == 0) continue;
			
			lifestyleValid = true;
			View lifestyleView = inflater.inflate(R.layout.user_info_lifestyle_element, null);
			TextView keyTextView = 		(TextView)lifestyleView.findViewById(R.id.user_info_lifestyle_element_key_text_view);
			TextView valueTextView = 	(TextView)lifestyleView.findViewById(R.id.user_info_lifestyle_element_value_text_view);
			
			// The builder is shared across groups, so it is emptied before each join.
			sb.setLength(0);
			for(int i = 0; i < selOptNames.size(); i++)
			{
				sb.append(selOptNames.get(i));
				if(i < selOptNames.size() - 1) sb.append(", ");
			}
			
			keyTextView.setText(group.name);
			valueTextView.setText(sb.toString());
			page.addView(lifestyleView);
		}
		
		// INVISIBLE rather than GONE keeps the tab's space; the page itself stays in the flipper,
		// and loadPages reads this visibility afterwards.
		if(!lifestyleValid)
			tab.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The vCard's personality array is read in step with the registry, one value per entry, so it
	 * must be at least as long as the registry. A 0 means unset and gets no row; any other value
	 * becomes the progress of that trait's bar.
	 */
	private void loadPersonality(ViewGroup page, RadioButton tab)
	{
		tab.setText(R.string.profile_tab_personality);
		
		page.removeAllViews();
		
		boolean personalityValid = false;
		
		List<LocalizableItem> personalityRegistry = ComponentManager.getUserManager().getPersonalityRegistry();
		for(int i = 0; i < personalityRegistry.size(); i++)
		{
			if(user.getVCard().getPersonality()[i] == 0) continue; // Skip unset properties

			personalityValid = true;
			View view = inflater.inflate(R.layout.user_info_personality_element, null);
			TextView 	titleTextView = 		(TextView)view.findViewById(R.id.user_info_personality_item_title);
			ProgressBar progress = 				(ProgressBar)view.findViewById(R.id.user_info_personality_item_seekbar);
			
			titleTextView.setText(personalityRegistry.get(i).name);
			progress.setProgress(user.getVCard().getPersonality()[i]);
			page.addView(view);
		}
		
		if(!personalityValid)
			tab.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onPause()
	{
		// The friend state is written on every pause, even when unchanged, while the blacklist
		// below is only written when the check box differs from wasBlocked.
		if(friendCheckBox.isChecked())
			ComponentManager.getUserManager().addFriend(user);
		else
			ComponentManager.getUserManager().removeFriend(user);
		
		if(blackCheckBox.isChecked())
		{
			if(!wasBlocked)
				ComponentManager.getUserManager().addBlacklistMember(user);
		}
		else
		{
			if(wasBlocked)
				ComponentManager.getUserManager().removeBlacklistMember(user);
		}
		super.onPause();
	}

	/**
	 * Load user and insert his information into the widgets.
	 */
	private void loadUser()
	{
		// The photo request is made in every case, including before the vCard has arrived.
		ComponentManager.getResourceManager().requestImage(user, photoImageView);
		nameTextView.setText(user.getName());
		
		// Without a vCard the details and pages cannot be built, so the else branch requests it
		// and waits for vCardReceived.
		if(user.getVCard() != null)
		{
			sexTextView.setText(getResources().getString(R.string.user_info_gender_age,
																	user.getVCard().getSexString(this),
																	user.getVCard().getAge()));
			locationTextView.setText(user.getVCard().getLocationString());
			photoCountTextView.setText(getResources().getString(R.string.user_info_photo_count, user.getVCard().getPhotoCount()));
			chatUpLineTextView.setText(user.getVCard().getDesc());
			
			ComponentManager.getUserManager().fillImageWithPlatform(platformImage, user);
			
			// Presence is chosen in order: online, then recently online, then offline.
			if(user.getVCard().isOnline())
				onlineImage.setBackgroundResource(R.drawable.presence_online);
			else if(user.getVCard().isRecentlyOnline())
				onlineImage.setBackgroundResource(R.drawable.presence_recently_online);
			else
				onlineImage.setBackgroundResource(R.drawable.presence_offline);
			
			// The stacked background is used for more than one photo; 0 or 1 photos get the single
			// frame.
			if(user.getVCard().getPhotoCount() > 1)
				photoImageView.setBackgroundResource(R.drawable.photo_stack_bg_multi);
			else photoImageView.setBackgroundResource(R.drawable.photo_stack_bg_single);
			
			// A user already winked at keeps the button disabled; in this code only a failed wink
			// callback re-enables it.
			if(user.getVCard().isWinked()) sendWinkButton.setEnabled(false);
			
			if(user.getVCard().getLocation() == null)
				showOnMapButton.setEnabled(false);
			else showOnMapButton.setEnabled(true);
			
			// A failure while building the tab pages is printed and swallowed, so the friend and
			// blacklist check boxes below are still set.
			try
			{
				loadPages();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
		}
		else
		{
			showOnMapButton.setEnabled(false);
			// The listener is registered before the request is queued, so a fast reply still finds
			// it.
			ComponentManager.getUserManager().addUserInfoListener(this);
			ComponentManager.getNetworkManager().enqueueUserInfoRequest(user);
			
			if(pendingProgressDialog != null) pendingProgressDialog.dismiss();
			// Cancelling the wait dialog leaves this screen by resuming the last activity.
			pendingProgressDialog = ProgressDialog.show(this,
											  getString(R.string.dialog_please_wait_title),
											  getString(R.string.dialog_please_wait),
											  true,
											  true, new DialogInterface.OnCancelListener() 
											  {
													public void onCancel(DialogInterface dialog) 
													{
														ComponentManager.getActivityManager().resumeLastActivity();
													}
												});
		}
		// These run on both branches, so the check boxes show the stored state even while the
		// vCard is pending.
		if(ComponentManager.getUserManager().isFriend(user))
		{
			friendCheckBox.setChecked(true);
			wasFriend = true;
		} else wasFriend = false;
		
		if(ComponentManager.getUserManager().isBlackList(user))
		{
			blackCheckBox.setChecked(true);
			wasBlocked = true;
		} else wasBlocked = false;
	}
	
	/**
	 * Without a vCard the click does nothing. Otherwise the button is disabled and the vCard is
	 * marked winked at once, and winkCallback undoes both if sending fails.
	 */
	public View.OnClickListener sendWinkClicked = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(user.getVCard() == null) return;
			ComponentManager.getActivityManager().sendWink(UserInfoActivity.this, user, winkCallback);
			sendWinkButton.setEnabled(false);
			user.getVCard().setWinked(true);
		}
	};
	
	private View.OnClickListener sendMailButtonClicked = new View.OnClickListener()
	{		
		public void onClick(View v)
		{
			ComponentManager.getActivityManager().showSendMailActivity(user);
		}
	};
	
	public View.OnClickListener showOnMapButtonClicked = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			ComponentManager.getActivityManager().showUserOnMap(user);
		}
	};
	
	public View.OnClickListener photoClicked = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			// Without a vCard the photo count is unknown, so the click is ignored; with zero
			// photos, a dialog to ask for a photo is shown instead of the photo screen.
			if(user == null || user.getVCard() == null) return;
			if(user.getVCard().getPhotoCount() == 0)
			{
				Dialogs.showAskForPhotoDialog(UserInfoActivity.this, user);
				return;
			}
			Intent intent = new Intent();
			// The photo screen gets the same USER_ID extra that this screen reads.
			intent.putExtra(USER_ID, user.getId());
			ComponentManager.getActivityManager().startFrameActivity(intent, UserPhotosActivity.class, true, true, false, false,
				getResources().getString(R.string.activity_header_title_user_photos));
		}
	};
	
	public View.OnClickListener chatClicked = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(user != null)
			{
				// The number of open chats is sent with the tracking event as its value.
				ComponentManager.getTrackingManager().trackEventFrom("count", "private_chat", UserInfoActivity.this, XMPPManager.chatManager.getChats().size());
				ComponentManager.getActivityManager().showPrivateChatActivity(user);
			}
		}
	};
	
	private View.OnClickListener sendIcebreakerClicked = new View.OnClickListener() 
	{	
		public void onClick(View v) 
		{
			Dialogs.showIcebreakerSendDialog(UserInfoActivity.this, user);
		}
	};
	
	// CALLBACKS ----------------------------------------------------------------------------------
	private void refreshUI()
	{
		// Callbacks are routed through runOnUiThread so they may arrive on any thread while
		// loadUser touches views.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				loadUser();
			}
		});
	}
	
	public void vCardReceived(User user)
	{
		// Callbacks for other users are ignored; after the first matching vCard or photo callback,
		// this activity stops listening.
		if(user.equals(this.user))
		{
			// The wait dialog opened by loadUser is dismissed here; photoReceived does not dismiss
			// it.
			if(pendingProgressDialog != null) pendingProgressDialog.dismiss();
			refreshUI();
			ComponentManager.getUserManager().removeUserInfoListener(this);
		}
	}

	public void photoReceived(User user)
	{
		if(user.equals(this.user))
		{
			refreshUI();
			ComponentManager.getUserManager().removeUserInfoListener(this);
		}
	}

	private OperationCallback winkCallback = new OperationCallback()
	{
		@Override
		public void callback(OperationCallback.ResultEntry result)
		{
			// Only a failed result changes anything: the button is re-enabled and the winked flag
			// is cleared so the wink can be sent again.
			if(result.exception != null)
			{
				sendWinkButton.setEnabled(true);
				user.getVCard().setWinked(false);
			}
		}
	};

	/**
	 * Menu selections go to the activity manager by item ID and are always reported as handled.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
		return true;
	}
}
