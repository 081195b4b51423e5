// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.chatrooms;

/** Kinds of messages. The ordinal is stored in the app's database. */
public enum MailType {

    DEFAULT, CHAT, WINK, AUTO_REPLY, ICE_BREAKER, FLIRTCAST, FROM_ADMIN, PROMO, IMB_IMAGE, STICKER, CROSS_IMB
}
