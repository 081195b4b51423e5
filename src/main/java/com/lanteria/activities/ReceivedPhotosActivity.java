/*
 * Fills a photo grid with the user's received photos. loadPhotos asks the resource manager for the
 * list, and the callback stores it, appends each entry to the inherited adapter, and switches the
 * inherited visibility switcher to content or empty. Each grid cell requests its thumbnail and
 * falls back to the full-size image when no bitmap is returned. A tap opens the photo viewer over
 * the stored list at the tapped position.
 */
package com.lanteria.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.models.UserPhotoEntry;

import java.util.List;

public class ReceivedPhotosActivity extends BaseUserPhotosActivity {

    /**
     * Stored so that a tapped position indexes the same list the adapter was filled from. It stays
     * null until the callback delivers a list.
     */
    protected List<UserPhotoEntry> photoEntries;

    private OperationCallback<List<UserPhotoEntry>> readReceivedPhotosCallback =
            new OperationCallback<List<UserPhotoEntry>>() {
        @Override
        public void callback(
                OperationCallback.ResultEntry<List<UserPhotoEntry>> resultEntry) {
            Debug.logD("BaseUserPhotosActivity", "readReceivedPhotosCallback: " + resultEntry.item);
            // A null list and an empty list both show the empty state. Entries are appended to
            // whatever the adapter already holds.
            if (resultEntry.item != null) {
                photoEntries = resultEntry.item;

                for (UserPhotoEntry p : photoEntries) {
                    adapter.add(p);
                }

                adapter.notifyDataSetChanged();

                if (photoEntries.size() > 0) {
                    visibilitySwitcher.setStateContent();
                } else {
                    visibilitySwitcher.setStateEmpty();
                }

            } else {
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

                // The grid position is used as an index into photoEntries. It lines up only while
                // the adapter holds exactly these entries in the same order.
                ComponentManager.getActivityManager().viewPhotoUris(photoEntries, position);
            }
        };
    }

    @Override
    protected void loadPhotos() {
        ComponentManager.getResourceManager().readReceivedPhotos(readReceivedPhotosCallback);
    }

    @Override
    public int getPhotoItemLayoutId() {
        return R.layout.user_photo_item;
    }

    @Override
    public View loadPhotoItem(int position, View convertView) {
        // The entry is read back from the grid's adapter at this cell's position.
        UserPhotoEntry entry = (UserPhotoEntry) gridView.getAdapter().getItem(position);
        final ProgressImageSwitcher imageSwitcher =
                (ProgressImageSwitcher) convertView.findViewById(R.id.progress_image_switcher);

        // Once an image is set on this switcher, its background is changed to the single-photo
        // stack drawable.
        imageSwitcher.setImageSetCallback(new ProgressImageSwitcher.ImageSetCallback() {
            @Override
            public void callback(ProgressImageSwitcher progressImageSwitcher, String requestId) {
                progressImageSwitcher.setBackgroundResource(R.drawable.photo_stack_bg_single);
            }
        });

        // Request the thumbnail first; fall back to the full-size photo when no bitmap is returned.
        Uri uri = Uri.parse(entry.thumbnailUrl);
        // A non-null bitmap from the thumbnail request ends the lookup. The full-size request's
        // return value is not checked.
        Bitmap imageBitmap = ComponentManager.getResourceManager().requestImage(imageSwitcher, uri);
        if (imageBitmap == null) {
            uri = Uri.parse(entry.fullsizeUrl);
            ComponentManager.getResourceManager().requestImage(imageSwitcher, uri);
        }

        // convertView must already be inflated from getPhotoItemLayoutId, because the switcher is
        // looked up in it directly.
        return convertView;
    }
}
