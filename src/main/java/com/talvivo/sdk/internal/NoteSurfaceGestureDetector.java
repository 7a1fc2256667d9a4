/*
 * Runs a small state machine over MotionEvents. ACTION_DOWN picks a state from what lies under the
 * finger, and moves and pointer changes advance it. UP or CANCEL reports the outcome and resets
 * through end(), so every gesture is bracketed by startAction and stopAction. A
 * ScaleGestureDetector sees each event first and forwards pinch scaling only when the current call
 * allows zooming. Oval hit tests map the touch into the drawn photo through the matrices that the
 * caller passes with each event.
 */
package com.talvivo.sdk.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.talvivo.sdk.internal.damage_annotation.DamageOval;

import java.util.List;

/**
 * Turns the touches on a NoteSurfaceView into its gestures. One finger on an oval taps it or, once
 * it moves, drags it; one finger elsewhere draws a new oval in note mode, else pans; two fingers
 * zoom and pan.
 */
public class NoteSurfaceGestureDetector {

    /**
     * Drags and new ovals are given in screen coordinates, and ovals are named by their index into
     * the list passed to onTouchEvent.
     */
    public interface NoteSurfaceGestureListener {
        void touchingNote(int oval);
        void clickOnExistingNote(DamageOval oval);
        void startMovingNote(int oval);
        /**
         * x and y are the last position minus the current one, so a drag 10 px to the right gives
         * x = -10.
         */
        void moveNoteBy(int index, float x, float y);
        void finishMovingNoteTo(int index, float x, float y);
        void drawingNewNote(RectF oval);
        void createdNewNote(RectF oval);
        void onScale(float factor, float px, float py);
        void translateBy(float x, float y);
        void startAction();
        void stopAction();
    }

    /**
     * NONE lies between gestures. TOUCHING is a finger on an oval that has not yet passed touch
     * slop, and MOVING drags that oval. DRAWING makes a new oval, and PANNING is a one-finger pan
     * or a two-finger zoom.
     */
    private static final int NONE = 0;
    private static final int TOUCHING = 1;
    private static final int MOVING = 2;
    private static final int DRAWING = 3;
    private static final int PANNING = 4;

    private final NoteSurfaceGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * The distance in pixels a finger must travel before a touch becomes a drag; it is also the
     * minimum width and height of a new oval.
     */
    private final int mTouchSlop;
    private Rect mBounds;
    private int mState = NONE;
    /**
     * The index of the oval touched in the current gesture, or -1 when there is none.
     */
    private int mOval = -1;
    /**
     * Start is where the gesture began and is the fixed corner of a drawn oval. Last is the
     * previous position, or the pointer centroid while panning, and is used for deltas.
     */
    private float mStartX, mStartY, mLastX, mLastY;
    /**
     * Copied from each onTouchEvent call before the scale detector runs, so the scale callback
     * sees the current setting.
     */
    private boolean mZoomable;

