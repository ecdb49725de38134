/*
 * Menu holds a list of menu items and a styling config read from JSON, and builds a grid of tiles
 * for one event from them. getMenuLayout takes the items from the menu that ORMMenu stores for the
 * event, but takes colors, images and tint from this instance's config. The stored menu, its item
 * list and this config must all be non-null for anything to be built. Items are grouped three per
 * row, and each tile gets a view ID and tags from its action string so the shared click listener
 * can tell tiles apart. Scroll callbacks and posted checks keep an up/down arrow in step with the
 * part of the grid that is on screen.
 */
package com.jalnono.eccore.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.customviews.MenuItemImageView;
import com.jalnono.eccore.customviews.MenuRowLayout;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMStatus;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.utilities.Preferences;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Menu implements Serializable {

    /**
     * Gson fills this from the "items" key. getMenuLayout does not iterate this field; it reads
     * the item list of the stored menu instead.
     */
    @SerializedName("items")
    ArrayList<Item> itemList;
    /**
     * Gson fills this from the "config" key. It supplies the background color, background image
     * and tint in getMenuLayout, and a null value makes that method return an empty container.
     */
    @SerializedName("config")
    Config config;
    /**
     * Marked with Firebase's Exclude, so Firebase database mapping skips it.
     */
    @Exclude
    ArrayList<Tabs> tabs;

    /**
     * Keeps the given list reference as it is; the list is not copied.
     */
    public Menu(ArrayList<Item> items) {
        itemList = items;
    }

    /**
     * Leaves itemList and config null, so getMenuLayout builds nothing until a config is set.
     */
    public Menu() {

    }

    public ArrayList<Item> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Returns whatever getLocalVisibleRect reports for view, which is true when any part of it is
     * not clipped. The posted runnable uses it to decide the arrow state.
     */
    private boolean isViewVisible(View view, ScrollView scrollView) {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        Rect scrollBoundsView = new Rect();
        view.getHitRect(scrollBoundsView);
        boolean test = view.getLocalVisibleRect(scrollBounds);
        return test;
    }


    /**
     * Returns a vertical container with one horizontal row per three items. onclicklistener is
     * shared by every tile, imageViewMore is the arrow indicator, and background is sized to
     * ic_main's aspect ratio. backgroundImage shows the config's background image or tint, and
     * isAttendee decides whether the "attendees" item is kept.
     */
    public MenuRowLayout getMenuLayout(final Context context, View.OnClickListener onclicklistener, final ScrollView scrollView, String eventID, ImageView backgroundImage, final ImageView imageViewMore, ImageView background, RelativeLayout mainLaout, boolean isAttendee) {
        // Scroll markers, filled in the tile loop: the first tile's start_context view and every
        // later tile's end_context view. Index 0 and the last index are what all the arrow checks
        // compare.
        final ArrayList<View> views = new ArrayList<>();
        final Resources resources = context.getResources();
        // Maps icon keys to bundled drawables and is handed to setItemImageDrawable for each tile.
        // If one lookup throws NotFoundException, the remaining puts are skipped and the map stays
        // partial.
        final HashMap<String, Drawable> drawabeImages = new HashMap<>();
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds); // Rect of the visible part of the scroll view

        try {
            drawabeImages.put("ic_attendees", resources.getDrawable(R.drawable.ic_atendees));
            drawabeImages.put("ic_chats", resources.getDrawable(R.drawable.ic_chat));
            drawabeImages.put("ic_twitter_feeds", resources.getDrawable(R.drawable.ic_tweetfeed));
            drawabeImages.put("ic_my_favourites", resources.getDrawable(R.drawable.ic_favourites));
            drawabeImages.put("ic_feeds", resources.getDrawable(R.drawable.ic_feed));
            drawabeImages.put("ic_floor_map", resources.getDrawable(R.drawable.ic_floorplan));
            drawabeImages.put("ic_my_profile", resources.getDrawable(R.drawable.ic_profile));
            drawabeImages.put("ic_speakers", resources.getDrawable(R.drawable.ic_speakers));
            drawabeImages.put("ic_sponsors", resources.getDrawable(R.drawable.ic_sponsors));
            drawabeImages.put("ic_login", resources.getDrawable(R.drawable.ic_login));
            drawabeImages.put("ic_logout", resources.getDrawable(R.drawable.ic_logout));
            drawabeImages.put("ic_my_schedule", resources.getDrawable(R.drawable.ic_myagenda));
            drawabeImages.put("ic_other", resources.getDrawable(R.drawable.ic_info));
            drawabeImages.put("ic_exhibitors", resources.getDrawable(R.drawable.ic_exhibitors));
            drawabeImages.put("ic_qr", resources.getDrawable(R.drawable.ic_qr));
            drawabeImages.put("ic_qa", resources.getDrawable(R.drawable.ic_qa));
            drawabeImages.put("ic_one_to_one", resources.getDrawable(R.drawable.ic_onetwoone));
            drawabeImages.put("ic_postsurvey", resources.getDrawable(R.drawable.ic_postsurvey));
            drawabeImages.put("ic_leads", resources.getDrawable(R.drawable.ic_leads));
            drawabeImages.put("ic_agenda", resources.getDrawable(R.drawable.ic_schedule));
            drawabeImages.put("ic_events", resources.getDrawable(R.drawable.ic_events));
            drawabeImages.put("ic_bus", resources.getDrawable(R.drawable.ic_bus));
            drawabeImages.put("ic_airplane", resources.getDrawable(R.drawable.ic_departures));
            drawabeImages.put("ic_building", resources.getDrawable(R.drawable.ic_building));
            drawabeImages.put("ic_weather", resources.getDrawable(R.drawable.ic_weather));
            drawabeImages.put("ic_faro", resources.getDrawable(R.drawable.ic_faro));
            drawabeImages.put("ic_web", resources.getDrawable(R.drawable.ic_web));
            drawabeImages.put("ic_running", resources.getDrawable(R.drawable.ic_running));
        } catch (Resources.NotFoundException e) {
            // there was no resource found with this id
            e.printStackTrace();
        }
        // SDK_INT above M uses the View scroll listener. Older versions, M included, fall back to
        // the ViewTreeObserver callback, which runs the same arrow logic.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect scrollBounds = new Rect();
                    scrollView.getHitRect(scrollBounds); // Rect of the visible part of the scroll view
                    // Needs at least two markers. With a single tile, only the posted runnable
                    // further down sets the arrow.
                    if (views.size() > 1) {

                        int lastVisibleIndex = views.size() - 1;
                        if (lastVisibleIndex > 0 && views.size() > 0 && scrollView != null) {
                            boolean initialView, lastView;
                            Rect scrollBoundInit = new Rect();
                            scrollView.getHitRect(scrollBoundInit);
                            initialView = views.get(0).getLocalVisibleRect(scrollBoundInit);
                            lastView = views.get(lastVisibleIndex).getLocalVisibleRect(scrollBoundInit);
                            // A hidden last marker means more tiles lie below, so a down arrow
                            // tinted with the config tint is shown. If the last marker is visible
                            // but the first is not, the user is at the end, so the arrow points
                            // up. When both are visible the whole grid fits and the arrow is
                            // hidden.
                            if (!lastView) {
                                imageViewMore.setVisibility(View.VISIBLE);
                                Drawable d = resources.getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
                                imageViewMore.setImageDrawable(Styles.getInstance().getDrawableSetColor(d, config.getTintColor()));
                            } else if (lastView && !initialView) {
                                Drawable d = resources.getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
                                imageViewMore.setImageDrawable(Styles.getInstance().getDrawableSetColor(d, config.getTintColor()));
                                imageViewMore.setVisibility(View.VISIBLE);
                            } else {
                                imageViewMore.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                }
            });
        else
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Same arrow rules as the listener above. The outer size test is looser, but
                    // lastVisibleInde > 0 still requires two markers.
                    if (views.size() > 0) {
                        int lastVisibleInde = views.size() - 1;
                        if (lastVisibleInde > 0 && views.size() > 0 && scrollView != null) {
                            boolean initialView, lastView;
                            Rect scrollBounds = new Rect();
                            scrollView.getHitRect(scrollBounds);
                            initialView = views.get(0).getLocalVisibleRect(scrollBounds);
                            lastView = views.get(lastVisibleInde).getLocalVisibleRect(scrollBounds);
                            if (!lastView) {
                                imageViewMore.setVisibility(View.VISIBLE);
                                Drawable d = resources.getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
                                imageViewMore.setImageDrawable(Styles.getInstance().getDrawableSetColor(d, config.getTintColor()));
                            } else if (lastView && !initialView) {
                                Drawable d = resources.getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
                                imageViewMore.setImageDrawable(Styles.getInstance().getDrawableSetColor(d, config.getTintColor()));
                                imageViewMore.setVisibility(View.VISIBLE);
                            } else {
                                imageViewMore.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            });

        if (!"".equals("") && ORMMenu.getInstance(context).getMenu(eventID).getConfig() != null &&
                ORMMenu.getInstance(context).getMenu(eventID).getConfig().getBackgorundColor() != null) {
            String colorBack = ORMMenu.getInstance(context).getMenu(eventID).getConfig().getBackgorundColor();
            if (colorBack != null && !colorBack.equals("")) {
                mainLaout.setBackgroundColor(Color.parseColor(colorBack));
            }
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int heigthDP = Utils.convertPxToDp(context, metrics.heightPixels);
        int widthDP = Utils.convertPxToDp(context, metrics.widthPixels);
        int marginDP = Utils.convertPxToDp(context, 25); // margin in dips
        double width = (metrics.widthPixels / 3);
        double height = (metrics.widthPixels / 3);

        MenuRowLayout container = new MenuRowLayout(context);
        container.setMinimumWidth(metrics.widthPixels);
        ArrayList<Row> rowList = new ArrayList();
        ArrayList<Item> itemlistTemp = new ArrayList();

        // Items come from the menu stored for eventID, while styling still comes from this
        // object's config. A null config here therefore yields an empty container even when the
        // stored menu has items.
        Menu menu = ORMMenu.getInstance(context).getMenu(eventID);
        if (menu != null && menu.getItemList() != null && config != null) {

            // Drops "attendees" items unless isAttendee is true; all other items keep their stored
            // order.
            for (Item m : menu.getItemList()) {
                if (!m.getAction().equals("attendees") || isAttendee) {
                    itemlistTemp.add(m);
                }
            }
            ArrayList<Item> list = new ArrayList<>();
            Row r = new Row("", list);
            Item i = new Item(config.getBackgorundColor(), config.getHeaderImage(), "", "", "30", "main", "", false, 100, config.getTintColor(), "");

            Drawable draw = resources.getDrawable(R.drawable.ic_main);
            int orientWidth = draw.getIntrinsicWidth();
            int orientHeight = draw.getIntrinsicHeight();
            // Keeps ic_main's aspect ratio at full screen width, multiplying before the integer
            // division so precision is not lost. For example, a width of 1080 px and a 360×240
            // drawable give 1080*240/360 = 720 px. The same height is reused for every row and
            // every regular tile.
            int heightPX = (metrics.widthPixels * orientHeight / orientWidth);
            background.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPX));
            // Color.parseColor throws IllegalArgumentException on a malformed color string.
            if (getConfig().getBackgorundColor() != null && !getConfig().getBackgorundColor().equals("")) {
                background.setBackgroundColor(Color.parseColor(getConfig().getBackgorundColor()));
            }
            // Item i's getBackgorundColor value is passed to Glide as the image to load; an empty
            // value leaves the view transparent.
            if (!i.getBackgorundColor().equals("")) {
                Glide.with(context).load(i.getBackgorundColor()).centerCrop().into(background);
            } else {
                background.setBackgroundColor(0);
            }

            Row row = null;
            ArrayList<Item> itemlist = null;
            // a new row starts every three items
            int position = 3;
            // Because position starts at 3, the first item always opens a row. For example, 7
            // items take positions 3 to 9: rows open at 3, 6 and 9, giving rows of 3, 3 and 1
            // items.
            for (Item m : itemlistTemp) {
                if (position % 3 == 0) {
                    itemlist = new ArrayList();
                    row = new Row("", itemlist);
                    itemlist.add(m);
                    rowList.add(row);
                } else if (position % 3 != 0) {
                    itemlist.add(m);

                }
                position++;
            }


            container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams relativeParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            container.setLayoutParams(relativeParams2);


            // The config background color paints the container and the scroll view and tints
            // backgroundImage.
            if (getConfig() != null && getConfig().getBackgorundColor() != null && !getConfig().getBackgorundColor().equals("")) {
                container.setBackgroundColor(Color.parseColor(getConfig().getBackgorundColor()));
                scrollView.setBackgroundColor(Color.parseColor(getConfig().getBackgorundColor()));

                backgroundImage.setColorFilter(Color.parseColor(getConfig().getBackgorundColor()));
            }
            // A background image takes precedence. It is loaded with Picasso, and the color and
            // tint set just above are reset to 0 (transparent) so the image shows through, which
            // only works while this block comes after the color block.
            if (getConfig() != null && getConfig().getBackgroundImage() != null && !getConfig().getBackgroundImage().equals("")) {

                Picasso.with(context).load(getConfig().getBackgroundImage()).into(backgroundImage);
                container.setBackgroundColor(0);
                scrollView.setBackgroundColor(0);
                backgroundImage.setColorFilter(0);
            }
            int count1 = 0;
            // count1 counts tiles across all rows, not per row, so only the very first tile
            // registers its start marker.
            for (Row r1 : rowList) {
                // Every row is heightPX tall. Its weight sum of 100 has no effect on layout,
                // because the tiles get fixed pixel sizes rather than weights.
                MenuRowLayout rowLayout = new MenuRowLayout(context);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) heightPX);

                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(relativeParams);
                rowLayout.setWeightSum(100);
                rowLayout.setBackgroundColor(0);
                for (Item mi : r1.getItemlist(true)) {


                    LayoutInflater vi;

                    vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = vi.inflate(R.layout.item_menu_view, null);

                    MenuItemImageView icon = (MenuItemImageView) v.findViewById(R.id.menu_btn);


                    TextView text = (TextView) v.findViewById(R.id.menu_txt);
                    CustomImageView alert = (CustomImageView) v.findViewById(R.id.ic_alert);
                    alert.setVisibility(View.GONE);
                    View context1 = v.findViewById(R.id.start_context);
                    View context2 = v.findViewById(R.id.end_context);
                    ProgressBar progress = (ProgressBar) v.findViewById(R.id.progressbar);
                    progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(mi.getTitleColor()), PorterDuff.Mode.SRC_IN);
                    // The first tile contributes its top marker and every other tile its bottom
                    // marker, so views[0] and views[last] bracket the whole grid.
                    if (count1 == 0) views.add(context1);
                    else views.add(context2);
                    count1++;
                    double width1 = 0, height1 = 0;
                    // A "main" item spans the full width at the ic_main aspect-ratio height (same
                    // formula as heightPX) and hides its title. Its getBackgorundColor value is
                    // loaded as the image, or the icon is left transparent when that value is
                    // empty.
                    if (mi.getAction().equals("main")) {
                        width1 = metrics.widthPixels;
                        Drawable dra = resources.getDrawable(R.drawable.ic_main);
                        int orientWidth1 = dra.getIntrinsicWidth();
                        int orientHeight1 = dra.getIntrinsicHeight();
                        height1 = (metrics.widthPixels * orientHeight1 / orientWidth1);
                        icon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height1));
                        //set params according to  bg image
                        text.setVisibility(View.GONE);
                        if (!mi.getBackgorundColor().equals("")) {
                            Picasso.with(context).load(mi.getBackgorundColor()).into(icon);
                        } else {
                            icon.setBackgroundColor(0);
                        }
                    } else {
                        // Regular tiles take a third of the screen width (1080/3 = 360 px) at row
                        // height heightPX, so three tiles fill a row.
                        width1 = metrics.widthPixels / 3;
                        height1 = (double) heightPX;
                    }
                    LinearLayout.LayoutParams componentParams = new LinearLayout.LayoutParams(
                            (int) width1, (int) height1);
                    componentParams.setMargins(0, 0, 0, 0);
                    v.setLayoutParams(componentParams);

                    // A non-empty icon string is loaded into the tile by Picasso.
                    if (!mi.getIcon().equals("")) {
                        Picasso.with(context).load(mi.getIcon()).into(icon);
                    }

                    // A null or empty title color falls back to 0, which is fully transparent
                    // text.
                    if (mi.getTitleColor() != null && !mi.getTitleColor().equals(""))
                        text.setTextColor(Color.parseColor(mi.getTitleColor()));
                    else
                        text.setTextColor(0);


                    // The label comes from Translation.getMenuString for the action, with the item
                    // title passed along. The "tabs" branch below replaces it with the raw title.
                    text.setText(Translation.getMenuString(mi.getAction(), context, mi.getTitle()));


                    // Every tile carries its private flag under tag_private and the same click
                    // listener, so the listener can read the flag back from the clicked view.
                    v.setTag(R.id.tag_private, mi.isPrivate());
                    v.setOnClickListener(onclicklistener);
                    if (mi.getAction().equals("none")) {
                        icon.setBackground(null);
                    }
                    // The action string picks the view ID the click listener sees, and for
                    // web-style actions stores getObject under tag_web. floor_map and floor_plan
                    // share one ID. An action matched neither here nor by the chats, leads or
                    // twitter/login checks below gets no ID set.
                    if (mi.getAction().equals("attendees")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_attendees);
                    } else if (mi.getAction().equals("speakers")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_ponents);
                    } else if (mi.getAction().equals("sponsors")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_sponsors);
                    } else if (mi.getAction().equals("qr")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_qr);
                    } else if (mi.getAction().equals("agenda")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_schedule);
                    } else if (mi.getAction().equals("my_profile")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_myprofile);
                    } else if (mi.getAction().equals("my_schedule")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_myschedule);
                    } else if (mi.getAction().equals("events")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_events);
                    } else if (mi.getAction().equals("tabs")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_tabs);
                        text.setText(mi.getTitle());
                        v.setTag(R.id.tag_web, mi.getObject());
                    } else if (mi.getAction().equals("my_favourites")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_myfavorites);
                    } else if (mi.getAction().equals("floor_map")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_maps);
                    } else if (mi.getAction().equals("floor_plan")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_maps);
                    } else if (mi.getAction().equals("feeds")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_feed);
                        // An unread feed for the event shows the alert badge tinted with the title
                        // color; otherwise the item drawable is applied a second time.
                        if (ORMStatus.getInstance(context).isAnyFeedNotRead(eventID)) {
                            alert.setImageDrawable(Styles.getInstance().getDrawableSetColor(context.getResources().getDrawable(R.drawable.ic_icon_alert_menu), mi.getTitleColor()));
                            alert.setVisibility(View.VISIBLE);
                        } else {
                            icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        }
                    } else if (mi.getAction().equals("exhibitors")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_exhibitors);
                    } else if (mi.getAction().equals("embed_web")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_web);
                        v.setTag(R.id.tag_web, mi.getObject());
                    } else if (mi.getAction().equals("web")) {
                        // A "web" item titled exactly "Q&A" (case-sensitive) gets the Q&A ID
                        // instead of the external web ID.
                        if (mi.getTitle().equals("Q&A"))
                            v.setId(R.id.btn_menu_qa);
                        else
                            v.setId(R.id.btn_menu_extweb);
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setTag(R.id.tag_web, mi.getObject());
                    } else if (mi.getAction().equals("qa")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_qa);
                        v.setTag(R.id.tag_web, mi.getObject());
                    } else if (mi.getAction().equals("121")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_onetwoone);
                        v.setTag(R.id.tag_web, mi.getObject());
                    } else if (mi.getAction().equals("post_survey")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_postsurvey);
                        v.setTag(R.id.tag_web, mi.getObject());
                    }
                    // Chats, leads and the twitter/login checks are separate if statements. Their
                    // actions never match the chain above, so each tile still ends up with at most
                    // one ID.
                    if (mi.getAction().equals("chats")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        User user = ORMUser.getInstance(context).getUser();
                        if (user != null) {
                            Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(), eventID));
                        }
                        // The preference key is the text "false" joined with eventID, defaulting
                        // to false. Either a true value or any unread chat for the event and user
                        // shows the alert badge.
                        boolean chatsenabled = Preferences.getBoolean(false + eventID, false, context);
                        if (ORMChat.getInstance(context).isAnyChatNotReadWithOrWithoutUser(eventID, user) || chatsenabled) {
                            alert.setImageDrawable(Styles.getInstance().getDrawableSetColor(context.getResources().getDrawable(R.drawable.ic_icon_alert_menu), mi.getTitleColor()));
                            alert.setVisibility(View.VISIBLE);
                        }
                        v.setId(R.id.btn_menu_chat);
                    }
                    if (mi.getAction().equals("leads")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_leads);
                    }
                    // This chain also decides the spinner: only twitter_feeds and login tiles
                    // leave it as inflated, and every other tile hides it.
                    if (mi.getAction().equals("twitter_feeds")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setId(R.id.btn_menu_twitter);
                        v.setTag(R.id.tag_web, mi.getObject());
                    } else if (mi.getAction().equals("login")) {
                        icon.setItemImageDrawable(context, mi, drawabeImages, progress);
                        v.setTag(R.id.tag_web, mi.getObject());
                        v.setId(R.id.btn_menu_login);
                        DatabaseHandler handler = new DatabaseHandler(context);
                        User user = handler.getUser();
                        // When DatabaseHandler holds a user, the login tile shows its second
                        // title. Unless its icon string contains "http", it also switches to the
                        // tinted logout drawable.
                        if (user != null) {
                            text.setText(mi.getSecondTitle());
                            if (!mi.getIcon().contains("http"))
                                icon.setImageDrawable(Styles.getInstance().getDrawableSetColor(context.getResources().getDrawable(R.drawable.ic_logout), mi.getTitleColor()));
                        }
                    } else {

                        progress.setVisibility(View.INVISIBLE);
                    }
                    v.setBackgroundColor(0);
                    rowLayout.addView(v); // Add the item view as a new child of the row

                    // One check is posted per tile. Each runs later from the scroll view's queue
                    // and reads views as it is by then, so the arrow starts in the right state
                    // before any scrolling. Unlike the listeners, it also handles a single tile,
                    // where the first and last markers are the same view.
                    scrollView.post(new Runnable() {
                        public void run() {
                            int lastView = views.size() - 1;
                            boolean lastVisible = isViewVisible(views.get(lastView), scrollView);
                            boolean initialVisible = isViewVisible(views.get(0), scrollView);
                            Rect scrollBounds = new Rect();
                            scrollView.getHitRect(scrollBounds); // Rect of the visible part of the scroll view

                            if (!lastVisible) {
                                imageViewMore.setVisibility(View.VISIBLE);
                                Drawable d = resources.getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
                                imageViewMore.setImageDrawable(Styles.getInstance().getDrawableSetColor(d, config.getTintColor()));
                            } else if (lastVisible && !initialVisible) {
                                Drawable d = resources.getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
                                imageViewMore.setImageDrawable(Styles.getInstance().getDrawableSetColor(d, config.getTintColor()));
                                imageViewMore.setVisibility(View.VISIBLE);
                            } else {
                                imageViewMore.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
                // Each row is added only after all its tiles, keeping item order from top to
                // bottom.
                container.addView(rowLayout);

            }
        } else {
            // Reached when the stored menu, its item list or this config is null; the container is
            // returned empty, without orientation or layout params.
            System.out.println("-- -- MENU NULL");
        }

        return container;
    }

}
