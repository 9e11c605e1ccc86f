/*
 * Static helpers for building and editing PDFs with the com.lowagie API. concatPDFs first reads
 * every input file into a PdfReader to count the total pages, then imports each page onto a new
 * document and can stamp an "n of total" label on it. The field builders place TextFields for a
 * PdfStamper in a grid of rows, computed from one base rectangle and a row index. The border
 * builders return zero-size Rectangles that carry only border widths and colour, and makeCell
 * copies these onto table cells; makeRow, makeTable and the two document builders use them to lay
 * out sample tables. rotatePage adds to a page's existing rotation.
 */
package util.PDF;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.io.FileUtil;

public class PDFUtil {
	/**
	 * Concatenates the files, in list order, into os and always closes os; a file that can't be read
	 * ends it with the exception.
	 */
	public static void concatPDFs(ArrayList<String> files, OutputStream os, boolean paginate)
			throws DocumentException, IOException {
		// Created before the try so the finally block can close it whether or not reading
		// succeeds.
		Document document = new Document();

		try {
			InputStream pdf;

			// All readers are built before any output, so totalPages holds the sum over every file
			// by the time the first label is drawn; files of 3 and 2 pages are labelled 1 of 5
			// through 5 of 5.
			List<PdfReader> readers = new ArrayList<PdfReader>();
			int totalPages = 0;

			for (Iterator<String> iteratorPDFs = files.iterator(); iteratorPDFs.hasNext();) {
				pdf = new FileInputStream(iteratorPDFs.next());
				try {
					PdfReader pdfReader = new PdfReader(pdf);
					readers.add(pdfReader);
					totalPages += pdfReader.getNumberOfPages();
				} finally {
					// PdfReader(InputStream) reads the whole stream in its constructor, so closing
					// the stream here leaves the reader usable.
					pdf.close();
				}
			}
			PdfWriter writer = PdfWriter.getInstance(document, os);
			BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
			PdfContentByte cb = null;
			int pagenumber = 0;
			int pageOfCurrentReaderPDF = 0;
			float y = 0;

			for (Iterator<PdfReader> iteratorPDFReader = readers.iterator(); iteratorPDFReader.hasNext();) {
				PdfReader pdfReader = iteratorPDFReader.next();
				// The document is opened once, on the first reader, after its page size is set, so
				// the first output page gets that file's first page size; the direct content is
				// fetched only after open.
				document.setPageSize(pdfReader.getPageSize(1));
				if (!document.isOpen()) {
					document.open();
					cb = writer.getDirectContent();
				}

				// PdfReader numbers pages from 1, so the counter runs from 0 to n-1 and is
				// incremented before the page is imported.
				while (pageOfCurrentReaderPDF < pdfReader.getNumberOfPages()) {
					// Each output page takes the size of the page imported next, so mixed page sizes
					// inside one file are kept.
					document.setPageSize(pdfReader.getPageSize(pageOfCurrentReaderPDF + 1));
					document.newPage();
					pageOfCurrentReaderPDF++;
					pagenumber++;
					PdfImportedPage page = writer.getImportedPage(pdfReader, pageOfCurrentReaderPDF);
					// The template is drawn without scaling, and since the page size was just set
					// to the source page's size, it fills the new page.
					cb.addTemplate(page, 0, y);
					if (paginate) {
						cb.beginText();
						cb.setFontAndSize(bf, 9);
						// The label is centred at x=520, y=5 in 9-point Helvetica; this fixed spot
						// is used whatever the page size, and on a 612-point-wide letter page it
						// sits near the bottom right.
						cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "" + pagenumber + " of " + totalPages,
								520, 5, 0);
						cb.endText();
					}
					y += PageSize.LETTER.getBottom();
					pdfReader.close();
				}
				// Reset so the next reader starts from its first page.
				pageOfCurrentReaderPDF = 0;
			}
			// On the normal path the document and stream are closed here; the finally block closes
			// the document again only if it is still open, and catches an IOException from the
			// second stream close.
			os.flush();
			document.close();
			os.close();

		} finally {
			if (document.isOpen()) {
				document.close();
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Single-line variant with no extra vertical offset.
	 */
	public static TextField createPDFFieldDyn(float[] fldPos, PdfStamper stamper, String fldName, String fldValue,
			Integer i, Color bgColor, float fontSize) throws DocumentException, IOException {
		return createPDFFieldDyn(fldPos, stamper, fldName, fldValue, i, bgColor, fontSize, 0);
	}

	/**
	 * fldPos holds llx, lly, urx and ury at indexes 1 to 4; index 0 isn't read. Row i is the base
	 * rectangle moved down by i row heights and by spaceLines points.
	 */
	public static TextField createPDFFieldDyn(float[] fldPos, PdfStamper stamper, String fldName, String fldValue,
			Integer i, Color bgColor, float fontSize, float spaceLines) throws DocumentException, IOException {

		TextField tf = null;
		PdfWriter writer = stamper.getWriter();

		BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);

		float llx = fldPos[1];
		// The row height h is ury - lly; with lly 700, ury 712, i 2 and spaceLines 0, h is 12 and
		// the field spans 676 to 688.
		float lly = fldPos[2] - (fldPos[4] - fldPos[2]) * i - spaceLines;
		float urx = fldPos[3];
		float ury = fldPos[4] - (fldPos[4] - fldPos[2]) * i - spaceLines;

		tf = new TextField(writer, new Rectangle(llx, lly, urx, ury), fldName);
		tf.setBackgroundColor(bgColor);
		tf.setFontSize(fontSize);
		tf.setFont(bf);
		tf.setText(fldValue);
		return tf;
	}

	/**
	 * Takes one string per line, joins them with newlines and makes the field tall enough for the
	 * estimated line count, with its top edge where a single-line field of row i would have its
	 * top.
	 */
	public static TextField createPDFMultiLineFieldDyn(float[] fldPos, PdfStamper stamper, String fldName,
			ArrayList<String> fldValue, Integer i, Color bgColor, float fontSize, float spaceLines)
					throws DocumentException, IOException {

		TextField tf = null;
		PdfWriter writer = stamper.getWriter();

		int numberLines = 0;
		int numeroEnters = 0;

		String value = "";
		for (String string : fldValue) {
			// Each non-empty string counts as one line; an empty string adds nothing to the count
			// but still adds a newline to the text. A string over 38 characters also adds half its
			// wrapped-line count to numeroEnters.
			if (string.length() != 0 && string.length() <= 38 ) {
				numberLines++;
			}
			else if (string.length() != 0 && string.length() > 38 ) {
				numberLines++;
				// The compound assignment truncates to int: an 80-character string gives
				// ceil(80/38.0)=3, and 3/2=1.5, so numeroEnters goes from 0 to 1.
				numeroEnters += Math.ceil(string.length() / 38.0) / 2;
			}
			value += string + "\n";
		}
		if (numeroEnters > 0) {
			// Continuing the example, ceil(1/1.5)=1 extra line, so that single string takes 2
			// lines.
			numberLines += (int) Math.ceil(numeroEnters / 1.5);
		}

		BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);

		float llx = fldPos[1];
		// Only the bottom edge stretches: with lly 700, ury 712, i 2 and numberLines 3, the field
		// spans 652 to 688, three rows. If every string is empty, numberLines is 0 and lly equals
		// ury, giving a zero-height rectangle.
		float lly = fldPos[2] - (fldPos[4] - fldPos[2]) * (i + numberLines - 1) - spaceLines;
		float urx = fldPos[3];
		float ury = fldPos[4] - (fldPos[4] - fldPos[2]) * i - spaceLines;

		tf = new TextField(writer, new Rectangle(llx, lly, urx, ury), fldName);
		// MULTILINE lets the newline-joined text show on separate lines.
		tf.setOptions(TextField.MULTILINE);
		tf.setBackgroundColor(bgColor);
		tf.setFontSize(fontSize);
		tf.setFont(bf);
		tf.setText(value);

		return tf;
	}

