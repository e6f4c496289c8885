/*
 * Decodes the XML form of Asn1XmlExternal_encoding from SAX events. The level counter goes up in
 * startElement and down in endElement, and at level 1 getElementID picks one of three child
 * elements by local name. For id 1 an Asn1OpenType is attached and its own handler, held in c,
 * receives the later events. For ids 2 and 3 the text is gathered in d and decoded into an octet
 * string or a bit string when the child ends. Closing the outer element marks the value complete.
 * When decoding as a group, an unknown child is handed back to the caller.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class Asn1XmlExternalEncodingSaxHandler extends Asn1XerSaxHandler {
	/**
	 * Name table built once in the static block; getElementID maps entry 1 to id 1, entry 0 to id
	 * 2 and entry 2 to id 3.
	 */
	private final static String[] f;

	// Decode the element name table with two XOR passes
	static {
		String[] encoded = { "", "", "" };
		String[] names = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int m = pos % 5;
				chars[pos] ^= m == 0 ? 70 : m == 1 ? 100 : m == 2 ? 99 : m == 3 ? 103 : 19;
			}
			chars = new String(chars).intern().toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int m = pos % 5;
				chars[pos] ^= m == 0 ? 18 : m == 1 ? 8 : m == 2 ? 49 : m == 3 ? 24 : 111;
			}
			names[n] = new String(chars).intern();
		}
		f = names;
	}

	/**
	 * Nested handler for the open-type child; it is set only after id 1 is seen and cleared when
	 * it reports complete, on init and on endGroup.
	 */
	Asn1XerSaxHandler c = null;
	private final Asn1XmlExternal_encoding e;
	/**
	 * Text of the current child; it is cleared at every start element below the outer one, so only
	 * text since the latest start tag is kept.
	 */
	StringBuffer d = new StringBuffer();

	public Asn1XmlExternalEncodingSaxHandler(Asn1XmlExternal_encoding extType) {
		e = extType;
	}

	// Parser states: 1 = element started, 2 = element content seen, 3 = element finished
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text counts only between a start tag and its end, and only at level 2 or deeper (inside
		// a child), so whitespace between children is dropped.
		if (mCurrState == 1 || mCurrState == 2) {
			if (mLevel >= 2) {
				if (c != null) {
					c.characters(ch, start, length);
					if (!Asn1Exception.z) {
						return;
					}
				}
				mCurrState = 2;
				d.append(ch, start, length);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qname) throws SAXException {
		boolean branchFlag = Asn1Exception.z;
		// Decrementing first makes mLevel the number of elements still open: 0 means the outer
		// element closed, 1 means a child closed.
		mLevel--;

		if (mLevel == 0) {
			if (c != null) {
				c.endElement(uri, localName, qname);
				if (c.isComplete()) {
					c = null;
				}
			}

			setComplete();
			if (!branchFlag) {
				mCurrState = 3;
				return;
			}
		}

		if (mLevel == 1) {
			try {
				// Text is decoded only if the child held no nested element (state 1 or 2); state 3
				// here means a deeper element ended last.
				switch (mCurrElemID) {
				case 2:
					if (mCurrState == 1 || mCurrState == 2) {
						Asn1OctetString obj = new Asn1OctetString();
						// The new object is attached to e before decodeXML fills it, so e holds it
						// even if decoding throws.
						e.set_octet_aligned(obj);
						obj.decodeXML(d.toString(), null);
						if (branchFlag) {
							// fall thru
						} else {
							break;
						}
					} else {
						break;
					}
				case 3:
					if (mCurrState == 1 || mCurrState == 2) {
						Asn1BitString obj = new Asn1BitString();
						e.set_arbitrary(obj);
						obj.decodeXML(d.toString(), null);
						if (branchFlag) {
							// fall thru
						} else {
							break;
						}
					} else {
						break;
					}

				}
			} catch (Asn1Exception e) {
				// This turns the decode failure into a SAXException so it can leave through the
				// SAX callback signature.
				throw new SAXException(e.getMessage());
			}

			if (c == null) {
				mCurrState = 3;
				return;
			} else {
				c.endElement(uri, localName, qname);

				if (c.isComplete()) {
					c = null;
				} else {
					mCurrState = 3;
					return;
				}
				if (!branchFlag) {
					mCurrState = 3;
					return;
				}
			}
		}

		if (mLevel >= 2) {
			if (c != null) {
				c.endElement(uri, localName, qname);
				if (c.isComplete()) {
					c = null;
				}
			}
		}

		mCurrState = 3;
	}

	@Override
	public void endGroup() {
		c = null;
	}

	protected int getElementID(String uri, String localName, String qname) {
		boolean branchFlag = Asn1Exception.z;
		Asn1XerElemInfo nameInfos[] = {
				new Asn1XerElemInfo(new String[] { f[1] }, false, 1),
				new Asn1XerElemInfo(new String[] { f[0] }, false, 2),
				new Asn1XerElemInfo(new String[] { f[2] }, false, 3), };

		// Once one child has been taken, any further child at level 1 is unexpected.
		if (mCurrElemID > 0) {
			return -1;
		}
		// match the local name against the known elements
		for (int i = 0; i < nameInfos.length; i++) {
			if ((nameInfos[i]).matches(localName)) {
				return (nameInfos[i]).getID();
			}
			if (branchFlag) {
				break;
			}
		}

		return -1;
	}

	@Override
	public void init(int elemID) {
		super.init(elemID);
		// Clearing c keeps a reused handler from forwarding to a stale nested handler.
		c = null;
	}

	@Override
	public void startElement(String uri, String localName, String qname, Attributes attributes) throws SAXException {

		if (mLevel == 0) {
			if (!matchXMLElemName(localName)) {
				throw new Asn1XmlSaxUnexpElemExc(localName);
			}
		} else {
			/*
			 * See if handler for an enclosed XML type can process the element first
			 */
			if (c == null || c.isComplete() || !(c.consumeStartElement(uri, localName, qname, attributes))) {
				// The nested handler sees the start element first; if there is none, or it is
				// complete, or it declines, it is dropped and the element is handled here.
				c = null;
				if (mLevel == 1) {
					int elemID = getElementID(uri, localName, qname);

					if (elemID == -1) {
						/*
						 * Not an expected element. Maybe this is a group being decoded?
						 */
						if (isDecodingAsGroup()) {
							// Returning before mLevel changes lets consumeStartElement end the
							// group and leave the element to the enclosing handler.
							mConsumedStartElement = false;
							return;
						} else {
							throw new Asn1XmlSaxUnexpElemExc(localName);
						}
					} else {
						mCurrElemID = elemID;
					}
					if (elemID == 1) {
						Asn1OpenType single = new Asn1OpenType();
						e.set_single_ASN1_type(single);
						c = single.getSaxHandler();
						// The open type's handler restarts at level 0, so the child start tag
						// passed to it just below becomes its own outer element.
						c.init(0);
					}
				}

				if (c != null) {
					c.startElement(uri, localName, qname, attributes);
				}
			}
			d.setLength(0);
		}
		mCurrState = 1;
		// For example, the outer start takes the level from 0 to 1 and a child start takes it from
		// 1 to 2, so child text arrives at level 2.
		mLevel++;
	}
}
