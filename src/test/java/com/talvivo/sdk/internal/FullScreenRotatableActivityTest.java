/*
 * Tests how FullScreenRotatableActivity picks its orientation. A Screen subclass supplies a fixed
 * photo orientation and records every setOrientation call instead of applying it. A shadow
 * accelerometer is registered before each test, and turn sends it gravity readings, so the
 * recorded list shows each orientation the activity chose, in order.
 */
package com.talvivo.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import androidx.lifecycle.LiveData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FullScreenRotatableActivityTest {
	/**
	 * UNSPECIFIED is an ActivityInfo value, while PORTRAIT and LANDSCAPE are Configuration values.
	 * The recorded list holds whichever the activity passes.
	 */
	private static final int UNSPECIFIED = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private static final int PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
	private static final int LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;

	/** A screen whose photo orientation is photoOrientation; it records the orientations it is set to. */
	public static class Screen extends FullScreenRotatableActivity {
		/**
		 * Static because the framework builds the activity with its no-argument constructor. start
		 * sets it before building.
		 */
		static int photoOrientation;
		final List<Integer> set = new ArrayList<>();

		@Override
		protected LiveData<Integer> curPhotoOrientation() {
			return new ImmutableLiveData<>(photoOrientation);
		}

		@Override
		public void setOrientation(int orientation, boolean sensor) {
			set.add(orientation);
		}
	}

	private SensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void accelerometer() {
		sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added to the shadow SensorManager in @Before, ahead of any screen
		// being built.
		shadowOf(sensors).addSensor(accelerometer);
	}

	private static Screen start(int photoOrientation) {
		Screen.photoOrientation = photoOrientation;
		return Robolectric.buildActivity(Screen.class).setup().get();
	}

	/** The device turned by degrees clockwise from upright, as OrientationEventListener reads gravity. */
	private void turn(int... degrees) {
		for (int d : degrees) {
			// Gravity in the screen plane for a turn of d degrees: x = -9.8·cos(90−d), y =
			// 9.8·sin(90−d), z = 0. For example, d = 0 gives (0, 9.8), upright, and d = 90 gives
			// about (−9.8, 0).
			double angle = Math.toRadians(90 - d);
			float[] gravity = {(float) (-9.8 * Math.cos(angle)), (float) (9.8 * Math.sin(angle)), 0};
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build());
		}
	}

	@Test
	public void aFixedOrientationIgnoresTheSensor() {
		// With a fixed LANDSCAPE photo, that orientation is set once, and readings at 0 and 250
		// degrees add nothing.
		Screen screen = start(LANDSCAPE);
		turn(0, 250);
		assertEquals(Arrays.asList(LANDSCAPE), screen.set);
	}

	@Test
	public void theSensorSwitchesOnlyInsideItsBands() {
		// 0 is Configuration's undefined orientation, neither portrait nor landscape. The screen
		// then sets UNSPECIFIED first and follows the sensor.
		Screen screen = start(0);
		// The first reading: 236 to 359 is landscape.
		turn(320);
		// Back to portrait only above 325 or below 35, to landscape only at 236 to 304.
		turn(40, 30, 310, 240, 330);
		// Traced: start gives UNSPECIFIED, and 320 gives LANDSCAPE. 40 is not below 35, so nothing
		// is set, and 30 gives PORTRAIT. 310 is outside 236 to 304, so nothing is set, and 240
		// gives LANDSCAPE. 330 is above 325 and gives PORTRAIT.
		assertEquals(Arrays.asList(UNSPECIFIED, LANDSCAPE, PORTRAIT, LANDSCAPE, PORTRAIT), screen.set);
	}
}
