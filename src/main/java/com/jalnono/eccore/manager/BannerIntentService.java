package com.jalnono.eccore.manager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.model.Banner;

import java.util.ArrayList;

/**
 * Rotates the current event's "small" banners. Each one in turn is broadcast as
 * "com.jalnono.banner" with extras "eventId" and "banner" (its id), and stays for its rotation
 * time (1 s when it has none) before the next; after the last the first comes again. Runs until
 * stopService; each start begins again from the first banner.
 */
public class BannerIntentService extends Service {

    public static final String ACTION_BANNER = "com.jalnono.banner";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<Banner> mBanners = new ArrayList<>();
    private String mEventId;
    private int mPosition;

    private final Runnable mRotation = new Runnable() {
        @Override
        public void run() {
            Banner banner = mBanners.get(mPosition);
            Intent intent = new Intent(ACTION_BANNER);
            intent.putExtra("eventId", mEventId);
            intent.putExtra("banner", banner.getId());
            sendBroadcast(intent);

            mPosition = (mPosition + 1) % mBanners.size();
            long rotation = Utils.getLongFromObject(banner.getTimeRotation());
            if (rotation <= 0) rotation = 1000L;
            mHandler.postDelayed(this, rotation);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler.removeCallbacks(mRotation);
        mEventId = ORMInfo.getInstance(this).getEventActual();
        mBanners = ORMBanner.getInstance(this).getBannersWithType(mEventId, "small");
        mPosition = 0;
        if (mBanners == null || mBanners.isEmpty()) {
            stopSelf();
        } else {
            mHandler.post(mRotation);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRotation);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
