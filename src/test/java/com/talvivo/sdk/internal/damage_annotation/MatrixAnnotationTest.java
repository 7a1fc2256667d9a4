/*
 * Robolectric tests of damages on a matrix report, where drawing an oval opens a questionnaire
 * instead of a list of damage types. They reuse PhotoDamageAnnotationActivityTest for opening the
 * photo screen and drawing, and find the questionnaire by its fragment tag. Each answer leads to
 * the next question. The finished damage keeps its answers and shows them in its menu row and
 * detail dialog. It is removed either by trash or by closing the questionnaire early.
 */
package com.talvivo.sdk.internal.damage_annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.AnnotationMatrixListDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import report.Process;

@RunWith(RobolectricTestRunner.class)
public class MatrixAnnotationTest {
	/** A matrix report whose questionnaire asks the part, then for a door the kind of damage. */
	static final String MATRIX = "\"isDropin\":true,\"isMatrix\":true,\"matrix\":{\"question\":\"Part?\",\"answers\":["
			+ "{\"answer\":\"Door\",\"next\":{\"question\":\"Damage?\",\"answers\":[{\"answer\":\"Scratch\"},{\"answer\":\"Dent\"}]}},"
			+ "{\"answer\":\"Roof\"}]},";
	/**
	 * Used only for its helpers and state (open, drag, report, activity); its own tests are not
	 * run from here.
	 */
	final PhotoDamageAnnotationActivityTest screen = new PhotoDamageAnnotationActivityTest();

	AnnotationMatrixListDialog questionnaire() {
		// Null once the questionnaire has closed, which the tests assert on.
		return (AnnotationMatrixListDialog) screen.activity.getSupportFragmentManager().findFragmentByTag("select_type");
	}

	String question() {
		return questionnaire().layout.tvQuestion.getText().toString();
	}

	void answer(int position) {
		RecyclerView list = questionnaire().layout.recyclerView;
		// Measuring and laying out the list makes it create view holders; without a layout
		// findViewHolderForAdapterPosition has none to return.
		list.measure(0, 0);
		list.layout(0, 0, 400, 1000);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ovalWalksTheQuestionnaireAndTheDamageKeepsItsAnswersUntilRemoved() throws Exception {
		// With an empty process fragment, the matrix flags alone decide what drawing an oval
		// opens.
		screen.open(MATRIX, "");
		screen.drag(100, 100, 200, 250);
		assertEquals("Part?", question());
		answer(0);
		assertEquals("Damage?", question());
		// Dent is answer 1 under Door, and as the last question it closes the questionnaire.
		answer(1);
		assertNull(questionnaire());

		Process process = screen.report.getProcess(0);
		assertEquals(1, process.countInfosDamages());
		// The answers are stored as a JSON array in the order given and shown joined by " - ".
		assertEquals("[\"Door\",\"Dent\"]", process.getInfosDamages(0).getSelectedAnswers());
		TextView title = screen.activity.mLayout.slidingMenuButtonContainer.getChildAt(0).findViewById(R.id.tv_title);
		assertEquals("Door - Dent", title.getText().toString());
		DammageDetailMatrixDialog detail = screen.activity.damageDetailMatrixDialog;
		assertEquals("Door - Dent", detail.layout.tvAnswers.getText().toString());
		detail.layout.butClose.performClick();
		idle();
		// Closing the detail clears the selected note.
		assertNull(screen.activity.mViewModel.getSelectedNote().getValue());

		// Its row in the menu opens it again; removing it there removes the damage.
		screen.activity.mLayout.slidingMenuButtonContainer.getChildAt(0).performClick();
		idle();
		assertTrue(detail.getDialog().isShowing());
		assertEquals("1", detail.layout.tvAnnotationIndex.getText().toString());
		// Trash asks for confirmation; the alert's positive button removes the damage and
		// dismisses the detail.
		detail.layout.butTrash.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, process.countInfosDamages());
		assertNull(detail.getDialog());
	}

	@Test
	public void backReturnsToThePreviousQuestionAndCancelRemovesTheDamage() throws Exception {
		screen.open(MATRIX, "");
		screen.drag(100, 100, 200, 250);
		AnnotationMatrixListDialog dialog = questionnaire();
		// The first question hides back, answering shows it, and back restores the two top-level
		// answers.
		assertEquals(View.GONE, dialog.layout.butBack.getVisibility());
		answer(0);
		assertEquals(View.VISIBLE, dialog.layout.butBack.getVisibility());
		dialog.layout.butBack.performClick();
		assertEquals("Part?", question());
		assertEquals(View.GONE, dialog.layout.butBack.getVisibility());
		assertEquals(2, dialog.layout.recyclerView.getAdapter().getItemCount());
		answer(0);

		// Closing before the last question removes the half-made damage and its menu row.
		dialog.layout.butClose.performClick();
		idle();
		assertNull(questionnaire());
		assertEquals(0, screen.report.getProcess(0).countInfosDamages());
		assertTrue(screen.activity.mLayout.slidingMenuButtonContainer.getChildCount() == 0);
	}
}
