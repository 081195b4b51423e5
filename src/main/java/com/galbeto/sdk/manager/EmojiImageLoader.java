/*
 * Abstract contract for emoji and image work, with no implementation here: subclasses list the
 * emojis, insert one into an EmojiEditText, apply emojis across a Spannable, load a URL into a
 * Picasso Target or an ImageView, and expose an LruCache, a half-screen size, a PhotoSize and
 * online-status icon ids for a Profile.
 */
package com.galbeto.sdk.manager;

import android.content.Context;
import android.text.Spannable;
import android.widget.ImageView;

import com.galbeto.sdk.ui.widget.emojismile.EmojiEditText;
import com.galbeto.sdk.ui.widget.emojismile.EmojiItem;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Target;

import java.util.List;

import tn.network.core.models.data.PhotoSize;
import tn.network.core.models.data.profile.Profile;

public abstract class EmojiImageLoader {
    public abstract List<EmojiItem> getEmojis();

    public abstract void insertEmoji(Context context, EmojiItem emoji, EmojiEditText emojiEditText);

    public abstract void applyEmojis(Context context, Spannable text);

    public abstract void loadImage(String url, Target target);

    public abstract void loadImageInto(String url, ImageView imageview);

    public abstract void loadImageForDisplay(String url, Target target);

    public abstract LruCache getImageCache();

    public abstract int getHalfScreenSize();

    public abstract int getOnlineStatusIcon(Profile profile);

    /**
     * The boxed Integer return lets an implementation answer null, which getOnlineStatusIcon's
     * primitive int cannot.
     */
    public abstract Integer getOnlineStatusIconOrNull(Profile profile);

    public abstract PhotoSize getPhotoSize();

}
