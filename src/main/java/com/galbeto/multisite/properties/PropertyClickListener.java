/*
 * Opens a PropertyDialog for one profile property when its view is clicked, then logs the click.
 * onClick takes the list for the listener's PropertyType from PropertyHelper.valuesMap and finds
 * the first entry whose id equals the clicked property's id. It passes that entry's position to
 * PropertyDialog.create and shows the dialog through the application's primary UI mediator, cast
 * to DialogManager. trackClick then maps the type to an analytics label.
 */
package com.galbeto.multisite.properties;

import android.content.Context;
import android.view.View;

import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.GATracking.Action;
import com.galbeto.sdk.model.GATracking.Category;
import com.galbeto.sdk.model.GATracking.Label;
import com.galbeto.sdk.model.PropertyHelper;
import com.galbeto.sdk.model.PropertyType;
import com.galbeto.sdk.ui.dialog.PropertyDialog;

import java.util.List;

import tn.network.core.models.data.Property;

public class PropertyClickListener implements View.OnClickListener {
    private Property property;
    private PropertyType type;
    private DatingApplication application;

    public PropertyClickListener(Context context, PropertyType type, Property property) {
        this.property = property;
        this.type = type;
        // Only the application context is kept, cast to DatingApplication, so the Context passed
        // in is not itself stored.
        application = (DatingApplication) context.getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        String propertyId = property.getId();

        List<Property> propertyList = PropertyHelper.valuesMap.get(type);
        for (Property prop : propertyList) {
            String propId = prop.getId();
            if (propId.equals(propertyId)) {
                // indexOf scans again from the start and matches by equals rather than by id,
                // giving the position of the first element equal to prop.
                int index = propertyList.indexOf(prop);
                PropertyDialog propertyDialog = PropertyDialog.create(type, index);
                DialogManager dManager = (DialogManager) application.getUiMediatorPrimary();
                dManager.showDialogFragment(propertyDialog, null);
                break;
            }
        }

        // This runs whether or not any id matched, so a click that opened no dialog still logs an
        // event.
        trackClick();
    }

    private void trackClick() {
        Label label = null;
        // Seven types get a label; for example, ABOUT_SMOKER gives SMOKE_BUTTON, logged as
        // SELF_PROFILE and CLICK. Any other type leaves label null, and nothing is logged.
        switch (type) {
            case ABOUT_HEIGHT:
                label = Label.HEIGHT_BUTTON;
                break;
            case ABOUT_BUILD:
                label = Label.BODY_BUTTON;
                break;
            case ABOUT_FAMILY_STATUS:
                label = Label.MATERIAL_STATUS_BUTTON;
                break;
            case ABOUT_SMOKER:
                label = Label.SMOKE_BUTTON;
                break;
            case ABOUT_DRINK:
                label = Label.DRINK_BUTTON;
                break;
            case ABOUT_CHILDREN:
                label = Label.CHILDREN_BUTTON;
                break;
            case ABOUT_LOOKING_FOR:
                label = Label.LOOKING_FOR_BUTTON;
                break;
            default:
                break;
        }

        if (label != null) {
            application.getAnalyticsManager().trackEvent(Category.SELF_PROFILE, Action.CLICK, label);
        }
    }
}
