package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.ViewIds;

/**
 * Invites the user into the chat rooms; the close button skips.
 */
public class GroupChatBannerDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_group_chat_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View close = view.findViewById(ViewIds.close_button);
        if (close != null) {
            close.setOnClickListener(new BannerClickListener(this, false));
        }
        view.setOnClickListener(new BannerClickListener(this, true));
    }

    void onBannerClick(boolean open) {
        dismissAllowingStateLoss();
        if (open) {
            ((DatingApplicationMS) getActivity().getApplication()).getFragmentMediator().showChatRoom();
        }
    }

    static class BannerClickListener implements View.OnClickListener {
        final GroupChatBannerDialog dialog;
        final boolean open;

        BannerClickListener(GroupChatBannerDialog dialog, boolean open) {
            this.dialog = dialog;
            this.open = open;
        }

        @Override
        public void onClick(View v) {
            dialog.onBannerClick(open);
        }
    }
}
