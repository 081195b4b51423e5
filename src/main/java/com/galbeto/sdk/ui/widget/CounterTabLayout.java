package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

/**
 * TabLayout whose tabs can show a counter after their title, e.g. "Liked you (3)".
 */
public class CounterTabLayout extends TabLayout {

    private final SparseArray<CharSequence> titles = new SparseArray<CharSequence>();

    public CounterTabLayout(Context context) {
        super(context);
    }

    public CounterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces every tab listener with this one; selecting a tab still switches the pager.
     */
    public void setTabSelectedListener(OnTabSelectedListener listener, ViewPager pager) {
        clearOnTabSelectedListeners();
        addTabSelectedListener(listener, pager);
    }

    public void addTabSelectedListener(OnTabSelectedListener listener, ViewPager pager) {
        addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(pager));
        addOnTabSelectedListener(listener);
    }

    /**
     * A count of 0 or less shows the bare title.
     */
    public void setCounter(int tabIndex, int count) {
        Tab tab = getTabAt(tabIndex);
        if (tab == null) {
            return;
        }
        CharSequence title = titles.get(tabIndex);
        if (title == null) {
            title = tab.getText();
            titles.put(tabIndex, title);
        }
        tab.setText(count > 0 ? title + " (" + count + ")" : title);
    }
}
