/*
 * Shows the search-start tutorial dialog at most once, gated by the tutorial switch in user
 * preferences. A lazily created shared instance holds the application, and a per-tutorial flag
 * keyed by the enum name records that the dialog was shown.
 */
package com.galbeto.multisite.manager;

import android.content.Context;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.ui.dialog.tutorial.SearchStartTutorialDialog;
import com.galbeto.sdk.util.Logger;

public class TutorialManager {

	private static TutorialManager instance;
	protected DatingApplication application;

	/**
	 * Creates the shared instance on the first call; the null check is not synchronized.
	 */
	public static TutorialManager getInstance(Context context) {
		if(instance == null) {
			instance = new TutorialManager(context);
		}
		return instance; 
	}
	
	public TutorialManager(Context context) {
		application = (DatingApplication) context.getApplicationContext();
	}

	public void showPendingTutorials() {
		if(isTutorialPending(TutorialType.SEARCH_START)) {
			showTutorial(TutorialType.SEARCH_START);
		}
	}
	
	protected void showTutorial(TutorialType tutorialType) {
		SearchStartTutorialDialog fragment = null;
		switch (tutorialType) {
		case SEARCH_START:
			fragment = new SearchStartTutorialDialog();
			break;
        // An unknown type throws only in debug builds; otherwise no dialog is shown and no flag is
        // set.
        default:
            if(Logger.isDebug()){
                throw new IllegalArgumentException("Unhandled tutorial type");
            }
            break;

		}

        if(fragment != null){
            ((DialogManager) application.getUiMediatorPrimary()).showDialogFragment(fragment, tutorialType.tag);
            // The flag is set right after showing, so isTutorialPending is false from then on.
            application.getVManager().setFlagForKey(tutorialType.name());
        }
	
	}

	private boolean isTutorialPending(TutorialType tutorialType) {
		UserPreferences store = application.getVManager();
		return  store.isTutorialEnabled() && !store.isFlagForKey(tutorialType.name());
	}

	public boolean hasPendingSearchTutorial() {
		return isTutorialPending(TutorialType.SEARCH_START);
	}

	/**
	 * True while the screen-name dialog is showing or once the rate-the-app dialog has been shown.
	 */
	public boolean shouldPromptScreenName() {
		return ((DialogManager)application.getUiMediatorPrimary()).isDialogShowing("change_screenname") || ((DatingApplicationMS)application).getRateTheAppManager().isDialogShown();
	}
}
