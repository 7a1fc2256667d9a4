/*
 * Checks how report.ProcessInfosDamages takes its pictures from an items.Damage whose pictures are
 * planted through its Robolectric shadow. Downloaded pictures are expected to be copied to local
 * files that keep their S3 paths, while ones still to download are skipped and flagged as pending.
 */
package items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import report.ProcessInfosDamages;

@RunWith(RobolectricTestRunner.class)
public class DamageTest {
	@Test
	public void itemPicturesAreHandedToTheReportDamage() throws Exception {
		Damage item = new Damage();
		ShadowDamage backend = Shadow.extract(item);
		backend.addPicture("damages/1.jpg", new byte[] {1, 2});
		backend.addPicture("damages/2.jpg", new byte[] {3});
		ProcessInfosDamages damage = new ProcessInfosDamages();
		// The picture written here is expected to be replaced by the item's pictures, since the
		// count afterwards is 2, not 3.
		damage.writeImage(new byte[] {9});

		damage.updatePicturesByItem(item);
		assertEquals(2, damage.count());
		assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(Paths.get(damage.getPicturePath(0))));
		assertArrayEquals(new byte[] {3}, Files.readAllBytes(Paths.get(damage.getPicturePath(1))));
		assertEquals("damages/1.jpg", damage.getPicturePathS3(0));
		assertFalse(damage.havePictureToDownload());
	}

	@Test
	public void pictureNotYetDownloadedIsSkippedAndPending() throws Exception {
		Damage item = new Damage();
		ShadowDamage backend = Shadow.extract(item);
		backend.addPicture("damages/1.jpg", new byte[] {1});
		assertFalse(item.havePictureToDownload());
		// Null data marks a picture that is known by path but not yet downloaded.
		backend.addPicture("damages/2.jpg", null);
		assertTrue(item.havePictureToDownload());
		assertEquals("damages/2.jpg", item.getPicturePathS3(1));
		assertNull(item.getData(1));
		// Index 2 is past the two pictures held, so it throws rather than giving null.
		assertThrows(Exception.class, () -> item.getPicturePathS3(2));

		ProcessInfosDamages damage = new ProcessInfosDamages();
		damage.updatePicturesByItem(item);
		// Only the downloaded picture is copied, yet the damage still reports one pending.
		assertEquals(1, damage.count());
		assertTrue(damage.havePictureToDownload());
	}
}
