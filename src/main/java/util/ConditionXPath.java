/*
 * Resolves condition arguments that start with "/" as XPath against the node given at
 * construction, then compares them as in Condition. An element result becomes its node name, any
 * other node becomes its value, and no match becomes the text "null", so "== null" tests for
 * absence.
 */
package util;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import util.xml.XMLUtil;

public class ConditionXPath extends Condition {
	private Node node = null;
	
	public ConditionXPath(Node _node) {
		node = _node;
	}
	
	@Override
	protected String getArg(String exp, char pos) {
		String arg = super.getArg(exp, pos);
		
		if (isXPathArg(arg)) {
			arg = getXPathValue(arg);
		}
		
		return arg;
	}
	
	@Override
	protected String getOperator(String exp) {
		return super.getOperator(exp);
	}
	
	protected String getXPathValue(String arg) {
		Node resNode = null;
		try {
			resNode = XMLUtil.getNode(node, arg);
			if (resNode == null) {
				// When no single node comes back but matches exist, the expression is retried with
				// "[1]" to take the first of them.
				if (XMLUtil.countElements(node, arg) > 0) {
					resNode = XMLUtil.getNode(node, arg + "[1]");
				}
			}
		} catch (TransformerException e) {
			throw new RuntimeException("Invalid XPath in " + this.getClass().getName() + ".getXPathValue(" + arg + ")", e);
		}
		
		String value = null;
		if (resNode != null) {
			if (resNode instanceof Element) {
				value = resNode.getNodeName();
			} else {
				value = resNode.getNodeValue();
			}
		}
		
		return value == null  ? "null" : value;
	}

	protected boolean isXPathArg(String arg) {
		return arg.length() > 0 && arg.charAt(0) == '/';
	}
}
