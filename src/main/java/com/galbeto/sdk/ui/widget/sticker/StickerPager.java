package com.galbeto.sdk.ui.widget.sticker;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.StickerClickedEvent;
import com.galbeto.sdk.events.StickersUpdatedEvent;
import com.galbeto.sdk.manager.StickersManager;
import com.galbeto.sdk.ui.widget.emojismile.EmojiEditText;
import com.galbeto.sdk.ui.widget.emojismile.EmojiPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of smileys (rows x columns per page) that type into the given input, then a page of the
 * stickers that the StickersManager holds; a tapped sticker is posted as StickerClickedEvent.
 * While stickers are disabled their page does not react to touches.
 */
public class StickerPager extends ViewPager {

    private final DatingApplication app;
    private final EmojiPagerAdapter emojiAdapter;
    private final GridView stickerPage;
    private final StickerGridAdapter stickerAdapter = new StickerGridAdapter();
    private boolean stickersEnabled = true;

    public StickerPager(Activity activity, EmojiEditText editText, int rows, int columns) {
        super(activity);
        app = (DatingApplication) activity.getApplication();
        emojiAdapter = new EmojiPagerAdapter(activity, editText, rows, columns);
        stickerPage = new GridView(activity);
        stickerPage.setNumColumns(columns / 2);
        stickerPage.setAdapter(stickerAdapter);
        stickerPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stickersEnabled) {
                    app.getEventBus().post(new StickerClickedEvent(stickerAdapter.getItem(position)));
                }
            }
        });
        setAdapter(new PagesAdapter());
    }

    public void setStickersEnabled(boolean enabled) {
        stickersEnabled = enabled;
        stickerPage.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        app.getEventBus().register(this);
        stickerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        app.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(StickersUpdatedEvent event) {
        stickerAdapter.notifyDataSetChanged();
    }

    /** The smiley pages of EmojiPagerAdapter, then the sticker page as the last one. */
    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return emojiAdapter.getCount() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object key) {
            return key == stickerPage ? view == stickerPage : emojiAdapter.isViewFromObject(view, key);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position < emojiAdapter.getCount()) {
                return emojiAdapter.instantiateItem(container, position);
            }
            container.addView(stickerPage);
            return stickerPage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object key) {
            container.removeView(key == stickerPage ? stickerPage : container.findViewWithTag(key));
        }
    }

    /** The stickers whose pictures are at hand. */
    private class StickerGridAdapter extends BaseAdapter {

        private final List<String> stickerIds = new ArrayList<>();

        @Override
        public void notifyDataSetChanged() {
            StickersManager manager = app.getStickersManager();
            stickerIds.clear();
            for (String id : manager.getStickerIds()) {
                if (manager.getUrl(id) != null) {
                    stickerIds.add(id);
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return stickerIds.size();
        }

        @Override
        public String getItem(int position) {
            return stickerIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StickerView view = convertView != null ? (StickerView) convertView : new StickerView(parent.getContext());
            Picasso.with(parent.getContext()).load(app.getStickersManager().getUrl(getItem(position))).into(view);
            return view;
        }
    }
}
