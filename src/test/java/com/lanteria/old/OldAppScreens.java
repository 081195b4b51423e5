package com.lanteria.old;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.RegisterUserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command of the older app: starts its server replacement, runs the app under Robolectric
 * with its own Application (com.lanteria.DatingApplication) from its launcher LoginActivity,
 * prints what the screens show and writes them as PNG files to target/old-app/ (the splash, the login
 * screen, the registration screen that the first run opens, and the main screen after joining).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldAppScreens extends OldAppTestSupport {

    @Test
    public void startFromLoginActivity() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        final LoginActivity login = controller.get();
        show("splash", login);
        controller.start().resume().visible();
        waitFor("the login screen", new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.login_linear_layout).getVisibility() == View.VISIBLE;
            }
        });
        show("login", login);

        Intent registerIntent = waitForStarted(shadowOf(login), RegisterUserActivity.class);
        RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class, registerIntent).setup().get();
        show("register", register);

        ((EditText) register.findViewById(R.id.register_email_edit_text)).setText("first.visitor@mail.example");
        register.findViewById(R.id.register_join_button).performClick();
        Intent mainIntent = waitForStarted(shadowOf(login), MainTabActivity.class);
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, mainIntent).setup().get();
        waitFor("the members nearby", new Callable<Boolean>() {
            public Boolean call() {
                // the tab is a child activity of the main screen (LocalActivityManager)
                Activity tab = main.getLocalActivityManager().getCurrentActivity();
                GridView grid = tab == null ? null : (GridView) tab.findViewById(R.id.geo_search_results_grid);
                return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 1;
            }
        });
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // photos arrive from the server replacement on the app's download thread
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        show("main", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println(activity.getClass().getSimpleName() + " shows: " + visibleTexts(activity));
        View root = activity.getWindow().getDecorView();
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/old-app");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
