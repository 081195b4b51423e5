/*
 * Background task whose UI-thread result handler removes the messages returned by the background
 * work from the given ones and marks the rest read through the mail manager. When every given
 * message is left over, it also marks the user's conversation read in the database and posts
 * ConversationReadEvent.
 */
package com.galbeto.multisite.manager;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.galbeto.sdk.events.ConversationReadEvent;
import com.galbeto.sdk.manager.BackgroundTask;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.callback.ResultHolder;

import java.util.List;

import tn.network.core.models.data.MailMessagePhoenix;

class MailMessageMarkReadTask extends BackgroundTask<List<MailMessage>> {
  final MailCacheManager manager;
  private final List<MailMessagePhoenix> mailMessages;
  private final String userKey;

  MailMessageMarkReadTask(MailCacheManager manager, List mailMessages, String userKey) {
    super(manager.msApplication);
    this.manager = manager;
    this.mailMessages = mailMessages;
    this.userKey = userKey;
  }

  @Override
  @UiThread
  protected void onResult(@NonNull ResultHolder<List<MailMessage>> holder) {
    final List<MailMessage> value = holder.value;
    List<MailMessage> list = manager.convertAll(mailMessages);
    if (value != null) {
      // Removal depends on MailMessage equality. With 3 given messages and 1 returned, 2 remain
      // and go to readMessages, and the conversation is not marked. A null result leaves all of
      // them.
      list.removeAll(value);
    }
    // An empty input list stops here with no database, event or mail-manager work.
    if (!list.isEmpty()) {
      if (list.size() == mailMessages.size()) {
        // none of the given messages were in the result
        manager.msApplication.getDatabaseManager().getMessagesTable().markConversationRead(userKey);
        manager.msApplication.getEventBus().post(new ConversationReadEvent());
      }
      manager.msApplication.getMailManager().readMessages(list);
    }
  }
}
