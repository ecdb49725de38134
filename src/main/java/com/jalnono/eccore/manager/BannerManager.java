/*
 * Decides whether the small banner strip is shown for the current event and starts or stops
 * BannerIntentService to match. Each getInstance call replaces the static context and database
 * handler shared by the single instance, so it must come before any other call, and the last
 * caller's context wins. A banner shows only when a current event id is stored, that event has a
 * config, and at least one small banner exists for it; the other cases hide the ad view and the
 * content view.
 */
package com.jalnono.eccore.manager;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;

public class BannerManager {

    private static DatabaseHandler mDatabase;
    /**
     * Static, so it outlives any single caller; used for the ORM lookups and to start and stop the
     * service.
     */
    private static Context mContext;

    private static BannerManager ourInstance = new BannerManager();

    public static BannerManager getInstance(Context c) {
        mDatabase = new DatabaseHandler(c);
        mContext = c;
        return ourInstance;
    }


    /**
     * Hides the strip and, when given, the content view; the scroll view's layout is left as it
     * was, and adview must not be null.
     */
    public void hideBanner(RelativeLayout adview,LinearLayout contentView, ScrollView scrollView) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        adview.setVisibility(View.GONE);

    }

    /**
     * Strict variant: does nothing unless all three views are non-null. Its showing path gives the
     * scroll view a WRAP_CONTENT height, and its hiding paths leave the scroll view untouched.
     */
    public void startService(int type, RelativeLayout adview,LinearLayout contentView, ScrollView scrollView) {

        if (adview != null && contentView != null && scrollView != null) {

            // Type 1 shows no banner here
            if (type != 1) {

                String eventId = ORMInfo.getInstance(mContext).getEventActual();
                if (!eventId.equals("")) {
                    if (ORMConfig.getInstance(mContext).getConfigFromEvent(eventId) != null) {
                        ORMConfig.getInstance(mContext).getConfigFromEvent(eventId).getHasBanners();

                        // Only banners of type "small" count; a count of zero takes the hide path.
                        int i = ORMBanner.getInstance(mContext).getCountBannerWithType(eventId, "small");
                        if (i > 0) {
                            // The service is started only when there is at least one banner to
                            // show.
                            Intent banners = new Intent(mContext, BannerIntentService.class);
                            mContext.startService(banners);
                            adview.setVisibility(View.VISIBLE);

                            if (scrollView != null) {
                                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // Reserves 50 dp below the scroll view for the strip, converted to
                                // pixels: at density 2.0 that is 100 px, and at 1.5 it is 75 px.
                                relParams.setMargins(0, 0, 0, (int) (50 * mContext.getResources().getDisplayMetrics().density));
                                scrollView.setLayoutParams(relParams);
                            }
                        } else {
                            if (contentView != null) {
                                contentView.setVisibility(View.GONE);
                            }
                            adview.setVisibility(View.GONE);
                        }
                    } else {
                        if (contentView != null) {
                            contentView.setVisibility(View.GONE);
                        }
                        adview.setVisibility(View.GONE);
                    }
                } else {
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                    adview.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Lenient variant: only adview is required. contentView is shown together with the strip, and
     * scrollView gets MATCH_PARENT height with a 50 dp bottom margin when shown and a zero margin
     * when hidden, which undoes any earlier reservation.
     */
    public void startService(RelativeLayout adview,LinearLayout contentView, ScrollView scrollView) {
            if (adview != null )
            {
                String eventId = ORMInfo.getInstance(mContext).getEventActual();
                if (!eventId.equals("")) {
                    if (ORMConfig.getInstance(mContext).getConfigFromEvent(eventId) != null) {
                        ORMConfig.getInstance(mContext).getConfigFromEvent(eventId).getHasBanners();

                        int i = ORMBanner.getInstance(mContext).getCountBannerWithType(eventId, "small");
                        if (i > 0) {
                            Intent banners = new Intent(mContext, BannerIntentService.class);
                            mContext.startService(banners);
                            adview.setVisibility(View.VISIBLE);
                            if (contentView != null)
                            {
                                contentView.setVisibility(View.VISIBLE);
                            }

                            if (scrollView != null) {
                                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                relParams.setMargins(0, 0, 0, (int) (50 * mContext.getResources().getDisplayMetrics().density));
                                scrollView.setLayoutParams(relParams);
                            }

                        } else {
                            if (contentView != null) {
                                contentView.setVisibility(View.GONE);
                            }
                            adview.setVisibility(View.GONE);
                            if (scrollView != null) {
                                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                // 0 times the density is always 0 px, so the scroll view extends
                                // to the bottom edge again.
                                relParams.setMargins(0, 0, 0, (int) (0 * mContext.getResources().getDisplayMetrics().density));
                                scrollView.setLayoutParams(relParams);
                            }
                        }
                    }
                    else
                    {
                        if (contentView != null) {
                            contentView.setVisibility(View.GONE);
                        }
                        adview.setVisibility(View.GONE);
                        if (scrollView != null) {
                            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            relParams.setMargins(0, 0, 0, (int) (0 * mContext.getResources().getDisplayMetrics().density));
                            scrollView.setLayoutParams(relParams);
                        }
                    }
                } else {
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                    adview.setVisibility(View.GONE);
                    if (scrollView != null) {
                        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        relParams.setMargins(0, 0, 0, (int) (0 * mContext.getResources().getDisplayMetrics().density));
                        scrollView.setLayoutParams(relParams);
                    }
                }
            }

    }


    /**
     * Uses the context from the latest getInstance call, which need not be the one that started
     * the service.
     */
    public void stopService() {
        Intent banners = new Intent(mContext, BannerIntentService.class);
        mContext.stopService(banners);
    }

    public void openFullBanner(FragmentManager fragmentManager) {
    }
}
