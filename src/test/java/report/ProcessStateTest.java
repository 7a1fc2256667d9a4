/*
 * Tests a report Process built by Report.newObject from JSON. It covers change notifications,
 * per-side state chosen by the report's isDropin flag, price lines and their link to damages,
 * temporary files, additional picture processes and completion. Side switches go through
 * report.setIsDropin, so each Process reads which side it is on from the report that owns it.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessStateTest {
	/**
	 * Process 0's firstAdditionalProcess 42 matches process 1's processId. Its title 31 is
	 * translated through the translations map. pictureId 11 and dropoffPictureId 12 are the cached
	 * ids expected for each side.
	 */
	static final String JSON = "{\"isDropin\":true,\"dropoff\":true,\"processes\":[{\"id\":1,\"name\":\"front\",\"processId\":5,"
			+ "\"title\":31,\"required\":true,\"mandatoryPicturesCount\":1,\"firstAdditionalProcess\":42,"
			+ "\"pictureId\":11,\"dropoffPictureId\":12,\"iaModels\":\"blur,dark\",\"translations\":{\"31\":\"Front\"}},"
			+ "{\"id\":2,\"name\":\"back\",\"processId\":42}]}";
	/**
	 * The eight-byte PNG file signature with no image data after it, enough for imgType to report
	 * image/png.
	 */
	static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};

	/**
	 * Each of setName, addInfoDamage and onChange sends one Change. The first Change carries the
	 * process uid as text, while onChange passes its own uid through. After close, nothing more
	 * arrives.
	 */
	@Test
	public void eachChangeGoesToTheHandlerUntilClosed() {
		Process process = Report.newObject(JSON).getProcess(0);
		assertNull(process.getLastChange());
		List<Change> changes = new ArrayList<>();
		process.saveHandler(changes::add);
		process.setName("left");
		process.addInfoDamage(new ProcessInfosDamages());
		process.onChange("damage-3");
		assertEquals(3, changes.size());
		assertEquals(String.valueOf(process.uid()), changes.get(0).getUid());
		assertSame(changes.get(2), process.getLastChange());
		assertEquals("damage-3", process.getLastChange().getUid());
		assertNotEquals(process.uid(), process.getReport().getProcess(1).uid());
		process.close();
		process.setName("right");
		assertEquals(3, changes.size());
	}

	/**
	 * getReturnIA and setReturnIA act on the current side. "ok" is stored while dropin, and after
	 * the switch the dropoff answer starts empty and takes "blurry", with both kept apart.
	 */
	@Test
	public void imageCheckAnswersAreKeptPerSide() {
		Struct report = Report.newObject(JSON);
		Process process = report.getProcess(0);
		assertEquals("", process.getReturnIA());
		process.setReturnIA("ok");
		report.setIsDropin(false);
		assertEquals("", process.getReturnIA());
		process.setReturnIA("blurry");
		assertEquals("blurry", process.getReturnIA());
		assertEquals("ok", process.getDropinReturnIA());
		assertEquals("blurry", process.getDropoffReturnIA());
		assertEquals("blur,dark", process.getIAModels());
	}

	/**
	 * addInfos takes the damage id first. Two lines belong to damage 9 and one to id 8. The damage
	 * stays priced 0 until createLink and is then expected at 16, a value that survives serialize
	 * and parse.
	 */
	@Test
	public void priceLinesArePerSideAndPriceTheirDamage() {
		Struct report = Report.newObject(JSON);
		Process process = report.getProcess(0);
		ProcessInfosDamages damage = new ProcessInfosDamages();
		damage.setId(9);
		process.addInfoDamage(damage);
		process.addInfos(9, 1, "EUR", 10.25, 12, 1, 5);
		process.addInfos(8, 1, "EUR", 100, 120, 0, 0);
		process.addInfos(9, 2, "EUR", 5.5, 6, 0, 0);
		assertEquals(0, damage.getPrice());
		damage.createLink(process, report);
		assertEquals(16, damage.getPrice());
		assertEquals(16, Report.newObject(report.serialize()).getProcess(0).getInfosDamages(0).getPrice());
		process.duplicateInfoDamages();
		assertEquals(16, damage.getPrice());
		// duplicateInfoDamages adds no price lines, so three remain after a round trip.
		assertEquals(3, Report.newObject(report.serialize()).getProcess(0).infosCount());
		// removeInfos goes by position: 7 is past the end and changes nothing, and 1 drops the
		// second line. This leaves the line with italy process id 2 at position 1 and nothing at
		// position 2.
		process.removeInfos(7);
		process.removeInfos(1);
		assertEquals(2, process.infosCount());
		assertEquals(2, process.infosGet(1).getItalyProcessID());
		assertNull(process.infosGet(2));

		report.setIsDropin(false);
		// On the dropoff side, lines go to a separate list. infosClean empties it, so only the id
		// 4 line remains, while the two dropin lines stay.
		process.addInfos(9, 3, "EUR", 1, 1, 0, 0);
		process.infosClean();
		process.addInfos(4, 3, "EUR", 2, 2, 0, 0);
		assertEquals(1, process.dropoffInfosCount());
		assertEquals(4, process.dropoffInfosGet(0).getDamageID());
		assertEquals(2, process.infosCount());
		// Unlinking drops the price back to 0.
		damage.removeLink();
		assertEquals(0, damage.getPrice());
	}

	@Test
	public void matrixDamageReadFromJsonIsLinkedAndItsAnswersAreCleared() throws Exception {
		// The matrix sits at report level, yet the damage parsed inside it is expected to be a
		// matrix one, while a fresh damage is not.
		Struct report = Report.newObject("{\"matrix\":{\"question\":\"Part?\",\"answers\":[{\"answer\":\"Door\"}]},"
				+ "\"processes\":[{\"infosDamages\":[{}]}]}");
		ProcessInfosDamages damage = report.getProcess(0).getInfosDamages(0);
		assertTrue(damage.isMatrix());
		assertFalse(new ProcessInfosDamages().isMatrix());
		damage.setAnswer("Door");
		// Clearing answers leaves an empty JSON array and keeps the question.
		damage.removeAnswers();
		assertEquals("[]", damage.getSelectedAnswers());
		assertEquals("Part?", damage.getQuestion());
	}

	@Test
	public void temporaryPicturesAreFoundAndRemoved() throws Exception {
		Process process = Report.newObject(JSON).getProcess(0);
		ProcessInfosDamages damage = new ProcessInfosDamages();
		process.addInfoDamage(damage);
		assertFalse(process.haveTemporyData());
		// getTempName(1) names the temporary file of slot 1. Writing it flags that slot and the
		// owning process, but not slot 0.
		Files.write(new File(damage.getTempName(1)).toPath(), PNG);
		assertTrue(damage.haveTemporyData(1));
		assertFalse(damage.haveTemporyData(0));
		assertTrue(process.haveTemporyData());
		damage.removeTemporary();
		assertFalse(process.haveTemporyData());
		// The process also counts files in its own temp folder, and removeTemporary clears these
		// together with its damages' files.
		Files.write(new File(process.getTempPath(), "photo.jpg").toPath(), PNG);
		Files.write(new File(damage.getTempName(0)).toPath(), PNG);
		assertTrue(process.haveTemporyData());
		process.removeTemporary();
		assertFalse(process.haveTemporyData());
		assertFalse(damage.haveTemporyData(0));
	}

	/**
	 * The additional id 42 is resolved to the process with processId 42 and returned as the same
	 * object on each call. Index 1 gives null, index 3 gives id 0 and -1 gives null.
	 */
	@Test
	public void additionalPictureProcessesComeFromTheirIds() {
		Process process = Report.newObject(JSON).getProcess(0);
		assertEquals(42, process.getAdditionalPictureProcessID(0));
		CProcess additional = process.getAdditionalPictureProcess(0);
		assertEquals(42, additional.getId());
		assertEquals("back", additional.getName());
		assertSame(additional, process.getAdditionalPictureProcess(0));
		assertNull(process.getAdditionalPictureProcess(1));
		assertEquals(0, process.getAdditionalPictureProcessID(3));
		assertNull(process.getAdditionalPictureProcess(-1));
	}

	/**
	 * With mandatoryPicturesCount 1, a damage photo alone does not complete the process; the
	 * process photo does. updateByItem sets both S3 paths, and only the dropoff one is expected to
	 * be pending. After the switch the dropoff side needs its own photo. Duplicating the damages
	 * then adds one with no pictures, which makes the process incomplete again.
	 */
	@Test
	public void completionAndPicturesFollowThePhotosAndDamages() throws Exception {
		Struct report = Report.newObject(JSON);
		Process process = report.getProcess(0);
		ProcessInfosDamages damage = new ProcessInfosDamages();
		process.addInfoDamage(damage);
		assertFalse(process.isCompleted());
		assertFalse(process.haveAnyPicture());
		assertEquals("", process.imgType());
		damage.writeImage(PNG);
		assertTrue(process.haveAnyPicture());
		assertFalse(process.isCompleted());
		process.writeImage(PNG);
		assertTrue(process.isCompleted());
		assertEquals("image/png", process.imgType());
		assertEquals(11, process.getProcessCachedId());

		items.Process item = new items.Process();
		item.setPicturePathS3("p/1.jpg");
		item.setDropoffPicturePathS3("p/2.jpg");
		process.updateByItem(item);
		assertEquals("p/2.jpg", process.getDropoffPicturePathS3());
		assertFalse(process.havePictureToDownload());
		assertTrue(process.haveDropoffPictureToDownload());
		report.setIsDropin(false);
		assertEquals(12, process.getProcessCachedId());
		assertFalse(process.isCompleted());
		process.writeImage(PNG);
		assertTrue(process.isCompleted());
		process.duplicateInfoDamages();
		assertEquals(1, process.countDropoffInfosDamages());
		assertEquals(0, process.getDropoffInfosDamages(0).count());
		assertFalse(process.isCompleted());
	}

	/**
	 * titleTr looks the title id up in translations and gives "" without one. uTplName joins the
	 * name and processId ("front_5"). updateByApi takes the other process's name but keeps the
	 * local photo. setTemplateMode empties pictures, damages and price lines.
	 */
	@Test
	public void namesFlagsAndUpdatesOfTheRecord() throws Exception {
		Struct report = Report.newObject(JSON);
		Process process = report.getProcess(0);
		assertEquals("Front", process.titleTr());
		assertEquals("", report.getProcess(1).titleTr());
		assertEquals("front_5", process.uTplName());
		process.setCompared(true);
		assertTrue(process.isCompared());
		String photo = process.writeImage(PNG);
		process.updateByApi(report.getProcess(1));
		assertEquals("back", process.getName());
		assertEquals(photo, process.getPicturePath());
		process.addInfoDamage(new ProcessInfosDamages());
		process.addInfos(1, 1, "EUR", 1, 1, 0, 0);
		process.setTemplateMode();
		assertFalse(process.haveAnyPicture());
		assertEquals(0, process.countInfosDamages());
		assertEquals(0, process.infosCount());
		assertSame(report, process.getReport());
	}
}
