package com.lanteria;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.lanteria.auth.AuthTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;
import xmppserver.XmppServer;

/**
 * The app's start command: {@code mvn test -Dtest=StartApp}. Starts the server replacements (the
 * API server on 127.0.0.1:18080, the app's server_url, which starts its chat server on 5222), then the app
 * under Robolectric from its start: the Application the manifest names, then the activity the
 * manifest names as launcher. Prints the texts of the visible views and writes the screen to
 * target/screens/app-start.png. On a first run the app shows its terms first; they are accepted
 * as a user would, and the start screen that follows is printed and written too
 * (target/screens/app-start-after-terms.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        try {
            server.start(AppServer.DEFAULT_PORT, XmppServer.DEFAULT_PORT);
        } catch (java.net.BindException busy) {
            // the app learns the chat port from the server's init answer, so another one will do
            server.start(AppServer.DEFAULT_PORT, 0);
        }
        System.out.println("API server replacement on 127.0.0.1:" + server.getPort() + ", chat on 127.0.0.1:"
                + server.getChat().getPort());
        try {
            Application application = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + application.getClass().getName());
            Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            assertNotNull("the manifest names a launcher activity", launch);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
            settle();
            show(controller.get(), "app-start.png");

            Fragment terms = controller.get() instanceof FragmentActivity
                    ? ((FragmentActivity) controller.get()).getSupportFragmentManager().findFragmentByTag("TermsAndPolicyFragment")
                    : null;
            if (terms != null && terms.getView() != null && terms.getView().isShown()) {
                Button accept = AuthTestSupport.firstButton(terms.getView());
                System.out.println("(tapping \"" + accept.getText() + "\" on the terms)");
                accept.performClick();
                settle();
                show(controller.get(), "app-start-after-terms.png");
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app's answers from the server (posted to the main looper) and its animations run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        System.out.println("Screen " + activity.getClass().getName() + ":");
        for (String text : AuthTestSupport.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", png);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("  -> " + file.getPath());
    }
}
