/*
 * Generic base adapter that stores the item list and a row layout id. getView gets a holder from
 * ViewHolder.get and passes it, with the item at that position, to the subclass's convert. It then
 * returns the holder's view, so subclasses only implement convert.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter
{
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<T> mDatas;
	private int itemLayoutId;

	public CommonAdapter(Context context,List<T> mDatas,int layoutId)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		itemLayoutId = layoutId;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
				parent, itemLayoutId, position);
		convert(viewHolder, getItem(position));
		// Each bind installs a touch listener that only logs ACTION_DOWN and ACTION_UP to standard
		// output. Returning false leaves the event unconsumed, so click handling on the row still
		// runs.
		viewHolder.getConvertView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						System.out.println("ACTION_DOWN=====");
						break;
					case MotionEvent.ACTION_UP:
						System.out.println("ACTION_UP=====");
						break;
					default:
						break;
				}
				return false;
			}
		});
		return viewHolder.getConvertView();

	}

	protected String actionDown()
	{return "-1";}

	/**
	 * Called once per getView with the holder and the item at that position.
	 */
	public abstract void convert(ViewHolder helper, T item);
}
