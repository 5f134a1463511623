/*
 * Writes bodies as nested elements through one shared XmlVisitObject. It reads them back by
 * parsing the whole text with DOM and wrapping the elements in XmlVisitSource, whose lookups look
 * only at direct children.
 */
package com.meldaza.webapi.impl;

import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitPair;
import com.meldaza.webapi.VisitSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML消息格式：对象和字段都是元素，列表字段（type 2）里是嵌套对象的元素。
 * null写成空元素、读回null；空串写成空CDATA、读回空串。
 */
public class XmlConvertPair implements VisitPair {
	private final VisitObject visitObject = new XmlVisitObject();

	@Override
	public VisitSource getVisitorSource(String content) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(content))).getDocumentElement();
			return new XmlVisitSource(root);
		} catch (Exception e) {
			// Any parse failure, including malformed or null content, becomes an
			// IllegalArgumentException that carries the content.
			throw new IllegalArgumentException("not an XML body: " + content, e);
		}
	}

	@Override
	public VisitObject getVisitorObject() {
		return visitObject;
	}

	private static class XmlVisitObject implements VisitObject {

		@Override
		public String onObjectBegin(int index, int length, String name) {
			// Names go out unescaped, so they must already be valid XML element names.
			return "<" + name + ">";
		}

		@Override
		public String onObjectEnd(int index, int length, String name) {
			return "</" + name + ">";
		}

		@Override
		public String onFieldBegin(int type, int index, int count, String name) {
			return "<" + name + ">";
		}

		@Override
		public String onFieldValue(int type, int index, int count, String value) {
			// Null writes nothing, leaving an element with no child nodes, which getValue reads
			// back as null.
			if (value == null) {
				return "";
			}
			if (value.isEmpty()) {
				return "<![CDATA[]]>";
			}
			StringBuilder text = new StringBuilder(value.length() + 16);
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				switch (c) {
				case '&':
					text.append("&amp;");
					break;
				case '<':
					text.append("&lt;");
					break;
				case '>':
					text.append("&gt;");
					break;
				case '"':
					text.append("&quot;");
					break;
				case '\'':
					text.append("&apos;");
					break;
				// The parser would turn a raw carriage return into a line feed, so it is written
				// as a character reference to survive the round trip.
				case '\r':
					text.append("&#13;");
					break;
				default:
					text.append(c);
				}
			}
			return text.toString();
		}

		@Override
		public String onFieldEnd(int type, int index, int count, String name) {
			return "</" + name + ">";
		}
	}

	private static class XmlVisitSource implements VisitSource {
		private final Element element;

		XmlVisitSource(Element element) {
			this.element = element;
		}

		@Override
		public String getValue(String name) {
			Element field = child(element, name);
			// Any child node, text or CDATA, counts as a value; getTextContent then joins all
			// descendant text.
			if (field == null || !field.hasChildNodes()) {
				return null;
			}
			return field.getTextContent();
		}

		@Override
		public List<VisitSource> getNestVisitSources(String name) {
			List<VisitSource> result = new ArrayList<>();
			Element field = child(element, name);
			if (field != null) {
				// Only element children become nested sources, so whitespace text between them is
				// skipped; a missing field yields an empty list.
				for (Node node = field.getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						result.add(new XmlVisitSource((Element) node));
					}
				}
			}
			return result;
		}

		private static Element child(Element parent, String name) {
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				// The first direct child with the name wins; elements with the same name deeper
				// down or later on are not seen.
				if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
					return (Element) node;
				}
			}
			return null;
		}
	}
}
