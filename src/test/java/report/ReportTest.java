/*
 * Tests Report parsing and the damages, pictures and side switching of its processes, using two
 * processes, one with picture limits and one bare.
 */
package report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	static final String JSON = "{\"id\":7,\"isDropin\":true,\"processes\":[{\"id\":1,\"name\":\"front\","
			+ "\"orientation\":\"landscape\",\"isPictureAllowed\":true,\"maxPicturesCount\":3,"
			+ "\"mandatoryPicturesCount\":1,\"position\":2},{\"id\":2,\"name\":\"back\"}]}";

	@Test
	public void damageIsAddedFoundMovedPicturedAndRemoved() throws Exception {
		Struct report = Report.newObject(JSON);
		assertEquals(2, report.countProcess());
		Process process = report.getProcess(0);
		assertEquals("front", process.getName());
		assertEquals(3, process.getMaxPicturesCount());
		assertSame(report, process.getReport());

		ProcessInfosDamages damage = new ProcessInfosDamages();
		damage.setChoice(4);
		process.addInfoDamage(damage);
		assertEquals(1, process.countInfosDamages());
		assertSame(damage, process.getInfosDamages(0));

		// The test expects top from the sixth argument (30) and left from the seventh (40); the 10
		// and 20 go unchecked.
		process.setInfoDamage(0, 9, "scratch", 10, 20, 30, 40);
		assertEquals("scratch", damage.getDescription());
		assertEquals(30, damage.getTop(), 0);
		assertEquals(40, damage.getLeft(), 0);

		// writeImage stores the bytes in a file and returns its path as picture 0.
		String path = damage.writeImage(new byte[] {1, 2});
		assertEquals(1, damage.count());
		assertEquals(path, damage.getPicturePath(0));
		assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(Paths.get(path)));

		process.removeInfoDamage(0);
		assertEquals(0, process.countInfosDamages());
		// After removal, an index past the end gives null rather than throwing.
		assertNull(process.getInfosDamages(0));
	}

	/**
	 * With isDropin false, addInfoDamage and writeImage fill the dropoff lists only. The dropin
	 * damage count stays 0 and the dropin picture path stays "".
	 */
	@Test
	public void dropoffReportKeepsItsOwnDamagesAndPhoto() throws Exception {
		Struct report = Report.newObject(JSON);
		report.setIsDropin(false);
		report.setDropoff(true);
		Process process = report.getProcess(1);
		assertFalse(process.haveAnyDropoffPicture());
		process.addInfoDamage(new ProcessInfosDamages());
		assertEquals(0, process.countInfosDamages());
		assertEquals(1, process.countDropoffInfosDamages());
		process.writeImage(new byte[] {3});
		assertTrue(process.haveAnyDropoffPicture());
		assertEquals("", process.getPicturePath());
	}

	/**
	 * writeImageByID with index 0 overwrites the same file, so the count stays 1. Unlike
	 * getInfosDamages, a picture index past the end throws.
	 */
	@Test
	public void writeImageByIdReplacesAndMissingPictureThrows() throws Exception {
		ProcessInfosDamages damage = new ProcessInfosDamages();
		String first = damage.writeImage(new byte[] {1});
		assertEquals(first, damage.writeImageByID(new byte[] {2}, 0));
		assertArrayEquals(new byte[] {2}, Files.readAllBytes(Paths.get(first)));
		assertEquals(1, damage.count());
		try {
			damage.getPicturePath(1);
			fail();
		} catch (Exception expected) {
		}
	}

	/**
	 * Processes compare and hash by their fields, so a serialized and reparsed copy equals the
	 * original. toString lists fields as "Name:front".
	 */
	@Test
	public void recordsCompareByFieldsAndSurviveSerialization() {
		Struct report = Report.newObject(JSON);
		Struct copy = Report.newObject(report.serialize());
		assertEquals(report.getProcess(0), copy.getProcess(0));
		assertEquals(report.getProcess(0).hashCode(), copy.getProcess(0).hashCode());
		assertNotEquals(report.getProcess(0), report.getProcess(1));
		assertTrue(report.getProcess(0).toString().contains("Name:front"));
	}
}
