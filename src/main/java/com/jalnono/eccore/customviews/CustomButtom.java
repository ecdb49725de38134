package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.jalnono.eccore.base.Styles;

/**
 * Button styled with an event's primary color.
 */
public class CustomButtom extends AppCompatButton {

    public CustomButtom(Context context) {
        super(context);
    }

    public CustomButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButtom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Outline is a 1 px stroke in the event's primary color with no fill; the text takes the same
     * color. A non-null pDrawable is tinted with it and set as the left icon.
     */
    public void setColor(String pEvenId, Drawable pDrawable){
        int primaryColor = Styles.getInstance().getPrimaryColor(pEvenId);
        GradientDrawable gradientObj = new GradientDrawable();
        gradientObj.setShape(GradientDrawable.RECTANGLE);
        gradientObj.setStroke(1, primaryColor);
        this.setTextColor(primaryColor);
        this.setBackground(gradientObj);
        if (pDrawable != null) {
            pDrawable.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN));
            setCompoundDrawablesWithIntrinsicBounds(pDrawable, null, null, null);
        }
    }

    /**
     * Icon id is tinted with the event's primary color and placed on the left; left, top and
     * right are not used.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(int id, int left, int top,
                                                        int right, String eventId){
        Drawable pDrawable = this.getResources().getDrawable(id);
        Styles.getInstance().getDrawableColorEvent(pDrawable, eventId);
        setCompoundDrawablesWithIntrinsicBounds(pDrawable, null, null, null);
    }

    /**
     * GONE frees the button's layout space.
     */
    public void setVisibleByPrivileges(boolean enabled) {
        if (enabled) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
