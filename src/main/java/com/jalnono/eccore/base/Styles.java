/*
 * Holds per-event colors for the whole process. Five static maps, keyed by event id, keep color
 * strings copied from each event's style, and most getters parse them into ARGB ints with
 * Color.parseColor, falling back to fixed defaults when the id is empty or has no entry. Some
 * overloads skip the maps and read the stored event config through ORMConfig with a Context. The
 * drawable helpers apply a color as an SRC_IN filter, which paints the drawable's visible pixels
 * in that color and keeps its alpha. Lookups return defaults until setcolors or setcolorsIfNeeded
 * has filled the maps.
 */
package com.jalnono.eccore.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.EventStyle;

import java.util.ArrayList;
import java.util.HashMap;

public class Styles {
    /**
     * Created eagerly; the color maps are static, so any instance sees the same data.
     */
    private static Styles ourInstance = new Styles();

    public static Styles getInstance() {
        return ourInstance;
    }


    private String eventId;

    //region Colors

    public static HashMap<String, String> primary_color = new HashMap<>();
    /**
     * Each map, like primary_color, goes from event id to a string passed to Color.parseColor; a
     * later config with the same id overwrites the earlier entry.
     */
    public static HashMap<String, String> secondary_color = new HashMap<>();
    public static HashMap<String, String> background_color = new HashMap<>();
    public static HashMap<String, String> bar_tint_color = new HashMap<>();
    public static HashMap<String, String> bar_color = new HashMap<>();

    /**
     * Adds or overwrites entries per event id, and events missing from the list keep their old
     * entries; each config must have a non-null style.
     */
    public void setcolors(ArrayList<EventConfig> configList){
        for (EventConfig config:
                configList) {
            final EventStyle style = config.getStyle();

            primary_color.put(config.getEventId(), style.getMainColor());
            secondary_color.put(config.getEventId(), style.getSecondaryColor());
            background_color.put(config.getEventId(), style.getBackgroundColor());
            bar_tint_color.put(config.getEventId(), style.getBarTintColor());
            bar_color.put(config.getEventId(), style.getBarColor());

        }

    }

    /**
     * Fills the maps the same way as setcolors, on every call.
     */
    public void setcolorsIfNeeded(ArrayList<EventConfig> configList){
        for (EventConfig config:
                configList) {
            final EventStyle style = config.getStyle();

            primary_color.put(config.getEventId(), style.getMainColor());
            secondary_color.put(config.getEventId(), style.getSecondaryColor());
            background_color.put(config.getEventId(), style.getBackgroundColor());
            bar_tint_color.put(config.getEventId(), style.getBarTintColor());
            bar_color.put(config.getEventId(), style.getBarColor());

        }

    }

    /**
     * Always returns white, whatever the event id.
     */
    public int getBackgroundColor(String eventId){
        int DEFAULTCOLOR = Color.parseColor("#ffffff");

        return DEFAULTCOLOR;
    }

    /**
     * Falls back to #f06c46 for an empty id, an empty map, or any exception thrown while parsing
     * this id's entry.
     */
    public int getPrimaryColor(String eventId){
        int DEFAULTCOLOR = Color.parseColor("#f06c46");

        if(primary_color != null && !eventId.equals("") && primary_color.size()>0) {
            Integer color = null;

            try {
                color = Color.parseColor(primary_color.get(eventId));
            }catch (Exception e){
                e.printStackTrace();
                return DEFAULTCOLOR;
            }


            if(color.equals(null))
                return DEFAULTCOLOR;
            else
                 return Color.parseColor(primary_color.get(eventId));
        }
        else
            return DEFAULTCOLOR;
        }


    /**
     * Reads the main color from the stored config instead of the maps; unlike the map version, a
     * parse error is not caught here.
     */
    public int getPrimaryColor(String eventId, Context context){
        int DEFAULTCOLOR = Color.parseColor("#f06c46");


        EventConfig config = ORMConfig.getInstance(context).getConfigFromEvent(eventId);

        if(config != null && config.getStyle()!=null&& config.getStyle().getMainColor()!= null)
            return Color.parseColor(config.getStyle().getMainColor());
        else
            return DEFAULTCOLOR;


    }

    /**
     * Always white; the hint color in setSearchView is built from it.
     */
    public int getTextColor(String eventId){
        int DEFAULTCOLOR = Color.parseColor("#ffffff");

        return DEFAULTCOLOR;
    }

    /**
     * Returns the raw stored string, which is null for an id with no entry; the default comes back
     * only for an empty id.
     */
    public String getPrimaryColorAsString(String eventId){
        String DEFAULTCOLOR = "#f06c46";

        if(primary_color != null && !eventId.equals("")) {
            return primary_color.get(eventId);
        }
        else
            return DEFAULTCOLOR;
    }

