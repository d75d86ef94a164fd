/*
 * Checks the styled-document controller's reading and setting of size, style, colour and alignment
 * over selections and carets. It also checks the names the attributes repository gives to colours,
 * fonts and sizes. The HTML controller's link and replaceHTML are checked on documents parsed and
 * written back with HTMLEditorKit. A getter reports one value only when its whole range agrees,
 * and gives -1 or null when the range is mixed.
 */
package jp.privira.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import jp.privira.swing.text.html.OKHTMLDocumentController;
import jp.privira.text.OKAttributesRepository;

import org.junit.Test;

/** Reading and setting text attributes and HTML links. */
public class OKDocumentControllersTest {

	@Test
	public void readAndSetSizeStyleColourAndAlignment() throws Exception {
		StyledDocument doc = new DefaultStyledDocument();
		// Offsets 0 to 5 hold abcdef, 6 the line break and 7 to 9 ghi, so the second paragraph
		// starts at 7.
		doc.insertString(0, "abcdef\nghi", null);
		// Attributes are applied by repository name: characters 0 to 2 get size 24, bold and red,
		// and characters 1 to 2 also get italic.
		OKStyledDocumentController.setAttributes(doc, 0, 3, OKAttributesRepository.getAttributesNameOfSize(24));
		OKStyledDocumentController.setAttributes(doc, 0, 3, "bold");
		OKStyledDocumentController.setAttributes(doc, 1, 3, "italic");
		OKStyledDocumentController.setOtherColor(doc, 0, 3, Color.red);
		// Alignment applies to whole paragraphs, so the empty range 7 to 7 still centres the
		// paragraph holding offset 7.
		OKStyledDocumentController.setAttributes(doc, 7, 7, OKAttributesRepository.getAttributesNameOfAlignment(StyleConstants.ALIGN_CENTER));

		assertEquals(24, OKStyledDocumentController.getTextSize(doc, 0, 3));
		// The range 2 to 5 covers both sized and unsized characters, so the size is mixed and read
		// as -1.
		assertEquals(-1, OKStyledDocumentController.getTextSize(doc, 2, 5));
		// at a caret, the character before it counts
		assertEquals(24, OKStyledDocumentController.getTextSize(doc, 3, 3));
		assertEquals(Arrays.asList("bold"), OKStyledDocumentController.getTextStyles(doc, 0, 3));
		// Characters 1 and 2 carry both styles, listed bold first, then italic.
		assertEquals(Arrays.asList("bold", "italic"), OKStyledDocumentController.getTextStyles(doc, 1, 3));
		assertEquals(Arrays.asList("normal"), OKStyledDocumentController.getTextStyles(doc, 4, 5));
		assertEquals(Color.red, OKStyledDocumentController.getTextForecolor(doc, 0, 3));
		// The range 0 to 5 mixes red with the default colour, so no single colour is returned.
		assertNull(OKStyledDocumentController.getTextForecolor(doc, 0, 5));
		assertEquals(StyleConstants.ALIGN_CENTER, OKStyledDocumentController.getTextAlignment(doc, 7, 9));
		// after a line break, the character at the caret counts
		assertEquals(StyleConstants.ALIGN_CENTER, OKStyledDocumentController.getTextAlignment(doc, 7, 7));
		// The range 0 to 9 spans both paragraphs, and only one is centred, so -1.
		assertEquals(-1, OKStyledDocumentController.getTextAlignment(doc, 0, 9));

		// Every character in 0 to 3 is bold, so reversing bold removes it, and character 0 then
		// has no style left and reads normal.
		OKStyledDocumentController.reverseTextStyle(doc, 0, 3, "bold");
		assertEquals(Arrays.asList("normal"), OKStyledDocumentController.getTextStyles(doc, 0, 1));
		OKStyledDocumentController.reverseTextStyle(doc, 4, 6, "underline");
		assertEquals(Arrays.asList("underline"), OKStyledDocumentController.getTextStyles(doc, 4, 6));
		// Reversing "normal" must leave the whole range plain, so 4 to 5 lose the underline set
		// just before.
		OKStyledDocumentController.reverseTextStyle(doc, 0, 6, "normal");
		assertEquals(Arrays.asList("normal"), OKStyledDocumentController.getTextStyles(doc, 0, 6));

		assertEquals("blue", OKAttributesRepository.getAttributesNameOfColor(Color.blue));
		// A colour with no name of its own maps to "othercolor".
		assertEquals("othercolor", OKAttributesRepository.getAttributesNameOfColor(new Color(1, 2, 3)));
		assertEquals("serif", OKAttributesRepository.getAttributesNameOfFont("Serif"));
		assertEquals(OKAttributesRepository.CHARACTER_ATTRIBUTE, OKAttributesRepository.typeOfAttributes("htmlsize3"));
		assertEquals(Color.blue, StyleConstants.getForeground(OKAttributesRepository.getAttributes("blue")));
	}

	private static HTMLDocument html(String body) throws Exception {
		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
		// The body is wrapped in a single paragraph and parsed with the default HTML kit.
		kit.read(new StringReader("<html><body><p>" + body + "</p></body></html>"), doc, 0);
		return doc;
	}

	private static String write(HTMLDocument doc) throws Exception {
		StringWriter w = new StringWriter();
		// Writes the whole document, from 0 to its length, back out as HTML text.
		new HTMLEditorKit().write(w, doc, 0, doc.getLength());
		return w.toString();
	}

	@Test
	public void linkASelectionKeepingEverySpace() throws Exception {
		String paragraph = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut"
				+ " labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco.";
		HTMLDocument doc = html(paragraph);
		String text = doc.getText(0, doc.getLength());
		int start = text.indexOf("ipsum");
		// Adding 7, the length of "ullamco", ends the selection just before the final full stop.
		int end = text.indexOf("ullamco") + 7;
		OKHTMLDocumentController.link(doc, start, end, "http://example.com/");
		// Linking changes markup only: the plain text, every space included, must be unchanged.
		assertEquals(text, doc.getText(0, doc.getLength()));
		// Runs of whitespace are collapsed to one space, since the writer can break long lines
		// wherever it likes.
		String written = write(doc).replaceAll("\\s+", " ");
		assertTrue(written, written.contains("Lorem <a href=\"http://example.com/\">ipsum dolor"));
		assertTrue(written, written.contains("ullamco</a>."));
	}

	@Test
	public void replaceHTMLTakesTheSizeBeforeIt() throws Exception {
		HTMLDocument doc = html("one <font size=5>two three</font>");
		String text = doc.getText(0, doc.getLength());
		int start = text.indexOf("three");
		// The new HTML replaces "three", which sits inside the size 5 font element.
		OKHTMLDocumentController.replaceHTML(doc, start, start + 5, "<b>four</b>");
		assertTrue(doc.getText(0, doc.getLength()).contains("one two four"));
		String written = write(doc).replaceAll("\\s+", " ");
		// The inserted bold text must end up inside that same font element, keeping size 5.
		assertTrue(written, written.contains("<font size=\"5\">two <b>four</b></font>"));
	}
}
