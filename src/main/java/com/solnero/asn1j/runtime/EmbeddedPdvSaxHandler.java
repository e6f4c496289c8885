/*
 * Builds an Asn1XerEmbeddedPDV from SAX events for its XER form. mLevel tracks nesting depth and
 * mCurrState moves from 1 (after a start tag) to 2 (while text is arriving) to 3 (after an end
 * tag). The outer element is matched at depth 0, and its direct children are recognised in a fixed
 * order by getElementID. The identification child is handed to its own handler, while descriptor
 * and data-value text is collected in textBuffer and decoded when that child closes. init must run
 * before each use, and endGroup rejects a value that lacks a required member.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class EmbeddedPdvSaxHandler extends Asn1XerSaxHandler {

	// Element IDs
	private static final byte ID_IDENTIFICATION = 1;
	private static final byte ID_DATA_VALUE_DESCRIPTOR = 2;
	private static final byte ID_DATA_VALUE = 3;

	/**
	 * Slot 1 holds the identification name, slot 0 the descriptor name and slot 2 the data-value
	 * name, as getElementID pairs them.
	 */
	private static final String[] ELEMENT_NAMES;

	static {
		String[] names = new String[4];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		ELEMENT_NAMES = names;
	}

	private final Asn1XerEmbeddedPDV pdv;
	/**
	 * Set only while the identification child is being parsed, and events at that depth are
	 * forwarded to it.
	 */
	Asn1XerSaxHandler childHandler = null;
	StringBuffer textBuffer = new StringBuffer();
	/**
	 * Index into getElementID's table of the last child matched, so later children can only match
	 * entries after it.
	 */
	private int lastMatchIndex = -1;

	//===========================================================================
	public EmbeddedPdvSaxHandler(Asn1XerEmbeddedPDV pdv) {
		this.pdv = pdv;
	} 

	//===========================================================================
	// Undoes the two XOR passes applied to the stored element names.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int k = n % 5;
			// Each character is XORed with one of five keys chosen by its position modulo 5, and
			// the result is passed through a second five-key XOR loop below.
			chars[n] = (char) (chars[n] ^ (k == 0 ? 8 : k == 1 ? 72 : k == 2 ? 100 : k == 3 ? 115 : 63));
		}
		chars = new String(chars).intern().toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int k = n % 5;
			chars[n] = (char) (chars[n] ^ (k == 0 ? 77 : k == 1 ? 104 : k == 2 ? 24 : k == 3 ? 9 : 10));
		}
		return new String(chars).intern();
	}

	//===========================================================================
	/**
	 * Receives and processes character data inside the element.
	 * Calls to this method may appear and/or are repeated within the element.
	 *
	 */
	@Override
	public void characters 
		(char[] ch, int start, int length)
			throws SAXException
	{

		// Text is kept only inside a child element (depth 2 or more) and before any end tag, so
		// text that follows a closing tag is ignored.
		if (((mCurrState == 1) || 
			 (mCurrState == 2)) && mLevel >= 2) {

			if (childHandler != null) {

			 	childHandler.characters (ch, start, length);
	
			} else {

				mCurrState = 2;
				textBuffer.append (ch, start, length);
		
			} // end if
		} // end if
	} // characters

	//===========================================================================
	/**
	 * Receives notification of the end of an element.
	 */
	@Override
	public void endElement 
		(String namespaceURI, String localName, String qName)
			throws SAXException
	{
				
		// Decrementing first makes mLevel equal the depth of the element that is closing, so 0
		// means the outer element.
		--mLevel;

		if (mLevel == 0) {

			if (childHandler != null) {
				childHandler.endElement (namespaceURI, localName, qName);
				if (childHandler.isComplete()) {
					childHandler = null;
				}
			}

			setComplete();
			mCurrState = 3;
			return;

		} else if (mLevel == 1) {

			try {

				switch (mCurrElemID) {

					case ID_DATA_VALUE_DESCRIPTOR: {
						// State 3 here means a nested end tag came first, so the buffer does not
						// hold this element's text and nothing is decoded.
						if (mCurrState == 1 || mCurrState == 2) {
							pdv.data_value_descriptor = new Asn1ObjectDescriptor ();
							pdv.data_value_descriptor.decodeXER (textBuffer.toString(), null);
						} // end if
					} break;

					case ID_DATA_VALUE: {
						if (mCurrState == 1 || mCurrState == 2) {
							pdv.data_value = new Asn1OctetString ();
							pdv.data_value.decodeXER (textBuffer.toString(), null, false);
						} // end if
					} break;
				} // end switch
			} catch (Asn1Exception ex) {
				throw new SAXException (ex.getMessage());
			} // end try

			// With no delegate, the child is fully handled, as it was a descriptor or data value.
			if (childHandler == null) {
				mCurrState = 3;
				return;
			} // end if

			childHandler.endElement (namespaceURI, localName, qName);

			// The delegate stays in place if the closing tag did not finish its value.
			if (! childHandler.isComplete()) {
				mCurrState = 3;
				return;
			}

			childHandler = null;
 
		} // end if

		if (mLevel >= 2 && childHandler != null) {

			childHandler.endElement (namespaceURI, localName, qName);

			if (childHandler.isComplete())
				childHandler = null;

		} // end if

		mCurrState = 3;
	} // endElement

	//===========================================================================
	@Override
	public void endGroup() throws Asn1XmlSaxMisReqElemExc {
		// init nulls these fields, so a null here means the member never appeared.
		if (pdv.identification == null) {
			throw new Asn1XmlSaxMisReqElemExc (ELEMENT_NAMES[1]);
		}
		if (pdv.data_value == null) {
			throw new Asn1XmlSaxMisReqElemExc (ELEMENT_NAMES[3]);
		}
		Asn1XerEmbeddedPDV.setSaxHandler (pdv, null);
	}

	//===========================================================================
	protected int getElementID
			(String namespaceURI, String localName, String qName)
	{  
		Asn1XerElemInfo [] elemNames =  new Asn1XerElemInfo [] {
			new Asn1XerElemInfo (
				new String[] {ELEMENT_NAMES[1]},
				false,
				ID_IDENTIFICATION			
			),
				new Asn1XerElemInfo (
				new String[] {ELEMENT_NAMES[0]},
				true,
				ID_DATA_VALUE_DESCRIPTOR			
			),
				new Asn1XerElemInfo (
				new String[] {ELEMENT_NAMES[2]},
				false,
				ID_DATA_VALUE			
			)
      };
            
		// Example: after identification matches (lastMatchIndex 0), the scan starts at index 1. If
		// that optional descriptor entry does not match, index 2 is tried. If index 2 also fails,
		// the loop stops because that entry is required.
		for (int i = lastMatchIndex + 1; i < elemNames.length; i++) {

			if (elemNames[i].matches(localName)) {
				lastMatchIndex = i;
				return elemNames[i].getID(); // We've found a match!          
			}

			if (!elemNames[i].isOptional()) {
				break;
			}
      
		}
    
		// We could not find a match.
		return -1;

	}

	//===========================================================================
	@Override
	public void init (int startID) {
	
		super.init (startID);

		// Resetting lastMatchIndex restarts the ordered scan, and clearing the fields lets
		// endGroup detect missing members.
		childHandler = null;
		lastMatchIndex = -1;

		pdv.identification = null;
		pdv.data_value_descriptor = null;
		pdv.data_value = null;

	}

	//===========================================================================
	/**
	 * Receives notification of the beginning of an element.
	 */ 
	@Override
	public void startElement
		(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException
	{

		if (mLevel == 0) {

			if (! matchXMLElemName(localName))
				throw new Asn1XmlSaxUnexpElemExc (localName);

		} else {

			// Unless the current child handler takes this element,
			// it is dropped and the element is handled at this level
			if (childHandler == null || childHandler.isComplete () ||
					!childHandler.consumeStartElement(namespaceURI, localName,
						qName, atts)) {
				
				// The previous delegate is dropped so that a sibling element is not routed to it.
				childHandler = null;

				if (mLevel == 1) {

					// Get a new element ID
					int elemID = getElementID (namespaceURI, localName, qName);
	
					if (elemID == -1) {
						// When decoding as a group, an unknown element ends this value. The flag
						// tells the caller that the element was not consumed here.
						if (isDecodingAsGroup()) {
							mConsumedStartElement = false;
							return;
						} // end if
						throw new Asn1XmlSaxUnexpElemExc (localName);
					} // end if

					mCurrElemID = elemID;

					switch (elemID) {
						case ID_IDENTIFICATION: {
							pdv.identification = new Asn1XerEmbeddedPDV_identification();
							childHandler = pdv.identification.getSaxHandler ();
							// The fresh handler starts at depth 0, so the startElement call below
							// lets it match the identification element itself.
							childHandler.init (0);
							break;
						}
					}
				} // end if 

				if (childHandler != null) {
					childHandler.startElement
						(namespaceURI, localName, qName, atts);					
				} // end if

			} // end if

			// Cleared at every nested start tag, so the buffer holds only the text of the
			// innermost element.
			textBuffer.setLength (0);
		} // end if

		mCurrState = 1;
		mLevel++;

	} // startElement


} // EmbeddedPdvSaxHandler
