/*
 * Holds the views of one invite row, looking each child up once at creation so every bind reuses
 * them. The row also gets its background and a click listener here, and the listener reads the
 * holder's adapter position only when the row is clicked.
 */
package com.galbeto.multisite.quiz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

public class ActivityViewHolder extends RecyclerView.ViewHolder {
    final InvitesAdapter adapter;

    UserBasePhotoLayout photoLayout;
    ImageView activityIcon;
    TextView messageText;
    TextView timeText;
    TextView screenNameText;

    public ActivityViewHolder(InvitesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        photoLayout = (UserBasePhotoLayout) itemView.findViewById(ViewIds.user_photo_section);

        activityIcon = (ImageView) itemView.findViewById(ViewIds.activity_icon);
        messageText = (TextView) itemView.findViewById(ViewIds.activity_message);
        // Exactly two lines, so the message length never changes the row height.
        messageText.setLines(2);

        timeText = (TextView) itemView.findViewById(ViewIds.activity_time);
        screenNameText = (TextView) itemView.findViewById(ViewIds.activity_screenname);

        itemView.setBackgroundResource(DrawableRes2.bg_activity_list_item);
        itemView.setOnClickListener(new InviteClickListener(this, adapter));
    }

}
