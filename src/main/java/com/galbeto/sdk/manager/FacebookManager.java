package com.galbeto.sdk.manager;

import android.content.Intent;
import android.view.View;

import com.galbeto.sdk.model.FacebookPhoto;

import java.util.List;

/**
 * Facebook sign-in and the upload of Facebook photos to the own profile.
 */
public abstract class FacebookManager {

    public abstract void bindLoginButton(View view);

    public abstract boolean hasAllPermissions();

    public abstract boolean hasActiveToken();

    public abstract List<String> getPhotoPermissions();

    public abstract void onConnectClick();

    public abstract void onFacebookPhotos(List<FacebookPhoto> photos);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
