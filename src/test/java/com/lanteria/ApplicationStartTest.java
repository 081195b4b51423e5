package com.lanteria;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;

import com.galbeto.sdk.receiver.ADBReceiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import server.AppServer;

/**
 * Starts the Application the manifest names (com.lanteria.DatingApplicationMS) and checks that its
 * onCreate built every manager of its start sequence, in this app's variants. The API server
 * replacement runs on the loopback port the string resource server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    /** What onCreate (com.galbeto.multisite.DatingApplicationMS) keeps in a field once it has built it. */
    private static final String[] BUILT_IN_ON_CREATE = {
            "eventBus", "trackingManager", "fragmentMediator", "paymentManager", "sideMenuMediator",
            "settingsProvider", "alarmManager", "databaseManager", "resourceManager", "winkManager",
            "visitorsManager", "matchesManager", "whoLikedMeManager", "notificationManager",
            "flirtCastManager", "rateTheAppManager", "searchManager", "pushMessageManager",
            "pushSettingsManager", "quizManager", "mutualLikeMessageManager", "analyticsManager",
            "mp4DownloadManager", "notificationTagManager"};

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            server = new AppServer();
            server.start(AppServer.DEFAULT_PORT);
        } catch (java.net.BindException portTaken) {
            // Another test run on this machine serves the same API on that port.
            server = null;
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void applicationStartBuildsEveryManager() throws Exception {
        Application started = RuntimeEnvironment.getApplication();
        assertTrue(started.getClass().getName(), started instanceof DatingApplicationMS);
        DatingApplicationMS app = (DatingApplicationMS) started;

        for (String name : BUILT_IN_ON_CREATE) {
            assertNotNull(name, field(app, name));
        }
        // This app's own pieces are the ones plugged in.
        assertSame(EventBus.getDefault(), app.getEventBus());
        assertTrue(app.getFragmentMediator() instanceof com.lanteria.ui.FragmentMediator);
        assertTrue(app.getPaymentManager() instanceof com.lanteria.manager.PaymentManagerMs);
        assertTrue(app.getItemFactory() instanceof com.lanteria.ui.CupidWidgetFactory);
        assertTrue(app.getSettingsProvider() instanceof com.lanteria.factory.LikeActionFactory);
        // The network manager is built while the resource manager is (it installs Picasso with the
        // manager's HTTP client): the singleton exists before anyone asks for it here.
        assertNotNull(field(com.lanteria.manager.CupidLikesManager.class, null, "instance"));
        assertTrue(app.getNetworkManager() instanceof com.lanteria.manager.CupidLikesManager);

        boolean adbReceiver = false;
        ShadowApplication shadowApp = Shadow.extract(app);
        for (ShadowApplication.Wrapper wrapper : shadowApp.getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            adbReceiver |= receiver instanceof ADBReceiver;
        }
        assertTrue("ADBReceiver registered", adbReceiver);
    }

    private static Object field(DatingApplicationMS app, String name) throws Exception {
        return field(com.galbeto.multisite.DatingApplicationMS.class, app, name);
    }

    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