    public NoteSurfaceGestureDetector(Context context, NoteSurfaceGestureListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning true makes the next factor relative to this event even while zoom is
                // off, so turning zoom on mid-pinch does not apply the skipped scaling all at
                // once.
                if (mZoomable) {
                    mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    /**
     * The surface's bounds: a new oval stays inside them.
     */
    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    public boolean isZooming() {
        return mScaleDetector.isInProgress();
    }

    public boolean isCreatingNote() {
        return mState == DRAWING;
    }

    /**
     * ovals are in pixels of the photo; annotationMatrix maps them to the drawn photo and
     * inverseCanvasMatrix maps the screen to it.
     */
    public boolean onTouchEvent(MotionEvent event, boolean noteMode, boolean zoomable, boolean moveable,
                                List<DamageOval> ovals, Matrix inverseCanvasMatrix, Matrix annotationMatrix) {
        mZoomable = zoomable;
        mScaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLastX = x;
                mStartY = mLastY = y;
                // The hit test runs once at the down; later moves never switch to another oval.
                mOval = find(x, y, ovals, inverseCanvasMatrix, annotationMatrix);
                mListener.startAction();
                if (mOval >= 0) {
                    mState = TOUCHING;
                    mListener.touchingNote(mOval);
                } else {
                    // Off an oval, note mode decides between drawing and a one-finger pan.
                    mState = noteMode ? DRAWING : PANNING;
                }
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns any gesture into zoom and pan.
                if (mState == DRAWING) {
                    // Null tells the listener to drop the preview of the new oval.
                    mListener.drawingNewNote(null);
                } else if (mState == MOVING) {
                    // The drag ends at this event's first pointer position.
                    mListener.finishMovingNoteTo(mOval, x, y);
                }
                mState = PANNING;
                // Restarting the last position at the centroid avoids a jump on the next move,
                // since PANNING deltas use the centroid.
                mLastX = focus(event, true);
                mLastY = focus(event, false);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Worked: with a slop of 16 px, a move of (10, 12) is 15.6 px and stays a tap,
                // while (12, 12) is 17 px and starts a drag. When moveable is false, the touch
                // stays a tap however far it goes.
                if (mState == TOUCHING && moveable
                        && Math.hypot(x - mStartX, y - mStartY) > mTouchSlop) {
                    mState = MOVING;
                    mListener.startMovingNote(mOval);
                }
                if (mState == MOVING) {
                    mListener.moveNoteBy(mOval, mLastX - x, mLastY - y);
                } else if (mState == DRAWING) {
                    mListener.drawingNewNote(drawnOval(x, y));
                } else if (mState == PANNING) {
                    x = focus(event, true);
                    y = focus(event, false);
                    // When zooming is off, the last position below still updates, so a later pan
                    // does not jump.
                    if (zoomable) {
                        mListener.translateBy(mLastX - x, mLastY - y);
                    }
                }
                mLastX = x;
                mLastY = y;
                return true;

            case MotionEvent.ACTION_POINTER_UP:
                // With two pointers the one that stays is index 1 when index 0 lifts, else index
                // 0. Its position becomes the reference so the pan does not jump. With three or
                // more fingers this picks one remaining pointer, not the centroid.
                int up = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(up);
                mLastY = event.getY(up);
                return true;

            case MotionEvent.ACTION_UP:
                if (mState == TOUCHING) {
                    // A tap reports the oval itself, read from the list passed with this event.
                    mListener.clickOnExistingNote(ovals.get(mOval));
                } else if (mState == MOVING) {
                    mListener.finishMovingNoteTo(mOval, x, y);
                } else if (mState == DRAWING) {
                    RectF oval = drawnOval(x, y);
                    // Example: with a slop of 16, a drag of 40 by 10 px is too thin, so it is
                    // dropped and the preview cleared.
                    if (oval.width() > mTouchSlop && oval.height() > mTouchSlop) {
                        mListener.createdNewNote(oval);
                    } else {
                        mListener.drawingNewNote(null);
                    }
                }
                end();
                return true;

            // A canceled tap reports nothing to the listener.
            case MotionEvent.ACTION_CANCEL:
                if (mState == MOVING) {
                    mListener.finishMovingNoteTo(mOval, x, y);
                } else if (mState == DRAWING) {
                    mListener.drawingNewNote(null);
                }
                end();
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

    private void end() {
        mState = NONE;
        mOval = -1;
        mListener.stopAction();
    }

    /**
     * The mean of all pointers, e.g. fingers at x 100 and 300 give 200.
     */
    private static float focus(MotionEvent event, boolean x) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += x ? event.getX(i) : event.getY(i);
        }
        return sum / event.getPointerCount();
    }

    /**
     * The oval drawn from where the finger went down to (x, y), on the screen.
     */
    private RectF drawnOval(float x, float y) {
        // Normalized so a drag up or to the left still gives a positive width and height.
        RectF oval = new RectF(Math.min(mStartX, x), Math.min(mStartY, y), Math.max(mStartX, x), Math.max(mStartY, y));
        // intersect clips the oval to the bounds in place. An oval wholly outside is set empty,
        // and ACTION_UP then drops it for having zero width.
        if (mBounds != null && !oval.intersect(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom)) {
            oval.setEmpty();
        }
        return oval;
    }

    /**
     * The last oval under the screen point (x, y), or -1.
     */
    private static int find(float x, float y, List<DamageOval> ovals, Matrix inverseCanvasMatrix, Matrix annotationMatrix) {
        float[] point = {x, y};
        // Maps the touch back into the drawn photo's space, where annotationMatrix places each
        // oval.
        inverseCanvasMatrix.mapPoints(point);
        RectF oval = new RectF();
        // Searching from the end makes the last oval in the list win where ovals overlap.
        for (int i = ovals.size() - 1; i >= 0; i--) {
            // mapRect gives the bounding box of the mapped oval, so the hit test covers the whole
            // rectangle, corners included.
            annotationMatrix.mapRect(oval, ovals.get(i).getOval());
            if (oval.contains(point[0], point[1])) return i;
        }
        return -1;
    }
}
