/*
 * Decodes the XER form of an EXTERNAL value into an Asn1XerExternal. getElementID takes the direct
 * children in a fixed order, with the direct reference, indirect reference and data value
 * descriptor optional and the encoding required. The first three buffer their text, and endElement
 * decodes it on close into an object identifier, an integer and an object descriptor. The encoding
 * element gets a nested handler from Asn1XerExternal_encoding that receives the events below it.
 * init must run before a parse to clear the four fields and the order position, and endGroup
 * rejects a result without an encoding.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Parsing states: 1 = start tag seen, 2 = collecting text, 3 = end tag seen.
class ExternalSaxHandler extends Asn1XerSaxHandler {
    /**
     * Filled at class load; getElementID maps index 2 to the direct reference, 3 to the indirect
     * reference, 1 to the descriptor and 0 to the encoding.
     */
    private static final String[] elementNames;
    
    /**
     * IDs returned by getElementID and kept in mCurrElemID to steer endElement's decoding.
     */
    private static final byte      DIRECT_REFERENCE_ID = 1;
    private static final byte      INDIRECT_REFERENCE_ID = 2;
    private static final byte      DATA_VALUE_DESCRIPTOR_ID = 3;
    private static final byte      ENCODING_ID = 4;
    /**
     * Target whose four fields this handler fills and init clears.
     */
    private final Asn1XerExternal external;
    /**
     * Cleared on each nested start tag and read when a direct child closes, so it holds only that
     * child's text.
     */
    StringBuffer text = new StringBuffer();

    static {
        String[] names = new String[4];
        names[0] = unmask(unmask("", 124, 111, 108, 120, 119), 16, 81, 125, 47, 117);
        names[1] = unmask(unmask("", 124, 111, 108, 120, 119), 16, 81, 125, 47, 117);
        names[2] = unmask(unmask("", 124, 111, 108, 120, 119), 16, 81, 125, 47, 117);
        names[3] = unmask(unmask("", 124, 111, 108, 120, 119), 16, 81, 125, 47, 117);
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

    public ExternalSaxHandler(Asn1XerExternal external) {
        this.external = external;
    }

    @Override
    public void characters(char[] buf, int offset, int len) throws SAXException {
        // Text counts only inside a child (mLevel >= 2) and before any end tag (state 1 or 2), so
        // text after a child's end tag, in state 3, is dropped.
        if ((mCurrState == 1 ||
            mCurrState == 2) &&
            mLevel >= 2) {
            // With the encoding handler active the text belongs to it, and when altFlow is false
            // it is not also buffered here.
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
        
        // A direct child closes; its buffered text is decoded into the field that mCurrElemID
        // names.
        if (mLevel == 1) {
            try {
                switch (mCurrElemID) {
                case DIRECT_REFERENCE_ID:
                    // State 3 means an inner end tag came after this child started, so only a
                    // child with text content is decoded.
                    if (mCurrState != 1 &&
                        mCurrState != 2)
                        break;
                    // The field is assigned before decodeXER runs, so it keeps the new object even
                    // if decoding throws.
                    external.direct_reference = new Asn1ObjectIdentifier();
                    external.direct_reference.decodeXER(text.toString(), 
                                                        null);
                    if (!altFlow)
                        break;
                    // falls through
                case INDIRECT_REFERENCE_ID:
                    if (mCurrState != 1 &&
                        mCurrState != 2)
                        break;
                    external.indirect_reference = new Asn1Integer();
                    external.indirect_reference.decodeXER(text.toString(), 
                                                          null);
                    if (!altFlow)
                        break;
                    // falls through
                case DATA_VALUE_DESCRIPTOR_ID:
                    if (mCurrState == 1 ||
                        mCurrState == 2) {
                        external.data_value_descriptor = new Asn1ObjectDescriptor();
                        external.data_value_descriptor.decodeXER(text.toString(), 
                            null);
                    }
                }
            } catch (Asn1Exception ex) {
                // Rewraps the decoding error so it can pass through the SAX parser; only the
                // message is kept.
                throw new SAXException(ex.getMessage());
            }

            // Only the encoding child has a nested handler; the three text children end here.
            if (handler == null) {
                mCurrState = 3;
                return;
            }

            // The encoding child's end tag also goes to its handler, which is released once it
            // reports completion.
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

        // End tags deeper inside the encoding element are forwarded to its handler.
        if (mLevel >= 2 && handler != null) {
            handler.endElement(uri, localName, qName);
            if (handler.isComplete()) handler = null;
        }
        mCurrState = 3;            
    }
    
    @Override
    public void endGroup() throws Asn1XmlSaxMisReqElemExc {
        // The encoding is the one required child, so a result without it fails, naming the element
        // that index 0 maps to in getElementID.
        if (external.encoding == null) {
            throw new Asn1XmlSaxMisReqElemExc(elementNames[0]);
        } else {
            Asn1XerExternal.setSaxHandler(external, null);
        }
    }

    /**
     * The search starts after lastElementIndex, which enforces order and stops repeats, and
     * optional entries may be skipped. After a direct reference (index 0), an encoding element
     * skips optional indices 1 and 2, matches 3 and sets lastElementIndex to 3; another direct
     * reference then starts at 4 and returns -1. A non-matching required entry, or any miss when
     * altFlow is set, returns -1.
     */
    protected int getElementID(String uri, String localName, String qName) {
        boolean altFlow = Asn1Exception.altFlow;
        Asn1XerElemInfo[] ids = {
            new Asn1XerElemInfo(new String[] {elementNames[2]},
                true, DIRECT_REFERENCE_ID),
            new Asn1XerElemInfo(new String[] {elementNames[3]},
                true, INDIRECT_REFERENCE_ID),
            new Asn1XerElemInfo(new String[] {elementNames[1]},
                true, DATA_VALUE_DESCRIPTOR_ID),
            new Asn1XerElemInfo(new String[] {elementNames[0]},
                false, ENCODING_ID)
            }; 
        
        for (int i = lastElementIndex + 1; i < ids.length; i++) {
            if (ids[i].matches(localName)) {
                lastElementIndex = i;
                return ids[i].getID();
            } else if (!ids[i].isOptional() ||
                altFlow)
                return -1;
        }

        return -1;
    }

    @Override
    public void init(int flags) {
        // Clears the parse position and all four fields, so a reused handler starts with no values
        // left from an earlier parse.
        super.init(flags);
        handler = null;
        lastElementIndex = -1;
        external.direct_reference = null;
        external.indirect_reference = null;
        external.data_value_descriptor = null;
        external.encoding = null;
    }

    /**
     * Nested handler for the encoding child, shared by all callbacks until it completes.
     */
    Asn1XerSaxHandler handler = null;
    /**
     * Table index of the last child matched; -1 means none yet.
     */
    private int lastElementIndex = -1;
    
    @Override
    public void startElement(String uri, String localName, String qName, 
        Attributes attrs) throws SAXException {
        if (mLevel == 0) {
            // At depth 0 only the outer element's own name is accepted.
            if (!matchXMLElemName(localName)) 
                throw new Asn1XmlSaxUnexpElemExc(localName);
        } else {
            
            // An incomplete encoding handler gets the first chance to take the start tag through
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
                        // When decoding as a group, an unknown or out-of-order child is left
                        // unconsumed for the caller, and the return before mLevel++ leaves depth
                        // and state unchanged.
                        if (isDecodingAsGroup()) {
                            mConsumedStartElement = false;
                            return;
                        } else {
                            throw new Asn1XmlSaxUnexpElemExc(localName);
                        }
                    }
                    
                    mCurrElemID = id;
                    if (id == ENCODING_ID) {
                        // The encoding object is attached to external first, and its handler is
                        // initialised with flags 0 and then fed this same start tag.
                        external.encoding = new Asn1XerExternal_encoding();
                        handler = external.encoding.getSaxHandler();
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
