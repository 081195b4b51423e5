package com.galbeto.multisite.ui.chat;

import tn.network.core.models.data.profile.Profile;

/**
 * The chat screen of a special (service) member: the private chat with that member.
 */
class ProfileChatFactory {

    static ActivePrivateChatFragment create(Profile p) {
        return ActivePrivateChatFragment.newInstance(p);
    }
}
