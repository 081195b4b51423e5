package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbeto.sdk.DatingApplication;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Avatar of the author beside a chat message. It may carry the bubble's triangle, drawn from one of
 * several drawables picked by state.
 */
public class ChatMessageUserAvatar extends FrameLayout {

    private final ImageView avatarView;
    private ImageView triangleView;
    private List<Integer> triangleResources;
    private Profile profile;

    public ChatMessageUserAvatar(Context context) {
        this(context, null);
    }

    public ChatMessageUserAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUser(Profile profile) {
        this.profile = profile;
        String url = null;
        if (profile.getPrimaryPhoto() != null) {
            url = TextUtils.isEmpty(profile.getPrimaryPhoto().getAvatarUrl())
                    ? profile.getPrimaryPhoto().getFullSizeUrl() : profile.getPrimaryPhoto().getAvatarUrl();
        }
        DatingApplication app = (DatingApplication) getContext().getApplicationContext();
        app.getImageLoader().loadUserPhoto(avatarView, url, profile.getGender());
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * The triangle view exists only once resources are given; state i shows resources.get(i).
     */
    public void setTriangleResources(List<Integer> resources) {
        triangleResources = resources;
        if (triangleView == null) {
            triangleView = new ImageView(getContext());
            addView(triangleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
        setTriangleState(0);
    }

    public ImageView getTriangle() {
        return triangleView;
    }

    public void setTriangleState(int state) {
        triangleView.setImageResource(triangleResources.get(state));
    }
}
