package util.xml;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtil {
	/**
	 * The single node that xpath selects from node; null when it selects none or more than one.
	 */
	public static Node getNode(Node node, String xpath) throws TransformerException {
		NodeList nodes = selectNodes(node, xpath);
		// Several matches also give null, so an ambiguous path and a missing one look the same to
		// the caller.
		return nodes.getLength() == 1 ? nodes.item(0) : null;
	}

	/**
	 * How many elements xpath selects from node.
	 */
	public static int countElements(Node node, String xpath) throws TransformerException {
		NodeList nodes = selectNodes(node, xpath);
		int count = 0;
		for (int i = 0; i < nodes.getLength(); i++) {
			// Only element nodes count; text, attribute or comment nodes the xpath selects are
			// skipped.
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				count++;
			}
		}
		return count;
	}

	private static NodeList selectNodes(Node node, String xpath) throws TransformerException {
		try {
			// A fresh factory and XPath per call, since XPath objects are not thread-safe and none
			// is shared.
			return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			// Wrapped so callers deal with one checked exception type.
			throw new TransformerException(e);
		}
	}
}
