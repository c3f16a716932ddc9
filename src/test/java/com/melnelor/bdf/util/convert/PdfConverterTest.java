/*
 * Converts HTML, office documents and images to PDF with PdfConverter and checks the output
 * through iText's text extraction or page count. openFiles lists the targets of this process's
 * open descriptors. The HTML test uses it to check that the converter releases its input and
 * output, even when the font file does not exist. Missing inputs must produce no PDF and must not
 * throw.
 */
package com.melnelor.bdf.util.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Office2Pdf needs the office service on port 8100 that .ci/run starts.
 */
class PdfConverterTest {

	/**
	 * The HTML asks for the "DejaVu Sans" family, and this file on the Linux font path supplies
	 * it.
	 */
	static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

	@TempDir
	Path dir;

	/**
	 * Reads only page 1, and closes the reader in finally so the file is not left open for the
	 * openFiles checks.
	 */
	private static String text(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			return PdfTextExtractor.getTextFromPage(reader, 1);
		} finally {
			reader.close();
		}
	}

	/** the files this process holds open */
	private static List<String> openFiles() throws Exception {
		List<String> files = new ArrayList<>();
		// /proc/self/fd exists only on Linux; each entry is a symbolic link to an open file, and
		// entries that are not links are kept as "" so nothing is skipped.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
			for (Path fd : fds) {
				files.add(Files.isSymbolicLink(fd) ? Files.readSymbolicLink(fd).toString() : "");
			}
		}
		return files;
	}

	@Test
	void htmlToPdfWithFont() throws Exception {
		File html = dir.resolve("a.html").toFile();
		// The page is stored as GBK bytes, not UTF-8; only the ASCII "Hello" is asserted, so the
		// test does not rest on how the Chinese text is decoded.
		Files.write(html.toPath(), "<html><body style=\"font-family: DejaVu Sans\"><p>Hello 世界</p></body></html>"
				.getBytes(Charset.forName("GBK")));
		File pdf = dir.resolve("a.pdf").toFile();
		PdfConverter.htmlToPdf(html.getPath(), pdf.getPath(), FONT);
		assertTrue(text(pdf).contains("Hello"));
		// Once htmlToPdf returns, the HTML input must no longer appear among the open files.
		assertFalse(openFiles().contains(html.getPath()));
		// A font path that does not exist must not make htmlToPdf throw (the test would fail), and
		// afterwards the output PDF must not be held open.
		PdfConverter.htmlToPdf(html.getPath(), pdf.getPath(), dir.resolve("none.ttf").toString());
		assertFalse(openFiles().contains(pdf.getPath()));
	}

	@Test
	void officeToPdf() throws Exception {
		File doc = dir.resolve("a.txt").toFile();
		Files.write(doc.toPath(), "office text".getBytes(StandardCharsets.UTF_8));
		File pdf = dir.resolve("a.pdf").toFile();
		PdfConverter.Office2Pdf(doc.getPath(), pdf.getPath());
		assertTrue(text(pdf).contains("office text"));
	}

	@Test
	void imageToPdf() throws Exception {
		File png = dir.resolve("a.png").toFile();
		// A blank 265 by 100 RGB image must become a PDF of exactly one page.
		ImageIO.write(new BufferedImage(265, 100, BufferedImage.TYPE_INT_RGB), "png", png);
		File pdf = dir.resolve("a.pdf").toFile();
		PdfConverter.Img2Pdf(png.getPath(), pdf.getPath());
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		reader.close();
	}

	@Test
	void missingInputWritesNoPdf() {
		File pdf = dir.resolve("none.pdf").toFile();
		// Neither converter may throw on a missing input, and neither may create the output file.
		PdfConverter.Img2Pdf(dir.resolve("none.png").toString(), pdf.getPath());
		PdfConverter.Office2Pdf(dir.resolve("none.doc").toString(), pdf.getPath());
		assertFalse(pdf.exists());
	}
}
