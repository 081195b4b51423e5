/*
 * Runs one chat screen, either a group room or a one-to-one chat, chosen by the intent extras. The
 * screen gets a chat listener from the XMPP chat manager and gives it a Handler; handler messages
 * drain the listener's queue into the list adapter or update the title. Incoming photo offers
 * raise a yes/no dialog, and the answer goes back through the XMPP manager. Outgoing photos go
 * through a dialog, then onActivityResult, then a send callback that adds a local photo message.
 * The listener is attached in onCreate/onResume and dropped in onPause, so late callbacks fall
 * back to a saved listener; smileys are gated by a payment check.
 */
package com.lanteria.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.OperationCallback.ResultEntry;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ChatManager.ChatListener;
import com.lanteria.ChatManager.PrivateChatListener;
import com.lanteria.ChatManager.RoomListener;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.LocationManager;
import com.lanteria.R;
import com.lanteria.UserManager.SmileEntry;
import com.lanteria.UserManager.UserInfoReceiveListener;
import com.lanteria.XMPPManager;
import com.lanteria.activities.adapters.ChatRoomListAdapter;
import com.lanteria.models.ChatMessage;
import com.lanteria.models.Icebreaker;
import com.lanteria.models.LocationChatMessage;
import com.lanteria.models.PaymentListener;
import com.lanteria.models.PhotoChatMessage;
import com.lanteria.models.User;
import com.lanteria.models.UserPhotoEntry;

import java.util.List;

/**
 * Registers itself with the user manager between onResume and onPause, so vCard and photo arrivals
 * refresh the list only while the screen is active.
 */
