package com.galbeto.multisite.payment.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.payment.model.PaymentFeatureType;

/**
 * Endless pager over the benefit pages: position p shows feature p modulo the feature count.
 */
public class FeaturePagerAdapter extends PagerAdapter {

    private final PaymentFeatureType[] features;

    public FeaturePagerAdapter(PaymentFeatureType[] features) {
        this.features = features;
    }

    /**
     * Index of the feature's page, or -1.
     */
    public int indexOf(PaymentFeatureType feature) {
        for (int i = 0; i < features.length; i++) {
            if (features[i] == feature) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return features.length == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(LayoutResources.payment_benefits_page, container, false);
        ((TextView) page.findViewById(ViewIds.text_benefit)).setText(features[position % features.length].getTextResId());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
