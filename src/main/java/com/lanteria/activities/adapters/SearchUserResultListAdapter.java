/*
 * Adds a loader row after the users of UserListAdapter for paged search results. While results
 * have not ended and the list is not empty, getCount counts one extra row; rendering that row asks
 * the activity for the next page, and loading blocks further requests until onPageLoaded clears
 * it. An empty page passed to addAll marks the end and removes the loader row.
 */
package com.lanteria.activities.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanteria.R;
import com.lanteria.activities.SearchResultsActivity;
import com.lanteria.models.User;

import java.util.List;

public class SearchUserResultListAdapter extends UserListAdapter
{
	private final String TAG = "SearchUserResultListAdapter";
	boolean loading = false;
	boolean ended = false;

	private final int ITEM_TYPE_USER = 0;
	private final int ITEM_TYPE_LOADER = 1;
	
	SearchResultsActivity activity;
	public SearchUserResultListAdapter(SearchResultsActivity context, ListView lv)
	{
		super(lv);

		activity = context;
	}
	
	public void onPageLoaded()
	{
		loading = false;
	}

	protected View getLoaderView(int position, View convertView)
	{
		View v;
		if (convertView == null)
		{
			v = layoutInflater.inflate(R.layout.list_item_loading, null);
		}
		else
		{
			v = convertView;
		}
		// The loader row is rendered again on scrolls, and this flag keeps those renders from
		// requesting more pages.
		if (!loading)
		{
			loading = true;
			activity.loadNextPage();
		}
		return v;
	}

	@Override
	public void onDestroy()
	{
		activity = null;
		super.onDestroy();
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (getItemViewType(position) == ITEM_TYPE_LOADER)
		{
			return getLoaderView(position, convertView);
		}
		else
		{
			return super.getView(position, convertView, parent);
		}
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// The row just after the users, where the loader appears, is not clickable.
		return position != workQueue.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		return lazy && !ended && workQueue.size() != 0 && position == workQueue.size()
				? ITEM_TYPE_LOADER : ITEM_TYPE_USER;
	}
	
	@Override
	public void addAll(List<User> users)
	{
		// An empty page means there are no more results.
		if (users.size() == 0)
		{
			ended = true;
			notifyDataSetChanged();
		}
		else
		{
			super.addAll(users);
		}
	}

	public Object getItem(int position)
	{
		// The loader row has no item and yields null.
		return position < super.getCount() ? super.getItem(position) : null;
	}

	@Override
	public int getCount()
	{
		int count = super.getCount();
		// With 25 users, 26 rows while more may come and 25 once ended; an empty list gives 0, so
		// no loader row.
		return ended ? count : (count == 0 ? 0 : count + 1);
	}
}
