/*
 * Pager adapter that shows one profile's photos, one inflated page per photo, with extra page
 * width so a divider gap shows between pages. Each page binds its image through bindPhoto, which
 * subclasses can replace, and image clicks go to one shared click listener. toggleOverlayViews
 * animates whatever views were passed to setViews. Removing a photo reloads the list from the
 * profile, and because every item reports POSITION_NONE, all pages are rebuilt.
 */
package com.galbeto.sdk.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.Dimens;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.galbeto.sdk.ui.widget.touchgallery.GalleryPagerAdapter;
import com.galbeto.sdk.ui.widget.touchgallery.ZoomableImageView;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

public class ProfilePhotoPagerAdapter extends GalleryPagerAdapter {

  protected View.OnClickListener clickListener = new PhotoClickListener(this);

  private View[] views;

  protected Context context;
  protected Profile profile;

  /**
   * Extra width as a fraction of the screen width, added to each page's base width.
   */
  protected float pageWidth;

  public ProfilePhotoPagerAdapter(Context context, Profile profile) {
    super(context, profile.getPhotos());
    this.context = context;
    this.profile = profile;

    final float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    final float pixelPageWidth = context.getResources().getDimensionPixelSize(Dimens.ViewPager_Divider_Width);
    pageWidth = pixelPageWidth / screenWidth;
    final int pixelWidth = (int) ((1.0f + pageWidth) * screenWidth);
    // Whenever the divider is positive this branch runs and adds about the same fraction again.
    // With a 1080 px screen and a 40 px divider, pageWidth goes from about 0.037 to about 0.074.
    if (pixelWidth > screenWidth) {
      final float overAll = (int) (pixelWidth - screenWidth);
      final float overallPages = overAll / screenWidth;
      pageWidth += overallPages;
    }
  }

  @Override
  public float getPageWidth(int position) {
    // The parent adapter's width plus the extra fraction, so each page spans slightly more than
    // its base share.
    return super.getPageWidth(position) + pageWidth;
  }

  @Override
  public Object instantiateItem(ViewGroup collection, int position) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    // Inflating with no parent and adding the view by hand means the root layout params from the
    // XML are not applied.
    final View mInflatedView = inflater.inflate(LayoutIds.section_viewpager_photo, null, false);

    collection.addView(mInflatedView);

    final UserBasePhotoLayout photoLayout = (UserBasePhotoLayout) mInflatedView
            .findViewById(ViewIds.item_grid_user_photo);

    final Photo photo = photos.get(position);

    // Storing the Photo as the layout's tag ties the page to its data.
    photoLayout.setTag(photo);

    bindPhoto(photoLayout, photo, position);
    final ZoomableImageView image = (ZoomableImageView) photoLayout.findViewById(ViewIds.user_photo);
    image.reset();
    image.setOnClickListener(clickListener);

    return mInflatedView;
  }

  protected void bindPhoto(UserBasePhotoLayout photoLayout, final Photo photo, final int position) {
    application.getImageLoader().loadUserPhoto(photoLayout.getPhotoView(), photo.getFullSizeUrl(), profile.getGender());
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page object is the inflated view itself, so a view matches only its own object.
    return view.equals(object);
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    ViewPager pager = (ViewPager) container;
    View view = (View) object;
    pager.removeView(view);
  }

  public void removePhoto(Photo photo) {
    // notifyDataSetChanged then replaces the list with profile.getPhotos(), so what is shown
    // afterwards follows the profile's own list.
    photos.remove(photo);
    notifyDataSetChanged();
  }

  @Override
  public int getItemPosition(Object object) {
    // Returning this for every page makes the pager destroy and recreate all pages on each data
    // change, not just the changed one.
    return POSITION_NONE; // Cause notifyDataSetChanged method to call loading a new page with new data.
  }

  @Override
  public void notifyDataSetChanged() {
    setPhotos(profile.getPhotos());
    super.notifyDataSetChanged();
  }

  final void toggleOverlayViews() {
    if (views != null) {
      // Does nothing until setViews has supplied an array.
      application.getAnimationManager().toggle(views);
    }
  }

  public void setViews(final View[] views) {
    this.views = views;
  }
}
