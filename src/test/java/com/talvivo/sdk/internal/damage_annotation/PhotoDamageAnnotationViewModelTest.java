/*
 * Tests of the annotation view model on its own, on a report with one empty process published
 * through the shared provider. model builds that report and a view model for process 0, whose
 * dropin flag chooses between the damage list and the dropoff list. The tests create, open and
 * remove damages, then read the process back.
 */
package com.talvivo.sdk.internal.damage_annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import com.talvivo.sdk.internal.ReportProvider;
import com.talvivo.sdk.internal.models.WPReport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import report.Process;
import report.Report;

@RunWith(RobolectricTestRunner.class)
public class PhotoDamageAnnotationViewModelTest {
	Process process;

	PhotoDamageAnnotationViewModel model(String flags, boolean dropin) {
		WPReport report = new WPReport(Report.newObject("{" + flags + "\"processes\":[{}]}"));
		ReportProvider.INSTANCE.setWpReport(report);
		process = report.getReport().getProcess(0);
		PhotoDamageAnnotationViewModel model = new PhotoDamageAnnotationViewModel(0, dropin);
		// Observing forever makes the selected-note LiveData active without a lifecycle owner.
		model.getSelectedNote().observeForever(note -> {});
		return model;
	}

	@Test
	public void dropoffDamagesGoToTheDropoffListAndTheInitialPhotoKeepsItsOwn() {
		PhotoDamageAnnotationViewModel dropoff = model("\"dropoff\":true,", false);
		// A view model that is not drop-in, on a dropoff report, stores the damage in the dropoff
		// list and is editable.
		dropoff.createAnnotation(3, new RectF(1, 2, 11, 22));
		assertEquals(1, process.countDropoffInfosDamages());
		assertEquals(0, process.countInfosDamages());
		assertEquals(1, dropoff.getAnnotations().getValue().size());
		assertTrue(dropoff.isEditable());

		// A drop-in view model on the same process sees none of the dropoff damages and cannot
		// edit, and neither can a history report.
		PhotoDamageAnnotationViewModel initial = new PhotoDamageAnnotationViewModel(0, true);
		initial.getSelectedNote().observeForever(note -> {});
		assertEquals(0, initial.getAnnotations().getValue().size());
		assertFalse(initial.isEditable());
		assertFalse(model("\"isHistory\":true,", false).isEditable());
	}

	@Test
	public void removingADamageRenumbersTheOnesAfterIt() {
		PhotoDamageAnnotationViewModel model = model("\"isDropin\":true,", true);
		for (int type = 0; type < 3; type++) model.createAnnotation(type, new RectF(0, 0, 10, 10));
		// Removing damage 1 of three moves the last one, type 2, to position 1 and renumbers its
		// index to 1.
		model.openAnnotation(1);
		model.removeAnnotation();
		assertEquals(2, process.countInfosDamages());
		assertEquals(1, process.getInfosDamages(1).getIndex());
		assertEquals(2, process.getInfosDamages(1).getChoice());
		assertEquals(2, model.getAnnotations().getValue().size());
	}
}
