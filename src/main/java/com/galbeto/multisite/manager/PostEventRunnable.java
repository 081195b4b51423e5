package com.galbeto.multisite.manager;

/**
 * Delivers a chat event, on the main thread, to the listeners of the chat's event bus.
 */
class PostEventRunnable implements Runnable {

    private final ChatManager manager;
    private final Object event;

    PostEventRunnable(ChatManager manager, Object event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        manager.xmppManager.getChatBus().post(event);
    }
}
