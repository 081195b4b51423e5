/*
 * Caches mutual-like messages from the server and hands out one at random. The constructor
 * registers the instance with the network manager for MS actions. onMsServerAction replaces the
 * cached list only when a response succeeds with a non-empty list, so a failed or empty reply
 * keeps the previous messages.
 */
package com.galbeto.multisite.manager;

import android.content.Context;

import com.galbeto.multisite.DatingApplicationMS;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tn.multisite.api.actions.GetMutualLikeMessagesMsAction;
import tn.multisite.api.data.MutualLikeMessagesData;

public class MutualLikeMessageManager {

    private final DatingApplicationMS app;

    private MultisiteNetworkManager networkManager;

    private static MutualLikeMessageManager instance;

    private List<String> messages = new ArrayList<>();

    private Random random = new Random();

    public MutualLikeMessageManager(Context context) {
        app = (DatingApplicationMS) context.getApplicationContext();
        networkManager = app.getNetworkManager();
        networkManager.registerMsActions(this);
    }

    public static MutualLikeMessageManager getInstance(Context context) {
        if (instance == null) {
            // The instance is created on the first call and reused, so context arguments on later
            // calls are ignored.
            instance = new MutualLikeMessageManager(context);
        }
        return instance;
    }

    public void onMsServerAction(GetMutualLikeMessagesMsAction action) {
        MutualLikeMessagesData data = action.getResponse().getData();
        if (action.isSuccess() && data != null && data.getMessagesList() != null && !data.getMessagesList().isEmpty()) {
            messages = data.getMessagesList();
        }
    }

    public String getRandomMessage() {
        // Returns null until a usable list has arrived. After that, nextInt(size) picks an index
        // from 0 to size-1.
        return messages.isEmpty() ? null : messages.get(random.nextInt(messages.size()));
    }
}
