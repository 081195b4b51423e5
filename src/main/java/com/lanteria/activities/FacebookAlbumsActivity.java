/*
 * Lists the user's Facebook albums as a grid of tiles, each showing the album name and a
 * thumbnail. Album data comes from one network request whose callback appends entries to the
 * inherited adapter and switches the view between content, empty and error states. Tapping a tile
 * opens FacebookAlbumPhotosActivity with the album id in its ALBUM_ID extra and the album name as
 * the frame title.
 */
package com.lanteria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.models.UserPhotoEntry;

import java.util.List;

public class FacebookAlbumsActivity extends BaseUserPhotosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentManager.getActivityManager().setCurrentTopTitle(
                getResources().getString(R.string.activity_header_title_facebook_albums));
    }

    @Override
    protected void freeOnDestroy() {
    }

    @Override
    protected void loadPhotos() {
        ComponentManager.getNetworkManager().requestFacebookAlbums(photoCallback);
    }

    private OperationCallback<List<UserPhotoEntry>> photoCallback = new OperationCallback<List<UserPhotoEntry>>() {
        @Override
        public void callback(ResultEntry<List<UserPhotoEntry>> response) {
            Debug.logD("BaseUserPhotosActivity", "callback: " + response.item);
            // An error shows the error text and stops. A null list shows the empty state, and an
            // empty list appends nothing and leaves the state unchanged. Unlike the album photos
            // screen, every non-empty batch sets the content state.
            if (response.exception != null) {
                if (response.exception != null) {
                    showErrorText();
                    return;
                }
            }

            if (response.item != null) {
                List<UserPhotoEntry> photos = response.item;
                if (photos.size() > 0)
                    visibilitySwitcher.setStateContent();
                for (UserPhotoEntry photoEntry : photos)
                    adapter.add(photoEntry);
                adapter.notifyDataSetChanged();
            }
            else {
                visibilitySwitcher.setStateEmpty();
            }
        }
    };

    @Override
    protected AdapterView.OnItemClickListener getClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                UserPhotoEntry albumEntry = adapter.getItem(position);
                // Each album entry carries both the id passed to the photos screen and the name
                // used as that screen's title.
                Intent intent = new Intent();
                intent.putExtra(FacebookAlbumPhotosActivity.ALBUM_ID, albumEntry.albumId);
                String title = albumEntry.name;
                ComponentManager.getActivityManager().startFrameActivity(intent, FacebookAlbumPhotosActivity.class, true, true, false, false, title);
            }
        };
    }

    @Override
    public int getPhotoItemLayoutId() {
        return R.layout.facebook_album_item;
    }

    @Override
    public View loadPhotoItem(int position, View itemView) {
        UserPhotoEntry entry = (UserPhotoEntry) gridView.getAdapter().getItem(position);
        ProgressImageSwitcher imageSwitcher = (ProgressImageSwitcher) itemView.findViewById(R.id.progress_image_switcher);
        TextView albumText = (TextView) itemView.findViewById(R.id.album_name_text_view);
        // An album tile shows the album name and its thumbnail.
        albumText.setText(entry.name);
        ComponentManager.getResourceManager().requestImage(entry.thumbnailUrl, imageSwitcher);
        return itemView;
    }
}
