// Stand-in for ChatMessageView: a RelativeLayout drawn as a rounded bubble in the colours it is given.
package me.himanshusoni.chatmessageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChatMessageView extends RelativeLayout {

    public ChatMessageView(Context context) {
        super(context);
    }

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bubble shows pressedColor while pressed and color otherwise.
     */
    public void setBackgroundColor(int color, int pressedColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, bubble(pressedColor));
        background.addState(new int[0], bubble(color));
        setBackgroundDrawable(background);
    }

    /**
     * Colours as "#rrggbb" or "#aarrggbb".
     */
    public void setBackgroundColor(String color, String pressedColor) {
        setBackgroundColor(Color.parseColor(color), Color.parseColor(pressedColor));
    }

    /**
     * This stub draws a plain rounded rectangle with no arrow, unlike the public ChatMessageView,
     * whose bubble has an arrow set by its XML attributes.
     */
    private Drawable bubble(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        return shape;
    }
}
