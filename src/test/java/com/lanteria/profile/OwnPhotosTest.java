package com.lanteria.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.dialog.AlertDialogFragment;
import com.galbeto.multisite.ui.dialog.UploadPhotoDialog;
import com.galbeto.multisite.ui.fragment.OwnPhotosFragment;
import com.lanteria.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * The own profile's photos: one picked from the gallery through the upload button is uploaded and
 * shows, one too small is refused with the app's message; of two photos the second, opened from the
 * profile, is set as main, then one is removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnPhotosTest extends ProfileTestSupport {

    @Test
    public void aPhotoPickedFromTheGalleryUploadsAndShows() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final MainActivity main = logInAs("me@mail.example").get();
        openOwnProfile(main);
        pickFromGallery(main, jpeg(Color.RED, 200));
        waitFor("the photo on the server", new Callable<Boolean>() {
            public Boolean call() {
                return me.photoIds.size() == 1;
            }
        });
        waitFor("the photo in the profile", new Callable<Boolean>() {
            public Boolean call() {
                return photoStrip(main).getChildCount() == 1;
            }
        });
        waitForText(main, "1/1");
    }

    @Test
    public void anotherPhotoIsSetAsMainAndOneIsRemoved() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        HttpURLConnection login = post("/multisite/LoginMsAction",
                "{\"login\":\"me@mail.example\",\"password\":\"" + PASSWORD + "\"}", null);
        String session = login.getHeaderField("X-Session-Token");
        login.getInputStream().close();
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            post("/multisite/UploadPhotoMsAction", "{\"photo\":\""
                    + Base64.getEncoder().encodeToString(jpeg(color, 200)) + "\",\"primary\":false}", session)
                    .getInputStream().close();
        }
        final int first = me.photoIds.get(0);
        final int second = me.photoIds.get(1);
        final MainActivity main = logInAs("me@mail.example").get();
        openOwnProfile(main);
        waitFor("two photos in the profile", new Callable<Boolean>() {
            public Boolean call() {
                return photoStrip(main).getChildCount() == 2;
            }
        });
        click(photoStrip(main).getChildAt(1));
        waitFor("the own photos", screenShown(main, OwnPhotosFragment.class));
        waitForText(main, "2/2");

        shadowOf(main).clickMenuItem(R.id.photo_action_set_main);
        waitFor("the second photo as main on the server", new Callable<Boolean>() {
            public Boolean call() {
                return me.photoIds.get(0) == second;
            }
        });

        shadowOf(main).clickMenuItem(R.id.photo_action_remove);
        final AlertDialogFragment confirm = (AlertDialogFragment) waitForDialogFragment(main, AlertDialogFragment.class);
        click(confirm.getDialog().findViewById(R.id.dialog_positive_button));
        waitFor("one photo left on the server", new Callable<Boolean>() {
            public Boolean call() {
                return me.photoIds.size() == 1;
            }
        });
        waitForText(main, "1/1");
    }

    @Test
    public void aTooSmallPictureIsRefusedWithTheAppsMessage() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final MainActivity main = logInAs("me@mail.example").get();
        openOwnProfile(main);
        pickFromGallery(main, jpeg(Color.RED, 20));
        final String message = main.getString(R.string.error_small_size_photo);
        waitFor("the app's message", new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, me.photoIds.size());
    }

    /** The upload button, its gallery source, and the picture the gallery gives back. */
    private void pickFromGallery(MainActivity main, byte[] picture) throws Exception {
        click(main.findViewById(R.id.fab_upload_photo));
        pickFromGallery(main, (UploadPhotoDialog) waitForDialogFragment(main, UploadPhotoDialog.class), picture);
    }

    /** The upload menu's gallery source, and the picture the gallery gives back. */
    public static void pickFromGallery(MainActivity main, UploadPhotoDialog menu, byte[] picture) throws Exception {
        click(menu.getView().findViewById(R.id.add_photo_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(main.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(picture);
        out.close();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** The photos of the own profile's strip. */
    static ViewGroup photoStrip(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.user_photos)).getChildAt(0);
    }

    /** A picture of one colour, as a camera or gallery gives it. */
    public static byte[] jpeg(int color, int side) {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }
}