public class ChatRoomActivity extends LocalizableActivity implements UserInfoReceiveListener {
  /**
   * Intent extra keys: CHAT_TYPE_KEY holds one of the two type values below, USER_ID is an int
   * used for private chats and CHAT_ROOM_JID a string used for rooms.
   */
  public static final String USER_ID = "USER_ID";
  public static final String CHAT_TITLE = "CHAT_TITLE";
  public static final String CHAT_TYPE_KEY = "TYPE";
  public static final String CHAT_TYPE_PRIVATE = "CHAT_TYPE_PRIVATE";
  public static final String CHAT_TYPE_ROOM = "CHAT_TYPE_ROOM";
  public static final String CHAT_ROOM_JID = "CHAT_ROOM_JID";
  /**
   * Request codes matched in onActivityResult; the capture code falls through into the pick code's
   * handling.
   */
  public static final int REQUEST_CODE_PICK_PHOTO = 1;
  public static final int REQUEST_CODE_CAPTURE_PHOTO = 2;
  public static final int REQUEST_CODE_PICK_MY_PHOTO = 3;
  private final String TAG = "ChatRoomActivity";
  private ListView listView;
  private EditText inputEditText;
  private Button sendMessageButton;
  private ChatRoomListAdapter adapter;
  private Handler messageHandler;
  private View fullHeader;
  private InputMethodManager inputMethodManager;
  private ChatListener chatListener;
  private ImageButton smilesButton;
  private View sendIcebreakerButton;
  /**
   * Set in onPause and cleared in onResume; the handler callback and the user info callbacks do
   * nothing while it is true.
   */
  private boolean isPaused = false;
  /**
   * For a room the header is still shown with the current user, but a click on it only logs an
   * error because the listener is not a private one.
   */
  private OnClickListener profileHeaderClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (chatListener instanceof PrivateChatListener) {
        User user = ((PrivateChatListener) chatListener).getUser();
        ComponentManager.getActivityManager().showUserInfoActivity(ChatRoomActivity.this, user);
      } else {
        Debug.logE(TAG, "This can't happen, there is no header for group chat listener");
      }
    }
  };
  /**
   * Receives the reply to requestUserInfo made by initHeader when the user had no vCard, and
   * rebuilds the header with the returned user; a null item leaves the header showing just the
   * name.
   */
  private OperationCallback<User> userInfoReceiveCallback = new OperationCallback<User>() {
    @Override
    public void callback(ResultEntry<User> result) {
      final User user = result.item;
      if (user == null) {
        return;
      }
      ChatRoomActivity.this.initHeader(user);
    }
  };
  /**
   * Returns false without polling anything when paused or after onDestroy has nulled the adapter,
   * so posted updates are not acted on then.
   */
  private Handler.Callback messageHandlerCallback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (isPaused || adapter == null) {
        return false;
      }
      switch (msg.what) {
        case ChatListener.MESSAGE_HANDLER_TYPE_UPDATE: // new messages received
          // Drains every queued message; photo messages need extra handling because an incoming
          // offer must be answered.
          while (chatListener.hasMessages()) {
            ChatMessage message = chatListener.pollMessage();
            adapter.add(message);
            if (message instanceof PhotoChatMessage) {
              // Own photos carry a null user (see the send callbacks) and already answered offers
              // are marked processed, so both only need a refresh; any other photo message is a
              // fresh offer.
              if (((PhotoChatMessage) message).processed || message.user == null) {
                updateDelayed();
              } else {
                ((PhotoChatMessage) message).processed = true;
                Dialogs.showDefaultDialogYesNo(ChatRoomActivity.this, R.string.dialog_request_chat_photo_title,
                    getString(R.string.dialog_request_chat_photo_message, message.user.getName()), photoRequestYesListener, photoRequestNoListener,
                    message);
              }
            }
          }
          break;
        case ChatListener.MESSAGE_HANDLER_TYPE_ENTER: // title update
          // Replaces the title set from the intent extra in onResume.
          String title = chatListener.getTitle();
          ComponentManager.getActivityManager().setCurrentTopTitle(title);
          break;
      }
      return true;
    }
  };
  /**
   * Completion of respondPhotoAccept: fills the accepted message with the downloaded entry and
   * marks it finished, which onPhotoMesssageClick requires before opening it.
   */
  private OperationCallback<UserPhotoEntry> photoReceiveCallback = new OperationCallback<UserPhotoEntry>() {

    @Override
    public void callback(ResultEntry<UserPhotoEntry> result) {
      Debug.logD(TAG, "photoReceiveCallback: " + result.exception + " " + String.valueOf(result.item));
      if (result.exception != null) {
        Debug.logE(TAG, "photoReceiveCallback exception: ", result.exception);
      } else if (pendingPhotoChatMessage != null) {
        pendingPhotoChatMessage.finished = true;
        pendingPhotoChatMessage.photoEntry = result.item;
        updateDelayed();
        pendingPhotoChatMessage = null;
      }
    }
  };
  private PhotoChatMessage pendingPhotoChatMessage;
  /**
   * The cast assumes photo offers only arrive in a private chat; the accepted message is
   * remembered so photoReceiveCallback can complete it.
   */
  private OperationCallback photoRequestYesListener = new OperationCallback() {

    @Override
    public void callback(ResultEntry result) {
      PhotoChatMessage message = (PhotoChatMessage) result.item;
      pendingPhotoChatMessage = message;
      PrivateChatListener listener = (PrivateChatListener) chatListener;
      ComponentManager.getXmppManager().respondPhotoAccept(listener, message.packet, photoReceiveCallback);
      Toast.makeText(ChatRoomActivity.this, R.string.request_chat_photo_request_accepted_receiver, Toast.LENGTH_LONG).show();
    }
  };
  /**
   * Declines the offer and removes the message from both the adapter and the listener's own record
   * of messages.
   */
  private OperationCallback photoRequestNoListener = new OperationCallback() {

    @Override
    public void callback(ResultEntry result) {
      PhotoChatMessage message = (PhotoChatMessage) result.item;
      PrivateChatListener listener = (PrivateChatListener) chatListener;
      ComponentManager.getXmppManager().respondPhotoDecline(listener, message.packet);
      adapter.remove(message);
      listener.messageRemoved(message);
    }

  };
  /**
   * Item ids used by onCreateOptionsMenu and matched in onMenuItemSelected.
   */
  private final int MENU_ITEM_LEAVE = 1;
  private final int MENU_ITEM_USERS = 2;
  private final int MENU_ITEM_USER_INFO = 3;
  private final int MENU_ITEM_SEND_LOCATION = 4;
  private final int MENU_ITEM_SEND_PHOTO = 5;
  /**
   * Kept so onPrepareOptionsMenu can toggle them; they are only created when the listener is a
   * private chat.
   */
  MenuItem sendLocationItem;
  MenuItem sendPhotoItem;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_room_list);
    ComponentManager.getActivityManager().setCurrentSelectedTabIcon(R.id.main_tabs_active_chats);
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Created before initListener, which hands this handler to the listener.
    messageHandler = new Handler(messageHandlerCallback);

    inputEditText = (EditText) findViewById(R.id.chat_room_edit_text);
    sendMessageButton = (Button) findViewById(R.id.chat_room_send_message_button);
    smilesButton = (ImageButton) findViewById(R.id.chat_room_smiles_button);
    fullHeader = findViewById(R.id.chat_room_full_header);

    sendMessageButton.setOnClickListener(sendButonClickListener);
    smilesButton.setOnClickListener(smilesClicked);
    localizator.addTextView(sendMessageButton, R.string.send_message);

    listView = (ListView) findViewById(R.id.chat_room_list);
    // The adapter must exist before messages are reloaded, because the handler callback returns
    // early while it is null.
    adapter = new ChatRoomListAdapter(this);
    listView.setAdapter(adapter);
    listView.setSelector(new ColorDrawable(0));// transparent selector hides the selection highlight

    initListener();
    // chatListener is still null when the chat type is neither known value or the chat manager
    // returned null; initListener has already asked to go back to the last activity then.
    if (chatListener != null) {
      Debug.logD(TAG, "reloading messages");
      chatListener.reloadMessages();
    } else {
      Debug.logW(TAG, "chat listener is not ready");
    }

    // The keyboard's send action just clicks the send button, so the empty-text and payment checks
    // apply to both paths.
    inputEditText.setOnEditorActionListener(new OnEditorActionListener() {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (EditorInfo.IME_ACTION_SEND == actionId) {
          sendMessageButton.performClick();
          handled = true;
        }
        return handled;
      }
    });

  }

  @Override
  protected void onDestroy() {
    // The adapter is nulled after destruction so queued handler messages and updateDelayed
    // runnables skip their work.
    listView.setAdapter(null);
    adapter.onDestroy();
    adapter = null;
    messageHandler = null;
    super.onDestroy();
  }

  /**
   * Safe to call twice: onCreate and onResume both call it, and onPause nulls chatListener so each
   * resume gets the listener again through enterRoom or startChat.
   */
  private void initListener() {
    if (chatListener != null) {
      Debug.logD(TAG, "listener is already inited");
    } else {
      final String type = getIntent().getStringExtra(CHAT_TYPE_KEY);
      // The chat type string is used as the log tag.
      Debug.logI(type, "Started intent: [" + getIntent().getExtras().toString() + "]");
      if (CHAT_TYPE_ROOM.equals(type)) {
        final User currentUser = ComponentManager.getUserManager().getCurrentUser();
        // A room has no single peer, so the header shows the current user.
        initHeader(currentUser);
        final String roomJid = getIntent().getStringExtra(CHAT_ROOM_JID);
        chatListener = XMPPManager.chatManager.enterRoom(roomJid);

      } else if (CHAT_TYPE_PRIVATE.equals(type)) {
        // Falls back to -1 when the extra is missing.
        final Integer userId = getIntent().getIntExtra(USER_ID, -1);
        chatListener = XMPPManager.chatManager.startChat(userId, null);
        initHeader(ComponentManager.getUserManager().findUserById(userId));
      }
      // Without a listener the screen cannot chat, so it returns to the previous activity;
      // otherwise the handler is attached so the listener can post updates.
      if (chatListener == null) {
        ComponentManager.getActivityManager().resumeLastActivity();
      } else {
        chatListener.messageHandler = messageHandler;
      }
    }
  }

  /**
   * Needs a user; with a vCard it fills the photo, age/sex and location at once, otherwise it only
   * sets the name and requests the info, and userInfoReceiveCallback calls back in here.
   */
  private void initHeader(User user) {
    fullHeader.setVisibility(View.VISIBLE);
    // Kept in a field; the icebreaker listener set below fills the input with a chosen phrase.
    sendIcebreakerButton = fullHeader.findViewById(R.id.chat_room_send_icebreaker_button);
    ProgressImageSwitcher image = (ProgressImageSwitcher) fullHeader.findViewById(R.id.chat_room_photo_switcher);
    TextView nameTextView = (TextView) fullHeader.findViewById(R.id.chat_room_name);
    TextView ageTextView = (TextView) fullHeader.findViewById(R.id.chat_room_sex);
    TextView locationTextView = (TextView) fullHeader.findViewById(R.id.chat_room_locaton);
    View profileLayout = fullHeader.findViewById(R.id.chat_room_profile_info_layout);

    nameTextView.setText(user.getName());
    if (user.getVCard() != null) {
      ComponentManager.getResourceManager().requestImage(user, image);
      ageTextView.setText(user.getVCard().getSexAgeString(this));
      locationTextView.setText(user.getVCard().getLocationString());
    } else {
      ComponentManager.getNetworkManager().requestUserInfo(user, userInfoReceiveCallback, null);
    }
    sendIcebreakerButton.setOnClickListener(icebreakerClicked);
    profileLayout.setOnClickListener(profileHeaderClickListener);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Leave is always offered; room chats add the user list, private chats add user info, location
    // and photo items.
    menu.add(0, MENU_ITEM_LEAVE, 0, R.string.menu_item_leave_room).setIcon(R.drawable.ic_menu_back);
    if (chatListener instanceof RoomListener) {
      menu.add(0, MENU_ITEM_USERS, 0, R.string.users).setIcon(R.drawable.ic_menu_allfriends);
    } else if (chatListener instanceof PrivateChatListener) {
      menu.add(0, MENU_ITEM_USER_INFO, 0, R.string.user_info).setIcon(R.drawable.ic_menu_user_info);
      sendLocationItem = menu.add(0, MENU_ITEM_SEND_LOCATION, 0, R.string.send_location);
      sendLocationItem.setIcon(R.drawable.ic_menu_myplaces);
      sendPhotoItem = menu.add(0, MENU_ITEM_SEND_PHOTO, 0, R.string.menu_item_send_photo);
      sendPhotoItem.setIcon(R.drawable.ic_menu_send_photo);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The location item is hidden while the photo item is only disabled; both rely on
    // onCreateOptionsMenu having created them for a private chat.
    if (chatListener instanceof PrivateChatListener) {
      User user = ((PrivateChatListener) chatListener).getUser();
      if (ComponentManager.getXmppManager().canSendLocation(user)) {
        sendLocationItem.setVisible(true);
        Debug.logD(TAG, "Can send user location: " + user.getJid());
      } else {
        sendLocationItem.setVisible(false);
        Debug.logW(TAG, "Can't send user location: " + user.getJid());
      }
      if (ComponentManager.getXmppManager().canSendPhoto(user)) {
        sendPhotoItem.setEnabled(true);
      } else {
        sendPhotoItem.setEnabled(false);
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onResume() {
    // Gets the listener again after onPause dropped it; the title extra is shown until an ENTER
    // message replaces it.
    initListener();
    String title = getIntent().getStringExtra(CHAT_TITLE);
    ComponentManager.getActivityManager().setCurrentTopTitle(title);
    isPaused = false;
    ComponentManager.getUserManager().addUserInfoListener(this);
    // The sensor orientation applies only while the screen is resumed; onPause locks it back to
    // portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    super.onResume();
  }

  @Override
  protected void onPause() {
    // Detaching the handler stops the listener posting to this screen; with chatListener null,
    // photo callbacks that arrive later use sentPhotoChatListener.
    if (chatListener != null) {
      chatListener.messageHandler = null;
    }
    chatListener = null;
    isPaused = true;
    ComponentManager.getUserManager().removeUserInfoListener(this);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onPause();
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    switch (item.getItemId()) {
      case MENU_ITEM_LEAVE:
        // Leaves the chat before going back.
        chatListener.leave();
        ComponentManager.getActivityManager().resumeLastActivity();
        break;
      case MENU_ITEM_USERS:
        Intent intent = new Intent();
        // The room id is passed on under the "ROOM_JID" extra key.
        intent.putExtra("ROOM_JID", getIntent().getStringExtra(CHAT_ROOM_JID));
        ComponentManager.getActivityManager().startFrameActivity(intent, ChatRoomUserListActivity.class, true, true, false, false,
            getResources().getString(R.string.activity_header_title_users));
        break;
      case MENU_ITEM_USER_INFO:
        PrivateChatListener privateChatListener = (PrivateChatListener) chatListener;
        ComponentManager.getActivityManager().showUserInfoActivity(this, privateChatListener.getUser());
        break;
      case MENU_ITEM_SEND_LOCATION:
        privateChatListener = (PrivateChatListener) chatListener;
        Location location = ComponentManager.getLocationManager().getLocation();
        ComponentManager.getXmppManager().sendLocation(privateChatListener.getUser(), location);
        // Sent locations are echoed locally as a message with no user; onLocationMessageClick
        // treats that as the current user.
        LocationChatMessage message = new LocationChatMessage();
        message.location = location;
        privateChatListener.messageRecieved(message);
        break;
      case MENU_ITEM_SEND_PHOTO:
        showSendPhotoDialog();
        break;

      default:
        // Items not handled here go to the activity manager.
        ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
    }
    return true;
  }

  /**
   * pendingSendPhotoChatListener is set when the send dialog opens and cleared after any OK
   * result; sentPhotoChatListener is copied when the request goes out and kept so callbacks after
   * onPause still have a chat.
   */
  private PrivateChatListener pendingSendPhotoChatListener;
  private PrivateChatListener sentPhotoChatListener;

  private void showSendPhotoDialog() {
    pendingSendPhotoChatListener = (PrivateChatListener) chatListener;
    Dialogs.showSendPhotoDialog(this, photoSendCallback, pendingCaptureCallback);
  }

  /**
   * Delivers a result as if another activity returned RESULT_OK.
   */
  public void forceActivityResult(int requestCode, Intent data) {
    onActivityResult(requestCode, Activity.RESULT_OK, data);
  }

  /**
   * Receives the Uri the send dialog prepares for a camera capture; onActivityResult uses it when
   * the capture result carries no data Uri.
   */
  private Uri pendingCaptureUri;
  private OperationCallback<Uri> pendingCaptureCallback = new OperationCallback<Uri>() {

    @Override
    public void callback(ResultEntry<Uri> result) {
      pendingCaptureUri = result.item;
    }
  };

  /**
   * Result of sending one of the user's own photos: a non-null item means the recipient accepted,
   * an exception means the send failed.
   */
  private OperationCallback<UserPhotoEntry> photoSendBitmapCallback = new OperationCallback<UserPhotoEntry>() {

    @Override
    public void callback(ResultEntry<UserPhotoEntry> result) {
      if (result.exception != null) {
        Debug.logE(TAG, "photoSendBitmapCallback: ", result.exception);
        Toast.makeText(ChatRoomActivity.this, R.string.error_occurred_try_again, Toast.LENGTH_SHORT).show();
      } else {
        Debug.logD(TAG, "photoSendBitmapCallback: " + result.exception + " " + String.valueOf(result.item));
        // Prefers the live listener and falls back to the one saved when the request was sent.
        final PrivateChatListener listener = chatListener != null ? (PrivateChatListener) chatListener : sentPhotoChatListener;
        final User user = listener.getUser();
        if (result.item != null) {
          Debug.logD(TAG, "photoSendBitmapCallback: accepted");
          UserPhotoEntry entry = result.item;
          PhotoChatMessage chatMessage = new PhotoChatMessage();
          // A null user marks the message as the local user's own, so the handler only refreshes
          // for it.
          chatMessage.user = null;
          chatMessage.photoEntry = entry;
          listener.messageRecieved(chatMessage);
          // Toasts go through runOnUiThread so they show even if the callback arrives off the main
          // thread.
          runOnUiThread(new Runnable() {

            @Override
            public void run() {
              Toast.makeText(ChatRoomActivity.this, getString(R.string.request_chat_photo_request_accepted_sender, user.getName()), Toast.LENGTH_SHORT)
                  .show();
            }
          });
          updateDelayed();
        } else {
          Debug.logD(TAG, "photoSendBitmapCallback: declined");
          runOnUiThread(new Runnable() {

            @Override
            public void run() {
              Toast.makeText(ChatRoomActivity.this, getString(R.string.request_chat_photo_request_rejected_sender, user.getName()), Toast.LENGTH_SHORT)
                  .show();
            }
          });
        }
      }
    }
  };
  /**
   * Result of sending a picked or captured photo; a non-null Uri means accepted, null means
   * declined.
   */
  private OperationCallback<Uri> photoSendCallback = new OperationCallback<Uri>() {

    @Override
    public void callback(ResultEntry<Uri> result) {
      Debug.logD(TAG, "photoSendCallback: " + result.exception + " " + String.valueOf(result.item));
      final PrivateChatListener listener = chatListener != null ? (PrivateChatListener) chatListener : sentPhotoChatListener;
      final User user = listener.getUser();
      if (result.item != null) {
        Debug.logD(TAG, "photoSendCallback: accepted");
        UserPhotoEntry entry = new UserPhotoEntry();
        entry.fullsizeUrl = result.item.toString();
        // When no thumbnail Uri is found the full-size Uri is used for both, so the list still has
        // an image to show.
        Uri thumbUri = ComponentManager.getResourceManager().getThumbnailUri(result.item);
        if (thumbUri == null) {
          entry.thumbnailUrl = entry.fullsizeUrl;
        } else {
          entry.thumbnailUrl = thumbUri.toString();
        }
        PhotoChatMessage chatMessage = new PhotoChatMessage();
        chatMessage.user = null;
        chatMessage.photoEntry = entry;
        listener.messageRecieved(chatMessage);
        runOnUiThread(new Runnable() {

          @Override
          public void run() {
            Toast.makeText(ChatRoomActivity.this, getString(R.string.request_chat_photo_request_accepted_sender, user.getName()), Toast.LENGTH_SHORT)
                .show();
          }
        });
        updateDelayed();
      } else {
        Debug.logD(TAG, "photoSendCallback: declined");
        runOnUiThread(new Runnable() {

          @Override
          public void run() {
            Toast.makeText(ChatRoomActivity.this, getString(R.string.request_chat_photo_request_rejected_sender, user.getName()), Toast.LENGTH_SHORT)
                .show();
          }
        });
      }
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Debug.logD(TAG, "onActivityResult: " + requestCode);
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored and leave pendingSendPhotoChatListener set.
    if (resultCode == RESULT_OK) {
      Uri item = data != null ? data.getData() : null;
      switch (requestCode) {
        // No break: after filling the Uri from pendingCaptureUri the pick branch sends it; e.g. a
        // camera returning null data but a prepared Uri sends that Uri, and if both are null the
        // error toast shows.
        case REQUEST_CODE_CAPTURE_PHOTO:
          if (item == null) {
            item = pendingCaptureUri;
            pendingCaptureUri = null;
          }
        case REQUEST_CODE_PICK_PHOTO:
          if (item == null) {
            Toast.makeText(this, R.string.error_occurred_try_again, Toast.LENGTH_SHORT).show();
          } else {
            sentPhotoChatListener = pendingSendPhotoChatListener;
            ComponentManager.getXmppManager().requestPhotoSend(pendingSendPhotoChatListener, item, photoSendCallback);
          }
          break;
        case REQUEST_CODE_PICK_MY_PHOTO:
          // The own-photo picker returns a parcelable entry under "RESULT_ENTRY" rather than a
          // data Uri.
          UserPhotoEntry entry = data.getParcelableExtra("RESULT_ENTRY");
          Debug.logD(TAG, "REQUEST_CODE_PICK_MY_PHOTO: " + entry);
          sentPhotoChatListener = pendingSendPhotoChatListener;
          ComponentManager.getXmppManager().requestPhotoSend(pendingSendPhotoChatListener, entry, photoSendBitmapCallback);
          break;
      }
      // Cleared for every OK result, including codes matched by no case.
      pendingSendPhotoChatListener = null;
    }
  }

  /**
   * Notifies once right away on the UI thread and again 200 ms later through the list view; both
   * runnables check the adapter because the screen may be destroyed by then.
   */
  public void updateDelayed() {
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    });
    listView.postDelayed(new Runnable() {
      @Override
      public void run() {
        Debug.logD(TAG, "postDelayed notify adapter");
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    }, 200);
  }

  @Override
  public void vCardReceived(User user) {
    if (!isPaused) {
      ComponentManager.getNetworkManager().enqueueUserPhotoRequest(user);
    }
  }

  @Override
  public void photoReceived(User user) {
    if (!isPaused) {
      listView.invalidateViews();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  private void scrollToBottom() {
    // Selects the position equal to the count, one past the last index.
    listView.setSelection(adapter.getCount());
  }

  public void onUserPhotoClick(ChatMessage message) {
    // Own messages have a null user and open nothing.
    if (message.user != null) {
      ComponentManager.getActivityManager().showUserInfoActivity(this, message.user);
    }
  }

  public void onPhotoMesssageClick(PhotoChatMessage chatMessage) {
    // Only an accepted, downloaded photo (finished with an entry) can be opened.
    if (chatMessage.finished && chatMessage.photoEntry != null) {
      ComponentManager.getActivityManager().viewPhotoUri(chatMessage.photoEntry);
    }
  }

  public void onLocationMessageClick(LocationChatMessage chatMessage) {
    // A null user means a location the local user sent.
    if (chatMessage.user == null) {
      chatMessage.user = ComponentManager.getUserManager().getCurrentUser();
    }
    // The message's location is written into the user's vCard before showing them on the map;
    // without a vCard nothing happens.
    if (chatMessage.user.getVCard() != null) {
      chatMessage.user.getVCard().setLocation(LocationManager.convert(chatMessage.location));
      ComponentManager.getActivityManager().showUserOnMap(chatMessage.user, true);
    }
  }

  /**
   * Request codes passed to checkPayment and returned in PaymentListener.success.
   */
  private final int PAYMENT_RETURN_CODE_SMILE = 0;
  private final int PAYMENT_RETURN_CODE_MESSAGE = 1;
  private PaymentListener paymentListener = new PaymentListener() {

    @Override
    public void success(int requestCode) {
      // A paid smiley is appended once payment succeeds; a paid message does nothing here, so the
      // user must press send again.
      switch (requestCode) {
        case PAYMENT_RETURN_CODE_SMILE:
          appendSmile(pendingPaymentSmileEntry);
          pendingPaymentSmileEntry = null;
          break;
        case PAYMENT_RETURN_CODE_MESSAGE:
          break;
      }
    }

    @Override
    public void fail() {
      pendingPaymentSmileEntry = null;
    }
  };

  private OperationCallback<SmileEntry> smileSelectionCallback = new OperationCallback<SmileEntry>() {

    @Override
    public void callback(ResultEntry<SmileEntry> result) {
      // When checkPayment returns false the smiley is held until the payment listener reports
      // success or failure.
      if (!ComponentManager.getUserManager().checkPayment(ChatRoomActivity.this, paymentListener, PAYMENT_RETURN_CODE_SMILE)) {
        pendingPaymentSmileEntry = result.item;
      } else {
        appendSmile(result.item);
      }
    }
  };

  private void appendSmile(SmileEntry smileEntry) {
    if (smileEntry != null) {
      // A trailing space keeps the key apart from the next typed text.
      inputEditText.append(smileEntry.key + " ");
    }
  }

  /**
   * Plain substring search over the smiley registry; e.g. with a key ":)" the text "hi :)" returns
   * true at the first match.
   */
  public boolean hasSmiles(String message) {
    boolean hasSmiles = false;
    List<SmileEntry> smiles = ComponentManager.getUserManager().getSmileRegistry();
    for (SmileEntry smileEntry : smiles) {
      int index = message.indexOf(smileEntry.key);
      if (index >= 0) {
        hasSmiles = true;
        break;
      }
    }
    return hasSmiles;
  }

  private OnClickListener sendButonClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      String string = inputEditText.getText().toString();
      // checkPayment is only consulted when the text has a smiley; blank text or a refused payment
      // leaves the input untouched.
      if ((hasSmiles(string) && !ComponentManager.getUserManager().checkPayment(ChatRoomActivity.this, paymentListener, PAYMENT_RETURN_CODE_MESSAGE)) ||
          string.trim().length() == 0) {
        return;
      }
      try {
        // With no listener (paused or failed to start) the text stays in the input.
        if (chatListener != null) {
          chatListener.sendMessage(string);
          inputEditText.setText("");// clear send text
          inputEditText.clearFocus();
          inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);// hide soft keypad
          scrollToBottom();
        }
      } catch (IllegalStateException ex) {
        Toast.makeText(ChatRoomActivity.this, R.string.error_no_network, Toast.LENGTH_LONG).show();
      }
    }
  };

  public void onUserMessageClick(ChatMessage message) {
    if (message.user != null) {
      // Adds an @name mention to the input for a tapped message from another user.
      String append = String.format("@%s ", message.user.getName());
      inputEditText.append(append);
    }
  }

  private OnClickListener icebreakerClicked = new OnClickListener() {
    @Override
    public void onClick(View v) {
      Debug.logI(TAG, "Send Icebreaker");
      Dialogs.showIcebreakerSelectionDialog(ChatRoomActivity.this, new OperationCallback<Icebreaker>() {

        @Override
        public void callback(ResultEntry<Icebreaker> result) {
          if (result.exception == null && result.item != null) {
            // Replaces any text already typed instead of appending.
            inputEditText.setText(result.item.value);
          }
        }
      });
    }
  };

  private OnClickListener smilesClicked = new OnClickListener() {
    @Override
    public void onClick(View v) {
      Dialogs.showSmileListDialog(ChatRoomActivity.this, smileSelectionCallback);
    }
  };

  /**
   * Smiley waiting on a payment result; cleared on success after appending and on failure.
   */
  private SmileEntry pendingPaymentSmileEntry;
}