	/**
	 * No top or bottom width, so these cells draw only vertical lines; the last column (ultima)
	 * gets a 1-point right edge instead of 0.5.
	 */
	public static Rectangle getAulaRowBorder(boolean ultima) {
		return getBorder(.5f, ultima ? 1f : .5f, 0f, 0f, Color.BLACK);
	}

	/**
	 * The zero-size Rectangle only carries border widths and colour; makeCell copies them with
	 * cloneNonPositionParameters, which leaves out position.
	 */
	public static Rectangle getBorder(float left, float right, float top, float bottom, Color clr) {
		Rectangle border = new Rectangle(0, 0);
		border.setBorderWidthLeft(left);
		border.setBorderWidthRight(right);
		border.setBorderWidthTop(top);
		border.setBorderWidthBottom(bottom);
		border.setBorderColor(clr);
		return border;
	}

	public static Rectangle getHeaderRowBorder(boolean ultima) {
		// Header border: 2-point top and bottom lines, 1-point sides, and a 2-point right edge on
		// the last column.
		return getBorder(1f, ultima ? 2f : 1f, 2f, 2f, Color.BLACK);
	}

	public static Rectangle getNormalRowBorder(boolean ultima) {
		// Normal row border: a 1-point bottom line and no top, so each row's bottom line separates
		// it from the next.
		return getBorder(.5f, ultima ? 1f : .5f, 0f, 1f, Color.BLACK);
	}

