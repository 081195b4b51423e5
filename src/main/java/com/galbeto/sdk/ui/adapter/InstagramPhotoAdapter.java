/*
 * Grid adapter that shows Instagram media thumbnails, each marked when the item is in the
 * selection list. Rows reuse their child views through a holder kept as the row's tag, and images
 * load through the application's image loader. The adapter reads both lists but never changes
 * them.
 */
package com.galbeto.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.Drawables;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.model.instagram.InstagramMedia;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import java.util.List;

public class InstagramPhotoAdapter extends BaseAdapter {

    private DatingApplication app;

    private LayoutInflater inflater;

    private List<InstagramMedia> media;
    /**
     * Held by reference, so the marks follow whatever the caller puts in this list once the grid
     * rebinds.
     */
    private List<InstagramMedia> selectedMedia;

    public InstagramPhotoAdapter(Context context, List<InstagramMedia> media, List<InstagramMedia> selectedMedia) {
        this.inflater = LayoutInflater.from(context);
        this.media = media;
        this.selectedMedia = selectedMedia;
        this.app = (DatingApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return media.size();
    }

    @Override
    public Object getItem(int position) {
        return media.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InstagramPhotoHolder holder;

        if (convertView == null) {
            // The holder is given this adapter when it is built. Row views are inflated and looked
            // up only when no recycled row is supplied.
            holder = new InstagramPhotoHolder(this);
            convertView = inflater.inflate(LayoutIds.instagram_upload_photo_grid_item, parent, false);

            holder.photo = (UserBasePhotoLayout) convertView.findViewById(ViewIds.photo);
            holder.checkMark = (ImageView) convertView.findViewById(ViewIds.check_mark);
            convertView.setTag(holder);
        } else {
            holder = (InstagramPhotoHolder) convertView.getTag();
        }

        InstagramMedia item = media.get(position);
        // The mark is set on every bind because recycled rows keep their old state. The contains
        // check depends on InstagramMedia equality.
        setCheckMark(holder.checkMark, selectedMedia.contains(item));

        // The thumbnail url, not a full-size one, is what gets loaded into the photo view.
        String url = item.getThumbnailPhotoUrl();

        app.getImageLoader().loadImage(holder.photo.getPhotoView(), url);

        return convertView;
    }

    /**
     * Uses the Facebook check-box drawables for both states.
     */
    private void setCheckMark(ImageView checkMark, boolean isChecked) {
        if (isChecked) {
            checkMark.setImageResource(Drawables.checkbox_fb_checked);
        } else {
            checkMark.setImageResource(Drawables.checkbox_fb_normal);
        }
    }
}
