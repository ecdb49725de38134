// Stand-in for FadingIndicator: one dot per page of a ViewPager, the current page's dot solid and the others faded.
package com.ugurtekbas.fadingindicatorlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class FadingIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private float position;

    private final ViewPager.OnPageChangeListener follower = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels) {
            position = page + offset;
            invalidate();
        }
    };

    public FadingIndicator(Context context) {
        super(context);
        paint.setColor(Color.DKGRAY);
    }

    public FadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
    }

    public FadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.DKGRAY);
    }

    /**
     * Follows this pager from now on, in place of any pager followed before.
     */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(follower);
        pager = viewPager;
        pager.addOnPageChangeListener(follower);
        position = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int pages() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private float radius() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = radius();
        int width = (int) (pages() * 4 * r) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * r) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pages = pages();
        float r = radius();
        float step = 4 * r;
        float x = (getWidth() - pages * step + step) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < pages; i++) {
            paint.setAlpha((int) (255 * Math.max(0.3f, 1 - Math.abs(i - position))));
            canvas.drawCircle(x + i * step, y, r, paint);
        }
    }
}
