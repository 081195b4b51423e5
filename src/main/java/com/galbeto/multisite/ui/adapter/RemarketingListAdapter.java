package com.galbeto.multisite.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.common.adapter.HeaderRecyclerAdapter;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.imagepreload.IndexMapper;
import com.galbeto.multisite.manager.ScreenType;
import com.galbeto.multisite.ui.adapter.rv.ProfileRecyclerAdapter;
import com.galbeto.multisite.ui.adapter.rv.ResettableAdapter;
import com.galbeto.sdk.remarketing.BannerContainer;
import com.galbeto.sdk.remarketing.BannerImageView;
import com.galbeto.sdk.remarketing.BannerLoader;

import java.util.ArrayList;

import tn.network.core.models.data.RemarketingBanner;
import tn.network.core.models.data.profile.Profile;

/**
 * Wraps a profile list adapter and puts the remarketing banner of its zone above the profiles once
 * the server sends one.
 */
public class RemarketingListAdapter extends HeaderRecyclerAdapter<RecyclerView.ViewHolder>
        implements BannerContainer, ResettableAdapter, IndexMapper {

    private static final int TYPE_REMARKETING = Integer.MAX_VALUE;

    private final Activity activity;
    private final ArrayList<Profile> profiles;
    private final ProfileRecyclerAdapter inner;
    private final BannerLoader bannerLoader;
    private final ScreenType screenType;
    private RemarketingBanner banner;

    public RemarketingListAdapter(Activity activity, ArrayList<Profile> profiles, ProfileRecyclerAdapter inner,
                                  BannerLoader bannerLoader, ScreenType screenType) {
        this.activity = activity;
        this.profiles = profiles;
        this.inner = inner;
        this.bannerLoader = bannerLoader;
        this.screenType = screenType;
        requestBanner();
    }

    private void requestBanner() {
        ((DatingApplicationMS) activity.getApplication()).getRemarketingManager().requestBanner(this, bannerLoader);
    }

    private int getBannerCount() {
        return banner == null ? 0 : 1;
    }

    @Override
    public void showBanner(RemarketingBanner banner) {
        this.banner = banner;
        notifyDataSetChanged();
    }

    @Override
    public void reset() {
        banner = null;
        notifyDataSetChanged();
        requestBanner();
    }

    @Override
    public int getContentItemCount() {
        return inner.getContentItemCount() + getBannerCount();
    }

    @Override
    public int getContentItemViewType(int contentPosition) {
        if (contentPosition < getBannerCount()) {
            return TYPE_REMARKETING;
        }
        return inner.getContentItemViewType(contentPosition - getBannerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REMARKETING) {
            BannerImageView bannerView = new BannerImageView(activity);
            bannerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BannerHolder(bannerView);
        }
        return inner.onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int contentPosition) {
        if (contentPosition < getBannerCount()) {
            ((BannerImageView) holder.itemView).showBanner(banner);
        } else {
            inner.onBindContentViewHolder(holder, contentPosition - getBannerCount());
        }
    }

    /**
     * Adapter position to index in the profiles list.
     */
    @Override
    public int mapPosition(int position) {
        return inner.mapPosition(position - getBannerCount());
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(BannerImageView itemView) {
            super(itemView);
        }
    }
}
