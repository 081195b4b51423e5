package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.MailMessage;

/**
 * Hands a chat message, on the main thread, to the mail cache, which keeps and saves it.
 */
class MailMessageRunnable implements Runnable {

    private final ChatManager manager;
    private final MailMessage message;

    MailMessageRunnable(ChatManager manager, MailMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        manager.app.getMailManager().storeMessage(message);
    }
}
