/*
 * Feeds a four-column GridView with users found by a geographic search. It shows one photo cell
 * per user, invisible filler cells that complete the last row, and a final cell with "more" and
 * map buttons. Pages arrive through addPage, are sorted by distance and appended to one list, and
 * getCount and getItemViewType derive the padded cell layout from that list's size. The more cell
 * asks the activity's page loader for the next page and mirrors its in-progress and ended state.
 * Photo arrival callbacks trigger a redraw when the affected user is on screen.
 */
package com.lanteria.activities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.UserManager;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.views.PhotostackView;
import com.lanteria.models.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class GeoSearchResultsGridAdapter extends BaseAdapter implements UserManager.UserInfoReceiveListener {
    /**
     * View type ids. Because getViewTypeCount reports three types, the grid only hands back a
     * recycled cell of the same kind, so each branch of getView can trust the layout of its
     * convertView.
     */
    public static final int ITEM_TYPE_PHOTO = 0;
    public static final int ITEM_TYPE_MORE = 1;
    public static final int ITEM_TYPE_EMPTY = 2;
    
    private final String TAG = "GeoSearchResultsGridAdapter";

    /**
     * Holds every loaded page in arrival order, so position n of the grid is users.get(n) for n
     * below the list size.
     */
    private List<User> users;
    private GridView gridView;

    private GeoSearchResultsActivity activity;
    private LayoutInflater inflater;

    /**
     * Shared with the activity: it loads further pages and reports whether loading is running or
     * no pages remain.
     */
    private GeoSearchResultsActivity.PageLoader pageLoader;
    
    /**
     * Child views of a photo cell, stored as that cell's tag so a recycled cell skips the
     * findViewById lookups.
     */
    class ViewHolder{
        TextView distanceTextView;
        ProgressImageSwitcher imageSwitcher;
        ImageView onlineImageView;
        ImageView offlineImageView;
        ImageView recentlyOnlineImageView;
        PhotostackView photostackView;
    }
    
    class MoreViewHolder{
        ProgressBar progressBar;
        Button button;
    }
    
    public GeoSearchResultsGridAdapter(GeoSearchResultsActivity activity, GeoSearchResultsActivity.PageLoader pageLoader, GridView gridView) {
        this.pageLoader = pageLoader;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(gridView.getContext());
        this.users = new Vector<User>();
        this.activity = activity;
    }
    
    public void addPage(List<User> page){
        // Sorts the caller's list in place by vCard distance. Only the new page is ordered, so a
        // page loaded later can hold nearer users than the ones already shown.
        Collections.sort(page,new Comparator<User>() {
            @Override
            public int compare(User object1,User object2) {
                return object1
                .getVCard()
                .getDistance()
                .compareTo(
                        object2.getVCard().getDistance()
                        );
            }
        });
        
        this.users.addAll(page);
        this.notifyDataSetChanged();
    }
    
    public void onDestroy(){
        // After this call the adapter must not be used again, because its methods dereference
        // these fields.
        users = null;
        pageLoader = null;
        inflater = null;
        gridView = null;
    }
    
    public void clear(){
        // With no users getCount returns 0, so the more cell disappears too.
        users.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        int result = ITEM_TYPE_PHOTO;
        
        // Any position past the users starts as the more cell; the check below demotes every such
        // position except the last one to filler.
        if (position >= users.size()) {
            result = ITEM_TYPE_MORE;
        }
        
        
        int size = users.size();
        int lastPosition = getCount() - 1;
        if (position >= size && position != lastPosition) {
            result = ITEM_TYPE_EMPTY;
        }
        
        return result;
    }

    @Override
    public int getCount() {
        // With 6 users the remainder is 2, so rest is 2 and the count is 6 + 2 + 1 = 9. Positions
        // 0 to 5 are photos, 6 and 7 are fillers and 8 is the more cell. With 8 users rest becomes
        // 0 and the count is again 9.
        final int COLUMN_COUNT = 4;
        
        int size = users.size();
        
        // An empty list yields no cells at all, not even the more cell.
        if (size != 0) {
            // pad the last row with empty cells, then add the "more" cell
            int rest = COLUMN_COUNT - size % COLUMN_COUNT;
            if (rest == COLUMN_COUNT) {
                rest = 0;
            }
            size += rest + 1;
        }
        
        return size;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the grid ask isEnabled per position, so only photo cells react to
        // taps.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == ITEM_TYPE_PHOTO;
    }

    @Override
    public Object getItem(int position) {
        // Filler and more positions have no user and yield null.
        if (users.size() > position) {
            return users.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports the same id.
        return 0;
    }

    public View getViewEmpty(View convertView) {
        View result = null;
        
        if (convertView == null) {
            // Filler cells reuse the photo layout but stay invisible, so they only take up space
            // in the last row.
            result = inflater.inflate(R.layout.geo_search_result_grid_item, null);
            result.setVisibility(View.INVISIBLE);
        } else {
            result = convertView;
        }
        
        return result;
    }
    
    public View getViewMore(View convertView) {
        View result = null;
        
        if (convertView == null) {
            result = inflater.inflate(R.layout.geo_search_results_show_more_button, null);
            
            // The cell is sized to the grid's inner width so it spans a whole row instead of one
            // column.
            final int width = gridView.getWidth() 
                            - gridView.getPaddingLeft() 
                            - gridView.getPaddingRight()
                            - 5; //some unused space
            result.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
            
            final View more = result.findViewById(R.id.geo_search_results_more_view);

            Button moreButton = (Button)result.findViewById(R.id.geo_search_results_more_button);
            Button mapButton = (Button)result.findViewById(R.id.geo_search_results_map_button);
            
            final ProgressBar progressBar = (ProgressBar)result.findViewById(R.id.geo_search_results_progress_bar);
            progressBar.setVisibility(View.GONE);
            
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests the next page, then swaps the buttons for the progress bar until a
                    // rebind in the branch below restores them.
                    pageLoader.loadNextPage(null);
                    more.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            
            // Once the loader has no more pages, the button stays disabled.
            if (pageLoader.isEnded()) {
                moreButton.setEnabled(false);
            } else {
                moreButton.setEnabled(true);
            }
            
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showAllOnMap();
                }
            });
        } else {
            result = convertView;
            // A recycled more cell has its listeners already attached, so only its visible state
            // is rebuilt from the loader.
            final View more = result.findViewById(R.id.geo_search_results_more_view);
            final ProgressBar progressBar = (ProgressBar)result.findViewById(R.id.geo_search_results_progress_bar);
            final Button button = (Button)result.findViewById(R.id.geo_search_results_more_button);
            
            if (pageLoader.isInProgress()) {
                progressBar.setVisibility(View.VISIBLE);
                more.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                more.setVisibility(View.VISIBLE);
            }
            
            button.setText(R.string.button_show_more);
            button.setEnabled(!pageLoader.isEnded());
        }
        
        return result;
    }
    
    @Override
    public View getView(final int position,View convertView,ViewGroup parent) {
        View result = convertView;
        
       // Uses the per-position type to choose which of the three layouts to build or reuse.
       if (getItemViewType(position) == ITEM_TYPE_MORE) {
            result = getViewMore(convertView);
        } else if (getItemViewType(position) == ITEM_TYPE_EMPTY) {
            result = getViewEmpty(convertView);
        } else {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                final View view = inflater.inflate(R.layout.geo_search_result_grid_item,null);
                viewHolder.distanceTextView = (TextView)view.findViewById(R.id.geo_distance_text_view);
                viewHolder.imageSwitcher = (ProgressImageSwitcher)view.findViewById(R.id.geo_image_photo_image_view);
                viewHolder.onlineImageView = (ImageView) view.findViewById(R.id.geo_presence_online_image_view);
                viewHolder.offlineImageView = (ImageView) view.findViewById(R.id.geo_presence_offline_image_view);
                viewHolder.photostackView = (PhotostackView) view.findViewById(R.id.geo_image_photo_stack);
                viewHolder.recentlyOnlineImageView = (ImageView) view.findViewById(R.id.geo_presence_recently_online_image_view);
                view.setTag(viewHolder);
                result = view;
            } else {
                // The type check guarantees this convertView is a photo cell, so its tag is a
                // ViewHolder.
                viewHolder = (ViewHolder)convertView.getTag();
            }
            
            User user = (User)getItem(position);
            
            // Without a vCard the distance, background and presence views keep whatever state the
            // recycled cell last had; only the image request below still runs.
            if (user.getVCard() != null) {
                // A distance that truncates to 0 leaves the label blank instead of showing a zero
                // distance.
                if (user.getVCard().getDistance().intValue() > 0) {
                    viewHolder.distanceTextView.setText(gridView.getResources().getString(R.string.geo_search_distance, user.getVCard().getDistance()));
                } else {
                    viewHolder.distanceTextView.setText("");
                }
                
                              // A stacked background marks users with more than one photo.
                              if(user.getVCard().getPhotoCount()>1)
                              	viewHolder.imageSwitcher.getImageView().setBackgroundResource(R.drawable.photo_stack_bg_multi);
                              else
                              	viewHolder.imageSwitcher.getImageView().setBackgroundResource(R.drawable.photo_stack_bg_single);
                              
                              
                              // Exactly one presence icon is shown. Online takes precedence over
                              // recently online, and offline is the fallback.
                              if (user.getVCard().isOnline()) {
                                  viewHolder.onlineImageView.setVisibility(View.VISIBLE);
                                  viewHolder.offlineImageView.setVisibility(View.GONE);
                                  viewHolder.recentlyOnlineImageView.setVisibility(View.GONE);
                              } else if (user.getVCard().isRecentlyOnline()) {
                                  viewHolder.onlineImageView.setVisibility(View.GONE);
                                  viewHolder.offlineImageView.setVisibility(View.GONE);
                                  viewHolder.recentlyOnlineImageView.setVisibility(View.VISIBLE);
                              } else {
                                  viewHolder.onlineImageView.setVisibility(View.GONE);
                                  viewHolder.offlineImageView.setVisibility(View.VISIBLE);
                                  viewHolder.recentlyOnlineImageView.setVisibility(View.GONE);
                              }
            } else {
                Debug.logW(TAG, "No vCard for: " + user);
            }
            // Runs for every photo cell, including ones without a vCard; the resource manager
            // loads the user's image into the switcher.
            ComponentManager.getResourceManager().requestImage(user, viewHolder.imageSwitcher);
        }
        
        return result;
    }
    
    @Override
    public void vCardReceived(User user) {}

    @Override
    public void photoReceived(User user) {
        // vCard updates are ignored; only a new photo forces a redraw.
        refresh(user);
    }
    
    private void refresh(User user){
        // indexOf relies on User equality, and a user not in the list gives -1.
        int position = users.indexOf(user);
        
        // Redraws only when the user's cell is on screen, so photos loading for off-screen users
        // cause no rebinding. A cell scrolled in later binds with the photo anyway.
        if ((position >= gridView.getFirstVisiblePosition())
                && (position <= gridView.getLastVisiblePosition())
                ) {
            notifyDataSetChanged();
        }
    }
}
