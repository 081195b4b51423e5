/*
 * Renders emoji codes as image spans, loads remote images through one shared Picasso instance,
 * picks a photo size for the device and maps a profile's status to an icon. The constructor builds
 * the emoji table and installs the Picasso singleton before any load call is made, so the later
 * Picasso.with calls get that configured instance. Emoji text is matched against the same table
 * when styling existing text and when inserting one item into an edit field. The photo size comes
 * from the screen width and drops one step on tablets or on a mobile network.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.manager.EmojiImageLoader;
import com.galbeto.sdk.ui.widget.emojismile.EmojiEditText;
import com.galbeto.sdk.ui.widget.emojismile.EmojiItem;
import com.galbeto.sdk.util.ListUtils;
import com.galbeto.sdk.util.Logger;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import tn.network.core.models.data.PhotoSize;
import tn.network.core.models.data.profile.Profile;

public class ResourceManagerMs extends EmojiImageLoader {
	
	/**
	 * Longest substring applyEmojis tries; "*cocktail*" is exactly 10 characters, so the longest
	 * code in the table still fits.
	 */
	private static int maxEmojiLength = 10;
	
	DatingApplicationMS application;
	
	private Handler mainHandler;
	private final Context context;
	/**
	 * Pairs each emoji text code with its drawable id; filled by initEmojis and searched in list
	 * order by findEmojiIndex.
	 */
	protected List<EmojiItem> emojis;
	/**
	 * Memory cache handed to Picasso and also returned by getImageCache, so both read the same
	 * bitmaps.
	 */
	private LruCache picassoCache;
	private int halfScreenSize;
	private MultisiteNetworkManager networkManager;
	
	public ResourceManagerMs(Context context) {
		this.context=context;
		this.application = ((DatingApplicationMS)context.getApplicationContext());
		this.networkManager = application.getNetworkManager();
		// Bound to the main looper; loadImageForDisplay posts its work here.
		mainHandler=new Handler(Looper.getMainLooper());
		initEmojis();
		initPicasso();
		// Half the shorter screen side in pixels, e.g. 1080x1920 gives 540. getHalfScreenSize returns
		// this value.
		halfScreenSize = (int) (Math.min(application.getResources().getDisplayMetrics().widthPixels,
                application.getResources().getDisplayMetrics().heightPixels)*0.5f);
	}
	
	/**
	 * Protected, so a subclass can replace the table. Every code is at least two characters long,
	 * which matches the shortest substring applyEmojis checks.
	 */
	protected void initEmojis() {
		emojis = new ArrayList<>();
		emojis.add(new EmojiItem(":)", DrawableRes2.new_smile_1));
		emojis.add(new EmojiItem(":(", DrawableRes2.new_smile_2));
		emojis.add(new EmojiItem(":D", DrawableRes2.new_smile_3));
		emojis.add(new EmojiItem("8)", DrawableRes2.new_smile_4));
		emojis.add(new EmojiItem(":O", DrawableRes2.new_smile_5));
		emojis.add(new EmojiItem(";)", DrawableRes2.new_smile_6));
		emojis.add(new EmojiItem(":/", DrawableRes2.new_smile_7));
		emojis.add(new EmojiItem(":|", DrawableRes2.new_smile_8));
		emojis.add(new EmojiItem(":*", DrawableRes2.new_smile_9));
		emojis.add(new EmojiItem(":P", DrawableRes2.new_smile_10));
		emojis.add(new EmojiItem(":]", DrawableRes2.new_smile_11));
		emojis.add(new EmojiItem("*sleep*", DrawableRes2.new_smile_12));
		emojis.add(new EmojiItem("|-(", DrawableRes2.new_smile_13));
		emojis.add(new EmojiItem("*doh*", DrawableRes2.new_smile_14));
		emojis.add(new EmojiItem(":E", DrawableRes2.new_smile_15));
		emojis.add(new EmojiItem("*oups*", DrawableRes2.new_smile_16));
		emojis.add(new EmojiItem("*mmm*", DrawableRes2.new_smile_17));
		emojis.add(new EmojiItem("*yes*", DrawableRes2.new_smile_18));
		emojis.add(new EmojiItem("*no*", DrawableRes2.new_smile_19));
		emojis.add(new EmojiItem("*heart*", DrawableRes2.new_smile_20));
		emojis.add(new EmojiItem("-{-@", DrawableRes2.new_smile_21));
		emojis.add(new EmojiItem("*phone*", DrawableRes2.new_smile_22));
		emojis.add(new EmojiItem("*note*", DrawableRes2.new_smile_23));
		emojis.add(new EmojiItem("*pic*", DrawableRes2.new_smile_24));
		emojis.add(new EmojiItem("*cup*", DrawableRes2.new_smile_25));
		emojis.add(new EmojiItem("*beer*", DrawableRes2.new_smile_26));
		emojis.add(new EmojiItem("*cocktail*", DrawableRes2.new_smile_27));
		emojis.add(new EmojiItem("*cake*", DrawableRes2.new_smile_28));
	}
	
	private void initPicasso() {
		picassoCache =new LruCache(application);
        // Derives a client from the network manager's client and adds a disk cache in the app
        // cache directory with a byte limit of Integer.MAX_VALUE, so the size limit hardly ever
        // evicts.
        OkHttpClient okHttpClient = application.getNetworkManager().getHttpClient().newBuilder().cache(new Cache(application.getCacheDir(), Integer.MAX_VALUE)).build();
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving bitmap memory.
        Picasso picasso = new Picasso.Builder(context)
                .memoryCache(picassoCache)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .defaultBitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Picasso's on-image cache indicators and its logging are switched on only in debug
        // builds.
        picasso.setIndicatorsEnabled(Logger.isDebug());
        picasso.setLoggingEnabled(Logger.isDebug());
        // Picasso allows setting the singleton only once per process and throws if one exists, so
        // this constructor can only succeed once.
        Picasso.setSingletonInstance(picasso);
	}
	
	/**
	 * Checks every substring that starts at each position and is 2 to 10 characters long for an
	 * exact code match. For example, in "hi :)" the substring from 3 to 5 is ":)" and gets an
	 * image span. Overlapping matches each get their own span.
	 */
	@Override
	public void applyEmojis(Context context, Spannable span) {
		String string = span.toString();

		for(int pos=0; pos < string.length(); pos++)
			for(int len=pos + 2; len <= string.length() && len - pos<= maxEmojiLength; len++) {
				int emoji = findEmojiIndex(emojis, string.substring(pos, len));
        		// The span covers [pos, len), the same range as the matched substring.
        		if(emoji != -1) span.setSpan(new ImageSpan(context, emoji, 0), pos, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
	}
 
	/**
	 * Inserts the code text at the selection start without replacing any selected text, then
	 * covers the inserted characters with an image span so the user sees the picture.
	 */
	@Override
	public void insertEmoji(Context context, EmojiItem item, EmojiEditText edit) {
		String text = item.getText();
		int start = edit.getSelectionStart();
		edit.getText().insert(start, text, 0, text.length());
		int emoji = item.getResId();
		// -1 marks an item with no drawable, the same value findEmojiIndex returns when nothing
		// matches.
		if(emoji != -1) {
			ImageSpan span = new ImageSpan(context, emoji, 0);
			edit.getText().setSpan(span, start, start+text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	@Override
	public LruCache getImageCache() {
		return picassoCache;
	}

	@Override
	public void loadImage(String url, Target callback) {
		Picasso.with(application).load(url).into(callback);
	}
	
	/**
	 * The load is started from the main thread, whichever thread calls this.
	 */
	@Override
	public void loadImageForDisplay(String url, Target callback) {
		mainHandler.post(new MainThreadLoadTask(this, url, callback));
	}
	
	@Override
	public void loadImageInto(String url, ImageView view) {
		Picasso.with(application).load(url).into(view);
	}

    @Override
    public List<EmojiItem> getEmojis() {
		return emojis;
	}
    
    /**
     * Linear scan that returns the drawable id, not the list position, of the first code that
     * matches text exactly and case-sensitively, or -1.
     */
    public int findEmojiIndex(List<EmojiItem> items, String text) {
    	for(EmojiItem item: items) {
    		if(item.getText().equals(text)) return item.getResId();
    	}
    	return -1;
    }
    
	/**
	 * Width at most 320 px gives SMALL, 321 to 700 gives NORMAL and anything wider gives LARGE.
	 */
	@Override
	public PhotoSize getPhotoSize () {
		PhotoSize res;
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

		if (widthPixels <= 320) {
			res = PhotoSize.SMALL;
		} else {
			if (widthPixels <= 700) {
				res = PhotoSize.NORMAL;
			} else {
				res = PhotoSize.LARGE;
			}
		}

		if (ListUtils.isTablet(application) || networkManager.isOnMobileNetwork()) {
			// Steps to the constant one ordinal lower, clamped at SMALL's ordinal. For example, a
			// 1080 px tablet starts at LARGE and ends one step down, while a 320 px phone on
			// mobile data stays SMALL.
			int ind = Math.max(res.ordinal()-1, PhotoSize.SMALL.ordinal());
			res = PhotoSize.values()[ind];
		}
		
		return res;
	}
    
    @Override
    public int getOnlineStatusIcon(Profile profile) {
    	// A null profile or a null status counts as offline. Online is checked before recently
    	// online.
    	if(profile != null && profile.getStatus() != null) {
    		if(profile.getStatus().isOnline()) {
    			return Drawable2.ic_status_online;
    		} else if(profile.getStatus().isRecentlyOnline()) {
    			return Drawable2.ic_status_recently_online;
    		} else {
    			return Drawable2.ic_status_offline;
    		}
    	} else {
    		return Drawable2.ic_status_offline;
    	}
    }
    
    @Override
    public Integer getOnlineStatusIconOrNull(Profile profile) {
    	// Same mapping as getOnlineStatusIcon, except that offline or unknown status yields null
    	// instead of an icon.
    	if(profile != null && profile.getStatus() != null) {
    		if(profile.getStatus().isOnline()) {
    			return Drawable2.ic_status_online;
    		} else if(profile.getStatus().isRecentlyOnline()) {
    			return Drawable2.ic_status_recently_online;
    		} else {
    			return null;
    		}
    	} else {
    		return null;
    	}
    }

	@Override
	public int getHalfScreenSize() {
		return halfScreenSize;
	}
}
