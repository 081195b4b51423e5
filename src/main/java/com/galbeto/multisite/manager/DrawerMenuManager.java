/*
 * Builds and maintains the left navigation drawer's item list from keys supplied by subclasses,
 * tracks which key is selected, and turns taps into an analytics event plus a mediator screen
 * switch. The constructor pulls shared services from the application and registers for event bus
 * and network callbacks, then builds the items. Afterwards, profile refresh events rebuild the
 * list, rooms-list RPC results add or drop the chat room item, and badge counts come from the
 * current profile and the notification list. Subclasses own the drawer view: they supply keys,
 * render rows, toggle, close and hide panels, and react through onItemsChanged. Selection lives in
 * selectedKey and previousKey, saved before each change so that closing the drawer can re-run
 * selectItem for the chosen key.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.menu.DrawerMenuItem;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.sdk.events.ActivityCountEvent;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.DrawerEvent;
import com.galbeto.sdk.events.DrawerItemClickEvent;
import com.galbeto.sdk.events.PaneOpenRequestEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.ToggleDrawerEvent;
import com.galbeto.sdk.manager.DrawerController;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

import java.util.ArrayList;
import java.util.List;

import tn.multisite.api.data.ProfileMs;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.rpc.chatrooms.RoomsListAction;

public abstract class DrawerMenuManager extends DrawerController {
	/**
	 * Upper bound for the combined count posted in ActivityCountEvent; capBadge turns 150 into 99
	 * and leaves 42 unchanged.
	 */
	protected final int maxBadge = 99;
	/**
	 * selectedKey is the key of the current screen, or "NOT_PRESENT_IN_MENU" when the shown
	 * fragment has no row; previousKey is the value selectedKey had just before its latest change.
	 */
	protected String previousKey, selectedKey;

	protected DrawerLayout drawerLayout;
	/**
	 * Rows in display order; positions given to onItemClicked and showItemAt index into this list,
	 * so inserting or removing an item shifts every later position.
	 */
	protected List<DrawerMenuItem> items = new ArrayList<>();
	protected FragmentMediator mediator;
	protected DatingApplicationMS app;
	protected AnalyticsManagerMS analytics;
	/**
	 * Written only by setMenuOpen, which runs for left-drawer DrawerEvents; read by open and
	 * isOpen.
	 */
	protected boolean menuOpen;

	private ChatManager chatManager;
	/**
	 * Keys last returned by getMenuKeys; updateChatRoomItem checks it so the room item is only
	 * inserted for menus whose key list names it.
	 */
	private List<String> visibleKeys;

	/**
	 * Order matters: app must be set before initDependencies reads it, and chatManager must be
	 * set before reload uses it. Because reload runs from this constructor, subclass overrides of
	 * getMenuKeys and onItemsChanged run before the subclass's own field initializers.
	 */
	protected DrawerMenuManager(Context context){
		super();
		app = (DatingApplicationMS) context.getApplicationContext();
		initDependencies();
		reload();
	}

	/**
	 * Replaces all items with fresh ones built from getMenuKeys, then applies the chat room rule,
	 * which may remove or insert that single item.
	 */
	private void reload() {
		visibleKeys = getMenuKeys();
		rebuildItems(visibleKeys);
		updateChatRoomItem();
	}

	private void updateChatRoomItem(){
		// The room row is dropped when there are no chat rooms, chat rooms are disabled by the
		// network manager, or the current user is flagged as a scammer; removeItem notifies
		// onItemsChanged even when no item was removed.
		if(chatManager.getChatRooms().isEmpty() || !app.getNetworkManager().isChatRoomsEnabled() || app.getUserManager().getCurrentUser().isScammer()) {
			removeItem("COMMUNICATIONS_ROOM");
			return;
		}

		if(visibleKeys.contains("COMMUNICATIONS_ROOM")){
			// The room item goes right after the private chats item. For example, private chats at
			// index 2 puts the room at index 3; without a private chats item (index -1, so 0 here)
			// no room item is added.
			int afterChatMenuItem = indexOfKey("COMMUNICATIONS_PRIVATE_CHATS_ONLY") + 1;
			if (afterChatMenuItem != 0) {
				// insertItem returns the already present item instead of adding another, so
				// repeated rooms-list results never duplicate the row, and its badge gets the
				// unread count either way.
				DrawerMenuItem chatRomItem = insertItem("COMMUNICATIONS_ROOM", afterChatMenuItem);
				if(chatRomItem != null) chatRomItem.setBadgeCount(app.getUserManager().getUnreadCount());
			}
		}
	}

	@Override
	public final void attachDrawer(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
		// With previousKey null, closing the newly attached drawer reverts nothing until a click
		// or fragment change saves a selection.
		previousKey      = null;

		setupDrawer(drawerLayout);
	}

	public void  onEvent(DrawerItemClickEvent event) {
		// Only taps in a drawer with LEFT gravity are handled; events without a view or from
		// another drawer are ignored. The position indexes into items.
		if(event.getDrawerView() != null && ((DrawerLayout.LayoutParams)event.getDrawerView().getLayoutParams()).gravity == Gravity.LEFT) {
			onItemClicked(event.getPosition());
		}
	}

	protected void setMenuOpen(boolean isOpen) {
		// revertSelection runs before menuOpen changes, so it sees the state from just before the
		// drawer closed.
		if (!isOpen) revertSelection();
		this.menuOpen = isOpen;
	}

	protected void rebuildItems(List<String> menuKeys) {
		// Each key becomes one item in the same order; keys that createItem does not know give
		// null.
		items.clear();
		for (String key : menuKeys)
			items.add(createItem(key));
	}

	protected abstract void setupDrawer(DrawerLayout drawerLayout);
	public abstract void close();
	@Override public abstract void toggle();
	protected abstract List<String> getMenuKeys();
	protected abstract void showItemAt(int position);
	public abstract void onSelectionLost();
	public abstract void hidePanel();
	protected abstract void onItemsChanged();

	/**
	 * Caches services from app and registers this object with both the event bus and the network
	 * manager, which deliver the onEvent and onRPCAction callbacks.
	 */
	protected void initDependencies() {
		analytics = app.getAnalyticsManager();
		mediator = app.getFragmentMediator();
		chatManager  = app.getChatManager();
		app.getEventBus().register(this);
		app.getNetworkManager().register(this);
	}


	/**
	 * The list is rebuilt from scratch, and subclasses are notified here as well as by any
	 * removeItem or insertItem call made during reload.
	 */
	public void  onEvent(ProfileRefreshEvent e) {
		reload();
		onItemsChanged();
	}

	/**
	 * Maps each known key to a label string and selector icon; "BANNER" gets no label and icon 0.
	 */
	protected DrawerMenuItem createItem(String key) {
		switch (key) {
			case "SEARCH"                            : return createItemWithLabel(key, StringResourceIds.navigation_search,			DrawableRes2.side_menu_home_selector);
			case "COMMUNICATIONS"                    : return createItemWithLabel(key, StringResourceIds.side_navigation_communications,	         DrawableRes2.side_menu_chat_selector);
			case "COMMUNICATIONS_ROOM"               : return createItemWithLabel(key, StringResourceIds.side_navigation_chat_room,			DrawableRes2.side_menu_chatroom_selector);
			case "COMMUNICATIONS_PRIVATE_CHATS_ONLY" : return createItemWithLabel(key, StringResourceIds.chat_action_private_chats,          DrawableRes2.side_menu_chat_selector);
			case "ACTIVITIES"                        : return createItemWithLabel(key, StringResourceIds.side_navigation_activities,        DrawableRes2.side_menu_activities_selector);
			case "FAVORITES"                         : return createItemWithLabel(key, StringResourceIds.navigation_favorites,             DrawableRes2.side_menu_favorites_selector);
			case "PROFILE"                           : return createItemWithLabel(key, StringResourceIds.side_navigation_profile,           DrawableRes2.side_menu_profile_selector);
			case "SETTINGS"                          : return createItemWithLabel(key, StringResourceIds.side_navigation_settings,          DrawableRes2.side_menu_settings_selector);
			case "MATCHES"                           : return createItemWithLabel(key, StringResourceIds.side_navigation_matches,           DrawableRes2.side_menu_matches_selector);
			case "LIKE_OR_NOT"                       : return createItemWithLabel(key, StringResourceIds.side_navigation_like_or_not,       DrawableRes2.side_menu_like_or_not_selector);
			case "BANNER"                            : return new DrawerMenuItem(key, null, 0);
		}
		return null;
	}

	/**
	 * Logs a LEFT_MENU click with the matching label, then asks the mediator for that screen;
	 * "BANNER" and unknown keys do nothing.
	 */
	public void selectItem(String key) {
		switch (key) {
			case "SEARCH"                            : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.HOME);            mediator.showHome();                                             break;
			case "COMMUNICATIONS"                    : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.COMMUNICATIONS);  mediator.showCommunications();                                             break;
			case "COMMUNICATIONS_ROOM"               : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.CHAT_ROOM);       mediator.showChatRoom();                                         break;
			case "COMMUNICATIONS_PRIVATE_CHATS_ONLY" : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.PRIVATE_CHATS);   mediator.showPrivateChats();                                          break;
			case "ACTIVITIES"                        : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.ACTIVITY);        mediator.showActivities();                                      break;
			case "FAVORITES"                         : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.FRIENDS);         mediator.showFavorites();                                       break;
			case "PROFILE"                           : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.SELF_PROFILE);    mediator.showSelfProfile();                                         break;
			case "SETTINGS"                          : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.SETTINGS);        mediator.showSettings();                                          break;
			case "MATCHES"                           : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.MATCHES);         mediator.showMatches();                                        break;
			case "LIKE_OR_NOT"                       : analytics.trackEvent(GATracking.Category.LEFT_MENU, GATracking.Action.CLICK, GATracking.Label.LIKE_OR_NOT);     mediator.showLikeOrNot();                                         break;
		}
	}

	protected DrawerMenuItem createItemWithLabel(String key, int res, int iconRes) {
		return new DrawerMenuItem(key, app.getString(res), iconRes);
	}

	/**
	 * Linear search by the fragment's menu name; returns the first match or null.
	 */
	public DrawerMenuItem findItemFor(BaseDrawerFragment fragment) {
		DrawerMenuItem result = null;
		for(DrawerMenuItem item : items){
			if (fragment.getMenuName().equals(item.getKey())) {
				result = item;
				break;
			}
		}
		return result;
	}

	@Override
	public void setDrawerListener(BaseDrawerFragment fragment) {
		// Saving first makes previousKey the key from before this fragment became current. A
		// fragment without a row clears the highlight through onSelectionLost and gets a sentinel
		// key that matches no item.
		this.saveSelection();
		DrawerMenuItem itemForFragment = findItemFor(fragment);
		if(itemForFragment != null){
			selectedKey = itemForFragment.getKey();
			// indexOf looks up the same menu name, so the item found above gives a valid index.
			showItemAt(indexOf(fragment));
		} else {
			onSelectionLost();
			selectedKey = "NOT_PRESENT_IN_MENU";
		}
	}

	/**
	 * Position must lie between 0 and items.size(), or ArrayList.add throws
	 * IndexOutOfBoundsException; onItemsChanged runs only when a new item is actually added.
	 */
	protected DrawerMenuItem insertItem(String key, int position) {
		DrawerMenuItem tmpItem = findItem(key);
		if(tmpItem != null) return tmpItem;

		tmpItem = createItem(key);
		items.add(position, tmpItem);
		onItemsChanged();

		return tmpItem;
	}

	protected void removeItem(String key) {
		DrawerMenuItem itemToRemove = findItem(key);
		if(itemToRemove != null) items.remove(itemToRemove);
		onItemsChanged();
	}

	public int indexOf(BaseDrawerFragment fragment) {
		return indexOfKey(fragment.getMenuName());
	}

	/**
	 * Returns the first position whose key equals the argument, or -1 when none does.
	 */
	private int indexOfKey(String key) {
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).getKey().equals(key)) return i;
		}
		return -1;
	}

	protected DrawerMenuItem findItem(String key) {
		DrawerMenuItem result = null;

		for (DrawerMenuItem item : items) {
			if (key.equals(item.getKey())) {
				result = item;
				break;
			}
		}

		return result;
	}

	protected void revertSelection(){
		// Re-issues the screen switch for the current key only when both keys are set and a
		// different previous selection was saved.
		if(selectedKey!=null && previousKey!=selectedKey && previousKey!=null) selectItem(selectedKey);
	}

	protected void onItemClicked(int position) {
		// The tapped key is read before saving, so previousKey keeps the old selection. Tapping
		// the already selected row posts a PaneOpenRequestEvent instead of showing it again; both
		// branches toggle the drawer.
		String key = items.get(position).getKey();
		saveSelection();
		if(selectedKey == key){
			postDrawerEvent();
			toggle();
		}else {
			selectedKey = key;
			showItemAt(position);
			toggle();
		}
	}

	protected void postDrawerEvent() {
		app.getEventBus().post(new PaneOpenRequestEvent());
	}

	/**
	 * Logged out, the chat and activity badges and the posted count are all 0. Logged in, a
	 * missing current profile returns without touching badges or notifying.
	 */
	protected void updateBadges() {
		if(!app.getUserManager().isLoggedIn()){
			findChatItem().setBadgeCount(0);
			findItem("ACTIVITIES").setBadgeCount(0);
			app.getEventBus().postSticky(new ActivityCountEvent(0));
			onItemsChanged();
			return;
		}
		int chatMailCount = 0;
		ProfileMs selfProfileUpdate = app.getUserManager().getCurrentProfile();
		if(selfProfileUpdate == null) return;

		Profile.ActivityCounters counterSet = selfProfileUpdate.getActivityCounters();
		if(counterSet != null){
			findChatItem().setBadgeCount(counterSet.mail);
			chatMailCount += counterSet.mail;
		}

		int activityCount = app.getNotificationManager().getItems().size();
		findItem("ACTIVITIES")
			.setBadgeCount(activityCount);

		// Only the posted sum is capped: 80 mails and 30 notifications post 99, while the two
		// items keep 80 and 30.
		app.getEventBus().postSticky(new ActivityCountEvent(capBadge(chatMailCount + activityCount)));
		onItemsChanged();
	}

	/**
	 * Menus use either the combined communications row or the private chats row, so mail counts go
	 * to whichever is present.
	 */
	protected DrawerMenuItem findChatItem(){
		DrawerMenuItem commItem = findItem("COMMUNICATIONS");
		return commItem != null ? commItem : findItem("COMMUNICATIONS_PRIVATE_CHATS_ONLY");
	}

	protected int capBadge(int number) {
		return number > maxBadge ? maxBadge : number;
	}

	/**
	 * Returns false here, so ChatRefreshEvent hides nothing unless a subclass overrides this.
	 */
	protected boolean shouldRefreshOnEvent(){
		return false;
	}

	protected void registerEvents() {
		// initDependencies already registered every onEvent method; EventBus rejects a second
		// registration for ChatRefreshEvent, so it is only made when that one is missing.
		if (!app.getEventBus().isRegistered(this)) app.getEventBus().register(this, ChatRefreshEvent.class, new Class[0]);
	}

	public void  onEvent(ChatRefreshEvent event) {
		if(shouldRefreshOnEvent()) hidePanel();
	}

	@Override
	public void  open() {
		// When the menu is already open this delegates to toggle; otherwise it only hides the
		// panel.
		if(menuOpen) {
			toggle();
			return;
		}
		hidePanel();
	}

	// A new rooms list may change whether the chat room item is shown
	public void onRPCAction(RoomsListAction action){
		updateChatRoomItem();
	}

	@Override
	public boolean isOpen() {
		return menuOpen;
	}

	/**
	 * Lets any event bus poster flip the drawer through the subclass's toggle.
	 */
	public void onEvent(ToggleDrawerEvent event) {
		toggle();
	}

	// The left drawer opened or closed: a closed menu opens the row the user picked
	public void onEvent(DrawerEvent event) {
		if(event.getDrawerView() != null && ((DrawerLayout.LayoutParams)event.getDrawerView().getLayoutParams()).gravity == Gravity.LEFT) {
			setMenuOpen(event.isOpened());
		}
	}

	/**
	 * Called before every selection change so revertSelection can tell whether the selection
	 * moved.
	 */
	private void saveSelection(){
		previousKey = selectedKey;
	}

}
