package com.talvivo.sdk.internal;

import android.graphics.Matrix;

/**
 * The zoom and pan that the user gives a photo, on the screen: a scale of at least 1 and at most
 * MAX_SCALE, then a translation.
 */
public class PhotoTransformation {

    public static final float MAX_SCALE = 5f;

    float mScale = 1f;
    float mTx = 0f;
    float mTy = 0f;

    public float getScale() {
        return mScale;
    }

    /**
     * Zooms by factor around the screen point (px, py), which stays in place.
     */
    void onScale(float factor, float px, float py) {
        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        float applied = scale / mScale;
        mTx = px - (px - mTx) * applied;
        mTy = py - (py - mTy) * applied;
        mScale = scale;
    }

    void reset() {
        mScale = 1f;
        mTx = 0f;
        mTy = 0f;
    }

    void postTo(Matrix matrix) {
        matrix.postScale(mScale, mScale);
        matrix.postTranslate(mTx, mTy);
    }
}
