package utils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Iterator;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: the utils package's functions, with the JDK's crypto and
 * image code. encrypt is AES-GCM under the SHA-256 of the key string, its output the 12-byte IV
 * then the ciphertext and tag. The RSA calls use a 2048-bit key pair of a given name, made at first
 * use and kept under the app's files dir (keys/NAME.pub, keys/NAME.key); crypteRsa and decrypteRsa
 * use the core's own pair, named "core". As RSA takes only short blocks, it seals a random AES key
 * (256 bytes), followed by the data encrypted under that key.
 */
@Implements(Utils.class)
public class ShadowUtils {
	private static final String CORE_KEY = "core";
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();
	private static Exception deleteReportFail;
	private static Exception downloadFail;
	private static Exception getReportFail;
	private static Exception getTemplateFail;
	private static Exception importItemFail;
	private static Exception listReportFail;
	private static Exception loginFail;

	@Implementation protected static void setDeleteReportFail(Exception v) { deleteReportFail = v; }
	@Implementation protected static Exception getDeleteReportFail() { return deleteReportFail; }
	@Implementation protected static void setDownloadFail(Exception v) { downloadFail = v; }
	@Implementation protected static Exception getDownloadFail() { return downloadFail; }
	@Implementation protected static void setGetReportFail(Exception v) { getReportFail = v; }
	@Implementation protected static Exception getGetReportFail() { return getReportFail; }
	@Implementation protected static void setGetTemplateFail(Exception v) { getTemplateFail = v; }
	@Implementation protected static Exception getGetTemplateFail() { return getTemplateFail; }
	@Implementation protected static void setImportItemFail(Exception v) { importItemFail = v; }
	@Implementation protected static Exception getImportItemFail() { return importItemFail; }
	@Implementation protected static void setListReportFail(Exception v) { listReportFail = v; }
	@Implementation protected static Exception getListReportFail() { return listReportFail; }
	@Implementation protected static void setLoginFail(Exception v) { loginFail = v; }
	@Implementation protected static Exception getLoginFail() { return loginFail; }

	@Implementation
	protected static byte[] encrypt(String key, byte[] plaintext) throws Exception {
		byte[] iv = new byte[12];
		random.nextBytes(iv);
		byte[] sealed = aes(Cipher.ENCRYPT_MODE, key, iv).doFinal(plaintext);
		return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
	}

	/** A wrong key or altered data fails the GCM tag check (AEADBadTagException). */
	@Implementation
	protected static byte[] decrypt(String key, byte[] ciphertext) throws Exception {
		Cipher cipher = aes(Cipher.DECRYPT_MODE, key, Arrays.copyOf(ciphertext, 12));
		return cipher.doFinal(ciphertext, 12, ciphertext.length - 12);
	}

	@Implementation
	protected static void encrypteFile(String key, String fileToEncrypte) throws Exception {
		Files.write(Paths.get(fileToEncrypte), encrypt(key, Files.readAllBytes(Paths.get(fileToEncrypte))));
	}

	@Implementation
	protected static void decryptFile(String key, String fileToDecrypt) throws Exception {
		Files.write(Paths.get(fileToDecrypt), decrypt(key, Files.readAllBytes(Paths.get(fileToDecrypt))));
	}

	/** src sealed with the core's public key; null when it fails. */
	@Implementation
	protected static byte[] crypteRsa(byte[] src) {
		try {
			return sealRsa(CORE_KEY, src);
		} catch (Exception e) {
			return null;
		}
	}

