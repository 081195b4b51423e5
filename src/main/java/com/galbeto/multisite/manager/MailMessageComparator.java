package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.MailMessage;

import java.util.Comparator;

/**
 * Orders messages by time, oldest first.
 */
class MailMessageComparator implements Comparator<MailMessage> {

    private final MailCacheManager manager;

    MailMessageComparator(MailCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(MailMessage first, MailMessage second) {
        long firstTime = first.getTime();
        long secondTime = second.getTime();
        return firstTime < secondTime ? -1 : (firstTime == secondTime ? 0 : 1);
    }
}
