/*
 * Image view whose helpers colour its image and background from an event's primary colour,
 * obtained through Styles, or from a colour string. Each background helper builds a fresh
 * GradientDrawable: an outlined rectangle, a white circle with a thick coloured ring, or a solid
 * filled circle. The one-argument setImageDrawable keeps the parent behaviour, while the
 * two-argument form tints the drawable first.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.jalnono.eccore.base.Styles;

public class CustomImageView extends AppCompatImageView {

    String mEventId;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void  setImageDrawable(Drawable drawable, String pEventId){
        Styles styles = Styles.getInstance();
        // Styles tints the drawable before it is handed to the parent, so the image appears
        // already coloured.
        styles.getDrawableColorEvent(drawable, pEventId);
        super.setImageDrawable(drawable);
    }

    public void setImageColorDrawable(Drawable drawable, String resource){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // resource must be a valid colour string such as "#RRGGBB".
        if(Color.parseColor(resource)!= 1){
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(resource),
                    PorterDuff.Mode.SRC_IN));
        }

        // The drawable is set whether or not the filter was applied.
        super.setImageDrawable(drawable);
    }

    public void setShapeBackground(String pEventId){
        Styles styles = Styles.getInstance();
        int color = styles.getPrimaryColor(pEventId);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // A 1px stroke with no fill colour gives an outline-only rectangle in the event colour.
        shape.setStroke(1, color);
        super.setBackground(shape);
    }

    public void setShapeBorder(String pEventId){
        Styles styles = Styles.getInstance();
        int primaryColor = styles.getPrimaryColor(pEventId);
        GradientDrawable gradientDrawable =  new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.WHITE);
        // An 8px ring in the event colour around a white fill; on a non-square view the oval
        // stretches to fit.
        gradientDrawable.setStroke(8, primaryColor);
        super.setBackground(gradientDrawable);
    }

    public void setBackgroundRoundSolid(String pEventId){
        Styles styles = Styles.getInstance();
        int primaryColor = styles.getPrimaryColor(pEventId);
        GradientDrawable gradientDrawable =  new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // A solid oval in the event colour with no stroke.
        gradientDrawable.setColor(primaryColor);
        super.setBackground(gradientDrawable);
    }

    public void makeItRound(){

    }

    public void setVisibleByPrivileges(boolean enabled) {
        if (enabled) {
            this.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the view's space from the layout.
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void setImageDrawable( Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
