package com.galbeto.sdk.remarketing;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.BannerClosedEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Target;

import tn.network.core.models.data.RemarketingBanner;

/**
 * View that shows one remarketing banner image and opens the banner's action link when clicked. It
 * is made clickable during construction.
 */
public class BannerImageView extends ImageView implements BannerContainer {

  /**
   * Held in a field for the view's whole lifetime, so every image load uses the same target
   * object.
   */
  private Target imageTarget = new ImageTarget(this);

  DatingApplication app;
  /**
   * if user of this view will pass listener it will be able to receive callbacks from image
   * loading mechanism.
   */
  Callback imageCallback;
  /**
   * if user of this view will pass listener it will be able to receive callbacks when view is
   * clicked.
   */
  View.OnClickListener clickListener;

  public BannerImageView(Context context) {
    super(context);
    init();
  }

  public BannerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BannerImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  protected void init() {
    setClickable(true);
    // The cast requires the application class to be DatingApplication. Any other application class
    // throws ClassCastException while the view is being constructed.
    app = (DatingApplication)getContext().getApplicationContext();
  }

  /**
   * Uses for passing own implementation of image loading listener to this view. In this case caller
   * will be able to receive image loading callbacks.
   *
   * @param callback custom implementation of image loading listener
   */
  public void setImageCallback(Callback callback) {
    imageCallback = callback;
  }

  /**
   * Call this method to impossible to receive callbacks from image loading mechanism.
   */
  public void clearImageCallback() {
    imageCallback = null;
  }

  /**
   * Sets an additional {@link android.view.View.OnClickListener} notified when this banner is clicked.
   */
  public void setBannerClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }

  /**
   * Sends bus event about closing banner
   */
  final void notifyBannerClosed() {
    // Posts a new event on every call. Nothing here checks whether a banner was ever shown.
    app.getEventBus().post(new BannerClosedEvent());
  }

  /**
   * Sets image (with predefined image url) and action link (with url) for this view.
   */
  @Override
  public void showBanner(RemarketingBanner banner) {
    // get url to image displayed in this image view
    String imageFullUrl = banner.getRaw().getImageFullUrl();
    // get action link url for this view
    String url = banner.getRaw().getUrl();

    // update image url and action link url in this view
    if (!TextUtils.isEmpty(imageFullUrl) && !TextUtils.isEmpty(url)) {
      app.getEmojiImageLoader().loadImage(imageFullUrl, imageTarget);

      // Replaces any earlier listener, so clicks always open the url of the latest banner that had
      // both URLs.
      setOnClickListener(new BannerClickListener(this, url));
    } else {
      clearImage();
    }
  }

  /**
   * Removes previously set image from this view.
   */
  public void clearImage() {
    setImageDrawable(null);
  }

}
