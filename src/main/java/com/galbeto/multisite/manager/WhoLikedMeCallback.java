package com.galbeto.multisite.manager;

import android.os.Handler;

import com.galbeto.multisite.events.LikeEvent;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.manager.WhoLikedMeManager;

import java.util.List;

import tn.network.core.models.data.WhoLikedMeUser;

/**
 * Receives the who-liked-me users that were new to the manager and, when there are any, posts a
 * LikeEvent on the main thread so the counters refresh.
 */
class WhoLikedMeCallback implements ResultCallback<List<WhoLikedMeUser>> {

    private final UserManager userManager;
    private final Handler handler;
    private final WhoLikedMeManager manager;

    WhoLikedMeCallback(UserManager userManager, Handler handler, WhoLikedMeManager manager) {
        this.userManager = userManager;
        this.handler = handler;
        this.manager = manager;
    }

    @Override
    public void onResult(ResultHolder<List<WhoLikedMeUser>> result) {
        if (result.value != null && !result.value.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    userManager.app.getEventBus().post(new LikeEvent());
                }
            });
        }
    }
}
