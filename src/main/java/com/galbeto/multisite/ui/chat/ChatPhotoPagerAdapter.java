/*
 * Pages through the photo fragment's imageMessages, inflating one page per position with the
 * full-size photo, loaded with the partner's gender. A tap-to-open layer covers the photo unless
 * the fragment is loaded, the photo was already opened, or the current user sent it.
 * setPrimaryItem keeps the fragment's currentPosition and the pager's currentImage in step,
 * resetting the zoom of the page being left. Because getItemPosition returns POSITION_NONE, the
 * notifyDataSetChanged from TapToOpenListener rebuilds every page with the new opened state.
 */
package com.galbeto.multisite.ui.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.galbeto.sdk.ui.widget.touchgallery.ZoomGalleryViewPager;
import com.galbeto.sdk.ui.widget.touchgallery.ZoomableImageView;

class ChatPhotoPagerAdapter extends PagerAdapter {
    final ActiveChatPhotosFragment chatPhotoFragment;
    private LayoutInflater inflater;

    public ChatPhotoPagerAdapter(ActiveChatPhotosFragment chatPhotoFragment, Context context) {
        this.chatPhotoFragment = chatPhotoFragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same page; the position check makes the reset
        // happen once per change. Example: swiping from 0 to 1 resets page 0's zoom, sets
        // currentPosition to 1 and makes page 1's photo the current image.
        if (chatPhotoFragment.currentPosition != position && object != null) {
            ZoomGalleryViewPager pager = (ZoomGalleryViewPager)container;
            // Null before the first page becomes primary.
            if (pager.currentImage != null) {
                pager.currentImage.reset();
            }

            chatPhotoFragment.currentPosition = position;
            // The casts need the container to be a ZoomGalleryViewPager and the photo view to be a
            // ZoomableImageView.
            UserBasePhotoLayout photoLayout = (UserBasePhotoLayout)((View)object).findViewById(ViewIds.photo);
            ((ZoomGalleryViewPager)container).currentImage = (ZoomableImageView)photoLayout.getPhotoView();
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The page object is the inflated view itself, so it can be removed directly.
        collection.removeView((View)view);
    }

    @Override
    public int getCount() {
        // Reads the live list size, so changes to imageMessages show after notifyDataSetChanged.
        return chatPhotoFragment.imageMessages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches instantiateItem, which returns the page view as its key.
        return view.equals(object);
    }

    // POSITION_NONE: pages are always recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflated = inflater.inflate(LayoutResources.gallery_item_chat_photo, container, false);
        UserBasePhotoLayout layout = (UserBasePhotoLayout)inflated.findViewById(ViewIds.photo);
        // Every entry in imageMessages must be an ImageMailMessage, or this cast throws
        // ClassCastException.
        chatPhotoFragment.getApp().getImageLoader().loadUserPhoto(layout.getPhotoView(), ((ImageMailMessage) chatPhotoFragment.imageMessages.get(position)).getImbImage().getFullSize(), chatPhotoFragment.partner.getGender());
        View tapToOpenLayer = inflated.findViewById(ViewIds.tap_to_open_layer);
        ImageMailMessage message = (ImageMailMessage) chatPhotoFragment.imageMessages.get(position);
        final boolean opened = message.isSentPhotoOpened();
        final boolean fromMe = chatPhotoFragment.getApp().getUserManager().isOwnId(message.getSenderId());
        // Example: a received photo, not yet opened, with loaded false, shows the layer; any one
        // of the three true hides it.
        tapToOpenLayer.setVisibility(chatPhotoFragment.loaded || opened || fromMe ? View.GONE : View.VISIBLE);
        // The listener keeps this page's message, so a click marks that message and not the
        // current position.
        inflated.findViewById(ViewIds.tap_to_open_button).setOnClickListener(new TapToOpenListener(this, message));
        // Inflated with attachToRoot false, so the page is added here by hand, as PagerAdapter
        // requires.
        container.addView(inflated);
        return inflated;
    }
}
