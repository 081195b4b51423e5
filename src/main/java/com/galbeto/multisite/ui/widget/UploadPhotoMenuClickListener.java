/*
 * Click handler for the photo upload menu, choosing by view id. The add button toggles the menu,
 * and each source button (Facebook, gallery, camera, Instagram) posts its upload event on the
 * application bus and hides the menu. Clicks on any other id do nothing.
 */
package com.galbeto.multisite.ui.widget;

import android.view.View;

import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.events.photo.UploadFromCameraEvent;
import com.galbeto.sdk.events.photo.UploadFromFacebookEvent;
import com.galbeto.sdk.events.photo.UploadFromGalleryEvent;
import com.galbeto.sdk.events.photo.UploadFromInstagramEvent;

class UploadPhotoMenuClickListener implements View.OnClickListener {

    final UploadPhotoMenu menu;

    UploadPhotoMenuClickListener(UploadPhotoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btnAdd) {
            menu.toggleMenu();
        } else if (id == ViewIds.btnFacebook) {
            menu.app.getEventBus().post(new UploadFromFacebookEvent());
            menu.hideMenu();
        } else if (id == ViewIds.btnGallery) {
            menu.app.getEventBus().post(new UploadFromGalleryEvent());
            menu.hideMenu();
        } else if (id == ViewIds.btnCamera) {
            // For the camera the menu is hidden before the event is posted; the other sources post
            // first and hide after.
            menu.hideMenu();
            menu.app.getEventBus().post(new UploadFromCameraEvent());
        } else if (v.getId() == ViewIds.btnInstagram) {
            menu.app.getEventBus().post(new UploadFromInstagramEvent());
            menu.hideMenu(); 
        }
    }
}
