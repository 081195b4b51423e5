package com.galbeto.multisite.ui.fragment.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Asks the server for the places matching the typed city once typing pauses, in the country
 * shown; the answer fills the city suggestions (onMsServerAction(LookupAddressMsAction)).
 */
class LocationLookupHandler extends Handler {
    private static final int LOOKUP = 1;
    private static final long DELAY_MS = 500;

    final ChangeLocationFragment fragment;

    LocationLookupHandler(ChangeLocationFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    void lookupLater(String city) {
        removeMessages(LOOKUP);
        sendMessageDelayed(obtainMessage(LOOKUP, city), DELAY_MS);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == LOOKUP && fragment.manager != null) {
            String country = fragment.countryText.getText().toString();
            fragment.manager.lookupAddress((String) msg.obj, fragment.searchManager.getKeyByLocation(country));
        }
    }
}
