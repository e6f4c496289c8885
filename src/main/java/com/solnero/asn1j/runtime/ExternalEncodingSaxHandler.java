/*
 * Decodes the XER form of an EXTERNAL value's encoding choice into an Asn1XerExternal_encoding.
 * startElement checks the outer element at depth 0 and, for a direct child, picks the alternative
 * through getElementID. The single-ASN1-type alternative gets a nested open-type handler that then
 * receives the later start, text and end events. The octet-aligned and arbitrary alternatives
 * gather their text in the shared buffer, and endElement decodes it when their element closes.
 * mLevel holds the depth, mCurrState the parse state and mCurrElemID the chosen alternative, and
 * all three are shared by the callbacks.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Parsing states: 1 = start tag seen, 2 = collecting text, 3 = end tag seen.
class ExternalEncodingSaxHandler extends Asn1XerSaxHandler {
    /**
     * Filled at class load; getElementID maps index 0 to the single type, index 2 to octet-aligned
     * and index 1 to arbitrary.
     */
    private static final String[] elementNames;
    
    /**
     * IDs returned by getElementID and kept in mCurrElemID to steer endElement's decoding.
     */
    private static final byte      SINGLE_ASN1_TYPE_ID = 1;
    private static final byte      OCTET_ALIGNED_ID = 2;
    private static final byte      ARBITRARY_ID = 3;
    /**
     * Target object that startElement and endElement fill with the chosen alternative.
     */
    private final Asn1XerExternal_encoding encoding;
    /**
     * Cleared on each nested start tag and read when a direct child closes, so it holds only that
     * child's text.
     */
    StringBuffer text = new StringBuffer();

    static {
        String[] names = new String[3];
        names[0] = unmask(unmask("", 103, 32, 117, 5, 106), 48, 81, 3, 102, 1);
        names[1] = unmask(unmask("", 103, 32, 117, 5, 106), 48, 81, 3, 102, 1);
        names[2] = unmask(unmask("", 103, 32, 117, 5, 106), 48, 81, 3, 102, 1);
        elementNames = names;
    }

    // XORs each character with the mask value chosen by its position modulo 5.
    private static String unmask(String s, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = k0;
                break;
            case 1:
                mask = k1;
                break;
            case 2:
                mask = k2;
                break;
            case 3:
                mask = k3;
                break;
            default:
                mask = k4;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public ExternalEncodingSaxHandler(Asn1XerExternal_encoding encoding) {
        this.encoding = encoding;
    }

    @Override
    public void characters(char[] buf, int offset, int len) throws SAXException {
        // Text counts only inside a child (mLevel >= 2) and before any end tag (state 1 or 2), so
        // text after a child's end tag, in state 3, is dropped.
        if ((mCurrState == 1 ||
            mCurrState == 2) &&
            mLevel >= 2) {
            // With a nested handler active the text belongs to it, and when altFlow is false it is
            // not also buffered here.
            if (handler != null) {
                handler.characters(buf, offset, len);
                if (!Asn1Exception.altFlow)
                    return;
            }
            mCurrState = 2;
            text.append(buf, offset, len);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    throws SAXException {
        boolean altFlow = Asn1Exception.altFlow;
        // After the decrement mLevel is the depth of the closing element's parent, so 0 means the
        // outer element itself is closing.
        mLevel--;

        // The outer element closes: the nested handler gets the event too, and this handler marks
        // itself complete.
        if (mLevel == 0) {
            if (handler != null) {
                handler.endElement(uri, localName, qName);
                if (handler.isComplete()) handler = null;
            }
            setComplete();
            if (!altFlow) {
                mCurrState = 3;
                return;
            }
        }
        
        // A direct child of the outer element closes, so its buffered text is decoded according to
        // the alternative chosen in startElement.
        if (mLevel == 1) {
            try {
                switch (mCurrElemID) {
                case OCTET_ALIGNED_ID:
                    // State 3 here means an inner end tag came after this child started, so only a
                    // child with text content is decoded.
                    if (mCurrState != 1 &&
                         mCurrState != 2)
                        break;
                    Asn1OctetString octet_aligned = new Asn1OctetString();
                    // The value is attached before decodeXER runs, so it stays set on encoding
                    // even if decoding throws.
                    encoding.set_octet_aligned(octet_aligned);
                    octet_aligned.decodeXER(text.toString(), null, false);
                    if (!altFlow) 
                        break;
                    // falls through
                case ARBITRARY_ID:
                    if (mCurrState == 1 ||
                        mCurrState == 2) {
                        Asn1BitString arbitrary = new Asn1BitString();
                        encoding.set_arbitrary(arbitrary);
                        arbitrary.decodeXER(text.toString(), 
                        null);
                    }
                }
            } catch (Asn1Exception ex) {
                // Rewraps the decoding error so it can pass through the SAX parser; only the
                // message is kept.
                throw new SAXException(ex.getMessage());
            }

            // The octet-aligned and arbitrary alternatives have no nested handler, so nothing more
            // is needed.
            if (handler == null) {
                mCurrState = 3;
                return;
            }

            // For the single type, the child's end tag also goes to the open-type handler, which
            // is released once it reports completion.
            handler.endElement(uri, localName, qName);
            if (!handler.isComplete()) {
                mCurrState = 3;
                return;
            }

            handler = null;
            if (!altFlow) {
                mCurrState = 3;
                return;
            }
        }

        // End tags deeper inside the single type are forwarded to its nested handler.
        if (mLevel >= 2 && handler != null) {
            handler.endElement(uri, localName, qName);
            if (handler.isComplete()) handler = null;
        }
        mCurrState = 3;            
    }
    
    @Override
    public void endGroup() {
    	// Releases the nested handler, so later events are no longer forwarded to it.
    	handler = null;
    }

    /**
     * The table is rebuilt on each call. Once mCurrElemID is above 0 any further direct child
     * returns -1, so only one alternative is taken; otherwise the first matching name wins, and
     * with altFlow set only the first entry is tried.
     */
    protected int getElementID(String uri, String localName, String qName) {
        boolean altFlow = Asn1Exception.altFlow;
        Asn1XerElemInfo[] ids = {
            new Asn1XerElemInfo(new String[] {elementNames[0]},
                false, SINGLE_ASN1_TYPE_ID),
            new Asn1XerElemInfo(new String[] {elementNames[2]},
	          false, OCTET_ALIGNED_ID),
            new Asn1XerElemInfo(new String[] {elementNames[1]},
	          false, ARBITRARY_ID)
            }; 
        
        if (mCurrElemID > 0) return -1;
        
	  for (int i = 0; i < ids.length; i++) {
	      if (ids[i].matches(localName)) {
	          return ids[i].getID();
	      } else if (altFlow)
		    return -1;
	  }

        return -1;
    }

    @Override
    public void init(int flags) {
        super.init(flags);
        // Clears the nested handler so a reused handler does not forward events to an old open
        // type.
        handler = null;
    }

    /**
     * Nested handler for the single-type alternative, shared by all callbacks until it completes
     * or endGroup releases it.
     */
    Asn1XerSaxHandler handler = null;
    
    @Override
    public void startElement(String uri, String localName, String qName, 
        Attributes attrs) throws SAXException {
        if (mLevel == 0) {
            // At depth 0 only the outer element's own name is accepted.
            if (!matchXMLElemName(localName)) 
                throw new Asn1XmlSaxUnexpElemExc(localName);
        } else {
            
            // An incomplete nested handler gets the first chance to take the start tag through
            // consumeStartElement; only when there is none or it declines does this handler choose
            // the element.
            if (handler == null ||
                handler.isComplete() || 
                !handler.consumeStartElement(uri, localName, 
                    qName, attrs)) {
                
                handler = null; // start another one
                if (mLevel == 1) {
                    int id = getElementID(uri, localName, qName);
                    if (id == -1) {
                        // When decoding as a group, an unknown child is left unconsumed for the
                        // caller, and the return before mLevel++ leaves depth and state unchanged.
                        if (isDecodingAsGroup()) {
                            mConsumedStartElement = false;
                            return;
                        } else {
                            throw new Asn1XmlSaxUnexpElemExc(localName);
                        }
                    }
                    
                    mCurrElemID = id;
                    if (id == SINGLE_ASN1_TYPE_ID) {
                        // The open type is attached to encoding, and its handler is initialised
                        // with flags 0 and then fed this same start tag.
                        Asn1OpenType single_ASN1_type = new Asn1OpenType();
                        encoding.set_single_ASN1_type(single_ASN1_type);
                        handler = single_ASN1_type.getSaxHandler();
                        handler.init(0);
                    }
                }
                
                if (handler != null) 
                    handler.startElement(uri, localName, qName, attrs);
            }

            // Clearing here discards text gathered before this start tag.
            text.setLength(0);
        }

        mCurrState = 1;
        mLevel++;
    }
}
