package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;

/**
 * Upload button that opens a menu of photo sources (camera, gallery, Facebook, Instagram) from a
 * layout. The add button toggles the sources; a source posts its upload event and closes the menu.
 */
public class UploadPhotoMenu extends FrameLayout {

    DatingApplication app;
    private OnClickListener clickListener = new UploadPhotoMenuClickListener(this);
    private final int[] sourceIds = {ViewIds.btnCamera, ViewIds.btnGallery, ViewIds.btnFacebook, ViewIds.btnInstagram};

    public UploadPhotoMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (DatingApplication) context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View add = findViewById(ViewIds.btnAdd);
        if (add != null) {
            add.setOnClickListener(clickListener);
        }
        for (int id : sourceIds) {
            View source = findViewById(id);
            if (source != null) {
                source.setOnClickListener(clickListener);
            }
        }
        hideMenu();
    }

    void toggleMenu() {
        setSourcesVisibility(isMenuShown() ? View.GONE : View.VISIBLE);
    }

    void hideMenu() {
        setSourcesVisibility(View.GONE);
    }

    private boolean isMenuShown() {
        for (int id : sourceIds) {
            View source = findViewById(id);
            if (source != null && source.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private void setSourcesVisibility(int visibility) {
        for (int id : sourceIds) {
            View source = findViewById(id);
            if (source != null) {
                source.setVisibility(visibility);
            }
        }
    }
}
