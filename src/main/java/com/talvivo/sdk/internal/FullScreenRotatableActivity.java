/*
 * Sets the screen of a full-screen activity to portrait or landscape, either as a fixed choice
 * from a LiveData the subclass supplies or by following device tilt through an orientation sensor
 * listener. The observer registered in onStart decides which source wins, and enables the listener
 * once a non-null value arrives. The listener turns raw degrees into mOrientation, using separate
 * thresholds for each direction. It passes changes to sensorOrientation and, while following the
 * sensor, to the subclass's setOrientation. onStop undoes both registrations so the next onStart
 * can redo them.
 */
package com.talvivo.sdk.internal;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class FullScreenRotatableActivity extends FullScreenActivity {

    private static final String TAG = "FullScreenActivity";

    private OrientationEventListener mOrientationListener;
    private boolean mOrientationFromSensor = false;
    private boolean isTablet = false;
    /**
     * Last orientation read from the sensor: UNSPECIFIED until the first reading, then a
     * Configuration portrait or landscape value; it keeps updating even while a fixed orientation
     * is in force.
     */
    protected int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Lets subclasses check whether onDestroy has already run.
     */
    protected boolean isDestroyed = false;
    private LiveData<Integer> mPhotoOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seamless rotation needs API 18, so older devices keep the default rotation animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
            getWindow().setAttributes(params);
        }

        isDestroyed = false;

        isTablet = isTablet();

        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    // First reading: 236 to 359 degrees counts as landscape, anything else as
                    // portrait, and setOrientation gets sensor false.
                    if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        if (orientation > 235 && orientation < 360) {
                            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
                        } else {
                            mOrientation = Configuration.ORIENTATION_PORTRAIT;
                        }

                        // sensorOrientation is told of each change whether or not the sensor
                        // currently drives the screen.
                        sensorOrientation(mOrientation);

                        if (mOrientationFromSensor) {
                            setOrientation(mOrientation, false);
                        }
                    } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Leaving portrait needs 236 to 304 degrees, while leaving landscape needs
                        // above 325 or below 35. The gap between the bands means a reading such as
                        // 315 changes neither, so it cannot flip the orientation back and forth.
                        if (orientation > 235 && orientation < 305) {
                            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
                            sensorOrientation(mOrientation);

                            if (mOrientationFromSensor) {
                                setOrientation(mOrientation, true);
                            }
                        }
                    } else {  // landscape
                        if (orientation > 325 || orientation < 35) {
                            mOrientation = Configuration.ORIENTATION_PORTRAIT;
                            sensorOrientation(mOrientation);

                            if (mOrientationFromSensor) {
                                setOrientation(mOrientation, true);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Estimates the diagonal in inches from pixels and density: 1080 by 1920 at 480 dpi gives
     * sqrt(2.25² + 4²) ≈ 4.59, not a tablet; 7.0 or more counts as one.
     */
    private boolean isTablet() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double x = Math.pow((double) metrics.widthPixels / metrics.densityDpi, 2);
        double y = Math.pow((double) metrics.heightPixels / metrics.densityDpi, 2);
        double screenDiagonal = Math.sqrt(x + y);
        return screenDiagonal >= 7.0;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new observer is added on every start, paired with removeObservers in onStop.
        mPhotoOrientation = curPhotoOrientation();
        mPhotoOrientation.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer orientation) {
                if (orientation != null) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mOrientationFromSensor = false;
                        setOrientation(Configuration.ORIENTATION_LANDSCAPE, false);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mOrientationFromSensor = false;
                        setOrientation(Configuration.ORIENTATION_PORTRAIT, false);
                    } else {
                        // Any value other than portrait or landscape hands control to the sensor,
                        // applying whatever it last read.
                        mOrientationFromSensor = true;
                        setOrientation(mOrientation, false);
                        // If the sensor has not reported within 400 ms, portrait is applied; the
                        // check repeats at that time because a reading may have arrived meanwhile.
                        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                                        setOrientation(Configuration.ORIENTATION_PORTRAIT, false);
                                    }
                                }
                            }, 400);
                        }
                    }
                    // The listener is enabled only once a non-null value arrives. It is disabled,
                    // and this observer removed, in onStop.
                    mOrientationListener.enable();
                }
            }
        });
    }

    /**
     * Hook for subclasses, called with the new orientation on each change the listener detects;
     * empty by default.
     */
    protected void sensorOrientation(int orientation) {
    }

    protected abstract LiveData<Integer> curPhotoOrientation();

    @Override
    public void onStop() {
        mOrientationListener.disable();
        mPhotoOrientation.removeObservers(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    /**
     * Subclasses apply the requested orientation here. sensor is true only for tilt changes after
     * the first reading, and orientation can still be UNSPECIFIED when the sensor is chosen before
     * any reading.
     */
    public abstract void setOrientation(int orientation, boolean sensor);

}
