package com.lanteria.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbeto.multisite.R;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.menu.DrawerMenuItem;
import com.galbeto.multisite.ui.activity.AuthActivity;
import com.galbeto.multisite.ui.fragment.AuthFragment;
import com.galbeto.multisite.ui.fragment.RegistrationFragment;
import com.galbeto.multisite.ui.fragment.RestorePasswordFragment;
import com.galbeto.multisite.ui.fragment.content.LoginFragment;
import com.galbeto.multisite.ui.fragment.content.StartFragment;
import com.lanteria.DatingApplicationMS;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.AppServer;
import server.Store;
import xmppserver.XmppServer;

/**
 * Runs the app (Application com.lanteria.DatingApplicationMS, launcher AuthActivity, both from the
 * manifest) against the server replacement, which listens on the port of the app's own server
 * setting (server_url, 127.0.0.1:18080) from before each test until after it. The screens are
 * driven through their views; the SDK's worker threads answer on the main looper, which the tests
 * run in bounded waits.
 */
public abstract class AuthTestSupport {

    protected static final String PASSWORD = "secret12";
    private static final long WAIT_MS = 20000;

    protected AppServer server;
    protected XmppServer chat;
    protected ActivityController<AuthActivity> auth;

    @Before
    public void startServer() throws Exception {
        if (Boolean.getBoolean("app.log")) {
            ShadowLog.stream = System.out;
        }
        server = new AppServer();
        // the app's server_url names this port; another run on this machine may still hold it
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                server.start(AppServer.DEFAULT_PORT);
                break;
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        // the server's own chat server (on a free port: the init answer names it)
        chat = server.getChat();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        resetProcessState();
    }

    protected DatingApplicationMS app() {
        return (DatingApplicationMS) RuntimeEnvironment.getApplication();
    }

    // ------------------------------------------------------------------ start

