package com.galbeto.sdk.binding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.galbeto.sdk.model.SearchData;

/**
 * Selects which members the search shows: all, online or new. Its first three child buttons stand
 * for these modes; the checked one is written into the search data.
 */
public class OnlineStatusSelector extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private SearchData searchData;

    public OnlineStatusSelector(Context context) {
        super(context);
        setOnCheckedChangeListener(this);
    }

    public OnlineStatusSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(this);
    }

    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
        int index = searchData.isOnline() ? 1 : searchData.isOnlyNew() ? 2 : 0;
        if (index < getChildCount()) {
            check(getChildAt(index).getId());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (searchData == null) {
            return;
        }
        int index = indexOfChild(findViewById(checkedId));
        searchData.setSearchAll(index == 0);
        searchData.setOnline(index == 1);
        searchData.setOnlyNew(index == 2);
    }
}
