/*
 * Contract for a view that shows a list of T items, with loading and empty states.
 */
package com.galbeto.multisite.ui.fragment;

import java.util.List;

public interface ProfilePhotoListView<T>{

    void setItems(List<T> data);

    void refresh();

    void hideLoading();

    void setLoading(boolean isLoading);

    void showEmpty();
}
