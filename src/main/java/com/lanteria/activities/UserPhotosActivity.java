/*
 * Shows a grid of one user's photos, loaded by id from the launching intent and filled one entry
 * at a time through an asynchronous callback, where a null item marks the end of the results.
 * loadPhotos creates the shared photoEntries list, which the callback, the click listener, the
 * focus handler and teardown all read, so it must run before any of them. When the intent carries
 * a pick action, tapping a photo broadcasts that entry under the action instead of opening it. For
 * the current user, the empty text becomes an underlined link to the upload dialog, and a finished
 * upload requests the photos again.
 */
package com.lanteria.activities;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brivavik.utils.Debug;
import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.models.User;
import com.lanteria.models.UserPhotoEntry;

import java.util.List;
import java.util.Vector;

public class UserPhotosActivity extends BaseUserPhotosActivity {

  public static final String USER_ID = "USER_ID";
  public static final String KEY_PICK_RESULT_ENTRY = "RESULT_ENTRY";
  public static final String KEY_PICK_RESULT_ACTION = "RESULT_ACTION";
  private final String TAG = "UserPhotosActivity";
  private String pickAction;
  private boolean flagPick = false;
  private User user;
  protected List<UserPhotoEntry> photoEntries;
  /**
   * Only a result without an exception shows the toast, forces a refresh of the current user's
   * photos and fires the main-photo change; a failure is just logged.
   */
  private OperationCallback mainPhotoSetCallback = new OperationCallback() {
    @Override
    public void callback(ResultEntry result) {
      Debug.logD(TAG, "mainPhotoSetCallback: " + result.exception);
      if (result.exception == null) {
        Toast.makeText(UserPhotosActivity.this, R.string.upload_photo_set_as_main_success, Toast.LENGTH_SHORT).show();
        ComponentManager.getNetworkManager().forceUserPhotoRequest(ComponentManager.getUserManager().getCurrentUser());
        ComponentManager.getActivityManager().firePhotoMainChanged();        
      }
    }
  };
  private View.OnClickListener uploadClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Dialogs.showUploadPhotoDialog(UserPhotosActivity.this, uploadCallback);
    }
  };
  /**
   * Runs whatever the upload result was; the repeated request feeds photoCallback again, whose
   * contains check skips entries already listed, so only new photos are added.
   */
  private OperationCallback uploadCallback = new OperationCallback() {
    @Override
    public void callback(ResultEntry result) {
      ComponentManager.getNetworkManager().requestUserPhotos(user, photoCallback);
      ComponentManager.getNetworkManager().forceUserPhotoRequest(user);
    }
  };
  /**
   * Tested before the incoming entry is added, so the switch to the content state happens when the
   * second entry arrives, not the first.
   */
  private boolean firstLoad = true;
  private OperationCallback<UserPhotoEntry> photoCallback = new OperationCallback<UserPhotoEntry>() {
    @SuppressWarnings("unchecked")
    @Override
    public void callback(ResultEntry<UserPhotoEntry> response) {
      // Responses that arrive while there is no adapter are dropped.
      if (adapter != null) {
        if (response.exception != null) {
          showErrorText();
          return;
        }

        if (response.item != null) {
          UserPhotoEntry photoEntry = response.item;
          if (firstLoad && photoEntries.size() > 0) {
            Debug.logD(TAG, "state content");
            visibilitySwitcher.setStateContent();
            firstLoad = false;
          }

          // Duplicates are detected through the entry's equality, keeping the adapter and
          // photoEntries in the same order.
          if (!photoEntries.contains(photoEntry)) {
            Debug.logD(TAG, "got new photos: " + photoEntry);
            adapter.add(photoEntry);
            photoEntries.add(photoEntry);
          }
          adapter.notifyDataSetChanged();
        } else {
          if (photoEntries.size() == 0) {
            visibilitySwitcher.setStateEmpty();
          } else if (photoEntries.size() == 1) {
            Debug.logD(TAG, "Only one photo, opening viewPhoto activity");
            ComponentManager.getActivityManager().removeFromStack(getIntent());
            ComponentManager.getActivityManager().viewPhoto(user, photoEntries, 0);
          }
        }
      }
    }
  };

  @Override
  protected void loadPhotos() {
    photoEntries = new Vector<UserPhotoEntry>();
    // A missing extra gives -1, which is looked up like any other id; if no user is found, the
    // empty state is shown and no request is sent.
    Integer userId = getIntent().getIntExtra(USER_ID, -1);
    user = ComponentManager.getUserManager().findUserById(userId);
    pickAction = getIntent().getStringExtra(KEY_PICK_RESULT_ACTION);
    // Pick mode is on whenever the intent carries an action string, even an empty one.
    flagPick = pickAction != null;

    if (user == null) {
      Debug.logE(TAG, "user is null, showing empty text: " + userId);
      visibilitySwitcher.setStateEmpty();
    } else {
      if (user.equals(ComponentManager.getUserManager().getCurrentUser())) {
        String str = getResources().getString(R.string.activity_result_text_no_photos_upload);
        SpannableString s = new SpannableString(str);
        // Underlines the whole text, from index 0 to its length.
        s.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        emptyText.setText(s);
        emptyText.setOnClickListener(uploadClickListener);
      }

      ComponentManager.getNetworkManager().requestUserPhotos(user, photoCallback);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is passed to the upload helper after the base class has handled it.
    Dialogs.uploadPhotoOnActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected AdapterView.OnItemClickListener getClickListener() {
    return new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (flagPick) {
          Intent intent = new Intent(pickAction);
          // The grid position is used as an index into photoEntries, which holds because entries
          // are added to the adapter and the list together.
          UserPhotoEntry entry = photoEntries.get(position);
          intent.putExtra(KEY_PICK_RESULT_ENTRY, entry);
          sendBroadcast(intent);
          ComponentManager.getActivityManager().resumeLastActivity();
        } else {
          ComponentManager.getActivityManager().viewPhoto(user, photoEntries, position);
        }
      }
    };
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Restores the content state whenever focus returns with entries loaded.
      if (photoEntries.size() > 0) {
        visibilitySwitcher.setStateContent();
      }
    }

  }

  @Override
  protected void freeOnDestroy() {
    // The list is emptied before the base class teardown runs.
    photoEntries.clear();
    super.freeOnDestroy();
  }

  public void onFriendsOnlyPhotoClick(UserPhotoEntry photoEntry) {
    // The toast appears only when checkPayment returns true, but the show request is sent in every
    // case, with a null callback.
    if (ComponentManager.getUserManager().checkPayment()) {
      Toast.makeText(this, R.string.user_photos_friends_only_request_toast, Toast.LENGTH_SHORT).show();
    }
    ComponentManager.getNetworkManager().requestFriendsOnlyPhotoShow(photoEntry, null);
  }

  @Override
  public int getPhotoItemLayoutId() {
    return R.layout.user_photo_item;
  }

  @Override
  public View loadPhotoItem(int position, View convertView) {
    // The entry is read from the grid's adapter, and convertView must already be inflated from
    // user_photo_item.
    UserPhotoEntry entry = (UserPhotoEntry) gridView.getAdapter().getItem(position);
    ProgressImageSwitcher imageSwitcher = (ProgressImageSwitcher) convertView.findViewById(R.id.progress_image_switcher);

    imageSwitcher.setImageSetCallback(new ProgressImageSwitcher.ImageSetCallback() {
      @Override
      public void callback(ProgressImageSwitcher imageSwitcher, String url) {
        // The background is set only once the switcher reports that an image has been set.
        imageSwitcher.setBackgroundResource(R.drawable.photo_stack_bg_single);
      }
    });

    ComponentManager.getResourceManager().requestImage(entry.thumbnailUrl, imageSwitcher);

    return convertView;
  }
}
