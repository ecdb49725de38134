/*
 * Shows text in an event's primary color, taken from the shared Styles instance. setEventId has to
 * come before setTextWithColor for the color to match that event.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jalnono.eccore.base.Styles;

public class CustomTextView extends AppCompatTextView {

    /**
     * Starts empty, so without setEventId the color lookup is passed "".
     */
    String mEventId = "";

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventId(String pEventId) {
        this.mEventId = pEventId;
    }

    /**
     * Shows text in the primary color of the event set with setEventId.
     */
    public void setTextWithColor(String text) {
        setText(text);
        // The color is looked up again on every call, so it follows the latest event id.
        setTextColor(Styles.getInstance().getPrimaryColor(mEventId));
    }
}
