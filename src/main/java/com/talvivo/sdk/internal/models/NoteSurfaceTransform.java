package com.talvivo.sdk.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The zoom and pan of a NoteSurfaceView: the scale, and the translation as fractions of the
 * surface's width and height, so that it can be kept across a recreation.
 */
public class NoteSurfaceTransform implements Parcelable {

    public final float scale;
    public final float translateX;
    public final float translateY;

    public NoteSurfaceTransform(float scale, float translateX, float translateY) {
        this.scale = scale;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    protected NoteSurfaceTransform(Parcel in) {
        this(in.readFloat(), in.readFloat(), in.readFloat());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(scale);
        dest.writeFloat(translateX);
        dest.writeFloat(translateY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoteSurfaceTransform> CREATOR = new Creator<NoteSurfaceTransform>() {
        @Override
        public NoteSurfaceTransform createFromParcel(Parcel in) {
            return new NoteSurfaceTransform(in);
        }

        @Override
        public NoteSurfaceTransform[] newArray(int size) {
            return new NoteSurfaceTransform[size];
        }
    };
}
