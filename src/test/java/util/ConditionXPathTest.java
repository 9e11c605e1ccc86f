/*
 * Evaluates condition strings with ConditionXPath against one small parsed document, where each
 * side of an operator is either an XPath into it or a plain literal.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

public class ConditionXPathTest {
	/**
	 * JUnit creates a new instance for each test, so each test parses its own copy.
	 */
	private final Node doc;

	public ConditionXPathTest() throws Exception {
		String xml = "<pessoa id=\"7\" tipo=\"aluno\"><nome>Ana</nome><curso>A</curso><curso>B</curso></pessoa>";
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	private boolean eval(String exp) {
		return new ConditionXPath(doc).eval(exp);
	}

	@Test
	public void attributeValuesCompareAsText() {
		assertTrue(eval("/pessoa/@tipo==aluno"));
		assertFalse(eval("/pessoa/@tipo!=aluno"));
		// "7" is before "8" as text.
		assertTrue(eval("/pessoa/@id < 8"));
		// Lexical order: "7" comes after "10".
		assertFalse(eval("/pessoa/@id < 10"));
	}

	@Test
	public void textElementsAndMissingNodes() {
		assertTrue(eval("/pessoa/nome/text()==Ana"));
		// LIKE matches here regardless of case.
		assertTrue(eval("/pessoa/nome/text()LIKEaNA"));
		// Two matches: the first one is taken, and an element gives its name.
		assertTrue(eval("/pessoa/curso==curso"));
		// A path that selects nothing compares equal to the literal null.
		assertTrue(eval("/pessoa/morada==null"));
	}

	@Test
	public void plainValuesNeedNoXPath() {
		assertTrue(eval("abc<=abd"));
		// Plain literals also compare as text: "5" sorts after "10".
		assertTrue(eval("5 >= 10"));
		assertFalse(eval("abc>abd"));
		assertTrue(eval("abc == abc"));
	}
}
