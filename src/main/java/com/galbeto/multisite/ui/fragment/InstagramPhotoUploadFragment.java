/*
 * Lets the user pick Instagram media to import. After the activity is created, it gets the shared
 * Instagram manager, binds the grid and the add button, and asks the manager to load. The loaded
 * event replaces the media list's contents in place and then, on the UI thread, either shows the
 * empty view or refreshes the adapter. Selection follows the same rules as the Facebook picker:
 * taps toggle within the remaining slots, and the menu action selects or clears all.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.MenuResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.InstagramManager;
import com.galbeto.sdk.events.InstagramPhotosLoadedEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.instagram.InstagramMedia;
import com.galbeto.sdk.ui.adapter.InstagramPhotoAdapter;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

import java.util.ArrayList;
import java.util.List;

public class InstagramPhotoUploadFragment extends BaseDrawerFragment {
    /**
     * Backing list of the adapter. It is only cleared and refilled, never replaced, so the adapter
     * keeps reading the same object.
     */
    private List<InstagramMedia> instagramMedia = new ArrayList<>();
    InstagramPhotoAdapter mediaAdapter;
    private GridView photoGrid;
    InstagramManager photoManager;
    /**
     * Shared with the adapter, the add button and the select-all action; every path that adds to
     * it caps additions at the remaining slots.
     */
    List<InstagramMedia> selectedMedia = new ArrayList<>();
    private Button addPhotosButton;
    /**
     * True while the menu action reads select all; it flips only when a selection is made or
     * cleared through that action.
     */
    private boolean selectAllMode = true;

    View.OnClickListener addPhotosClickListener = new InstagramAddPhotosClickListener(this);
    AdapterView.OnItemClickListener mediaItemClickListener = new InstagramPhotoItemClickListener(this);

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_upload_photo_from_instagram;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        getTopMarginOffset();
    }

    @Override
    public String getTitle() {
        return this.getResources().getString(StringResourceIds.add_photos);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.INSTAGRAM_PHOTOS;
    }

    protected void onDataChanged() {
        photoManager = InstagramManager.getInstance(getContext());
    }

    /**
     * The manager must be fetched and the adapter built before startLoad, because the loaded event
     * writes into the adapter's list and then notifies the adapter.
     */
    protected void getTopMarginOffset() {
        onDataChanged();
        processIntent();
        photoManager.startLoad();
    }

    /**
     * Binds the grid and the add button from the inflated layout. The adapter gets the same list
     * objects that the fragment changes, so a notify call is enough to refresh it.
     */
    protected void processIntent() {
        photoGrid = (GridView) getView().findViewById(ViewIds.photos_grid);
        mediaAdapter = new InstagramPhotoAdapter(getActivity(), instagramMedia, selectedMedia);
        photoGrid.setAdapter(mediaAdapter);

        photoGrid.setOnItemClickListener(mediaItemClickListener);

        addPhotosButton = (Button) getView().findViewById(ViewIds.add_photos);
        addPhotosButton.setOnClickListener(addPhotosClickListener);
    }

    /**
     * Goes through runOnUiThread, which runs the task at once when already on the UI thread and
     * queues it otherwise.
     */
    private void showEmptyView() {
        this.getActivity().runOnUiThread(new ShowEmptyViewRunnable(this));
    }

    /**
     * A selected item is always removed. An unselected item is added only while fewer items than
     * the remaining slots are selected; otherwise a toast shows. The tapped cell's check mark is
     * set directly, without an adapter refresh.
     */
    protected void toggleMediaSelection(View view, InstagramMedia item) {
        ImageView checkMark = (ImageView) view.findViewById(ViewIds.check_mark);
        if (selectedMedia.contains(item)) {
            setCheckState(checkMark, false);
            selectedMedia.remove(item);
        }
        else {
            if (selectedMedia.size() < getRemainingSlots()) {
                setCheckState(checkMark, true);
                selectedMedia.add(item);
            }
            else {
                Toast.makeText(getApp(), StringResourceIds.no_more_photos_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Slots are 20 minus the current user's photo count. For example, 15 photos give 5 slots,
     * while 20 or more give zero or less, so nothing can be added.
     */
    private int getRemainingSlots() {
        return 20 - getApp().getUserManager().getCurrentUser().getPhotos().size();
    }

    private void setCheckState(ImageView checkMark, boolean isChecked) {
        if (isChecked) {
            checkMark.setImageResource(DrawableRes2.checkbox_fb_checked);
        }
        else {
            checkMark.setImageResource(DrawableRes2.checkbox_fb_normal);
        }
    }

    /**
     * Reuses the Facebook upload menu resource after clearing the items the base class added.
     */
    @Override
    protected void inflateMenu(Menu menu, MenuInflater inflater) {
        super.inflateMenu(menu, inflater);
        menu.clear();
        inflater.inflate(MenuResources.menu_fb_photo_upload, menu);

        // Simulation of onItemClick behaviour
        MenuItem item = menu.findItem(ViewIds.action_select_all);
        // Taps on an action view do not reach onOptionsItemSelected on their own, so this listener
        // holds the item and forwards each click there.
        MenuItemCompat.getActionView(item).setOnClickListener(
                new InstagramSelectAllClickListener(this, item));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Handle item selection
        if (item.getItemId() == ViewIds.action_select_all) {

            // Select-all replaces the selection with at most the remaining slots of items.
            // Example: 5 slots and 40 items selects 5. With no slots only a toast shows and the
            // mode is kept.
            if (selectAllMode) {
                selectedMedia.clear();
                if (getRemainingSlots() > 0) {
                    selectedMedia.addAll(instagramMedia.subList(0, Math.min(
                            instagramMedia.size(), getRemainingSlots())));

                    ((TextView) MenuItemCompat.getActionView(item)).setText(getResources().getString(StringResourceIds.deselect_all));
                    selectAllMode = false;
                }
                else {
                    Toast.makeText(getApp(), StringResourceIds.no_more_photos_available, Toast.LENGTH_SHORT).show();
                }
            }
            else {
                selectedMedia.clear();
                ((TextView) MenuItemCompat.getActionView(item)).setText(getResources().getString(StringResourceIds.select_all));
                selectAllMode = true;
            }

            // Redraws the check marks after either branch, because even the no-slots case has
            // already cleared the selection.
            mediaAdapter.notifyDataSetChanged();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Refills the shared list in place, then acts on the UI thread. An empty result shows the
     * empty view without notifying the adapter; otherwise the adapter is notified so the grid
     * redraws.
     */
    public void onEvent(InstagramPhotosLoadedEvent instagramPhotoLoadedEvent) {
        instagramMedia.clear();
        instagramMedia.addAll(instagramPhotoLoadedEvent.getMedia());
        if (instagramMedia.isEmpty()) {
            showEmptyView();
        }
        else {
            this.getActivity().runOnUiThread(new NotifyDataSetChangedRunnable(this));
        }
    }
}
