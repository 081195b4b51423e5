package com.galbeto.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens the gallery or the camera to pick a photo. The result comes back to the activity under
 * {@link #REQUEST_GALLERY} or {@link #REQUEST_CAMERA}; a camera photo is written to the file of
 * {@link #getCameraOutputUri()}, which the camera app is handed through the app's FileProvider.
 */
public class PhotoPickerUtils {

    public static final int REQUEST_GALLERY = 6709;

    public static final int REQUEST_CAMERA = 6710;

    private static Uri cameraOutputUri;

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void openCamera(Activity activity) {
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(folder, "camera_" + System.currentTimeMillis() + ".jpg");
        cameraOutputUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static Uri getCameraOutputUri() {
        return cameraOutputUri;
    }
}