    /**
     * The ids "" and "-1", and ids with no entry, give white; the stored string is trimmed before
     * parsing, so " #112233 " parses.
     */
    public int getSecondaryColor(String eventId){
        int DEFAULTCOLOR = Color.parseColor("#ffffff");

        if(secondary_color != null && !eventId.equals("") && !eventId.equals("-1")&& secondary_color.size() >0 && secondary_color.get(eventId) != null)
            return Color.parseColor(secondary_color.get(eventId).trim());
        else
            return DEFAULTCOLOR;
    }

    /**
     * Also takes a null id, which gives white.
     */
    public int getBarTintColor(String eventId){
        int DEFAULTCOLOR = Color.parseColor("#ffffff");

        if(eventId!=null && bar_tint_color != null && !eventId.equals("")&& bar_tint_color.size() >0 && bar_tint_color.get(eventId)!=null)
            return Color.parseColor(bar_tint_color.get(eventId).trim());
        else
            return DEFAULTCOLOR;
    }


    /**
     * A stored empty string also gives white here.
     */
    public int getBarColor(String eventId){
        int DEFAULTCOLOR = Color.parseColor("#ffffff");

        if(bar_color != null && !eventId.equals("")&& bar_color.size() >0 && bar_color.get(eventId)!= null && !bar_color.get(eventId).equals(""))
            return Color.parseColor(bar_color.get(eventId).trim());
        else
            return DEFAULTCOLOR;

    }

    /**
     * Unlike the map version, this falls back to #f06c46 instead of white when the stored config
     * has no bar color.
     */
    public int getBarColor(String eventId, Context context){
        int DEFAULTCOLOR = Color.parseColor("#f06c46");

        EventConfig config = ORMConfig.getInstance(context).getConfigFromEvent(eventId);

        if(config != null && config.getStyle()!=null&& config.getStyle().getBarColor()!= null)
            return Color.parseColor(config.getStyle().getBarColor());
        else
            return DEFAULTCOLOR;
    }



    /**
     * Reads background_color; the ids "" and "-1", and ids with no entry, give white.
     */
    public int getBarGroundColor(String eventId){
        int DEFAULTCOLOR = Color.parseColor("#ffffff");

        if(background_color != null && !eventId.equals("")&& !eventId.equals("-1")&& background_color.size() > 0 && background_color.get(eventId) != null)
            return Color.parseColor(background_color.get(eventId).trim());
        else
            return DEFAULTCOLOR;

    }



    public Drawable getDrawableColorEvent(Drawable drawable, String eventId){
        // The drawable passed in is changed and returned, not copied.
        drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(eventId), PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public Drawable getDrawableBarColorEvent(Drawable drawable, String eventId){
        // In either branch the filter color comes from getBarColor using the in-memory maps.
        if(eventId.equals("-1")) {
            drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(eventId), PorterDuff.Mode.SRC_IN));
        }else{
            drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(eventId), PorterDuff.Mode.SRC_IN));
        }
        return drawable;
    }

    public Drawable getDrawableBarColorEvent(Drawable drawable, String eventId, Context context){
        if(eventId.equals("-1")|| eventId.equals("")) {
            // In either branch the color comes from the stored config through getBarColor(eventId,
            // context).
            drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(eventId, context), PorterDuff.Mode.SRC_IN));
        }else{
            drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(eventId, context), PorterDuff.Mode.SRC_IN));
        }
        return drawable;
    }

    /**
     * The tint comes from the in-memory bar_tint_color map, white when missing, and not from the
     * context.
     */
    public Drawable getDrawableBarTintColorEvent(Drawable drawable, String eventId, Context context){
        if(eventId.equals("-1")|| eventId.equals("")) {
            drawable.setColorFilter(new PorterDuffColorFilter(getBarTintColor(eventId), PorterDuff.Mode.SRC_IN));
        }else{
            drawable.setColorFilter(new PorterDuffColorFilter(getBarTintColor(eventId), PorterDuff.Mode.SRC_IN));
        }
        return drawable;
    }

    public Drawable getDrawableColorSecondary(Drawable drawable, String eventId){
        drawable.setColorFilter(new PorterDuffColorFilter(getSecondaryColor(eventId), PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    /**
     * A null color leaves the drawable without a filter; a string that parseColor rejects throws.
     */
    public Drawable getDrawableSetColor(Drawable drawable, String color){
        if(color!=null)
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));

        return drawable;

    }


    /**
     * Builds a rectangle with no fill and a 1-pixel outline in the event's primary color.
     */
    public GradientDrawable getShapeColorEvent(String eventId){

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(1, getPrimaryColor(eventId));

        return shape;

    }

    /**
     * Shape 0 is GradientDrawable.RECTANGLE; the shape is filled with the parsed color and has no
     * stroke.
     */
    public GradientDrawable getShapeColor(String color){

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(0);
        shape.setColor(Color.parseColor(color));

        return shape;

    }
}
