/*
 * Exercises PDFUtil on PDFs built on the fly with the iText classes: concatenating files with page
 * numbers, placing dynamic text fields on a stamper, rotating a page, and the class's main method.
 * makePdf writes each input to a temp file, and each result is read back with PdfReader and
 * checked through page sizes, extracted text and form field positions.
 */
package util.PDF;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;

import util.io.FileUtil;

public class PDFUtilTest {

	/** Writes a PDF with one page of each given size to a temp file. */
	private static String makePdf(Rectangle... sizes) throws Exception {
		File file = File.createTempFile("pdfutil", ".pdf");
		// The temp files are removed only when the JVM exits.
		file.deleteOnExit();
		Document document = new Document(sizes[0]);
		PdfWriter.getInstance(document, new FileOutputStream(file));
		for (Rectangle size : sizes) {
			// setPageSize applies to the next page started, so it is set before open or newPage;
			// the first page comes from open, each later one from newPage.
			document.setPageSize(size);
			if (document.isOpen())
				document.newPage();
			else
				document.open();
			document.add(new Paragraph("pagina"));
		}
		document.close();
		return file.getPath();
	}

	@Test
	public void concatPDFsKeepsEachPageSizeAndPaginates() throws Exception {
		// Two files give three pages: A4 and a landscape 842 by 595 page in the first, A5 in the
		// second.
		ArrayList<String> files = new ArrayList<String>(Arrays.asList(makePdf(PageSize.A4, new Rectangle(842, 595)),
				makePdf(PageSize.A5)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With the flag true, page n of the output is expected to carry the text "n of 3".
		PDFUtil.concatPDFs(files, out, true);

		PdfReader reader = new PdfReader(out.toByteArray());
		assertEquals(3, reader.getNumberOfPages());
		Rectangle[] sizes = { PageSize.A4, new Rectangle(842, 595), PageSize.A5 };
		for (int page = 1; page <= 3; page++) {
			// The 0.01 tolerance absorbs float rounding in the page boxes.
			assertEquals(sizes[page - 1].getWidth(), reader.getPageSize(page).getWidth(), 0.01);
			assertEquals(sizes[page - 1].getHeight(), reader.getPageSize(page).getHeight(), 0.01);
			assertTrue(new PdfTextExtractor(reader).getTextFromPage(page).contains(page + " of 3"));
		}
	}

	@Test(expected = IOException.class)
	public void concatPDFsFailsOnAMissingFile() throws Exception {
		// The missing second input must surface as IOException.
		PDFUtil.concatPDFs(new ArrayList<String>(Arrays.asList(makePdf(PageSize.A4), "nao_existe.pdf")),
				new ByteArrayOutputStream(), false);
	}

	@Test
	public void dynamicFieldsAreStackedBelowTheSlot() throws Exception {
		PdfReader template = new PdfReader(makePdf(PageSize.A4));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfStamper stamper = new PdfStamper(template, out);
		// The slot's y values span 700 to 712, a height of 12. The field moves down by that height
		// times the slot number, so slot 2 gives 712-24=688 for the top and 676 for the bottom,
		// while the other values stay as given.
		float[] slot = { 1, 50, 700, 250, 712 };
		stamper.addAnnotation(PDFUtil.createPDFFieldDyn(slot, stamper, "linha", "valor", 2, Color.WHITE, 8)
				.getTextField(), 1);
		ArrayList<String> lines = new ArrayList<String>(Arrays.asList("um", "dois"));
		// Slot 3 starts at 712-36=676; the last argument lowers it by 4 to 672, and two lines take
		// two slots, down to 648.
		stamper.addAnnotation(PDFUtil.createPDFMultiLineFieldDyn(slot, stamper, "bloco", lines, 3, Color.WHITE, 8, 4)
				.getTextField(), 1);
		stamper.close();

		AcroFields fields = new PdfReader(out.toByteArray()).getAcroFields();
		assertArrayEquals(new float[] { 1, 50, 676, 250, 688 }, fields.getFieldPositions("linha"), 0.01f);
		assertEquals("valor", fields.getField("linha"));
		// Two short lines span two slots, from slot 3 down, 4 points lower.
		assertArrayEquals(new float[] { 1, 50, 648, 250, 672 }, fields.getFieldPositions("bloco"), 0.01f);
		// Each line is followed by a newline in the field value, the last one included.
		assertEquals("um\ndois\n", fields.getField("bloco"));
	}

	@Test
	public void rotatePageAddsToTheRotation() throws Exception {
		PdfReader reader = new PdfReader(makePdf(PageSize.A4));
		PDFUtil.rotatePage(reader, 1, 90);
		// Rotation adds up: 90 plus 90 gives 180.
		PDFUtil.rotatePage(reader, 1, 90);
		assertEquals(180, reader.getPageRotation(1));
	}

	@Test
	public void mainWritesTheTestDocumentOnEveryRun() throws Exception {
		// main runs twice, so the second run must write over the file the first one left in the
		// temp directory.
		PDFUtil.main(new String[0]);
		PDFUtil.main(new String[0]);
		PdfReader reader = new PdfReader(FileUtil.getTempDir() + "NOME_DE_TESTE.pdf");
		assertEquals(1, reader.getNumberOfPages());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		// The page's text must start with "header1" and end with "4.11".
		assertTrue(text.startsWith("header1") && text.endsWith("4.11"));
	}
}
