/*
 * Decodes an XER-encoded EmbeddedPDV into an Asn1XmlEmbeddedPDV through SAX callbacks, using
 * mLevel to tell the outer element (level 0) from its children (level 1) and deeper content. The
 * identification child is handed to its own SAX handler, held in delegate, which receives every
 * later event until it reports completion. Text of the descriptor and data-value children is
 * gathered in textBuffer and decoded only when that child ends. getElementID keeps the children in
 * their declared order, endGroup then checks the required fields, and init must run before reuse
 * because it clears the previous result.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  ASN1 EmbeddedPdvSaxHandler2 class
 */
class EmbeddedPdvSaxHandler2 extends Asn1XerSaxHandler {

	// Element ID's corresponding to each element.
    private static final byte ELEM_IDENTIFICATION = 1;
    private static final byte ELEM_DATA_VALUE_DESCRIPTOR = 2;
    private static final byte ELEM_DATA_VALUE = 3;

    /**
     * Target object whose identification, data_value_descriptor and data_value fields are filled
     * in as child elements end; it is fixed for the handler's lifetime.
     */
    private final Asn1XmlEmbeddedPDV embeddedPdv;
    /**
     * Sub-handler for the identification subtree; null whenever the current child is decoded
     * directly from text.
     */
    Asn1XerSaxHandler delegate = null;
    /**
     * Collects character data of the current child; it is cleared on every start element, so it
     * never carries text from one child into the next.
     */
    StringBuffer textBuffer = new StringBuffer();
    /**
     * Position in the element table of the last child matched; the next lookup starts one past it,
     * which rejects repeated or out-of-order children.
     */
    private int lastMatchedIndex = -1;
    /**
     * Element names indexed 0 to 3; index 0 is used for identification, 2 for the descriptor, 3
     * for the data value, and 1 only in the missing data-value error.
     */
    private static final String[] elementNames;

    static {
	    // Each name is built from a literal by two XOR passes, each keyed on the character
	    // position modulo 5, and then interned.
	    String[] names = new String[4];
        char[] ch1 = "8d5.98f9#,%i?.".toCharArray();
        for(int i1 = 0, l1 = ch1.length, i2 = i1; l1 > 1 ? i2 < l1 : i2 >= l1; ++i2){
            char ch2=ch1[i2];
            switch (i2 % 5){
                case 0: ch2=(char)(ch2^'g');
                    break;
                case 1: ch2=(char)(ch2^'U');
                    break;
                case 2: ch2=(char)(ch2^'\027');
                    break;
                case 3: ch2=(char)(ch2^'n');
                    break;
                default: ch2=(char)(ch2^'H');
                    break;
            }
            ch1[i2] = ch2;
        }
        // The second pass works on the interned result of the first and uses a different set of
        // keys.
        ch1 = new String(ch1).intern().toCharArray();
        for(int i1 = 0, l1 = ch1.length, i2 = i1; l1 > 1 ? i2 < l1 : i2 >= l1; ++i2){
            char ch2=ch1[i2];
            switch (i2 % 5){
                case 0: ch2=(char)(ch2^'6');
                    break;
                case 1: ch2=(char)(ch2^'U');
                    break;
                case 2: ch2=(char)(ch2^'G');
                    break;
                case 3: ch2=(char)(ch2^'.');
                    break;
                default: ch2=(char)(ch2^'\005');
                    break;
            }
            ch1[i2] = ch2;
        }
        names[0] = new String(ch1).intern();
        char[] ch3 = "5a$!\u0012'a<5(".toCharArray();
        for(int i1 = 0, l1 = ch3.length, i2 = i1; l1 > 1 ? i2 < l1 : i2 >= l1; ++i2){
            char ch2=ch3[i2];
            switch (i2 % 5){
                case 0: ch2=(char)(ch2^'g');
                    break;
                case 1: ch2=(char)(ch2^'U');
                    break;
                case 2: ch2=(char)(ch2^'\027');
                    break;
                case 3: ch2=(char)(ch2^'n');
                    break;
                default: ch2=(char)(ch2^'H');
                    break;
            }
            ch3[i2] = ch2;
        }
        ch3 = new String(ch3).intern().toCharArray();
        for(int i1 = 0, l1 = ch3.length, i2 = i1; l1 > 1 ? i2 < l1 : i2 >= l1; ++i2){
            char ch2=ch3[i2];
            switch (i2 % 5){
                case 0: ch2=(char)(ch2^'6');
                    break;
                case 1: ch2=(char)(ch2^'U');
                    break;
                case 2: ch2=(char)(ch2^'G');
                    break;
                case 3: ch2=(char)(ch2^'.');
                    break;
                default: ch2=(char)(ch2^'\005');
                    break;
            }
            ch3[i2] = ch2;
        }
        names[1] = new String(ch3).intern();
        char[] ch5 = "5a$!`'a<5(|d53.#i 4\"#".toCharArray();
        for(int i1 = 0, l1 = ch5.length, i2 = i1; l1 > 1 ? i2 < l1 : i2 >= l1; ++i2){
            char ch2=ch5[i2];
            switch (i2 % 5){
                case 0: ch2=(char)(ch2^'g');
                    break;
                case 1: ch2=(char)(ch2^'U');
                    break;
                case 2: ch2=(char)(ch2^'\027');
                    break;
                case 3: ch2=(char)(ch2^'n');
                    break;
                default: ch2=(char)(ch2^'H');
                    break;
            }
            ch5[i2] = ch2;
        }
        ch5 = new String(ch5).intern().toCharArray();
        for(int i1 = 0, l1 = ch5.length, i2 = i1; l1 > 1 ? i2 < l1 : i2 >= l1; ++i2){
            char ch2=ch5[i2];
            switch (i2 % 5){
                case 0: ch2=(char)(ch2^'6');
                    break;
                case 1: ch2=(char)(ch2^'U');
                    break;
                case 2: ch2=(char)(ch2^'G');
                    break;
                case 3: ch2=(char)(ch2^'.');
                    break;
                default: ch2=(char)(ch2^'\005');
                    break;
            }
            ch5[i2] = ch2;
        }
        names[2] = new String(ch5).intern();
        char[] ch7 = "5a$!`'a<5(".toCharArray();
        for(int i1 = 0, l1 = ch7.length, i2 = i1; l1 > 1 ? i2 < l1 : i2 >= l1; ++i2){
            char ch2=ch7[i2];
            switch (i2 % 5){
                case 0: ch2=(char)('g'^ch2);
                    break;
                case 1: ch2=(char)('U'^ch2);
                    break;
                case 2: ch2=(char)('\027'^ch2);
                    break;
                case 3: ch2=(char)('n'^ch2);
                    break;
                default: ch2=(char)('H'^ch2);
                    break;
            }
            ch7[i2] = ch2;
        }
        ch7 = new String(ch7).intern().toCharArray();
        for(int i1 = 0, l1 = ch7.length, i2 = i1; l1 > 1 ? i2 < l1 : i2 >= l1; ++i2){
            char ch2=ch7[i2];
            switch (i2 % 5){
                case 0: ch2=(char)(ch2^'6');
                    break;
                case 1: ch2=(char)(ch2^'U');
                    break;
                case 2: ch2=(char)(ch2^'G');
                    break;
                case 3: ch2=(char)(ch2^'.');
                    break;
                default: ch2=(char)(ch2^'\005');
                    break;
            }
            ch7[i2] = ch2;
        }
        names[3] = new String(ch7).intern();
        elementNames = names;
    }

