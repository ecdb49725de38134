package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars that shows a rating in half-star steps. A touch moves the rating to where the
 * finger is and the listener hears of it once, when the finger lifts; after
 * setColorForAttendeeNotLoggedIn touches leave the rating alone. Lifting the finger always counts
 * as a click.
 */
public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        /**
         * Called when setRating changes the rating (fromUser false) and when a touch that changed
         * it ends (fromUser true).
         */
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int NUMBER_OF_STARS = 5;
    private static final float STEP_SIZE = 0.5f;

    private float rating = 0f;
    private float ratingAtTouchStart;
    private boolean readOnly = false;
    private OnRatingBarChangeListener listener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float starSize;
    private float starGap;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        fillPaint.setColor(Color.GRAY);
        borderPaint.setColor(Color.GRAY);
        starGap = 4 * getResources().getDisplayMetrics().density;
    }

    public float getRating() {
        return rating;
    }

    /**
     * The value is kept within 0 and 5 and rounded up to the next half star.
     */
    public void setRating(float rating) {
        if (showRating(rating) && listener != null) {
            listener.onRatingChanged(this, this.rating, false);
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stars filled and outlined in color; touches set the rating.
     */
    public void setStarsColor(int color) {
        fillPaint.setColor(color);
        borderPaint.setColor(color);
        readOnly = false;
        invalidate();
    }

    /**
     * Stars outlined in color and filled in a faded copy of it; touches only click.
     */
    public void setColorForAttendeeNotLoggedIn(int color) {
        fillPaint.setColor(Color.argb(90, Color.red(color), Color.green(color), Color.blue(color)));
        borderPaint.setColor(color);
        readOnly = true;
        invalidate();
    }

    /**
     * Steps and clamps value and redraws; returns whether the rating changed.
     */
    private boolean showRating(float value) {
        float stepped = (float) Math.ceil(value / STEP_SIZE) * STEP_SIZE;
        float newRating = Math.max(0f, Math.min(NUMBER_OF_STARS, stepped));
        if (newRating == rating) {
            return false;
        }
        rating = newRating;
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultStar = (int) (32 * getResources().getDisplayMetrics().density);
        int width = getPaddingLeft() + getPaddingRight() + NUMBER_OF_STARS * defaultStar
                + (int) ((NUMBER_OF_STARS - 1) * starGap);
        int height = getPaddingTop() + getPaddingBottom() + defaultStar;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        starSize = Math.max(0f, Math.min(contentHeight, (contentWidth - (NUMBER_OF_STARS - 1) * starGap) / NUMBER_OF_STARS));
        buildStarPath(starSize);
    }

    /**
     * Five-pointed star inside a size x size square at the origin, inset so the stroke fits.
     */
    private void buildStarPath(float size) {
        starPath.reset();
        float inset = borderPaint.getStrokeWidth();
        float center = size / 2f;
        float outer = Math.max(0f, center - inset);
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = (i % 2 == 0) ? outer : inner;
            float x = center + (float) (radius * Math.cos(angle));
            float y = center + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + starGap);
            float filled = Math.max(0f, Math.min(1f, rating - i));
            canvas.save();
            canvas.translate(left, top);
            if (filled > 0f) {
                canvas.save();
                canvas.clipRect(0f, 0f, starSize * filled, starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(starPath, borderPaint);
            canvas.restore();
        }
    }

    /**
     * Rating under x: whole stars left of it plus the touched part of the star under it; a touch
     * in the gap after a star counts that star as full.
     */
    private float ratingAt(float x) {
        float position = x - getPaddingLeft();
        if (position <= 0f || starSize <= 0f) {
            return 0f;
        }
        int star = (int) (position / (starSize + starGap));
        float inStar = position - star * (starSize + starGap);
        return star + Math.min(1f, inStar / starSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ratingAtTouchStart = rating;
                if (!readOnly) {
                    showRating(ratingAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!readOnly) {
                    showRating(ratingAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!readOnly) {
                    showRating(ratingAt(event.getX()));
                    if (rating != ratingAtTouchStart && listener != null) {
                        listener.onRatingChanged(this, rating, true);
                    }
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!readOnly) {
                    showRating(ratingAtTouchStart);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
