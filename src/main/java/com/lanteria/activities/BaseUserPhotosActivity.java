package com.lanteria.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.activities.views.VisibilitySwitcher;
import com.lanteria.models.UserPhotoEntry;
import com.lanteria.network.NetworkManager;

/**
 * Abstract class for displaying different types of user photos in a grid view;
 * Allows different specifications for displaying photos to the user via custom cell views and definite items clicking 
 *
 */
public abstract class BaseUserPhotosActivity extends LocalizableActivity {
    /*
     * Constants
     */
    protected final String TAG = "BaseUserPhotosActivity";
    
    /*
     * UI elements
     */
    protected GridView gridView;
    protected TextView emptyText;
    protected ProgressBar progressBar;
    protected VisibilitySwitcher visibilitySwitcher;
    protected ArrayAdapter<UserPhotoEntry> adapter; 
    
    protected LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        inflater = LayoutInflater.from(this);
        
        // Registered here and removed in onDestroy. Every received photo URL redraws the whole
        // grid.
        ComponentManager.getNetworkManager().addUrlPhotoListener(urlPhotoListener);
        
        init();
    }
    
    /**
     * Clear the adapter and load photos into it
     */
    @Override
    protected void onStart() {
        // This runs each time the activity becomes visible, so the grid is emptied and reloaded
        // from scratch, including when returning from another screen. init() in onCreate makes
        // sure the adapter exists by this point.
        super.onStart();
        adapter.clear();
        loadPhotos();
    }
    
    /**
     * Initialize the activity,  create the visibility switcher, 
     * and create the adapter with the custom photo cell layout  
     */
    void init() {
        setContentView(R.layout.user_photos);
        gridView = (GridView) findViewById(R.id.user_photos_gridview);
        emptyText = (TextView) findViewById(R.id.empty_text_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_screen);
        visibilitySwitcher = new VisibilitySwitcher(emptyText, progressBar, gridView);
        // Subclasses may override createAdapter. Every call to init(), including after a language
        // change, sets a new, empty adapter.
        adapter = createAdapter();
        gridView.setAdapter(adapter);
        
        gridView.setOnItemClickListener(getClickListener());
    }
    
    @Override
    public void onLocalizationChanged() {
        super.onLocalizationChanged();
        ArrayAdapter<UserPhotoEntry> oldAdapter = adapter;
        init();
        // the photos already shown move to the new adapter; only an empty grid is loaded again
        for (int i = 0; i < oldAdapter.getCount(); i++) {
            adapter.add(oldAdapter.getItem(i));
        }
        if (adapter.getCount() == 0) {
            loadPhotos();
        }
    }
    
    /**
     * Create a custom adapter with custom layout for photo cell
     * @return custom ArrayAdapter<UserPhotoEntry>
     */
    public ArrayAdapter<UserPhotoEntry> createAdapter() {
        return new ImageAdater(this, getPhotoItemLayoutId());
    }
    
    @Override
    protected void onDestroy() {
        Debug.logD(TAG, "onDestroy");
        inflater = null;
        // The adapter is detached before it is cleared and dropped. The subclass hook runs next,
        // then the URL listener is removed.
        gridView.setAdapter(null);
        adapter.clear();
        adapter = null;
        
        freeOnDestroy();
        
        ComponentManager.getNetworkManager().removeUrlPhotoListener(urlPhotoListener);
        
        super.onDestroy();
        
        System.gc();
    }    

    
    protected void showErrorText() {
        emptyText.setText(R.string.activity_result_text_error);
        visibilitySwitcher.setStateEmpty();
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
        return true;
    }
    
    /**
     * Hook for subclasses to release their own resources. onDestroy calls it after the adapter has
     * been dropped.
     */
    protected void freeOnDestroy() {
        
    }
    
    /**
     * Adapter that builds photo cells from the layout given by getPhotoItemLayoutId
     * and fills them via loadPhotoItem
     */
    class ImageAdater extends ArrayAdapter<UserPhotoEntry> {
        private int layoutId;

        public ImageAdater(Context context, int layoutId) {
            super(context, 0);
            this.layoutId = layoutId;
        }
       
        /**
         * Reuses or inflates the cell view and loads the photo item into it
         * 
         * @param position id
         * @param convertView
         * @param parent ViewGroup
         * @return cell View
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused, so loadPhotoItem must set every part of the cell for the given
            // position, not only fill in blank ones.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, null);
            }
            convertView = loadPhotoItem(position, convertView);
            return convertView;
        }
    }
    
    /**
     * override to specify item layout (photo cell)
     * @return photo cell item layout id
     */
    public abstract int getPhotoItemLayoutId();
    
    /**
     * override to specify loading into the photo cell
     * @param position photo cell entry id
     * @param photoview cell View
     * @return loaded photo cell View  
     */
    public abstract View loadPhotoItem(int position, View photoview);
    
    /**
     * override to specify photo cells clicking
     * @return OnItemClickListener
     */
    protected abstract AdapterView.OnItemClickListener getClickListener();
    
    /**
     * override to specify photos loading into the grid
     */
    protected abstract void loadPhotos();
    
    private NetworkManager.UrlPhotoListener urlPhotoListener = new NetworkManager.UrlPhotoListener() {
        
        @Override
        public void onUrlPhotoReceived(String url) {
            // All visible cells are redrawn because the URL is not matched to a position.
            adapter.notifyDataSetChanged();
        }
    };
    

}