	/**
	 * The handler does not create the target; decoded values are written straight into the object
	 * passed in.
	 */
	public EmbeddedPdvSaxHandler2(Asn1XmlEmbeddedPDV p) {
		embeddedPdv = p;

	}

	@Override
	public void characters(char[] ch, int offset, int length) throws SAXException {
        // Text is kept only inside a child element (mLevel 2 or more) and only after a start or
        // earlier text, so whitespace between children is ignored.
        if ((this.mCurrState == 1 || this.mCurrState == 2) && this.mLevel >= 2) {
            if (this.delegate != null) {
                this.delegate.characters(ch, offset, length);
                if (!Asn1Exception.flowFlag) {
                    return;
                }
            }
            // State 2 marks that text has arrived; SAX may split one text node across several
            // calls, so the text is appended rather than replaced.
            this.mCurrState = 2;
            this.textBuffer.append(ch, offset, length);
        }
    }

	@Override
	public void endElement(String str, String str1, String str2) throws SAXException {
        boolean eZ = Asn1Exception.flowFlag;
        // Leaving the outer element takes mLevel to 0 and marks the whole value complete.
        if (--mLevel == 0) {
            if (delegate != null) {
                this.delegate.endElement(str, str1, str2);
                if (this.delegate.isComplete()) {
                    this.delegate = null;
                }
            }
            setComplete();
            this.mCurrState = 3;
            return;
        }
        // mLevel 1 means a direct child has just closed, so its buffered text is decoded here.
        if (mLevel == 1) {
            try {
                switch (mCurrElemID) {
                // Decoding is skipped when the state is 3, which means the child held nested
                // elements rather than text.
                case ELEM_DATA_VALUE_DESCRIPTOR:
                    if (this.mCurrState != 1 && this.mCurrState != 2) {
                        break;
                    }
                    // For example, after a descriptor element with text "abc" ends, the descriptor
                    // is decoded from "abc" with a null namespace argument.
                    embeddedPdv.data_value_descriptor = new Asn1ObjectDescriptor();
                    embeddedPdv.data_value_descriptor.decodeXML(this.textBuffer.toString(), null);
                    if (!eZ) {
                        break;
                    }
                case ELEM_DATA_VALUE:
                    if (this.mCurrState == 1 || this.mCurrState == 2) {
                        embeddedPdv.data_value = new Asn1OctetString();
                        embeddedPdv.data_value.decodeXML(this.textBuffer.toString(), null);
                    }
                }
            } catch (Asn1Exception ex) {
                // Decoding errors are rethrown as SAXException carrying only the message text.
                throw new SAXException(ex.getMessage());
            }
            // The identification delegate must also see its own closing tag so it can report
            // completion and be released.
            if (this.delegate != null) {
                this.delegate.endElement(str, str1, str2);
                if (this.delegate.isComplete()) {
                    this.delegate = null;
                }
            }
            this.mCurrState = 3;
            return;
        }
        // Deeper end tags belong to the identification subtree and go only to the delegate.
        if (mLevel >= 2 && this.delegate != null) {
            this.delegate.endElement(str, str1, str2);
            if (this.delegate.isComplete()) {
                this.delegate = null;
            }
        }
        this.mCurrState = 3;
	}

