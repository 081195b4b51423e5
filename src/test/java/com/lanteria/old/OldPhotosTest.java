package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.EditProfileMainActivity;
import com.lanteria.activities.EditProfileProfileActivity;
import com.lanteria.activities.FacebookAlbumsActivity;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.ReceivedPhotosActivity;
import com.lanteria.activities.UserInfoActivity;
import com.lanteria.activities.UserPhotosActivity;
import com.lanteria.activities.ViewPhotoActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Photos: uploading one's own photo (picked in the gallery) and seeing it in "my photos" and the
 * viewer, a member's photo grid and viewer, the photos received in chats, and the Facebook albums
 * (Facebook's stand-in reports the login cancelled and its Graph API unavailable).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldPhotosTest extends OldAppTestSupport {

    @Test
    public void anUploadedPhotoIsStoredAndShowsInMyPhotos() throws Exception {
        Gallery gallery = installGallery();
        long picked = gallery.add(photoFile(0x3F51B5), "holiday", null);
        MainTabActivity main = registerThroughApp("smiling@mail.example").get();
        EditProfileMainActivity editor = OldEditProfileTest.openMyProfile(main);
        EditProfileProfileActivity profile = OldEditProfileTest.tab(editor, EditProfileProfileActivity.class);
        OldEditProfileTest.button(profile, profile.getString(R.string.old_upload)).performClick();

        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, choice.findViewById(R.id.upload_photo_dialog_facebook_layout).getVisibility());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.upload_photo_dialog_pick_layout).getVisibility());
        choice.findViewById(R.id.upload_photo_dialog_pick_layout).performClick();
        // the gallery answers with the picked photo
        deliverResult(main, editor, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(picked))));
        AlertDialog asMain = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        asMain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(profile.getString(R.string.upload_photo_success_toast));
        MobileApplicationServer.Member me = server.findMember("smiling@mail.example");
        assertEquals(1, me.photoIds.size());

        OldEditProfileTest.button(profile, profile.getString(R.string.old_my_photos)).performClick();
        // a single photo opens in the viewer straight away
        ViewPhotoActivity viewer = waitForFrame(main, ViewPhotoActivity.class);
        assertTrue(visibleTexts(viewer).toString(), visibleTexts(viewer).contains("1 / 1"));
        assertEquals("http://127.0.0.1:18081/photo.php?id=" + me.photoIds.get(0),
                viewer.getIntent().getStringArrayExtra(ViewPhotoActivity.KEY_PHOTO_URL_ARRAY)[0]);
    }

    @Test
    public void aPaidMemberSeesAnotherMembersPhotosInTheViewer() throws Exception {
        MobileApplicationServer.Member sophie = server.findMember("sophie");
        assertEquals("the server gives her two photos", 2, sophie.photoIds.size());
        MainTabActivity main = signInAsMember("tom", true);
        UserInfoActivity info = OldUserInfoTest.openProfile(main, "sophie");
        info.findViewById(R.id.user_info_photo_image_view).performClick();
        UserPhotosActivity photos = waitForFrame(main, UserPhotosActivity.class);
        final GridView grid = (GridView) photos.findViewById(R.id.user_photos_gridview);
        waitFor("her photos", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        grid.performItemClick(null, 1, 1);
        ViewPhotoActivity viewer = waitForFrame(main, ViewPhotoActivity.class);
        assertTrue(visibleTexts(viewer).toString(), visibleTexts(viewer).contains("2 / 2"));
    }

    @Test
    public void photosReceivedInChatsShowFromTheGallery() throws Exception {
        Gallery gallery = installGallery();
        // the chat stored a received photo in the app's gallery bucket (titled with the app's name)
        gallery.add(photoFile(0xFF9800), RuntimeEnvironment.getApplication().getString(R.string.app_name_int), "photo-sid-1");
        gallery.add(photoFile(0x009688), "holiday", null);
        MainTabActivity main = registerThroughApp("receiver@mail.example").get();
        EditProfileMainActivity editor = OldEditProfileTest.openMyProfile(main);
        EditProfileProfileActivity profile = OldEditProfileTest.tab(editor, EditProfileProfileActivity.class);
        OldEditProfileTest.button(profile, profile.getString(R.string.old_received_photos)).performClick();
        ReceivedPhotosActivity received = waitForFrame(main, ReceivedPhotosActivity.class);
        final GridView grid = (GridView) received.findViewById(R.id.user_photos_gridview);
        waitFor("the received photo", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        grid.performItemClick(null, 0, 0);
        ViewPhotoActivity viewer = waitForFrame(main, ViewPhotoActivity.class);
        assertTrue(visibleTexts(viewer).toString(), visibleTexts(viewer).contains("1 / 1"));
    }

    @Test
    public void facebookLoginIsCancelledAndItsAlbumsAreUnavailable() throws Exception {
        server.facebookAppId = "100000000000001";
        installGallery();
        MainTabActivity main = registerThroughApp("social@mail.example").get();
        EditProfileMainActivity editor = OldEditProfileTest.openMyProfile(main);
        EditProfileProfileActivity profile = OldEditProfileTest.tab(editor, EditProfileProfileActivity.class);
        OldEditProfileTest.button(profile, profile.getString(R.string.old_upload)).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        View facebook = choice.findViewById(R.id.upload_photo_dialog_facebook_layout);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        facebook.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the login reports cancelled: the profile stays
        assertSame(editor, currentFrame(main));
        assertTrue(!ComponentManager.getFacebookManager().isLoggedIn());

        // the albums screen (what a login would open) finds the Graph API unavailable
        ComponentManager.getActivityManager().startFrameActivity(null, FacebookAlbumsActivity.class, true, true, false, false, null);
        final FacebookAlbumsActivity albums = waitForFrame(main, FacebookAlbumsActivity.class);
        waitFor("the albums' answer", new Callable<Boolean>() {
            public Boolean call() {
                return albums.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(albums.getString(R.string.activity_result_text_error),
                ((TextView) albums.findViewById(R.id.empty_text_view)).getText().toString());
    }

    static void waitForToast(final String text) throws Exception {
        waitFor("the message " + text, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Hands the result of the activity the frame started (the gallery) back to the frame. */
    static void deliverResult(MainTabActivity main, Activity frame, Intent data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        while (started != null && !Intent.ACTION_PICK.equals(started.intent.getAction())) {
            started = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull("the gallery was started", started);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
                ClassParameter.from(String.class, frame.getClass().getName()),
                ClassParameter.from(int.class, started.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, data),
                ClassParameter.from(android.app.ComponentCaller.class, null),
                ClassParameter.from(String.class, "gallery"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo on the device's storage. */
    static File photoFile(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * The device's gallery (the host's part): mounted storage, a media provider with images and an
     * app that picks one of them (ACTION_PICK).
     */
    static Gallery installGallery() {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.gallery";
        info.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, info);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        return Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get();
    }

    /** The media provider of the device: images with a file, a title and a description; no thumbnails. */
    public static class Gallery extends ContentProvider {
        private final List<Object[]> images = new ArrayList<Object[]>();

        long add(File file, String title, String description) {
            long id = images.size() + 1;
            images.add(new Object[] { id, file.getAbsolutePath(), title, description });
            return id;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection == null ? new String[] { "_id", "_data", "title", "description" } : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPath().contains("/thumbnails")) {
                return cursor;
            }
            String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
            for (Object[] image : images) {
                if (id != null && !id.equals(String.valueOf(image[0]))) {
                    continue;
                }
                if (selection != null && selection.startsWith(MediaStore.Images.Media.TITLE) && !args[0].equals(image[2])) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = "_id".equals(columns[i]) ? image[0] : "_data".equals(columns[i]) ? image[1]
                            : "title".equals(columns[i]) ? image[2] : "description".equals(columns[i]) ? image[3] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            for (Object[] image : images) {
                if (uri.getLastPathSegment().equals(String.valueOf(image[0]))) {
                    return ParcelFileDescriptor.open(new File((String) image[1]), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
