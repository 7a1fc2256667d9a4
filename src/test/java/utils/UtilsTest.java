/*
 * Tests Utils' helpers. These cover symmetric encryption of bytes and files by passphrase, RSA
 * sealing with named keys, image recoding and resizing with ImageIO, cell formatting by type,
 * SHA-1 and random strings. Test files are written under getDocumentsPath("test").
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	static final byte[] TEXT = "damage report".getBytes(StandardCharsets.UTF_8);

	static Path file(String name, byte[] content) throws Exception {
		return Files.write(Paths.get(Utils.getDocumentsPath("test"), name), content);
	}

	@Test
	public void bytesGoThroughEncryptAndDecryptWithTheirKeyOnly() throws Exception {
		byte[] sealed = Utils.encrypt("secret", TEXT);
		// ISO-8859-1 maps each byte to one character, so the plain text would show if it had been
		// left unencrypted.
		assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("damage"));
		assertArrayEquals(TEXT, Utils.decrypt("secret", sealed));
		// A wrong passphrase is expected to throw rather than return garbage.
		assertThrows(Exception.class, () -> Utils.decrypt("other", sealed));
	}

	@Test
	public void fileIsEncryptedAndDecryptedInPlace() throws Exception {
		Path path = file("a.txt", TEXT);
		// The file is rewritten in place, and a wrong key throws before the correct one restores
		// the original bytes.
		Utils.encrypteFile("secret", path.toString());
		assertFalse(Arrays.equals(TEXT, Files.readAllBytes(path)));
		assertThrows(Exception.class, () -> Utils.decryptFile("other", path.toString()));
		Utils.decryptFile("secret", path.toString());
		assertArrayEquals(TEXT, Files.readAllBytes(path));
	}

	@Test
	public void rsaOpensOnlyWhatTheCoresOwnKeySealed() throws Exception {
		assertArrayEquals(TEXT, Utils.decrypteRsa(Utils.crypteRsa(TEXT)));
		// Bytes never sealed give null, not an exception.
		assertNull(Utils.decrypteRsa(TEXT));
		Path partner = file("partner.bin", TEXT);
		// A file sealed for "partner" cannot be opened by decrypteRsa, while one sealed for "core"
		// can.
		Utils.crypteRSAFile("partner", partner.toString());
		assertNull(Utils.decrypteRsa(Files.readAllBytes(partner)));
		Path own = file("own.bin", TEXT);
		Utils.crypteRSAFile("core", own.toString());
		assertArrayEquals(TEXT, Utils.decrypteRsa(Files.readAllBytes(own)));
	}

	@Test
	public void imageIsRecodedToPngAndHalved() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		assertTrue(Utils.isValidImage(jpeg.toByteArray()));
		byte[] png = Utils.compressToPng(jpeg.toByteArray());
		// Bytes 1 to 3 of the PNG signature spell "PNG", and the width stays 40.
		assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
		assertEquals(40, ImageIO.read(new ByteArrayInputStream(png)).getWidth());

		Path src = file("src.jpg", jpeg.toByteArray());
		File dst = new File(Utils.getHomePath(), "dst.jpg");
		// resizeImage halves both sides: 40x20 becomes 20x10.
		Utils.resizeImage(src.toString(), dst.getPath());
		BufferedImage half = ImageIO.read(dst);
		assertEquals(20, half.getWidth());
		assertEquals(10, half.getHeight());
	}

	@Test
	public void bytesThatAreNoImageAreRefused() throws Exception {
		assertFalse(Utils.isValidImage(TEXT));
		assertThrows(Exception.class, () -> Utils.compressToPng(TEXT));
		Path path = file("text.jpg", TEXT);
		// Text under a .jpg name is still refused by resizeImage.
		assertThrows(Exception.class, () -> Utils.resizeImage(path.toString(), path + ".out"));
	}

	@Test
	public void cellIsFormattedByItsType() throws Exception {
		// A number is parsed and printed in its shortest form: " 007.50" gives 7.5 and "1.2E3"
		// gives 1200.
		assertEquals("7.5", Utils.formatCell("number", " 007.50"));
		assertEquals("1200", Utils.formatCell("number", "1.2E3"));
		// Text passes through unchanged, spaces included.
		assertEquals(" as is ", Utils.formatCell("text", " as is "));
		// A boolean is read case-insensitively, while "yes" and an unknown type such as "colour"
		// throw.
		assertEquals("true", Utils.formatCell("boolean", "TRUE"));
		assertThrows(Exception.class, () -> Utils.formatCell("number", "seven"));
		assertThrows(Exception.class, () -> Utils.formatCell("boolean", "yes"));
		assertThrows(Exception.class, () -> Utils.formatCell("colour", "red"));
	}

	@Test
	public void hashAndRandomStringAreComputed() {
		// SHA-1 of "abc" as lowercase hex.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.sha1("abc".getBytes(StandardCharsets.UTF_8)));
		String random = Utils.randomString(24);
		// The random string is expected to be letters and digits only, of exactly the length asked
		// for.
		assertTrue(random, random.matches("[A-Za-z0-9]{24}"));
	}
}
