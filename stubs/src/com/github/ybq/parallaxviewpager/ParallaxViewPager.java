// Stand-in for ParallaxViewPager: a plain support ViewPager.
package com.github.ybq.parallaxviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pages slide as in a plain ViewPager, with no parallax offset, unlike the library's
 * ParallaxViewPager, which shifts page content at a different rate while swiping.
 */
public class ParallaxViewPager extends ViewPager {

    public ParallaxViewPager(Context context) {
        super(context);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }
}