    /**
     * Starts the activity the manifest names as launcher. On a first run the terms come first: they
     * are accepted with their button (the activity then recreates itself). Returns once the start
     * screen shows.
     */
    protected AuthActivity startApp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        assertEquals(AuthActivity.class.getName(), launch.getComponent().getClassName());
        auth = Robolectric.buildActivity(AuthActivity.class, launch).setup();
        idle();
        Fragment terms = authActivity().getSupportFragmentManager().findFragmentByTag("TermsAndPolicyFragment");
        if (terms != null && terms.getView() != null) {
            click(firstButton(terms.getView()));
        }
        waitForScreen(StartFragment.class);
        return authActivity();
    }

    protected AuthActivity authActivity() {
        return auth.get();
    }

    /** The screen AuthFragment shows in its container (start, login, registration, restore). */
    protected Fragment currentAuthScreen() {
        AuthFragment authFragment = (AuthFragment) authActivity().getSupportFragmentManager()
                .findFragmentByTag("com.galbeto.multisite.ui.fragment.AuthFragment");
        if (authFragment == null || !authFragment.isAdded()) {
            return null;
        }
        return authFragment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T waitForScreen(final Class<T> screen) throws Exception {
        waitFor(screen.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                Fragment current = currentAuthScreen();
                return screen.isInstance(current) && current.getView() != null && current.getView().isShown();
            }
        });
        return (T) currentAuthScreen();
    }

    // ------------------------------------------------------------------ forms

    protected LoginFragment openLogin() throws Exception {
        click(authActivity().findViewById(R.id.start_login_with_email));
        return waitForScreen(LoginFragment.class);
    }

    protected RegistrationFragment openRegistration() throws Exception {
        click(authActivity().findViewById(R.id.start_reg_with_email));
        return waitForScreen(RegistrationFragment.class);
    }

    /** Types the e-mail and password into the login form and presses its login button. */
    protected void logIn(LoginFragment login, String email, String password) throws Exception {
        View root = login.getView();
        ViewGroup emailOrPhone = (ViewGroup) authActivity().findViewById(R.id.mail_phone_input);
        type(visibleEditText(emailOrPhone), email);
        type((EditText) root.findViewById(R.id.login_edit_password), password);
        click(root.findViewById(R.id.login_button_login));
    }

    /**
     * Fills the registration form: e-mail, birthday (the date picker's proposal, the youngest
     * allowed age, confirmed with its OK button), gender (the first choice) and password, then
     * presses the register button.
     */
    protected void register(RegistrationFragment registration, String email, String password) throws Exception {
        View root = registration.getView();
        type((EditText) root.findViewById(R.id.mail_input), email);
        click(root.findViewById(R.id.registration_birthday));
        waitFor("the birthday picker", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        ViewGroup gender = (ViewGroup) root.findViewById(R.id.registration_gender);
        click((RadioButton) gender.getChildAt(0));
        type((EditText) root.findViewById(R.id.registration_password), password);
        click(root.findViewById(R.id.registration_button_registration));
    }

    /** A member who registered earlier (on another device): sent to the server as the app sends it. */
    protected Store.Member registerOnServer(String email, String password) throws Exception {
        String body = "{\"registrationData\":{\"emailOrPhone\":\"" + email + "\",\"password\":\"" + password
                + "\",\"gender\":\"FEMALE\",\"targetGender\":\"MALE\",\"birthdayTime\":631152000000},"
                + "\"acceptTerms\":true,\"phoneRegistration\":false}";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/multisite/RegistrationMsAction").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
        Store.Member member = server.getStore().findByLogin(email);
        assertNotNull(member);
        return member;
    }

    // ------------------------------------------------------------------ main screen

    /**
     * Waits until the sign-in screen has started com.lanteria.ui.MainActivity, starts it from that
     * intent and waits until its default page fills the content container.
     */
    protected ActivityController<com.lanteria.ui.MainActivity> waitForMainScreen() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("com.lanteria.ui.MainActivity to be started", new Callable<Boolean>() {
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null
                            && com.lanteria.ui.MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                        started[0] = next;
                    }
                }
                return started[0] != null;
            }
        });
        final ActivityController<com.lanteria.ui.MainActivity> main =
                Robolectric.buildActivity(com.lanteria.ui.MainActivity.class, started[0]).setup();
        waitFor("the main screen's default page", new Callable<Boolean>() {
            public Boolean call() {
                Fragment page = main.get().getSupportFragmentManager().findFragmentById(R.id.content_container);
                return page != null && page.getView() != null;
            }
        });
        return main;
    }

    protected static Fragment mainPage(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    /** One frame of the drawer's slide: what the screen's redraw runs of the main screen's drawer. */
    protected static void slideDrawer(Activity main) {
        main.findViewById(R.id.activity_main_root).computeScroll();
    }

    /** Taps the toolbar's menu button and waits until the side menu is open. */
    protected void openMenu(final FragmentActivity main) throws Exception {
        click(main.findViewById(R.id.menu_button));
        waitFor("the side menu", new Callable<Boolean>() {
            public Boolean call() {
                slideDrawer(main);
                return ((DrawerLayout) main.findViewById(R.id.activity_main_root)).isDrawerOpen(Gravity.LEFT);
            }
        });
    }

    /**
     * Opens the side menu and taps the row of the key (SEARCH, LIKE_OR_NOT, ...); null taps the
     * header (the user's photo and name). Waits until the menu is closed and the screen is shown.
     */
    protected <T extends Fragment> T openFromMenu(final FragmentActivity main, String key, final Class<T> screen)
            throws Exception {
        openMenu(main);
        ListView list = (ListView) main.findViewById(R.id.left_menu_list);
        if (key == null) {
            click(main.findViewById(R.id.side_menu_header));
        } else {
            int position = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof DrawerMenuItem && key.equals(((DrawerMenuItem) item).getKey())) {
                    position = i;
                }
            }
            assertTrue("the side menu has a row " + key, position >= 0);
            list.performItemClick(list.getAdapter().getView(position, null, list), position,
                    list.getAdapter().getItemId(position));
        }
        waitFor(screen.getSimpleName() + " from the side menu", new Callable<Boolean>() {
            public Boolean call() {
                slideDrawer(main);
                Fragment page = mainPage(main);
                return !((DrawerLayout) main.findViewById(R.id.activity_main_root)).isDrawerOpen(Gravity.LEFT)
                        && screen.isInstance(page) && page.getView() != null && page.isResumed();
            }
        });
        return screen.cast(mainPage(main));
    }

    /** What the settings screen's "log out" calls. */
    protected void logOut() throws Exception {
        ((MultisiteNetworkManager) app().getNetworkManager()).logout();
        idle();
    }

    // ------------------------------------------------------------------ messages

    /** Waits for a shown dialog of the app (DialogManager's message dialogs) and returns its texts. */
    protected List<String> waitForDialog(final String text) throws Exception {
        waitFor("a dialog saying \"" + text + "\"", new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(authActivity()).contains(text);
            }
        });
        return dialogTexts(authActivity());
    }

    /** The texts of the dialogs an activity shows through its fragment manager. */
    protected static List<String> dialogTexts(FragmentActivity activity) {
        List<String> texts = new ArrayList<String>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                collectTexts(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** The texts of the visible TextViews (Buttons, EditTexts...) of an activity; hints in brackets. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                texts.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    // ------------------------------------------------------------------ driving

    protected static void type(EditText field, String text) {
        assertNotNull(field);
        field.requestFocus();
        field.setText(text);
        idle();
    }

    protected static void click(View view) {
        assertNotNull(view);
        assertTrue(view + " is shown", view.isShown());
        view.performClick();
        idle();
    }

    private static EditText visibleEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText && child.getVisibility() == View.VISIBLE) {
                return (EditText) child;
            }
        }
        fail("no visible input in " + group);
        return null;
    }

    public static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = firstButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (the SDK's answers are posted there; animations advance with its clock)
     * until the condition holds, at most 20 s.
     */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + "; screen: " + (auth == null ? "-" : visibleTexts(auth.get()))
                + "; dialogs: " + (auth == null ? "-" : dialogTexts(auth.get())));
    }

    // ------------------------------------------------------------------ process

    /**
     * Robolectric keeps one class loader for the tests of a run, so the app's process-wide objects
     * (the singletons its managers keep in static fields, the default event bus, Picasso's default
     * instance, the SDK's session) would survive from one test's Application into the next; a new
     * process starts without them. Cleared after each test: the next test's Application is created
     * before its @Before methods run.
     */
    static void resetProcessState() throws Exception {
        resetSingletons(new File("target/classes"), "");
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        tn.network.core.okhttp.HttpJson.setSessionToken(null);
    }

    /**
     * Clears every static field that holds an instance of its own class (the singleton pattern) or a
     * Context (the Application of the test before).
     */
    private static void resetSingletons(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (pkg.isEmpty() && !name.equals("com") && !name.equals("tn")) {
                    continue;
                }
                resetSingletons(file, pkg + name + ".");
            } else if (name.endsWith(".class") && (pkg.startsWith("com.galbeto.") || pkg.startsWith("com.lanteria.") || pkg.startsWith("tn."))) {
                try {
                    Class<?> type = Class.forName(pkg + name.substring(0, name.length() - 6), false,
                            AuthTestSupport.class.getClassLoader());
                    for (Field field : type.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                                && !field.getType().isPrimitive() && field.getType() != Object.class
                                && (field.getType().isAssignableFrom(type)
                                || android.content.Context.class.isAssignableFrom(field.getType()))) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (Throwable notLoadable) {
                    // a class that can't be loaded here holds nothing
                }
            }
        }
    }
}
