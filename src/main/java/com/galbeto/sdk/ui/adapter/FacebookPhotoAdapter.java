/*
 * Grid adapter that shows Facebook photos under sticky album-name headers and marks those found in
 * the selection list. Rows reuse their child views through a holder kept as the row's tag, and
 * images load through the application's image loader. Each photo's album id is its header id. The
 * header library groups adjacent positions that share an id, so photos from one album must sit
 * next to each other in the list to share a header.
 */
package com.galbeto.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.Drawables;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.model.FacebookPhoto;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class FacebookPhotoAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

  private DatingApplication app;

  private LayoutInflater inflater;

  private List<FacebookPhoto> photos;
  /**
   * Both lists are held by reference, not copied. Changes the caller makes to the selection appear
   * the next time a row is bound.
   */
  private List<FacebookPhoto> selectedPhotos;

  public FacebookPhotoAdapter(Context context, List<FacebookPhoto> photos, List<FacebookPhoto> selectedPhotos) {
    inflater = LayoutInflater.from(context);
    this.photos = photos;
    this.selectedPhotos = selectedPhotos;
    this.app = (DatingApplication) context.getApplicationContext();
  }

  @Override
  public int getCount() {
    return photos.size();
  }

  @Override
  public Object getItem(int position) {
    return photos.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final FacebookPhotoHolder holder;

    // A null convertView means no recycled row is available, so a new row is inflated and its
    // child views cached in a holder tag. Otherwise the holder stored in the recycled row is
    // reused.
    if (convertView == null) {
      holder = new FacebookPhotoHolder();
      convertView = inflater.inflate(LayoutIds.fb_upload_photo_grid_item, parent, false);

      holder.photo = (UserBasePhotoLayout) convertView.findViewById(ViewIds.photo);
      holder.checkMark = (ImageView) convertView.findViewById(ViewIds.check_mark);
      convertView.setTag(holder);
    } else {
      holder = (FacebookPhotoHolder) convertView.getTag();
    }

    // The mark is set on every bind because a recycled row still carries the previous photo's
    // mark. The contains check relies on FacebookPhoto equality.
    setCheckMark(holder.checkMark, selectedPhotos.contains(photos.get(position)));

    String url = photos.get(position).getUrl();
    // Tagging the layout with the url records which photo this row now shows.
    holder.photo.setTag(url);
    app.getImageLoader().loadImage(holder.photo.getPhotoView(), url);

    return convertView;
  }

  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    final FacebookAlbumHolder holder;
    if (convertView == null) {
      holder = new FacebookAlbumHolder();

      convertView = inflater.inflate(LayoutIds.fb_upload_photo_album_name, parent, false);

      holder.albumName = (TextView) convertView.findViewById(ViewIds.album_name);

      convertView.setTag(holder);
    } else {
      holder = (FacebookAlbumHolder) convertView.getTag();
    }

    holder.albumName.setText(photos.get(position).getAlbumName());
    return convertView;
  }

  @Override
  public long getHeaderId(int position) {
    // When the album id changes between two adjacent positions, a new header starts.
    return photos.get(position).getAlbumId();
  }

  /**
   * Add the list of photo to the adapter list
   */
  public void addPhotos(List<FacebookPhoto> photos) {
    // Appends to the list given to the constructor, which the caller also holds. The grid shows
    // the new photos only after notifyDataSetChanged is called.
    this.photos.addAll(photos);
  }

  private void setCheckMark(ImageView checkMark, boolean isChecked) {
    if (isChecked) {
      checkMark.setImageResource(Drawables.checkbox_fb_checked);
    } else {
      checkMark.setImageResource(Drawables.checkbox_fb_normal);
    }
  }
}
