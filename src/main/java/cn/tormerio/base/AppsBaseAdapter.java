/*
 * Base for list adapters: it keeps the context and the list and answers count, item and id
 * straight from that list by position, so subclasses only build the rows. A null list makes
 * getCount throw.
 */
package cn.tormerio.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items.
 */
public abstract class AppsBaseAdapter extends BaseAdapter {

	protected Context mContext;

	protected List mList;

	/**
	 * The checkbox id is dropped here, and the three-argument constructor also drops the row
	 * resource id.
	 */
	public AppsBaseAdapter(Context context, int checkboxId, int textViewResourceId, List objects) {
		this(context, textViewResourceId, objects);
	}

	public AppsBaseAdapter(Context context, int checkboxId, int textViewResourceId, List objects, View parent) {
		this(context, textViewResourceId, objects);
	}

	public AppsBaseAdapter(Context context, int textViewResourceId, List objects) {
		mContext = context;
		mList = objects;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when items before it are removed.
		return position;
	}
}
