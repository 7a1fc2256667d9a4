/*
 * A SurfaceView that draws a bitmap fitted to the view and numbered oval annotations over it, and
 * turns touches into zoom, pan, oval moves and new ovals. init wires the holder callback, the
 * paints and a NoteSurfaceGestureDetector that calls back into the gesture listener methods at the
 * bottom. surfaceCreated and surfaceDestroyed attach and detach the touch listener. setBitmap and
 * surfaceChanged both lead to calculateDisplayBitmapBound, which needs both the bitmap and screen
 * bounds and sets sizes and offsets on the shared PhotoOrientationTransformation. Oval rects are
 * kept in bitmap pixels and are scaled to display size when drawn; moves and new ovals are
 * converted back from screen coordinates.
 */
package com.talvivo.sdk.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.damage_annotation.DamageOval;
import com.talvivo.sdk.internal.models.IProcessInfos;
import com.talvivo.sdk.internal.models.NoteSurfaceTransform;

import java.util.ArrayList;
import java.util.List;

public class NoteSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback, View.OnTouchListener,
        NoteSurfaceGestureDetector.NoteSurfaceGestureListener
{
    private static String TAG = "NoteSurfaceView";

    /**
     * Reused by onDraw on every frame to hold the bitmap-to-display scale applied to each oval.
     */
    private Matrix mAnnotationMatrix = new Matrix();

    /**
     * Density-scaled sizes assigned in init; being static, each new instance rewrites them for
     * every other one.
     */
    public static float INDEX_SIZE;
    private static float PADDING;
    private static float ROUNDED_RADIUS;
    private Paint mOvalPaint;
    private Paint mOvalHoveringPaint;
    private Paint mIndexPaint;
    private Paint mIndexTextPaint;
    private Paint mBubblePaint;
    private Paint mMovingPaint;
    private Paint mDebugTextPaint;

    private Bitmap mBitmap;
    /**
     * Holds the photo orientation (0 or 90), the centring and orientation offsets, and the
     * zoom/pan; onDraw applies it to the canvas and touch handling inverts its matrix.
     */
    private PhotoOrientationTransformation mOrientationTransformation;

    /**
     * Null until surfaceChanged reports the surface size.
     */
    private Rect mScreenBound;
    private Rect mBitmapBound;
    /**
     * Size of the bitmap once fitted to the screen, with width and height swapped when the
     * orientation is 90.
     */
    private Rect mDisplayBitmapBound;
    private int mScreenOrientationDegree;
    /**
     * Only ever set to null here; while non-null, onTouch passes false for the pan and move flags
     * and calculateDisplayBitmapBound calls execCenterAround.
     */
    private RectF mCenteredAround;

    /**
     * Ovals in bitmap pixel coordinates; hover and move state refer to positions in this list.
     */
    private List<DamageOval> mOvalList;
    /**
     * In raw screen coordinates, since onDraw draws it after the canvas transform is restored.
     */
    private RectF mCurDrawingOval;

    private boolean mNoteMode = false;
    private boolean mMoveableAnnotation = true;
    /**
     * List position of the oval being dragged, -1 for none; mHoveringOval follows the same rule.
     */
    private int mMovingOval = -1;
    private int mHoveringOval = -1;
    private boolean mIsTouchable = true;

    public interface DamageCreationListener {
        void onOvalDone(RectF oval);
        void onStartDrag();
        void onStopDrag();
    }

    public interface NoteSurfaceListener {
        void onOvalMoved(DamageOval oval);
        void clickOnExistingNote(DamageOval oval);
    }

    private NoteSurfaceListener mListener;

    private DamageCreationListener mCreationListener;

    private List<View.OnTouchListener> touchListeners;
    /**
     * A transform given before the screen size is known; calculateDisplayBitmapBound passes it to
     * setTransform, which clears it once applied.
     */
    private NoteSurfaceTransform mInitialTransform;
    private NoteSurfaceGestureDetector mGestureDetector;
    private SurfaceHolder mHolder;

    public NoteSurfaceView(Context context) {
        super(context);
        init();
    }

    public NoteSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoteSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // SurfaceView skips onDraw by default; without this nothing on this page would be drawn.
        this.setWillNotDraw(false);

        Resources resources = this.getResources();

        mHolder = this.getHolder();
        mHolder.addCallback(this);

        // Converts dp to pixels for this screen, so at a density of 2, 8 dp becomes 16 px.
        PADDING = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        ROUNDED_RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());
        INDEX_SIZE = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, resources.getDisplayMetrics());

        mOvalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOvalPaint.setColor(getContext().getResources().getColor(R.color.wprv_annotation));
        mOvalPaint.setStyle(Paint.Style.STROKE);

        mOvalHoveringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOvalHoveringPaint.setColor(getContext().getResources().getColor(R.color.wprv_annotation));
        // An alpha of 30 out of 255 gives the hovered oval only a faint fill.
        mOvalHoveringPaint.setAlpha(30);
        mOvalHoveringPaint.setStyle(Paint.Style.FILL);

        mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndexPaint.setColor(getContext().getResources().getColor(R.color.wprv_annotation));
        mIndexPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mIndexTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndexTextPaint.setColor(Color.WHITE);
        mIndexTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mIndexTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, resources.getDisplayMetrics()));
        mIndexTextPaint.setTextAlign(Paint.Align.CENTER);

        mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBubblePaint.setColor(Color.GRAY);
        mBubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mMovingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMovingPaint.setColor(Color.WHITE);
        mMovingPaint.setStyle(Paint.Style.STROKE);
        mMovingPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, resources.getDisplayMetrics()));

        mDebugTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDebugTextPaint.setColor(Color.BLUE);
        mDebugTextPaint.setTextSize(30);

        mCurDrawingOval = new RectF();
        mOvalList = new ArrayList<>();

        // The wrapped PhotoTransformation carries the zoom scale that onDraw and moveNoteBy read
        // through mTransformation.getScale().
        mOrientationTransformation = new PhotoOrientationTransformation(new PhotoTransformation());

        touchListeners = new ArrayList<>();

        // The detector gets this view as its listener, so the gesture callbacks below are driven
        // by it.
        mGestureDetector = new NoteSurfaceGestureDetector(getContext(), this);
    }

    public void setListener(NoteSurfaceListener listener) {
        this.mListener = listener;
    }

    public void enableNoteCreation(DamageCreationListener listener) {
        this.mCreationListener = listener;
        // mNoteMode is passed to the detector on each touch to allow drawing new ovals.
        this.mNoteMode = true;
    }

    public void disableNoteCreation() {
        this.mCreationListener = null;
        this.mNoteMode = false;
    }

    public void setMoveableAnnotations(boolean moveableAnnotation) {
        this.mMoveableAnnotation = moveableAnnotation;
    }


    /********* Bitmap ************/

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (mBitmap != null) {
            // Chooses the orientation so the bitmap's long side lies along the screen's long side.
            // A portrait bitmap of 3000x4000 on a landscape screen gets 90. A square bitmap, or a
            // configuration that is neither portrait nor landscape, keeps the previous
            // orientation.
            if ((this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mBitmap.getHeight() > mBitmap.getWidth()) ||
                    (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mBitmap.getWidth() > mBitmap.getHeight())) {
                this.mOrientationTransformation.mOrientation = 90;
            } else if ((this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mBitmap.getHeight() > mBitmap.getWidth()) ||
                    (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mBitmap.getWidth() > mBitmap.getHeight())) {
                this.mOrientationTransformation.mOrientation = 0;
            }
            // Must be set before calculateDisplayBitmapBound, which reads it.
            mBitmapBound = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

            // If the surface has no size yet, surfaceChanged runs the calculation later.
            if (this.mScreenBound != null) {
                calculateDisplayBitmapBound();
            }
        }

        invalidate();
    }

    public void setOrientation(int orientation) {
        // Maps the configuration value to a screen rotation of 0 or 90 degrees; other values are
        // ignored, and a redraw happens only on a change.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.mScreenOrientationDegree != 0) {
                this.mScreenOrientationDegree = 0;
                invalidate();
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.mScreenOrientationDegree != 90) {
                this.mScreenOrientationDegree = 90;
                invalidate();
            }
        }
    }

    public void setTouchable(boolean isTouchable) {
        this.mIsTouchable = isTouchable;
    }

    /**
     * Builds the bitmap-to-display scale passed to the detector for hit tests on ovals. A 4000 px
     * wide bitmap shown 1000 px wide gives 0.25; equal sizes or a missing bound give the identity.
     */
    private Matrix annotationMatrix()
    {
        Matrix ret = new Matrix();

        if (mDisplayBitmapBound != null && mBitmapBound != null &&
            (mDisplayBitmapBound.height() != mBitmapBound.height() || mDisplayBitmapBound.width() != mBitmapBound.width())) {
            float scaleX = mDisplayBitmapBound.width() / (float) mBitmapBound.width();
            float scaleY = mDisplayBitmapBound.height() / (float) mBitmapBound.height();
            ret.setScale(scaleX, scaleY);
        }

        return ret;
    }

    private void execCenterAround()
    {
        throw new RuntimeException("The 'center around' feature has been turned off");
    }

    public void resetZoom()
    {
        // Clears centring and zoom, then runs adjustTranslate with the view size, as every zoom
        // and pan step here does.
        mCenteredAround = null;
        mOrientationTransformation.resetZoom();
        mOrientationTransformation.adjustTranslate(this.getWidth(), this.getHeight());
        invalidate();
    }

    public void setBubbles(List<IProcessInfos> bubblesList)
    {
        // Replaces every oval; hover and move positions are not reset here.
        mOvalList.clear();
        for (IProcessInfos point : bubblesList) {
            // Turns left, top, width, height into edges, so left 10 and width 50 give right 60.
            RectF oval = new RectF(point.getLeft(), point.getTop(),
                    point.getLeft() + point.getWidth(),
                    point.getTop() + point.getHeight());
            mOvalList.add(new DamageOval(point.getIndex(), oval));
        }
        invalidate();
    }

    public void removeBubbles()
    {
        mOvalList.clear();
        invalidate();
    }

    /***********************************
     * SurfaceHolder
     ***********************************/

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Touches are handled only while the surface exists; surfaceDestroyed removes the
        // listener.
        this.setOnTouchListener(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        mScreenBound = new Rect(0, 0, width, height);
        // The detector needs the same screen rectangle for its own bounds.
        mGestureDetector.setBounds(mScreenBound);

        if (mBitmapBound != null) {
            calculateDisplayBitmapBound();
        }

        invalidate();
    }

    private void calculateDisplayBitmapBound() {
        // Fits the bitmap so it covers the whole screen and overflows along one axis. Screen
        // 1080x1920 has ratio 0.5625; a 3000x4000 bitmap at orientation 0 has ratio 0.75, so the
        // else branch gives height 1920 and width round(1920*0.75)=1440.
        float screenRatio = (float) mScreenBound.width() / mScreenBound.height();

        // At orientation 90 the bitmap's sides are swapped before comparing, since it is shown
        // rotated.
        float bitmapRatio = this.mOrientationTransformation.mOrientation == 0 ?
                (float) mBitmapBound.width() / mBitmapBound.height() :
                (float) mBitmapBound.height() / mBitmapBound.width();

        int displayWidth, displayHeight;
        if (screenRatio > bitmapRatio) {
            displayWidth = mScreenBound.width();
            displayHeight = Math.round(displayWidth / bitmapRatio);
        } else {
            displayHeight = mScreenBound.height();
            displayWidth = Math.round(displayHeight * bitmapRatio);
        }

        if (this.mOrientationTransformation.mOrientation == 0) {
            mDisplayBitmapBound = new Rect(0, 0, displayWidth, displayHeight);

            mOrientationTransformation.mOrientationTx = 0;
            mOrientationTransformation.mOrientationTy = 0;
            // Centres the overflow: with the numbers above, (1080-1440)*0.5 = -180, so 180 px are
            // cut off on each side.
            mOrientationTransformation.mCenterTranslateTx = (mScreenBound.width() - mDisplayBitmapBound.width()) * 0.5f;
            mOrientationTransformation.mCenterTranslateTy = (mScreenBound.height() - mDisplayBitmapBound.height()) * 0.5f;
        } else {
            // The rect is kept in the bitmap's own unrotated frame, so its width is the display
            // height and the centring offsets pair screen width with rect height.
            mDisplayBitmapBound = new Rect(0, 0, displayHeight, displayWidth);

            mOrientationTransformation.mOrientationTx = 0;
            mOrientationTransformation.mOrientationTy = -mDisplayBitmapBound.height();
            mOrientationTransformation.mCenterTranslateTy = (mScreenBound.width() - mDisplayBitmapBound.height()) * 0.5f;
            mOrientationTransformation.mCenterTranslateTx = (mScreenBound.height() - mDisplayBitmapBound.width()) * 0.5f;
        }

        if (mCenteredAround != null) {
            execCenterAround();
        }

        // Applies any transform kept from before the screen size was known; setTransform ignores
        // null.
        this.setTransform(mInitialTransform);
    }

    public void clearPendingOval() {
        // onDraw skips a null pending oval until drawingNewNote sets one again.
        mCurDrawingOval = null;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.setOnTouchListener(null);
    }

    /*****************************************
     * Touch Events
     *******************************************/

    public void addTouchListener(View.OnTouchListener listener) {
        this.touchListeners.add(listener);
    }

    public void removeTouchListener(View.OnTouchListener listener) {
        this.touchListeners.remove(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Outside listeners get the event first, but not during a zoom or while an oval is being
        // drawn; the first one that returns true consumes it.
        if (!mGestureDetector.isZooming() && !mGestureDetector.isCreatingNote()) {
            for (int i = 0; i < touchListeners.size(); i++) {
                if (touchListeners.get(i).onTouch(v, event)) {
                    return true;
                }
            }
        }

        // Gestures need the display bound, so nothing is handled before the bitmap and surface are
        // both sized.
        if(mIsTouchable && mDisplayBitmapBound != null)
        {
            Matrix m = mOrientationTransformation.canvasMatrix();
            // Inverted so the detector can map screen points back into the untransformed display
            // frame.
            m.invert(m);
            return mGestureDetector.onTouchEvent(event,
                    mNoteMode,
                    mCenteredAround == null,
                    mMoveableAnnotation && mCenteredAround == null,
                    mOvalList,
                    m,
                    annotationMatrix());
        }

        return false;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The bitmap and ovals are drawn under the orientation, zoom and pan transform; restore
        // drops it before the pending oval.
        canvas.save();
        mOrientationTransformation.apply(canvas);
        if(mBitmap != null && mDisplayBitmapBound != null)
        {
            canvas.drawBitmap(mBitmap, mBitmapBound, mDisplayBitmapBound, null);
            if(mBitmapBound != null && mDisplayBitmapBound != null)
            {
                // Reset is needed because setScale below is skipped when sizes match, and the
                // previous frame's scale would otherwise remain.
                mAnnotationMatrix.reset();

                if (mDisplayBitmapBound != null && mBitmapBound != null &&
                        (mDisplayBitmapBound.height() != mBitmapBound.height() || mDisplayBitmapBound.width() != mBitmapBound.width())) {
                    float scaleX = mDisplayBitmapBound.width() / (float) mBitmapBound.width();
                    float scaleY = mDisplayBitmapBound.height() / (float) mBitmapBound.height();
                    mAnnotationMatrix.setScale(scaleX, scaleY);

                }

                // Only the first oval is checked. If its index is -1, every oval is shifted by one
                // before drawing, so that the numbers read from 1, while the stored indices stay.
                if (mOvalList.size() > 0 && mOvalList.get(0).getIndex() == -1) {
                    for(int i = 0 ; i < mOvalList.size() ; i++)
                    {
                        //re-number annotation using 1-index
                        IProcessInfos.draw(
                                new DamageOval(mOvalList.get(i).getIndex() + 1, mOvalList.get(i).getOval()),
                                null,
                                canvas, mOvalPaint, mIndexPaint,
                                mIndexTextPaint, mOvalHoveringPaint, mMovingPaint, mAnnotationMatrix,
                                mOrientationTransformation.mTransformation.getScale(),
                                mOrientationTransformation.mOrientation,
                                mScreenOrientationDegree,
                                mHoveringOval == i,
                                mMovingOval == i
                        );
                    }
                } else {
                    // Indices are drawn as stored when the first oval's index is not -1.
                    for(int i = 0 ; i < mOvalList.size() ; i++)
                    {
                        IProcessInfos.draw(
                                mOvalList.get(i), null, canvas, mOvalPaint, mIndexPaint, mIndexTextPaint,
                                mOvalHoveringPaint, mMovingPaint, mAnnotationMatrix,
                                mOrientationTransformation.mTransformation.getScale(),
                                mOrientationTransformation.mOrientation,
                                mScreenOrientationDegree,
                                mHoveringOval == i,
                                mMovingOval == i
                        );
                    }
                }
            }
        }
        canvas.restore();

        if(mCurDrawingOval != null) {
            // The pending oval uses a fixed 4 px stroke, and this width stays on mOvalPaint for
            // the saved ovals of later frames.
            mOvalPaint.setStrokeWidth(4);
            canvas.drawOval(mCurDrawingOval, mOvalPaint);
        }
    }

    public NoteSurfaceTransform getTransform() {
        return this.mOrientationTransformation.getTransform(mScreenBound);
    }

    /**
     * Null is ignored; without a screen size the transform is kept and applied later by
     * calculateDisplayBitmapBound.
     */
    public void setTransform(NoteSurfaceTransform transform) {
        if (transform != null) {
            if (mScreenBound == null) {
                this.mInitialTransform = transform;
            } else {
                this.mOrientationTransformation.setTransform(transform, mScreenBound);
                this.mOrientationTransformation.adjustTranslate(this.getWidth(), this.getHeight());
                invalidate();
                mInitialTransform = null;
            }
        }
    }



    /******************************
     * Gesture Listener
     ******************************/

    @Override
    public void touchingNote(int oval) {
        // The hovered oval gets the filled paint on the next draw.
        mHoveringOval = oval;
        invalidate();
    }

    @Override
    public void clickOnExistingNote(DamageOval oval) {
        // Hover is cleared before the click is forwarded, so a redraw shows no highlight.
        mHoveringOval = -1;
        if(mListener != null)
            mListener.clickOnExistingNote(oval);
        invalidate();
    }

    @Override
    public void startMovingNote(int oval) {
        mHoveringOval = -1;
        mMovingOval = oval;
        invalidate();
    }

    @Override
    public void moveNoteBy(int index, float x, float y) {
        // Turns a screen drag into bitmap pixels: bitmap-to-display ratio divided by zoom. With
        // 4000 px shown at 1000 px (ratio 4), zoom 2 and x=10, dx is -20 at orientation 0. The
        // signs are negated, and at 90 degrees screen y drives bitmap x.
        if (index >= 0 && index < mOvalList.size()) {
            mHoveringOval = -1;
            float ratio = mBitmapBound.width() / (float)mDisplayBitmapBound.width();
            float dx, dy;
            if (mOrientationTransformation.mOrientation == 90) {
                dx = -y*ratio/mOrientationTransformation.mTransformation.getScale();
                dy = x*ratio/mOrientationTransformation.mTransformation.getScale();
            } else {
                dx = -x*ratio/mOrientationTransformation.mTransformation.getScale();
                dy = -y*ratio/mOrientationTransformation.mTransformation.getScale();
            }
            // The stored RectF is offset in place, so the list changes without a new object.
            RectF oval = mOvalList.get(index).getOval();
            oval.offset(dx, dy);
            // Clamps the oval back inside the bitmap; an oval wider than the bitmap is
            // left-clamped first and then shifted by the right check, so its left edge ends up
            // negative.
            if (oval.left < 0) {
                oval.offset(-oval.left, 0);
            }

            if (oval.right > mBitmapBound.width()) {
                oval.offset(-(oval.right - mBitmapBound.width()), 0);
            }

            if (oval.top < 0) {
                oval.offset(0, -oval.top);
            }

            if (oval.bottom > mBitmapBound.height()) {
                oval.offset(0, -(oval.bottom - mBitmapBound.height()));
            }
            mMovingOval = index;
            invalidate();
        }
    }

    @Override
    public void finishMovingNoteTo(int index, float x, float y) {
        // The x and y arguments are not used; the listener gets the oval already moved by
        // moveNoteBy.
        if(mListener != null && index >= 0 && index < mOvalList.size())
        {
            mListener.onOvalMoved(mOvalList.get(index));
        }
        mHoveringOval = -1;
        mMovingOval = -1;
        invalidate();
    }

    @Override
    public void drawingNewNote(RectF oval) {
        mHoveringOval = -1;
        // Keeps the detector's rect as given, in screen coordinates, for onDraw.
        mCurDrawingOval = oval;
        invalidate();
    }

    @Override
    public void createdNewNote(RectF oval) {
        mHoveringOval = -1;
        // Copied so mapping below does not change the detector's rect.
        oval = new RectF(oval);

        // The inverse canvas matrix takes screen points into the display frame; postScale then
        // takes display into bitmap pixels, for example 4 when 4000 px are shown at 1000 px.
        Matrix matrix = mOrientationTransformation.canvasMatrix();
        matrix.invert(matrix);

        // Assumes both bounds are set, which onTouch ensures before gestures run.
        if (mDisplayBitmapBound.height() != mBitmapBound.height() || mDisplayBitmapBound.width() != mBitmapBound.width()) {
            float scaleX =  mBitmapBound.width() / (float) mDisplayBitmapBound.width();
            float scaleY =  mBitmapBound.height() / (float) mDisplayBitmapBound.height();
            matrix.postScale(scaleX, scaleY);
        }

        matrix.mapRect(oval);

        if(mCreationListener != null) {
            mCreationListener.onOvalDone(oval);
        }
    }

    @Override
    public void onScale(float factor, float px, float py) {
        mHoveringOval = -1;
        // Every zoom and pan step clears hover and runs adjustTranslate with the view size before
        // redrawing.
        mOrientationTransformation.onScale(factor, px, py);
        mOrientationTransformation.adjustTranslate(this.getWidth(), this.getHeight());
        invalidate();
    }

    @Override
    public void translateBy(float x, float y) {
        mHoveringOval = -1;
        mOrientationTransformation.translateBy(x, y);
        mOrientationTransformation.adjustTranslate(this.getWidth(), this.getHeight());
        invalidate();
    }

    @Override
    public void startAction() {
        // The creation listener exists only between enableNoteCreation and disableNoteCreation, so
        // drag start and stop are reported only in note mode.
        if(mCreationListener != null) {
            mCreationListener.onStartDrag();
        }
    }

    @Override
    public void stopAction() {
        if(mCreationListener != null) {
            mCreationListener.onStopDrag();
        }
    }
}
