/*
 * Builds a "More" menu as a list of rows, where each row pairs a localized label with its own
 * click listener. Tapping a row looks up its ListItem by position and calls that listener with the
 * tapped row view. init sets the layout, binds the upgrade header to this activity, rebuilds the
 * rows and sets the top title. It runs on creation and again on every localization change, so each
 * label is read again in the new language. Some rows depend on runtime state: the screenname row
 * appears only when Settings.isFirstLogin is set, and the language row only when localizations
 * exist.
 */
package com.lanteria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanteria.ComponentManager;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.activities.views.MembershipUpgradeHeader;

public class MoreActivity extends LocalizableActivity {

    private final String TAG = MoreActivity.class.getSimpleName();

    /**
     * Replaced on every initItems call, and the item click handler reads from this field, so
     * positions always map to the current rows.
     */
    private ArrayAdapter<ListItem> adapter;

    private ListView listView;

    private View.OnClickListener contactUsClickListener =
            new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ComponentManager.getActivityManager().startFrameActivity(null,
                    ActivityContactUs.class,
                    false, true,false, false,
                    getString(R.string.contact_us_button));

        }
    };
    private View.OnClickListener myBlacklistClickListener =
            new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                ComponentManager.getActivityManager().startFrameActivity(null,
                        BlacklistListActivity.class,
                        false, true,false, false, getResources().getString(R.string.activity_header_title_blacklist));
        }
    };


    private View.OnClickListener changeLanguageListener =
            new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                Dialogs.showChangeLanguageDialog(MoreActivity.this);
        }
    };
    private View.OnClickListener changeLocationListener =
            new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dialogs.showChangeLocationDialog(MoreActivity.this);
        }
    };
    /**
     * Uses the current user's name as the dialog's starting value, so a current user must exist
     * when the row is tapped.
     */
    private View.OnClickListener changeScreennameListener =
            new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dialogs.showScreennameChangeDialog(MoreActivity.this,
                    ComponentManager.getUserManager().getCurrentUser().getName());
        }
    };
    private View.OnClickListener logoutClickListener =
            new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ComponentManager.getActivityManager().logout();
        }
    };
    /**
     * Unlike the other frame-activity rows, this one passes an intent carrying the removeHeader
     * extra set to true, and true as the first boolean argument.
     */
    private View.OnClickListener myProfileClickListener =
            new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                Intent i = new Intent();
                i.putExtra("com.lanteria.startActivity.removeHeader", true);

                ComponentManager.getActivityManager().startFrameActivity(i, EditProfileMainActivity.class, true,
                        true, false, false,
                        getResources().getString(R.string.activity_header_title_my_profile));
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * init replaces the whole content view, so the list and the header are looked up again each
     * time. A second call rebuilds everything instead of updating labels in place.
     */
    void init() {
        setContentView(R.layout.more_activity);
        listView = (ListView) findViewById(android.R.id.list);

        MembershipUpgradeHeader membershipUpgradeHeader =
                (MembershipUpgradeHeader) findViewById(R.id.membership_upgrade_header);
        membershipUpgradeHeader.setOwnerActivity(this);

        initItems();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter directly. The row's listener receives the list
                // row view, not a button.
                ListItem listItem = adapter.getItem(position);
                listItem.clickListener.onClick(view);
            }
        });

        // The title is read from resources inside init, so it is refreshed with the rest of the
        // screen after a language change.
        ComponentManager.getActivityManager().setCurrentTopTitle(getString(R.string.activity_header_title_more));
    }

    @Override
    public void onLocalizationChanged() {
        super.onLocalizationChanged();
        init();
    }

    /**
     * The order of the add calls fixes the display order. With first login false and localizations
     * present, the list has six rows: profile, blacklist, location, language, contact, logout.
     * With both conditions true there are seven, with screenname after blacklist.
     */
    private void initItems() {
        // ArrayAdapter shows each item's toString in list_item_text_view, and ListItem returns its
        // title there.
        adapter = new ArrayAdapter<ListItem>
                (getApplicationContext(), R.layout.more_list_item, R.id.list_item_text_view);
        listView.setAdapter(adapter);

        adapter.add(new ListItem(getResources().getString(R.string.more_item_my_profile),
                myProfileClickListener));
        adapter.add(new ListItem
                (getResources().getString(R.string.button_my_black_list), myBlacklistClickListener));
        if (Settings.isFirstLogin) {
            adapter.add(new ListItem(getResources().getString(R.string.more_item_change_screenname),
                    changeScreennameListener));
        }
        adapter.add(new ListItem(getResources().getString(R.string.more_item_change_location),
                changeLocationListener));
        if (ComponentManager.getLocalizationManager().hasLocalizations()) {
            adapter.add(new ListItem(getResources().getString(R.string.more_item_change_language),
                    changeLanguageListener));
        }
        adapter.add(new ListItem(getResources().getString(R.string.contact_us_button),
                contactUsClickListener));
        adapter.add(new ListItem(getResources().getString(R.string.more_item_logout),
                logoutClickListener));
    }

    /**
     * Every menu item id is forwarded to the activity manager and reported as handled, so the
     * default menu handling never runs.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
        return true;
    }

    /**
     * ListItem holds one row's label and action. Its toString returns the title, which is the text
     * ArrayAdapter displays.
     */
    static class ListItem {
        public String title;
        public View.OnClickListener clickListener;

        public ListItem(String title, View.OnClickListener clickListener) {
            this.title = title;
            this.clickListener = clickListener;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
