package com.galbeto.multisite.manager;

import android.os.Handler;

import com.galbeto.multisite.events.MatchEvent;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.manager.MatchesManager;

import java.util.List;

import tn.network.core.models.data.MatchesUser;

/**
 * Receives the matches that were new to the manager and, when there are any, posts a MatchEvent
 * with the number of matches on the main thread so the counters refresh.
 */
class MatchesCallback implements ResultCallback<List<MatchesUser>> {

    private final UserManager userManager;
    private final Handler handler;
    private final MatchesManager manager;

    MatchesCallback(UserManager userManager, Handler handler, MatchesManager manager) {
        this.userManager = userManager;
        this.handler = handler;
        this.manager = manager;
    }

    @Override
    public void onResult(ResultHolder<List<MatchesUser>> result) {
        if (result.value != null && !result.value.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    userManager.app.getEventBus().post(new MatchEvent(manager.getItems().size()));
                }
            });
        }
    }
}
