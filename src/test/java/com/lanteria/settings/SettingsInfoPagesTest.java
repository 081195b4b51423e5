package com.lanteria.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.galbeto.multisite.ui.fragment.SettingsAction;
import com.galbeto.multisite.ui.fragment.SettingsFragment;
import com.galbeto.multisite.ui.fragment.settings.BlackListFragment;
import com.galbeto.multisite.ui.fragment.settings.ContactUsFragment;
import com.galbeto.multisite.ui.fragment.settings.IncognitoFragment;
import com.galbeto.multisite.ui.fragment.settings.TermsAndConditionsFragment;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.lanteria.R;
import com.lanteria.ui.MainActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Store;

/**
 * The black list, incognito (a paid feature), the terms and the feedback of the settings list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsInfoPagesTest extends SettingsTestSupport {

    @Test
    public void blockedMemberIsListedAndCanBeUnblocked() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        // blocked earlier, on another device
        me.blocked.put(anna.id, System.currentTimeMillis());
        MainActivity main = logInAs("me@mail.example").get();
        BlackListFragment page = openSetting(main, SettingsAction.BLACK_LIST, BlackListFragment.class);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(android.R.id.list);
        waitFor("anna on the black list", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1 && list.isShown();
            }
        });
        assertEquals(anna.id, app().getUserManager().getBlockedUsers().get(0).getId());

        // what the unblock of the member's profile calls
        app().getUserManager().toggleBlock(app().getUserManager().getBlockedUsers().get(0));
        waitFor("the block lifted on the server", new Callable<Boolean>() {
            public Boolean call() {
                return me.blocked.isEmpty();
            }
        });
        page = openSetting(main, SettingsAction.BLACK_LIST, BlackListFragment.class);
        assertEquals(0, ((RecyclerView) page.getView().findViewById(android.R.id.list)).getAdapter().getItemCount());
        waitForText(main, "Nobody is on your black list.");
    }

    @Test
    public void incognitoOfAnUnpaidMemberMeetsThePaymentGate() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        IncognitoFragment page = openSetting(main, SettingsAction.INCOGNITO, IncognitoFragment.class);
        View incognito = page.getView().findViewById(R.id.switch_incognito);
        assertFalse(((android.widget.Checkable) incognito).isChecked());
        click(incognito);
        final StartPaymentInfo[] info = new StartPaymentInfo[1];
        waitFor("the payment screen", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Intent started;
                while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (started.hasExtra(StartPaymentInfo.class.getSimpleName())) {
                        info[0] = started.getParcelableExtra(StartPaymentInfo.class.getSimpleName());
                    }
                }
                Field pending = com.galbeto.multisite.ui.FragmentMediator.class.getDeclaredField("pendingFragment");
                pending.setAccessible(true);
                Fragment payment = (Fragment) pending.get(app().getFragmentMediator());
                if (info[0] == null && payment != null && payment.getArguments() != null) {
                    info[0] = payment.getArguments().getParcelable(StartPaymentInfo.class.getSimpleName());
                }
                return info[0] != null;
            }
        });
        assertEquals(PaymentZone.INCOGNITO_SETTINGS, info[0].getPaymentZone());
        assertFalse(me.incognito);
        assertFalse(((android.widget.Checkable) incognito).isChecked());
    }

    @Test
    public void termsShowTheTermsText() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        TermsAndConditionsFragment page = openSetting(main, SettingsAction.TERMS_AND_CONDITIONS,
                TermsAndConditionsFragment.class);
        String shown = Shadows.shadowOf((WebView) page.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("Terms and Conditions"));
    }

    @Test
    public void feedbackIsHandedToAnEmailApp() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        SettingsFragment settings = openFromMenu(main, "SETTINGS", SettingsFragment.class);
        ListView list = (ListView) settings.getView().findViewById(R.id.settings_list);
        int feedback = SettingsAction.FEEDBACK.ordinal();
        list.performItemClick(list.getAdapter().getView(feedback, null, list), feedback, feedback);
        final MainActivity shown = main;
        waitFor("the feedback form", new Callable<Boolean>() {
            public Boolean call() {
                return mainPage(shown) instanceof ContactUsFragment && mainPage(shown).getView() != null;
            }
        });
        View form = mainPage(main).getView();
        type((EditText) form.findViewById(R.id.contact_us_edit_block), "The app is fine.");
        click(form.findViewById(R.id.send_feedback));
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(main.getString(R.string.contact_us_address), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("The app is fine.", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
