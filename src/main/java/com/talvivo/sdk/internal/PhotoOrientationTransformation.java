package com.talvivo.sdk.internal;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.talvivo.sdk.internal.models.NoteSurfaceTransform;

/**
 * Places a photo on the screen. The photo is drawn in its own axes; at mOrientation 90 it is turned
 * a quarter clockwise after the shift (mOrientationTx, mOrientationTy) that brings it back on
 * screen; the centering offsets (mCenterTranslateTx, mCenterTranslateTy), kept in the photo's
 * axes, then center it, and mTransformation applies the user's zoom and pan.
 */
public class PhotoOrientationTransformation {

    public int mOrientation;
    public float mOrientationTx;
    public float mOrientationTy;
    public float mCenterTranslateTx;
    public float mCenterTranslateTy;
    public final PhotoTransformation mTransformation;

    public PhotoOrientationTransformation(PhotoTransformation transformation) {
        mTransformation = transformation;
    }

    /**
     * A new matrix from the photo's drawing coordinates to the screen.
     */
    public Matrix canvasMatrix() {
        Matrix matrix = new Matrix();
        matrix.setTranslate(mOrientationTx, mOrientationTy);
        if (mOrientation == 90) {
            matrix.postRotate(90);
            matrix.postTranslate(mCenterTranslateTy, mCenterTranslateTx);
        } else {
            matrix.postTranslate(mCenterTranslateTx, mCenterTranslateTy);
        }
        mTransformation.postTo(matrix);
        return matrix;
    }

    public void apply(Canvas canvas) {
        canvas.concat(canvasMatrix());
    }

    /**
     * The zoom and pan, with the translation as fractions of the screen; null while the screen has
     * no size.
     */
    public NoteSurfaceTransform getTransform(Rect screen) {
        if (screen == null || screen.isEmpty()) return null;
        return new NoteSurfaceTransform(mTransformation.mScale,
                mTransformation.mTx / screen.width(), mTransformation.mTy / screen.height());
    }

    public void setTransform(NoteSurfaceTransform transform, Rect screen) {
        mTransformation.mScale = transform.scale;
        mTransformation.mTx = transform.translateX * screen.width();
        mTransformation.mTy = transform.translateY * screen.height();
    }

    /**
     * Keeps the zoomed photo covering the view of width w and height h: the pan stops at the
     * photo's edges.
     */
    public void adjustTranslate(int w, int h) {
        // The photo as drawn at zoom 1 overflows the view by twice the centering offset.
        float left = mOrientation == 90 ? mCenterTranslateTy : mCenterTranslateTx;
        float top = mOrientation == 90 ? mCenterTranslateTx : mCenterTranslateTy;
        float scale = mTransformation.mScale;
        float right = w - left;
        float bottom = h - top;
        mTransformation.mTx = clamp(mTransformation.mTx, w - right * scale, -left * scale);
        mTransformation.mTy = clamp(mTransformation.mTy, h - bottom * scale, -top * scale);
    }

    private static float clamp(float value, float min, float max) {
        if (min > max) return (min + max) / 2;
        return Math.max(min, Math.min(max, value));
    }

    public void onScale(float factor, float px, float py) {
        mTransformation.onScale(factor, px, py);
    }

    /**
     * Pans by the distance (x, y) that the finger went back, as a scroll gives it.
     */
    public void translateBy(float x, float y) {
        mTransformation.mTx -= x;
        mTransformation.mTy -= y;
    }

    public void resetZoom() {
        mTransformation.reset();
    }
}
