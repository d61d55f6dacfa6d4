/*
 * Stand-in for the app store's backend (stubs/server), used by runs and tests only; not part of the app.
 * Makes the files the stand-in hands out (solid-colour PNG images, APK and ROM zips of fixed, deterministic bytes)
 * and sends bytes with HTTP Range support (206 + Content-Range) so downloads can resume.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class StubFiles {

	private StubFiles() {
	}

	/** A w x h PNG of one colour, the colour taken from the name so that each address keeps its own. */
	static byte[] png(String name, int w, int h) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f)));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A valid zip holding one stored entry of kb KiB of bytes drawn from a generator seeded by the name. */
	static byte[] zip(String name, String entryName, int kb) throws IOException {
		byte[] payload = new byte[kb * 1024];
		new Random(name.hashCode()).nextBytes(payload);
		CRC32 crc = new CRC32();
		crc.update(payload);
		ZipEntry entry = new ZipEntry(entryName);
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(payload.length);
		entry.setCompressedSize(payload.length);
		entry.setCrc(crc.getValue());
		entry.setTimeLocal(LocalDateTime.of(2020, 1, 1, 0, 0));
		ByteArrayOutputStream out = new ByteArrayOutputStream(payload.length + 512);
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(entry);
			zip.write(payload);
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/** Lower-case hex MD5, as the app's Md5Util compares it. */
	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends b whole (200) or the part a single "Range: bytes=" asks for (206), or 416 when the range lies outside. */
	static void send(StubHttp.Exchange ex, byte[] b, String type) throws IOException {
		ex.addHeader("Content-Type", type);
		ex.addHeader("Accept-Ranges", "bytes");
		int from = 0, to = b.length - 1;
		String range = ex.header("Range");
		if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
			String[] p = range.substring(6).split("-", 2);
			try {
				if (p[0].trim().isEmpty()) {
					from = Math.max(0, b.length - Integer.parseInt(p[1].trim()));
				} else {
					from = Integer.parseInt(p[0].trim());
					to = p.length > 1 && !p[1].trim().isEmpty() ? Math.min(to, Integer.parseInt(p[1].trim())) : to;
				}
			} catch (NumberFormatException e) {
				ex.send(200, b, 0, b.length); // 读不懂的 Range 按整个文件回答
				return;
			}
			if (from >= b.length || from > to) {
				ex.addHeader("Content-Range", "bytes */" + b.length);
				ex.send(416, b, 0, 0);
				return;
			}
			ex.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			ex.send(206, b, from, to - from + 1);
			return;
		}
		ex.send(200, b, 0, b.length);
	}
}
