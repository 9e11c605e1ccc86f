/*
 * Checks small text helpers: HTML entity escaping, yes/no labels by language code, URI value
 * decoding and one accented-character constant.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import util.html.SpecialChars;

public class TextHelpersTest {

	@Test
	public void processStringWritesHtmlEntities() {
		assertEquals("&Aacute;gua &eacute; &quot;boa&quot; &amp; &lt;fria&gt;",
				SpecialChars.processString("\u00C1gua \u00E9 \"boa\" & <fria>"));
	}

	@Test
	public void yesNoLabelsFallBackToPortuguese() {
		assertEquals("Sim", SimNaoData.decodeDescription("S", "PT"));
		assertEquals("No", SimNaoData.decodeDescription("N", "EN"));
		// An unknown code such as "XX" and a null code fall back to the Portuguese label, while an
		// unknown value gives the empty string.
		assertEquals("N&atilde;o", SimNaoData.decodeDescription("N", "XX"));
		assertEquals("Sim", SimNaoData.getYes(null));
		assertEquals("", SimNaoData.decodeDescription("X", "EN"));
	}

	@Test
	public void decodeURIValueDecodesEscapesAndPlus() {
		// "+" decodes to a space and a percent-escaped UTF-8 pair to one character.
		assertEquals("a b c\u00E7", URLHelper.decodeURIValue("a%20b+c%C3%A7"));
	}

	@Test
	public void otildeIsOWithTilde() {
		assertEquals("\u00F5", ASCIIConstants.otilde);
	}
}
