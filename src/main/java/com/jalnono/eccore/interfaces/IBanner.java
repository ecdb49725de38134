package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.Banner;

import java.util.ArrayList;

/**
 * Screen that shows the event's banners: it receives them, and learns when a full-screen banner
 * has ended; next tells which step follows.
 */
public interface IBanner {

    void onFullBannerShownOK(int next);

    void onFullBannerShownKO();

    void setBanners(ArrayList<Banner> banners);

    void setBanner(Banner banner);

}
