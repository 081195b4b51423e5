package com.lanteria.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.dialog.AlertDialogFragment;
import com.galbeto.multisite.ui.dialog.UploadPhotoDialog;
import com.galbeto.multisite.ui.fragment.OwnPhotosFragment;
import com.galbeto.sdk.ui.dialog.RedirectDialog;
import com.lanteria.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * The own profile's photos: one picked from the gallery through the empty photo placeholder is
 * uploaded and shows, so is one taken with the camera; Instagram's sign-in page stays through a rotation; one too small (through the upload button) is refused with the app's message; of two photos the second, opened from the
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
        pickFromGallery(main, main.findViewById(R.id.empty_view_image), jpeg(Color.RED, 200));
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
    public void aPhotoTakenWithTheCameraUploads() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final MainActivity main = logInAs("me@mail.example").get();
        openOwnProfile(main);
        touch(main.getWindow().getDecorView(), bounds(main.findViewById(R.id.empty_view_image)));
        idle();
        UploadPhotoDialog menu = (UploadPhotoDialog) waitForDialogFragment(main, UploadPhotoDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(menu.getDialog().getWindow().getDecorView(), bounds(menu.getView().findViewById(R.id.add_photo_camera)));
        idle();
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera app writes its photo where the app told it to
        OutputStream out = main.getContentResolver().openOutputStream((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        out.write(jpeg(Color.GREEN, 200));
        out.close();
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitFor("the photo on the server", new Callable<Boolean>() {
            public Boolean call() {
                return me.photoIds.size() == 1;
            }
        });
    }

    @Test
    public void theInstagramSignInPageStaysThroughARotation() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        ActivityController<MainActivity> main = logInAs("me@mail.example");
        openOwnProfile(main.get());
        touch(main.get().getWindow().getDecorView(), bounds(main.get().findViewById(R.id.empty_view_image)));
        idle();
        UploadPhotoDialog menu = (UploadPhotoDialog) waitForDialogFragment(main.get(), UploadPhotoDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(menu.getDialog().getWindow().getDecorView(), bounds(menu.getView().findViewById(R.id.add_photo_instagram)));
        idle();
        String page = shadowOf((WebView) waitForDialogFragment(main.get(), RedirectDialog.class).getView()).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://api.instagram.com/oauth/authorize/"));
        main.recreate();
        assertEquals(page, shadowOf((WebView) waitForDialogFragment(main.get(), RedirectDialog.class).getView()).getLastLoadedUrl());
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
        pickFromGallery(main, main.findViewById(R.id.fab_upload_photo), jpeg(Color.RED, 20));
        final String message = main.getString(R.string.error_small_size_photo);
        waitFor("the app's message", new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, me.photoIds.size());
    }

    /**
     * A touch on the upload button or on the empty photo placeholder, the upload menu's gallery
     * source, and the picture the gallery gives back.
     */
    private void pickFromGallery(MainActivity main, View opener, byte[] picture) throws Exception {
        touch(main.getWindow().getDecorView(), bounds(opener));
        idle();
        pickFromGallery(main, (UploadPhotoDialog) waitForDialogFragment(main, UploadPhotoDialog.class), picture);
    }

    /**
     * The upload menu's sources, fanned out whole on the screen and apart from each other and from
     * the close square; a touch at the gallery's centre, and the picture the gallery gives back.
     */
    public static void pickFromGallery(MainActivity main, UploadPhotoDialog menu, byte[] picture) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = menu.getView();
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        Rect close = bounds(root.findViewById(R.id.button_add_photo_close));
        Rect[] sources = {bounds(root.findViewById(R.id.add_photo_camera)), bounds(root.findViewById(R.id.add_photo_gallery)),
                bounds(root.findViewById(R.id.add_photo_fb)), bounds(root.findViewById(R.id.add_photo_instagram))};
        for (int i = 0; i < sources.length; i++) {
            assertTrue(sources[i] + " on " + screen, screen.contains(sources[i]));
            assertFalse(sources[i] + " and the close square " + close, Rect.intersects(sources[i], close));
            for (int j = i + 1; j < sources.length; j++) {
                assertFalse(sources[i] + " and " + sources[j], Rect.intersects(sources[i], sources[j]));
            }
        }
        touch(menu.getDialog().getWindow().getDecorView(), sources[1]);
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(main.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(picture);
        out.close();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** A touch (down and up) at the centre of the place in the window. */
    private static void touch(View window, Rect place) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0));
        }
    }

    /** Where a view shows in its window. */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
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
