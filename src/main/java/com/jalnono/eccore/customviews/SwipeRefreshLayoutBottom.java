/*
 * Adds nothing to SwipeRefreshLayout. Its constructors hand the context, and the XML attributes
 * when they are given, to the superclass, so the view can be created in code or inflated from a
 * layout.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container for layouts; it refreshes as SwipeRefreshLayout does.
 */
public class SwipeRefreshLayoutBottom extends SwipeRefreshLayout {

    public SwipeRefreshLayoutBottom(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }
}
