/*
 * Shows a list of rooms, each row showing a title and a count, from an internal list that callers
 * fill with addItemList and empty with clearItems.
 */
package com.lanteria.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanteria.R;
import com.lanteria.models.RoomInfo;

import java.util.List;
import java.util.Vector;

public class RoomListAdapter extends BaseAdapter {

	private List<RoomInfo> items;
	
	private LayoutInflater inflater;
	
	public RoomListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		
		items = new Vector<RoomInfo>();
	}
	
	/**
	 * Does not notify the list, so the view changes only on the next addItemList or another
	 * notification.
	 */
	public void clearItems() {
		items.clear();
	}
	
	public void addItemList(List<RoomInfo> items) {
		// Appends to the rows already present; callers clear first to replace them.
		this.items.addAll(items);
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rooms apart.
		return 0;
	}

	/**
	 * Both fields are null afterwards, so the adapter must not be bound or called again.
	 */
	public void onDestroy() {
		inflater = null;
		items = null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		ViewHolder viewHolder = null;
		
		if (view == null) {
			view = inflater.inflate(R.layout.room_list_item, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.textView = (TextView)view.findViewById(R.id.room_item_title_text_view);
			viewHolder.countTextView = (TextView)view.findViewById(R.id.room_item_count_text_view);
			
			view.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder stored in its tag when it was inflated.
			viewHolder = (ViewHolder)view.getTag();
		}
		
		RoomInfo info = items.get(position);

		viewHolder.textView.setText(info.getTitle());
		viewHolder.countTextView.setText(String.valueOf(info.getCount()));
		
		return view;
	}
	
	private class ViewHolder {
		private TextView textView;
		private TextView countTextView;
	}
}
