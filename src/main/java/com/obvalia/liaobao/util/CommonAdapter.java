/*
 * Base list adapter over a list supplied by the caller: count, items and ids come straight from
 * that list, and subclasses supply getView.
 */
package com.obvalia.liaobao.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> data;

    public CommonAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the order of the list changes.
        return position;
    }
}
