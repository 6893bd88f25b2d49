/*
 * Reuses a list row view or inflates a new one from the layout, and finds the row's children
 * through ViewHolder's per-view cache.
 */
package com.obvalia.liaobao.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {

    private final View convertView;

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent,
                                       int layoutId, int position) {
        // With attachToRoot false, inflate takes layout parameters from the parent without adding
        // the row to it, as an adapter requires.
        return new CommonViewHolder(convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getView(int id) {
        return ViewHolder.get(convertView, id);
    }

    public View getConvertView() {
        return convertView;
    }
}
