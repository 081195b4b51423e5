/*
 * Keeps flirtcast data for the UI and reacts to server answers about it. Subject and category
 * texts come from GetFlirtcastTextsMsAction, and the flirtcast form and messages come from search
 * results. Sending goes through the multisite network manager, whose answer shows a toast, starts
 * payment or posts a cool-down event. A successful photo upload triggers a new texts request.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.widget.Toast;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.sdk.events.CoolDownActiveEvent;
import com.galbeto.sdk.manager.BaseFlirtCastManager;
import com.galbeto.sdk.model.payment.PaymentZone;

import java.util.List;

import tn.multisite.api.actions.GetFlirtcastTextsMsAction;
import tn.multisite.api.actions.SendFlirtcastMsAction;
import tn.multisite.api.data.FlirtCastMs;
import tn.network.core.models.data.FlirtcastForm;
import tn.network.core.models.data.flirtcast.FlirtCastCategory;
import tn.network.core.models.data.flirtcast.FlirtCastSubject;
import tn.network.core.models.data.profile.Gender;
import tn.phoenix.api.actions.SearchAction;
import tn.phoenix.api.actions.UploadPhotoAction;

public class FlirtCastManagerMs extends BaseFlirtCastManager {
	private FlirtcastForm flirtcastForm;
	private List<String> messages;
	/**
	 * Twelve hours: 12 × 60 × 60 × 1000 = 43,200,000 ms; the int product fits before it is widened
	 * to long.
	 */
	private final long refreshIntervalMs = 12 * 60 * 60 * 1000;

	protected List<FlirtCastCategory> categories;
	protected List<FlirtCastSubject> subjects;
	protected DatingApplicationMS app;

    public FlirtCastManagerMs(Context context) {
        app = (DatingApplicationMS) context.getApplicationContext();
        app.getNetworkManager().onObjectRemoved(this);
        networkManager = app.getNetworkManager();
        // Registration routes the onMsServerAction methods here; networkManager and preferences
        // are assigned in the constructor even though they are declared below it.
        networkManager.registerMsActions(this);
        preferences = app.getVManager();
    }


    private MultisiteNetworkManager networkManager;

    private PreferencesManagerMs preferences;

    public void onMsServerAction(GetFlirtcastTextsMsAction action) {
        if (action.isSuccess()) {
            categories = action.getResponse().getData().getCategories();
            subjects = action.getResponse().getData().getSubjects();

        } else {
            // A failed answer clears both lists, so the getters return null rather than stale
            // texts.
            categories = null;
            subjects = null;
        }
    }

    protected void recordSendTime() {
        preferences.setFlirtbombSendTime(System.currentTimeMillis());
    }


    public void onMsServerAction(SendFlirtcastMsAction action) {
        if (action.isSuccess()) {
            recordSendTime();
            Toast.makeText(app, app.getString(StringResourceIds.flirtcast_successfully_sent), Toast.LENGTH_SHORT).show();
        } else if (action.getResponse().getError().getCode().equals("user_must_be_paid")) {
            app.getPaymentManager().startPaymentForZone(PaymentZone.SIDE_MENU);
        } else if (action.getResponse().getError().getCode().equals("timelimit")){
            Toast.makeText(app, app.getString(StringResourceIds.error_timelimit_flirtcast), Toast.LENGTH_SHORT).show();
            // the answer's form holds the seconds until the next flirtcast, which the search screen counts down
            flirtcastForm = action.getResponse().getData();
            app.getEventBus().post(new CoolDownActiveEvent());
        } else if (action.getResponse().getError().getCode().equals("internal_send_error")) {
            Toast.makeText(app, app.getString(StringResourceIds.error_send_flirtcast), Toast.LENGTH_SHORT).show();
        } else {
            // Any other error code gets the same generic send-error toast as internal_send_error.
            Toast.makeText(app, app.getString(StringResourceIds.error_send_flirtcast), Toast.LENGTH_SHORT).show();
        }

    }

    public void sendFlirtcast(FlirtCastMs flirtCastMs) {
        networkManager.sendFlirtcast(flirtCastMs);
    }

    public String getGenderLabel(Gender gender) {
        // Genders other than MALE and FEMALE get an empty label; a null gender throws on equals.
        return gender.equals(Gender.MALE) ? app.getString(StringResourceIds.male)
                : (gender.equals(Gender.FEMALE) ? app.getString(StringResourceIds.female) : "");
    }

	public void onServerAction(UploadPhotoAction action) {
		if (action.isSuccess()) {
			// Reloading categories and subjects
			networkManager.getFlirtcastTexts();
		}
	}


	@Override
	public List<FlirtCastSubject> getSubjects() {
		return subjects;
	}

	@Override
	public List<FlirtCastCategory> getCategories() {
		return categories;
	}

	public void onServerAction(SearchAction action) {
		if (action.isSuccess()) {
			// The form is replaced on every successful search, even with null.
			flirtcastForm = action.getResponse().getData().getFlirtcastForm();
			if (flirtcastForm != null) {
			}

			if (action.getResponse().getData().getFlirtcastForm() != null) {
				List<String> messages = action.getResponse().getData().getFlirtcastForm().getMessages();
				// Messages from the previous search are kept when the new form has none or an
				// empty list.
				if (messages != null && !messages.isEmpty()) {
					this.messages = messages;
				}
			}
		}
	}

	@Override
	public void reload() {
		// Asks the network manager for fresh texts; the lists update when the answer reaches
		// onMsServerAction.
		networkManager.getFlirtcastTexts();
	}



    @Override
    public FlirtcastForm getFlirtcastForm() {
        return flirtcastForm;
    }
}
