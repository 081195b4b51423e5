/*
 * Click handler for the flirtcast button: it opens the dialog only when the flirtcast manager has
 * both subjects and categories. Otherwise a user with no photos is sent to photo upload, and
 * anyone else sees a short error toast.
 */
package com.galbeto.multisite.ui.widget;

import android.view.View;
import android.widget.Toast;

import com.galbeto.multisite.StringResourceIds;

class SendFlirtCastClickListener implements View.OnClickListener {

    final SendFlirtCastButton button;

    SendFlirtCastClickListener(SendFlirtCastButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // If either list is null, the flirtcast counts as unavailable.
        boolean smsSupprt = button.flirtCastManager.getSubjects() != null && button.flirtCastManager.getCategories() != null;
        boolean error = !smsSupprt;
        if (!error) {
            button.openFlirtCast();
        } else {
            if (button.application.getUserManager().getCurrentProfile().getPhotoCount() == 0) {
                button.application.getFragmentMediator().showPhotoUpload(true);
            } else{
                Toast.makeText(button.application, button.application.getString(StringResourceIds.flirtcast_disabled_error), Toast.LENGTH_SHORT).show();
            }
            
        }
    }

}
