/*
 * Lets an event's color be put on an edit field. setShapeBackground looks up the event's primary
 * color from the shared Styles instance and uses it for the background. The constructors only pass
 * their arguments on, so until that call the field keeps its theme background.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.jalnono.eccore.base.Styles;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Transparent rectangle with a 1 px stroke in the event's primary color.
     */
    public void setShapeBackground(String pEventId){
        int color = Styles.getInstance().getPrimaryColor(pEventId);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(1, color);
        // This replaces the whole background drawable, including the theme's default one.
        super.setBackground(shape);
    }
}
