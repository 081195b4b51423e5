package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.ViewIds;

/**
 * Popup with a loaded Audience Network native ad. The ad is held only in a field, so a recreated
 * dialog closes itself.
 */
public class FbAdDialog extends DialogFragment {

    final DatingApplicationMS app;
    final NativeAd nativeAd;

    public FbAdDialog() {
        this(null, null);
    }

    public FbAdDialog(DatingApplicationMS app, NativeAd nativeAd) {
        this.app = app;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);
        if (nativeAd == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_audience_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (nativeAd == null) {
            return;
        }
        ((TextView) view.findViewById(ViewIds.native_ad_title)).setText(nativeAd.getAdTitle());
        ((TextView) view.findViewById(ViewIds.native_ad_body)).setText(nativeAd.getAdBody());
        ((Button) view.findViewById(ViewIds.native_ad_call_to_action)).setText(nativeAd.getAdCallToAction());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), (ImageView) view.findViewById(ViewIds.native_ad_icon));
        ViewGroup adChoices = (ViewGroup) view.findViewById(ViewIds.ad_choices_container);
        if (adChoices != null) {
            adChoices.addView(new AdChoicesView(getActivity(), nativeAd, true));
        }
        View close = view.findViewById(ViewIds.close_button);
        if (close != null) {
            close.setOnClickListener(new CloseClickListener(this));
        }
        nativeAd.registerViewForInteraction(view.findViewById(ViewIds.native_ad_unit));
    }

    @Override
    public void onDestroyView() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        super.onDestroyView();
    }

    static class CloseClickListener implements View.OnClickListener {
        final FbAdDialog dialog;

        CloseClickListener(FbAdDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