    @Override
    public void endGroup() throws Asn1XmlSaxMisReqElemExc {
	    // identification and data-value are required; descriptor is optional and is not checked.
	    if (this.embeddedPdv.identification == null) {
	        throw new Asn1XmlSaxMisReqElemExc(elementNames[0]);
        } else if (this.embeddedPdv.data_value == null) {
            throw new Asn1XmlSaxMisReqElemExc(elementNames[1]);
        } else {
            Asn1XmlEmbeddedPDV.setInternalField(this.embeddedPdv, null);
        }
    }

    protected int getElementID(String ns, String localname, String qname) {
        boolean eZ = Asn1Exception.flowFlag;
        // The table is rebuilt on every call; its order (identification, optional descriptor, data
        // value) defines the only accepted child order.
        Asn1XerElemInfo[] type = new Asn1XerElemInfo[3];
        type[0] = new Asn1XerElemInfo(new String[] { elementNames[0] }, false, EmbeddedPdvSaxHandler2.ELEM_IDENTIFICATION);
        type[1] = new Asn1XerElemInfo(new String[] { elementNames[2] }, true, EmbeddedPdvSaxHandler2.ELEM_DATA_VALUE_DESCRIPTOR);
        type[2] = new Asn1XerElemInfo(new String[] { elementNames[3] }, false, EmbeddedPdvSaxHandler2.ELEM_DATA_VALUE);
        // Example: after identification matched at index 0, a data-value element is tested at
        // index 1, skipped because the descriptor is optional, and matched at index 2, returning
        // 3.
        int i = lastMatchedIndex + 1;
        while (true) {
            int n = 3;
            if (i < n) {
                if (type[i].matches(localname)) {
                    lastMatchedIndex = i;
                    return type[i].getID();
                }
                // A required entry that does not match stops the search, so a missing required
                // child yields -1 instead of a later match.
                if (!type[i].isOptional() && !eZ) {
                    break;
                }
                ++i;
                if (eZ) {
                    break;
                }
                continue;
            }
            break;
        }
        // -1 means no allowed child matches at this position; startElement turns it into an error
        // or a group hand-back.
        return -1;
    }

	@Override
	public void init(int level) {
		// lastMatchedIndex is reset here, so child order is tracked afresh for each value.
		super.init(level);
		delegate = null;
		lastMatchedIndex = -1;
		embeddedPdv.identification = null;
		embeddedPdv.data_value_descriptor = null;
		embeddedPdv.data_value = null;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String rawName, Attributes atts) throws SAXException {
		// Call proper delegate for processing this element
		if (mLevel == 0) { // No delegate for the outer element
            // Only the outer element is checked by name; its children are checked through
            // getElementID.
            if (!this.matchXMLElemName(localName)) {
                throw new Asn1XmlSaxUnexpElemExc(localName);
            }
        } else {
            // An unfinished delegate gets the first chance at every start tag; if it accepts, only
            // level and state are updated here.
            if (this.delegate != null && !this.delegate.isComplete()) {
                if (this.delegate.consumeStartElement(namespaceURI, localName, rawName, atts)) {
                    this.textBuffer.setLength(0); // Clear text
                    this.mCurrState = 1;
                    ++mLevel;
                    return;
                }
            }

            // Past this point a new child begins at level 1, so any earlier delegate is dropped.
            this.delegate = null; // Force get delegate

            if (mLevel == 1) {
                int n = this.getElementID(namespaceURI, localName, rawName);
                if (n == -1) {
                    // When decoding as part of a group, an unknown element is left unconsumed for
                    // the enclosing handler rather than rejected.
                    if (this.isDecodingAsGroup()) {
                        this.mConsumedStartElement = false;
                        return;
                    }

                    throw new Asn1XmlSaxUnexpElemExc(localName);
                }

                this.mCurrElemID = n;

                // Only identification gets a delegate; the descriptor and data value are decoded
                // from text in endElement.
                switch (n) {
                case ELEM_IDENTIFICATION:
                    embeddedPdv.identification = new Asn1XmlEmbeddedPDV_identification();
                    this.delegate = embeddedPdv.identification.getSaxHandler();
                    this.delegate.init(0);
                }
            }

            if (this.delegate != null) {
                // The delegate was initialised at level 0, so it receives the child's start tag as
                // its own outer element.
                this.delegate.startElement(namespaceURI, localName, rawName, atts);
            }

            this.textBuffer.setLength(0); // Clear text
        }

        // Every accepted start tag resets the state to 1 and goes one level deeper; endElement
        // undoes the level.
        this.mCurrState = 1;
        ++mLevel;

	}

}
