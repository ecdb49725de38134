package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.model.Item;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Icon of one event menu item.
 */
public class MenuItemImageView extends CustomImageView {

    /**
     * Actions whose built-in icon key is not "ic_" followed by the action.
     */
    private static final HashMap<String, String> ICON_KEYS = new HashMap<>();

    static {
        ICON_KEYS.put("121", "ic_one_to_one");
        ICON_KEYS.put("post_survey", "ic_postsurvey");
        ICON_KEYS.put("floor_plan", "ic_floor_map");
        ICON_KEYS.put("embed_web", "ic_web");
        ICON_KEYS.put("web", "ic_web");
        ICON_KEYS.put("tabs", "ic_other");
    }

    public MenuItemImageView(Context context) {
        super(context);
    }

    public MenuItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An icon URL is loaded with the progress bar shown until it arrives; if it fails, or there is
     * no URL, the built-in icon is shown, tinted with the item's title colour. The built-in icon
     * is the one named by the item's icon when images has that name, else the action's own, else
     * "ic_other". The progress bar ends INVISIBLE.
     */
    public void setItemImageDrawable(Context context, Item item, HashMap<String, Drawable> images, final ProgressBar progress) {
        final Drawable builtIn = getBuiltInIcon(item, images);
        if (item.getIcon().contains("http")) {
            progress.setVisibility(View.VISIBLE);
            Picasso.with(context).load(item.getIcon()).into(this, new Callback() {
                @Override
                public void onSuccess() {
                    progress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    progress.setVisibility(View.INVISIBLE);
                    if (builtIn != null) {
                        setImageDrawable(builtIn);
                    }
                }
            });
        } else {
            if (builtIn != null) {
                setImageDrawable(builtIn);
            }
            progress.setVisibility(View.INVISIBLE);
        }
    }

    private static Drawable getBuiltInIcon(Item item, HashMap<String, Drawable> images) {
        String key = item.getIcon();
        if (!images.containsKey(key)) {
            key = ICON_KEYS.containsKey(item.getAction()) ? ICON_KEYS.get(item.getAction()) : "ic_" + item.getAction();
        }
        if (!images.containsKey(key)) {
            key = "ic_other";
        }
        Drawable drawable = images.get(key);
        if (drawable == null) {
            return null;
        }
        // mutate keeps the tint off other drawables loaded from the same resource.
        return Styles.getInstance().getDrawableSetColor(drawable.mutate(), item.getTitleColor());
    }
}
