/*
 * Builds the side drawer's item keys and adds an app-offers entry when ads are on for an unpaid
 * user. It also keeps the item badges and the profile header current. Selecting APP_OFFERS shows
 * the main content through the mediator, and other keys go to the parent menu manager. Badges are
 * recomputed from the mail, notification, matches and who-liked-me managers, and their sum is
 * posted as a sticky ActivityCountEvent.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.view.View;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.menu.DrawerMenuItem;
import com.galbeto.multisite.payment.model.PaymentEvent;
import com.galbeto.multisite.ui.widget.LeftMenuHeaderCpd;
import com.galbeto.sdk.events.ActivityCountEvent;
import com.galbeto.sdk.events.ChatRefreshEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tn.multisite.api.data.ProfileMs;

public class LeftMenuManagerMs extends ListLeftMenuManager {

     private LeftMenuHeaderCpd headerView;

     public LeftMenuManagerMs(Context context) {
          super(context);
     }

     @Override
     protected List<String> getMenuKeys() {
          // A mutable copy, since addAppOffersAfter may insert into it.
          List<String> keys = new ArrayList<>(Arrays.asList(
                  "HEADER", "SEARCH", "COMMUNICATIONS", "LIKE_OR_NOT", "MATCHES", "ACTIVITIES", "FAVORITES", "SETTINGS"));
          addAppOffersAfter(keys, "SETTINGS");
          return keys;
     }

     /**
      * A completed payment calls reset, which selects the APP_OFFERS item (the main content).
      */
     public void onEvent(PaymentEvent event) {
          if (event.isPaymentCompleted()) {
               reset();
          }
     }

     protected void addAppOffersAfter(List<String> keys, String after) {
          // A missing profile counts as unpaid.
          boolean isPaid = app.getUserManager().getCurrentProfile() != null ? app.getUserManager().getCurrentProfile().isPaid() : false;
          boolean fbAdsEnabled = app.getFbAudienceNetworkManager().isEnabled();
          boolean fbMenuEnabled = app.getResources().getBoolean(BooleanResources.fb_menu_enabled);
          if (fbAdsEnabled && !isPaid && fbMenuEnabled) {
               // Inserted right after the given key: SETTINGS sits at index 7, so APP_OFFERS lands
               // at index 8, the end; if the key were absent, indexOf gives -1 and the entry would
               // go first.
               keys.add(keys.indexOf(after) + 1, "APP_OFFERS");
          }
     }

     @Override
     protected DrawerMenuItem createItem(String string) {
          DrawerMenuItem item;

          switch (string) {
               case "APP_OFFERS":
                    item = createItemWithLabel(string, StringResourceIds.side_navigation_app_offers,
                            DrawableRes2.side_menu_app_offers_selector);
                    break;
               default:
                    item = super.createItem(string);
                    break;
          }

          return item;
     }

     @Override
     public void selectItem(String key) {
          switch (key) {
               case "APP_OFFERS":
                    mediator.showMainContent();
                    break;
               default:
                    super.selectItem(key);
                    break;
          }
     }

     @Override
     public void reset() {
          selectItem("APP_OFFERS");
     }

     @Override
     public void updateBadges() {
          if (!items.isEmpty() && app.getNetworkManager().isLoggedIn()) {
               int badgeSum = 0;
               if (findItem("COMMUNICATIONS") != null) {
                    // The unread mail count seeds the sum, so without a COMMUNICATIONS item the
                    // sum starts at 0.
                    badgeSum = ((MailCacheManager) app.getMailManager()).countUnread();
                    findItem("COMMUNICATIONS").setBadgeCount(badgeSum);
               }
               if (findItem("ACTIVITIES") != null) {
                    int activitiesCount = app.getNotificationManager().getItems().size();
                    findItem("ACTIVITIES").setBadgeCount(activitiesCount);
                    badgeSum += activitiesCount;
               }
               if (findItem("MATCHES") != null) {
                    int matchesCount = app.getMatchesManager().getItems().size();
                    // Matches and who-liked-me counts share the MATCHES badge.
                    matchesCount += app.getWhoLikedMeManager().getItems().size();
                    findItem("MATCHES").setBadgeCount(matchesCount);
                    badgeSum += matchesCount;
               }
               if (findItem("APP_OFFERS") != null) {
                    // APP_OFFERS always shows a badge of 1, which is not added to the sum.
                    findItem("APP_OFFERS").setBadgeCount(1);
               }
               // Example: 3 unread mails, 2 activities, 1 match and 1 like give badges of 3, 2 and
               // 2 and a sum of 7, which passes through capBadge before posting.
               app.getEventBus().postSticky(new ActivityCountEvent(capBadge(badgeSum)));
               if (adapter != null) {
                    adapter.notifyDataSetChanged();
               }
          }
     }

     @Override
     protected View reload() {
          // Each reload builds a fresh header for the mediator's current activity and keeps it for
          // later profile binding.
          headerView = new LeftMenuHeaderCpd(app.getFragmentMediator().getActivity());
          return headerView;
     }

     @Override
     public void onEvent(ChatRefreshEvent event) {
          super.onEvent(event);
          ProfileMs currentProfile = app.getUserManager().getCurrentProfile();
          // Before the first reload there is no header, so nothing is bound.
          if (headerView != null) {
               headerView.bindProfile(currentProfile);
          }
     }
}
