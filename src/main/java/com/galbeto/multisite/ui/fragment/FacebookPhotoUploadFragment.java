/*
 * Lets the user pick Facebook photos to import. Once the activity is created, the fragment binds a
 * grid, an add button and a select-all action, then asks the Facebook manager to connect. Two
 * results arrive independently. An upload-status server action fills the list of already uploaded
 * ids and releases a one-shot latch. A photos-loaded event starts a thread that waits on that
 * latch for up to ten seconds and then, on the main thread, filters and shows the photos.
 * Selection is capped by the slots the user has left.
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
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogButton;
import com.galbeto.sdk.events.EventStatus;
import com.galbeto.sdk.events.FacebookPhotosLoadedEvent;
import com.galbeto.sdk.events.StatusEvent;
import com.galbeto.sdk.manager.FacebookManager;
import com.galbeto.sdk.model.FacebookPhoto;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.adapter.FacebookPhotoAdapter;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import tn.network.core.models.data.PhotoUploadStatusData;
import tn.phoenix.api.actions.FacebookPhotoStatusUploadAction;

public class FacebookPhotoUploadFragment extends BaseDrawerFragment {

    private final String noPhotoDialogTag = "no_photo_dialog_tag";
    private final int maxPhotos = 10;
    /**
     * Built over the photos and selectedPhotos lists, so it renders what those shared lists hold.
     * The item listener and the update runnable read it.
     */
    FacebookPhotoAdapter photoAdapter;
    FacebookManager photoManager;
    /**
     * Handed to the adapter at setup; after loading, its size decides whether the empty block and
     * the dialog show.
     */
    List<FacebookPhoto> photos = new ArrayList<>();
    View noPhotosBlock;
    /**
     * Shared with the adapter and the add button. Taps and select-all change it, and both cap
     * additions at the remaining slots.
     */
    List<FacebookPhoto> selectedPhotos = new ArrayList<>();
    private GridView photoGrid;
    private Button addPhotosButton;
    /**
     * Holds only statuses the server reported as uploaded. It is filled before the latch opens and
     * read after the latch opens or the wait times out.
     */
    private List<PhotoUploadStatusData.PhotoUploadStatus> uploadedStatuses = new ArrayList<>();
    /**
     * True while the menu action reads select all; it flips only when a selection is made or
     * cleared through that action.
     */
    private boolean selectAllMode = true;
    /**
     * Count of one: the first server reply opens it for good, so any later wait returns at once.
     */
    final CountDownLatch uploadLatch = new CountDownLatch(1);

    View.OnClickListener addPhotosClickListener = new AddPhotosClickListener(this);
    AdapterView.OnItemClickListener photoItemClickListener = new FacebookPhotoItemClickListener(this);


    /**
     * Drops the view references so a fragment kept on the back stack does not hold the old view
     * tree.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoGrid = null;
        noPhotosBlock = null;
        addPhotosButton = null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_upload_photo_from_fb;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs here because the setup looks up widgets in getView(), which exists by this point.
        getTopMarginOffset();
    }

    @Override
    public String getTitle() {
        return getResources().getString(StringResourceIds.add_photos);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.FACEBOOK_PHOTOS;
    }

    protected void onDataChanged() {
        photoManager = getApp().getFacebookManager();
    }

    /**
     * Order matters. The manager must be fetched before the connect call, and processIntent must
     * build the adapter that is used when photos arrive.
     */
    protected void getTopMarginOffset() {
        onDataChanged();
        processIntent();
        photoManager.onConnectClick();
    }

    /**
     * Binds the grid, the add button and the empty block from the inflated layout. The adapter
     * gets the same list objects that the fragment later changes, so notifyDataSetChanged is
     * enough to refresh it.
     */
    protected void processIntent() {
        photoGrid = (GridView) getView().findViewById(ViewIds.photos_grid);
        photoAdapter = new FacebookPhotoAdapter(getActivity(), photos, selectedPhotos);
        photoGrid.setAdapter(photoAdapter);

        photoGrid.setOnItemClickListener(photoItemClickListener);

        addPhotosButton = (Button) getView().findViewById(ViewIds.fb_add_photos);
        addPhotosButton.setOnClickListener(addPhotosClickListener);
        noPhotosBlock = getView().findViewById(ViewIds.fb_no_photos_block);
    }

    /**
     * Tapping a selected photo always unselects it. An unselected photo is added only while the
     * selection is below the remaining slots; for example, with 13 slots and 13 selected, a
     * fourteenth tap only shows the toast. The tapped cell's check mark is set directly, without
     * an adapter refresh.
     */
    protected void togglePhotoSelection(View view, FacebookPhoto item) {
        ImageView checkMark = (ImageView) view.findViewById(ViewIds.check_mark);
        if (selectedPhotos.contains(item)) {
            setCheckState(checkMark, false);
            selectedPhotos.remove(item);
        }
        else {
            if (selectedPhotos.size() < getRemainingSlots()) {
                setCheckState(checkMark, true);
                selectedPhotos.add(item);
            }
            else {
                Toast.makeText(getApp(), StringResourceIds.no_more_photos_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Slots are 20 minus the current user's photo count, with a null photo list counted as zero.
     * For example, 7 photos give 13 slots, and a count above 20 gives a negative result that
     * blocks every addition.
     */
    private int getRemainingSlots() {
        int availableSlots = 20 - (getApp().getUserManager().getCurrentUser().getPhotos() != null ?
                getApp().getUserManager().getCurrentUser().getPhotos().size() : 0);
        return availableSlots;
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
     * Clears whatever the base class added so only this screen's menu shows.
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
                new SelectAllClickListener(this, item));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Handle item selection
        if (item.getItemId() == ViewIds.action_select_all) {
            // Select-all replaces the selection rather than adding to it. Example: 13 slots and 30
            // photos selects the first 13. With no slots only the toast shows and the mode is
            // kept.
            if (selectAllMode) {
                selectedPhotos.clear();
                if (getRemainingSlots() > 0) {
                    selectedPhotos.addAll(photos.subList(0, Math.min(photos.size(), getRemainingSlots())));
                    ((TextView) MenuItemCompat.getActionView(item)).setText(getResources().getString(StringResourceIds.deselect_all));
                    selectAllMode = false;
                }
                else {
                    Toast.makeText(getApp(), StringResourceIds.no_more_photos_available, Toast.LENGTH_SHORT).show();
                }

            }
            else {
                selectedPhotos.clear();
                ((TextView) MenuItemCompat.getActionView(item)).setText(getResources().getString(StringResourceIds.select_all));
                selectAllMode = true;

            }

            // Refreshes the grid in every branch so the check marks follow the selection,
            // including the toast-only case where the selection was just emptied.
            photoAdapter.notifyDataSetChanged();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The wait runs off the main thread because the latch can block for up to ten seconds; each
     * event starts its own thread.
     */
    public void onEvent(FacebookPhotosLoadedEvent fbPhotoLoadedEvent) {
        Runnable task = new WaitForUploadRunnable(this, fbPhotoLoadedEvent);
        Thread thread = new Thread(task);
        thread.start();
    }


    /**
     * A cancelled status event leaves the screen as if back had been pressed.
     */
    public void onEvent(StatusEvent event) {
        if (event.getStatus() == EventStatus.CANCEL)
            getActivity().onBackPressed();
    }

    /**
     * Shows a cancelable dialog with only a positive button, tagged with noPhotoDialogTag; its
     * callback leaves the screen.
     */
    final void showNoPhotosDialog() {
        String message = getResources().getString(StringResourceIds.all_fb_photos_have_been_uploaded);
        ((DialogManager) getApp().getUiMediatorPrimary()).showCancelableDialog(noPhotoDialogTag,
                new NoPhotosDialogCallback(this), null, message, false, new
                        DialogButton[]{DialogButton.POSITIVE});
    }

    /**
     * Keeps only statuses marked uploaded, so a failed action or empty data adds nothing. The
     * latch is counted down whether or not the action succeeded, which releases the waiting
     * thread.
     */
    public void onServerAction(FacebookPhotoStatusUploadAction action) {
        if (action.isSuccess()) {
            PhotoUploadStatusData statusData = action.getResponse().getData();
            if (statusData != null && statusData.getUploadStatus() != null && !statusData.getUploadStatus().isEmpty()) {
                List<PhotoUploadStatusData.PhotoUploadStatus> statuses = statusData.getUploadStatus();
                for (PhotoUploadStatusData.PhotoUploadStatus status : statuses) {
                    if (status.isUploaded()) {
                        uploadedStatuses.add(status);
                    }
                }
            }
        }
        uploadLatch.countDown();
    }

    /**
     * Compares each photo's id, as a string, with every uploaded status's Facebook id and removes
     * the matches from the given list in place, returning that same list. For example, photos 5
     * and 9 against one uploaded status with id "9" leave only photo 5.
     */
    List<FacebookPhoto> removeUploadedPhotos(List<FacebookPhoto> rawPhotos) {
        if (uploadedStatuses.size() != 0) {
            Set<FacebookPhoto> toRemove = new HashSet<>();
            for (PhotoUploadStatusData.PhotoUploadStatus status : uploadedStatuses) {
                for (FacebookPhoto photo : rawPhotos) {
                    if (status.isUploaded() && String.valueOf(photo.getId()).equals(status.getFbPhotoId())) {
                        toRemove.add(photo);
                    }
                }
            }
            rawPhotos.removeAll(toRemove);
        }
        return rawPhotos;
    }
}