	public static void main(String[] args) {
		try {
			// Writes the sample from makeTesteDocument to a fixed name in the temp directory.
			String fileNameFull = FileUtil.getTempDir() + "NOME_DE_TESTE.pdf";
			File file = new File(fileNameFull);
			FileOutputStream fout = null;
			// The stream is opened whether or not createNewFile made the file, so each run writes
			// the file afresh.
			file.createNewFile();
			fout = new FileOutputStream(file);
			makeTesteDocument(fout);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A colSpan of 0 or 1 keeps the library's default span. The alignments are Element constants.
	 * setUseBorderPadding(false) keeps the padding independent of the border widths copied from
	 * borders.
	 */
	public static PdfPCell makeCell(String texto, int textSize, int vAlignment, int hAlignment, Rectangle borders,
			Color bgColor, float minimumHeight, boolean nowrap, int colSpan) {
		Paragraph p = makeParagraph(texto, textSize);

		PdfPCell cell = new PdfPCell(p);
		cell.setVerticalAlignment(vAlignment);
		cell.setHorizontalAlignment(hAlignment);
		cell.cloneNonPositionParameters(borders);
		cell.setUseBorderPadding(false);
		cell.setBackgroundColor(bgColor);
		cell.setNoWrap(nowrap);
		cell.setMinimumHeight(minimumHeight);
		if (colSpan > 1) {
			cell.setColspan(colSpan);
		}
		return cell;
	}

	/**
	 * Builds an 8-column sample on letter pages. Each entry in rows becomes one table row through
	 * makeRow, and the first, Primeira, is the header row that makeTable repeats on each page.
	 */
	public static void makeDocument(OutputStream output) {
		Document document = new Document(PageSize.LETTER);
		try {
			PdfWriter.getInstance(document, output);
			document.open();
			document.setPageSize(PageSize.LETTER);
			int numCols = 8;
			PdfPTable table = makeTable(numCols, 100);

			ArrayList<String> rows = new ArrayList<String>();
			rows.add("Primeira");
			rows.add("Segunda");
			rows.add("Terceira");
			rows.add("Quarta");
			rows.add("Quinta");
			rows.add("Sexta");
			rows.add("S\u00ef\u00bf\u00bdtima");
			rows.add("Oitava");
			rows.add("D\u00ef\u00bf\u00bdcima");
			rows.add("Segunda");
			rows.add("Terceira");
			rows.add("Quarta");
			rows.add("Quinta");
			rows.add("Sexta");
			rows.add("S\u00ef\u00bf\u00bdtima");
			rows.add("Oitava");
			rows.add("D\u00ef\u00bf\u00bdcima");
			rows.add("Segunda");
			rows.add("Terceira");
			rows.add("Quarta");
			rows.add("Quinta");
			rows.add("Sexta");
			rows.add("S\u00ef\u00bf\u00bdtima");
			rows.add("Oitava");
			rows.add("D\u00ef\u00bf\u00bdcima");
			rows.add("Segunda");
			rows.add("Oitava");
			rows.add("D\u00ef\u00bf\u00bdcima");
			rows.add("Segunda");
			rows.add("Terceira");
			rows.add("Quarta");
			rows.add("Quinta");
			rows.add("Sexta");
			rows.add("S\u00ef\u00bf\u00bdtima");
			rows.add("Oitava");
			rows.add("D\u00ef\u00bf\u00bdcima");
			rows.add("Segunda");
			for (String r : rows) {
				makeRow(table, r, numCols);
			}
			document.add(table);
		} catch (DocumentException de) {
			System.err.println(de.getMessage());
		}
		if (document != null && document.isOpen())
			document.close();
	}

	/**
	 * The font is set before the text is added, so the text takes Helvetica at fontSize.
	 */
	private static Paragraph makeParagraph(String texto, int fontSize) {
		Paragraph p = new Paragraph();
		Font font = FontFactory.getFont(FontFactory.HELVETICA, fontSize, Font.NORMAL);
		p.setFont(font);
		p.add(texto);
		return p;
	}

	/**
	 * Adds exactly numCols cells, so each call fills one row of a numCols-column table. The style
	 * is chosen by the row's text and the column index: the first column is grey, Primeira takes
	 * the header border, and a few named rows mark column 3 or 4 in green or yellow.
	 */
	public static void makeRow(PdfPTable table, String row, int numCols) {
		for (int i = 0; i < numCols; i++) {
			Color clr = null;
			if (i == 0) {
				clr = Color.GRAY;
			} else
				clr = Color.WHITE;
			// Most cells stay empty, so the minimum height of 16 passed to makeCell sets their
			// height.
			String texto = "";

			Rectangle border = null;

			if (row.equals("Primeira")) {
				border = getHeaderRowBorder(i == numCols - 1);
				clr = Color.GRAY;
			} else if (row.equals("Terceira") && i == 3) {
				texto = row + " -> " + i + row + " -> " + i;
				border = getAulaRowBorder(i == numCols - 1);
				clr = Color.GREEN;
			} else if (row.equals("Quarta") && i == 3) {
				border = getAulaRowBorder(i == numCols - 1);
				clr = Color.GREEN;
			} else if (row.equals("Quinta") && i == 3) {
				border = getNormalRowBorder(i == numCols - 1);
				clr = Color.GREEN;
			} else if (row.equals("Quinta") && i == 4) {
				texto = row + " -> " + i + "\n" + row + " -> " + i + "\n";
				border = getAulaRowBorder(i == numCols - 1);
				clr = Color.YELLOW;
			} else if (row.equals("Sexta") && i == 4) {
				border = getNormalRowBorder(i == numCols - 1);
				clr = Color.YELLOW;
			} else {
				border = getNormalRowBorder(i == numCols - 1);
			}

			System.out.println(row + " -> " + i);
			PdfPCell cell = makeCell(texto, 6, Element.ALIGN_TOP, Element.ALIGN_LEFT, border, clr, 16, false, 0);
			table.addCell(cell);
		}

	}

	/**
	 * setHeaderRows(1) makes the first row added a header that repeats on each page.
	 */
	public static PdfPTable makeTable(int numCols, float widthPercentage) {
		PdfPTable table = new PdfPTable(numCols);
		table.setWidthPercentage(widthPercentage);
		table.setHeaderRows(1);
		return table;
	}

	/**
	 * collsWidths gives relative widths, one per column.
	 */
	public static PdfPTable makeTable(int numCols, float widthPercentage, float[] collsWidths)
			throws DocumentException {
		PdfPTable table = makeTable(numCols, widthPercentage);
		table.setWidths(collsWidths);
		return table;
	}

	/**
	 * Each group of cells fills the 11 columns exactly. The headers span 2+2+3+1+1+1+1=11; row 2
	 * is two 2-wide cells plus seven singles; row 3 is four singles, a 3-wide cell and four more
	 * singles.
	 */
	public static void makeTesteDocument(OutputStream output) {
		Document document = new Document();
		try {
			PdfWriter.getInstance(document, output);
			document.open();
			int numCols = 4;
			float[] collumswith = new float[numCols];
			for (int i = 1; i < collumswith.length; i++)
				collumswith[i] = 20;
			PdfPTable table = new PdfPTable(11);

			PdfPCell header1 = new PdfPCell(new Paragraph("header1"));
			header1.setColspan(2);
			table.addCell(header1);

			PdfPCell header2 = new PdfPCell(new Paragraph("header2"));
			header2.setColspan(2);
			table.addCell(header2);

			PdfPCell header3 = new PdfPCell(new Paragraph("header3"));
			header3.setColspan(3);
			table.addCell(header3);

			PdfPCell header4 = new PdfPCell(new Paragraph("header4"));
			header4.setColspan(1);
			table.addCell(header4);

			PdfPCell header5 = new PdfPCell(new Paragraph("header5"));
			header5.setColspan(1);
			table.addCell(header5);

			PdfPCell header6 = new PdfPCell(new Paragraph("header6"));
			header6.setColspan(1);
			table.addCell(header6);

			PdfPCell header7 = new PdfPCell(new Paragraph("header7"));
			header7.setColspan(1);
			table.addCell(header7);
			table.addCell("O tamanho da letra 1.1");
			table.addCell("O tamanho da letra 1.2");
			table.addCell("O tamanho da letra 1.3");
			table.addCell("1.4");
			table.addCell("1.5");
			table.addCell("1.6");
			table.addCell("1.7");
			table.addCell("1.8");
			table.addCell("1.9");
			table.addCell("1.10");
			table.addCell("1.11");


			PdfPCell cell21 = new PdfPCell(new Paragraph("2.1"));

			cell21.setColspan(2);
			table.addCell(cell21);

			PdfPCell cell22 = new PdfPCell(new Paragraph("2.2"));
			cell22.setColspan(2);
			table.addCell(cell22);

			table.addCell("2.3");

			table.addCell("2.4");

			table.addCell("2.5");

			table.addCell("2.6");

			table.addCell("2.7");

			table.addCell("2.8");

			table.addCell("2.9");
			table.addCell("3.1");

			table.addCell("3.2");
			table.addCell("3.3");
			table.addCell("3.4");

			PdfPCell cell35 = new PdfPCell(new Paragraph("3.5"));
			cell35.setColspan(3);
			table.addCell(cell35);

			table.addCell("3.5");
			table.addCell("3.6");
			table.addCell("3.7");
			table.addCell("3.8");

			table.addCell("4.1");
			table.addCell("4.2");
			table.addCell("4.3");
			table.addCell("4.4");
			table.addCell("4.5");
			table.addCell("4.6");
			table.addCell("4.7");
			table.addCell("4.8");
			table.addCell("4.9");
			table.addCell("4.10");
			table.addCell("4.11");

			document.add(table);
		} catch (DocumentException de) {
			System.err.println(de.getMessage());
		}
		if (document != null && document.isOpen())
			document.close();
	}

	/**
	 * Adds rotation to the page's current /Rotate value and stores the sum in the reader's page
	 * dictionary without wrapping it, so 270 plus 180 stores 450.
	 */
	public static void rotatePage(PdfReader reader, Integer page, int rotation) {
		int rot = reader.getPageRotation(page);
		PdfDictionary pageDict = reader.getPageN(page);
		PdfNumber rotate = new PdfNumber(rot + rotation);
		pageDict.put(PdfName.ROTATE, rotate);
	}
}
