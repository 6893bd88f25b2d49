/*
 * Pull-to-refresh list view that adds only the constructor used when inflating from layout XML.
 */
package com.obvalia.liaobao.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshSlideListView extends PullToRefreshListView {

    public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
