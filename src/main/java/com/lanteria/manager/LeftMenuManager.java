/*
 * Customises the side drawer by fixing its entry order and adding a coming-soon entry. getMenuKeys
 * supplies the tags, createItem builds each entry, and selectItem opens the matching screen; every
 * other tag goes to the base class.
 */
package com.lanteria.manager;

import android.content.Context;

import com.lanteria.R;
import com.lanteria.ui.FragmentMediator;
import com.galbeto.multisite.manager.LeftMenuManagerMs;
import com.galbeto.multisite.menu.DrawerMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeftMenuManager extends LeftMenuManagerMs {

    public LeftMenuManager(Context context) {
        super(context);
    }

    @Override
    protected List<String> getMenuKeys() {
        // The keys are copied into an ArrayList so the list can grow, since Arrays.asList is
        // fixed-size and addAppOffersAfter receives it.
        final ArrayList<String> items = new ArrayList<>(Arrays.asList(
                "HEADER", "SEARCH", "COMMUNICATIONS", "LIKE_OR_NOT",
                "ACTIVITIES", "MATCHES", "COMING_SOON", "SETTINGS"));
        addAppOffersAfter(items, "SETTINGS");
        return items;
    }

    @Override
    protected DrawerMenuItem createItem(String tag) {
        DrawerMenuItem item = null;
        switch (tag) {
            case "COMING_SOON":
                item = createItemWithLabel(tag, R.string.side_navigation_coming_soon,
                        R.drawable.side_menu_coming_soon_selector);
                break;
            default:
                item = super.createItem(tag);
        }
        return item;
    }

    @Override
    public void selectItem(String tag) {
        switch (tag) {
            // This case reaches showComingSoonFragment through a cast, so mediator must be a
            // com.lanteria.ui.FragmentMediator at this point.
            case "COMING_SOON":
                ((FragmentMediator) mediator).showComingSoonFragment();
                break;
            default:
                super.selectItem(tag);
        }
    }
}
