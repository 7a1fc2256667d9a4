/*
 * Draws an animated focus marker: three concentric circles centred on a touched rect. setFocusRect
 * stores the rect and starts a 70 ms expansion from MAX_RADIUS to 1.2 times it. The expansion's
 * end listener starts a 70 ms shrink back to MAX_RADIUS. setFocusResult then either keeps the
 * marker in the focus colour on success or calls fade, which runs alpha from 255 to 0 and clears
 * the rect when done. Radius, alpha, rect and the success flag are shared between the animators
 * and onDraw, which repaints from them on every invalidate.
 */
package com.talvivo.sdk.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.talvivo.sdk.R;

public class FocusRectView extends View {

    /**
     * Outer circle radius in pixels, written by the expand and shrink animators; the two inner
     * circles are drawn at 0.70 and 0.75 of it.
     */
    private float mRadius;
    /**
     * 35 dp in pixels, the radius the marker settles at; at a density of 3.0 it is 105 px, so the
     * expansion peaks at 126 px.
     */
    private float MAX_RADIUS;
    /**
     * Rect whose centre the marker is drawn at; while null nothing is drawn, and the fade's end
     * listener sets it back to null.
     */
    private RectF mTouchRect;
    private Paint mTouchPaint;
    private Paint mSuccessPaint;
    private Paint mInnerCirclePaint;
    private Paint mOuterCirclePaint;
    private ValueAnimator mExpandAnimator;
    private ValueAnimator mFadeOutAnimator;
    private ValueAnimator mShrinkAnimator;

    /**
     * When true, onDraw uses the focus colour instead of white; each setFocusRect resets it.
     */
    private boolean mFocusSucceed;
    /**
     * Alpha from 0 to 255 for the outer rings, with the inner fill at a fifth of it; written by
     * the fade animator and reset to 255 when a marker starts or a fade begins.
     */
    private int mAlpha = 255;

    public FocusRectView(Context context) {
        super(context);
        init();
    }

    public FocusRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * MAX_RADIUS is computed before the animators are built because their value ranges are fixed
     * from it at construction.
     */
    private void init() {
        mTouchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTouchPaint.setColor(Color.RED);
        mTouchPaint.setStrokeWidth(4);
        mTouchPaint.setStyle(Paint.Style.STROKE);

        mSuccessPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSuccessPaint.setColor(Color.GREEN);
        mSuccessPaint.setStrokeWidth(4);
        mSuccessPaint.setStyle(Paint.Style.STROKE);

        mInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);
        // These colours are overwritten on every onDraw, which picks the focus colour or white
        // from mFocusSucceed.
        mInnerCirclePaint.setColor(getResources().getColor(R.color.wprv_focus));

        mOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterCirclePaint.setStyle(Paint.Style.STROKE);
        mOuterCirclePaint.setColor(getResources().getColor(R.color.wprv_focus));
        mOuterCirclePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));

        MAX_RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                getResources().getDisplayMetrics());

        mExpandAnimator = ValueAnimator.ofFloat(MAX_RADIUS, MAX_RADIUS * 1.2f);
        mExpandAnimator.setInterpolator(new AccelerateInterpolator());
        mExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Chains the expansion into the shrink: when it finishes, and also when it is cancelled
        // (cancel runs this end callback too), the shrink starts.
        mExpandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mShrinkAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mExpandAnimator.setDuration(70);

        mShrinkAnimator = ValueAnimator.ofFloat(MAX_RADIUS * 1.2f, MAX_RADIUS);
        mShrinkAnimator.setInterpolator(new DecelerateInterpolator());
        mShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mShrinkAnimator.setDuration(70);

        // No duration is set, so the fade uses ValueAnimator's default duration.
        mFadeOutAnimator = ValueAnimator.ofInt(255, 0);
        mFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the rect at the end hides the marker until setFocusRect is called
                // again.
                mTouchRect = null;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Starts a fresh marker at touchRect, white and fully opaque, stopping whatever animation the
     * previous tap left running.
     */
    public void setFocusRect(RectF touchRect) {
        mTouchRect = touchRect;
        mFocusSucceed = false;
        // A zero radius draws nothing until the expansion's first frame sets it to MAX_RADIUS.
        mRadius = 0;
        mAlpha = 255;
        invalidate();

        if (mExpandAnimator.isRunning()) {
            mExpandAnimator.cancel();
        }

        // Checked after the expansion is cancelled, because that cancel runs the expansion's end
        // callback, which starts the shrink.
        if (mShrinkAnimator.isRunning()) {
            mShrinkAnimator.cancel();
        }

        if (mFadeOutAnimator.isRunning()) {
            mFadeOutAnimator.cancel();
            mAlpha = 255;
            // The cancel ran the fade's end, which cleared the rect.
            mTouchRect = touchRect;
        }

        mExpandAnimator.start();
    }

    /**
     * Fades the current marker out from full alpha, first stopping any expand or shrink so the
     * radius holds still during the fade.
     */
    public void fade() {
        mAlpha = 255;
        if (mExpandAnimator.isRunning()) {
            mExpandAnimator.cancel();
        }

        // Must come after the expansion is cancelled, since that cancel starts the shrink through
        // the expansion's end callback.
        if (mShrinkAnimator.isRunning()) {
            mShrinkAnimator.cancel();
        }

        mFadeOutAnimator.start();
    }

    /**
     * Acts only when touchRect has the same coordinates as the marker now shown, so a late result
     * for an earlier tap is ignored; with no marker shown it never matches. Success colours the
     * marker and leaves it on screen; failure fades it out.
     */
    public void setFocusResult(RectF touchRect, boolean success) {
        if (touchRect.equals(mTouchRect)) {
            if (success) {
                mFocusSucceed = true;
            } else {
                fade();
            }
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTouchRect != null) {
            if (mFocusSucceed) {
                mOuterCirclePaint.setColor(getResources().getColor(R.color.wprv_focus));
                mInnerCirclePaint.setColor(getResources().getColor(R.color.wprv_focus));
            } else {
                mOuterCirclePaint.setColor(Color.WHITE);
                mInnerCirclePaint.setColor(Color.WHITE);
            }

            // At full alpha the inner fill gets round(255 * 0.2) = 51 and the outer rings 255.
            mInnerCirclePaint.setAlpha(Math.round(mAlpha * 0.2f));
            mOuterCirclePaint.setAlpha(mAlpha);

            // At rest, with a 105 px MAX_RADIUS, the fill is 73.5 px, the thin ring 78.75 px and
            // the outer ring 105 px; both rings share one paint with a 1 dp stroke.
            canvas.drawCircle(mTouchRect.centerX(), mTouchRect.centerY(), mRadius * 0.70f, mInnerCirclePaint);
            canvas.drawCircle(mTouchRect.centerX(), mTouchRect.centerY(), mRadius * 0.75f, mOuterCirclePaint);
            canvas.drawCircle(mTouchRect.centerX(), mTouchRect.centerY(), mRadius, mOuterCirclePaint);

        }
    }
}
