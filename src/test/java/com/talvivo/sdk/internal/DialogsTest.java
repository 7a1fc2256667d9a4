/*
 * Tests two dialogs. ImportDamageDialogController is built on an inflated custom layout with a
 * callback; each button must close the dialog, but only "Import" may run the callback.
 * GoToSettingsDialog must survive its screen being recreated and still open this app's settings
 * page. Each dialog is reached through ShadowDialog.getLatestDialog.
 */
package com.talvivo.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import com.talvivo.sdk.R;
import com.talvivo.sdk.databinding.WprvViewCustomDialogBinding;
import com.talvivo.sdk.internal.damage_annotation.ImportDamageDialogController;
import android.content.Intent;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * Provides the layout inflater. The second test reassigns it to the recreated screen, whose
	 * recorded starts are then checked.
	 */
	AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

	@Test
	public void importRunsTheCallbackAndDoNothingOnlyCloses() {
		// A one-element array lets the lambda count calls, since a lambda can only capture
		// effectively final locals.
		int[] imports = {0};
		// The first pass clicks the negative button and the count must stay 0. The second pass
		// clicks "Import" and the count must become 1. Each pass uses a fresh layout and dialog.
		for (boolean importing : new boolean[] {false, true}) {
			WprvViewCustomDialogBinding layout = DataBindingUtil.inflate(host.getLayoutInflater(), R.layout.wprv_view_custom_dialog, null, false);
			// The callback is a Kotlin () -> Unit, so the Java lambda returns Unit.INSTANCE.
			new ImportDamageDialogController(layout, () -> { imports[0]++; return Unit.INSTANCE; }).create();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("Import", layout.butDialogPositive.getText().toString());
			(importing ? layout.butDialogPositive : layout.butDialogNegative).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(importing ? 1 : 0, imports[0]);
		}
	}

	@Test
	public void goToSettingsOpensThisAppsDetails() {
		ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
		new GoToSettingsDialog(R.string.wprv_global_close, R.string.wprv_camera_annotation_legend).show(screen.get().getSupportFragmentManager(), "settings");
		// Idling commits the show transaction so the dialog exists before the screen is recreated.
		shadowOf(Looper.getMainLooper()).idle();
		// The framework re-creates the showing dialog with its screen.
		host = screen.recreate().get();
		// After recreation, the latest dialog is the one rebuilt by the framework. Its positive
		// button must start the intent from the new activity, which is why host now refers to that
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The expected intent opens the app-details settings with data "package:" plus this app's
		// package name.
		Intent settings = shadowOf(host).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + host.getPackageName(), settings.getData().toString());
	}
}