	/** What crypteRsa sealed, opened with the core's private key; null when it fails. */
	@Implementation
	protected static byte[] decrypteRsa(byte[] src) {
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keyPair(CORE_KEY).getPrivate());
			String key = new String(rsa.doFinal(src, 0, 256), StandardCharsets.UTF_8);
			return decrypt(key, Arrays.copyOfRange(src, 256, src.length));
		} catch (Exception e) {
			return null;
		}
	}

	/** The file rewritten in place, sealed with the public key of the pair named namePublicKey. */
	@Implementation
	protected static void crypteRSAFile(String namePublicKey, String fileToCrypte) throws Exception {
		Files.write(Paths.get(fileToCrypte), sealRsa(namePublicKey, Files.readAllBytes(Paths.get(fileToCrypte))));
	}

	@Implementation
	protected static String sha1(byte[] b) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(b));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** n letters and digits. */
	@Implementation
	protected static String randomString(long n) {
		StringBuilder b = new StringBuilder();
		for (long i = 0; i < n; i++) {
			b.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
		}
		return b.toString();
	}

	/** Any image that ImageIO reads, as PNG bytes. */
	@Implementation
	protected static byte[] compressToPng(byte[] src) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(src));
		if (image == null) throw new Exception("not an image");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@Implementation
	protected static boolean isValidImage(byte[] src) {
		try {
			return ImageIO.read(new ByteArrayInputStream(src)) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** Writes to dst the image at src at half its width and height, in the format of src. */
	@Implementation
	protected static void resizeImage(String src, String dst) throws Exception {
		try (ImageInputStream in = ImageIO.createImageInputStream(new File(src))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) throw new Exception(src + " is not an image");
			ImageReader reader = readers.next();
			reader.setInput(in);
			BufferedImage image = reader.read(0);
			BufferedImage half = new BufferedImage(Math.max(1, image.getWidth() / 2), Math.max(1, image.getHeight() / 2),
					image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			Graphics2D g = half.createGraphics();
			g.drawImage(image, 0, 0, half.getWidth(), half.getHeight(), null);
			g.dispose();
			ImageIO.write(half, reader.getFormatName(), new File(dst));
		}
	}

	/** The app's files dir. */
	@Implementation
	protected static String getHomePath() {
		return RuntimeEnvironment.getApplication().getFilesDir().getPath();
	}

	/** The folder of that name under the home path, made if missing. */
	@Implementation
	protected static String getDocumentsPath(String folder) {
		File dir = new File(getHomePath(), folder);
		dir.mkdirs();
		return dir.getPath();
	}

	@Implementation
	protected static void mkdirAll(String path) {
		new File(path).mkdirs();
	}

	@Implementation
	protected static String getOs() {
		return "android";
	}

	/**
	 * The value as a cell of that type shows it: "text" as it is, "number" in plain decimal form
	 * without trailing zeros, "boolean" as true or false. An unknown type or a value that is not of
	 * the type fails.
	 */
	@Implementation
	protected static String formatCell(String cellType, String value) throws Exception {
		switch (cellType) {
			case "text":
				return value;
			case "number":
				return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
			case "boolean":
				if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) return value.toLowerCase();
				throw new Exception(value + " is not a boolean");
			default:
				throw new Exception("unknown cell type " + cellType);
		}
	}

	private static Cipher aes(int mode, String key, byte[] iv) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(hash, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}

	private static byte[] sealRsa(String name, byte[] src) throws Exception {
		String key = randomString(32);
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, keyPair(name).getPublic());
		byte[] sealedKey = rsa.doFinal(key.getBytes(StandardCharsets.UTF_8));
		byte[] data = encrypt(key, src);
		return ByteBuffer.allocate(sealedKey.length + data.length).put(sealedKey).put(data).array();
	}

	/** The key pair of that name, made and kept under the app's files dir at first use. */
	private static KeyPair keyPair(String name) throws Exception {
		File pub = new File(getHomePath(), "keys/" + name + ".pub");
		File priv = new File(getHomePath(), "keys/" + name + ".key");
		if (!pub.exists() || !priv.exists()) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair pair = generator.generateKeyPair();
			pub.getParentFile().mkdirs();
			Files.write(pub.toPath(), pair.getPublic().getEncoded());
			Files.write(priv.toPath(), pair.getPrivate().getEncoded());
			return pair;
		}
		KeyFactory factory = KeyFactory.getInstance("RSA");
		return new KeyPair(factory.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(pub.toPath()))),
				factory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(priv.toPath()))));
	}
}
