/*
 * Decodes the XER (XML) form of an ASN.1 CHARACTER STRING identification choice from SAX events
 * into an Asn1XerCHARACTER_STRING_identification. mLevel counts the open elements: depth 0 is the
 * outer element, depth 1 is the chosen alternative, and deeper events go to childHandler, which
 * exists only for the two constructed alternatives (IDs 1 and 4). For the primitive alternatives,
 * characters gathers text and endElement decodes it when the alternative closes. mCurrState is 1
 * after a start tag, 2 after text and 3 after an end tag.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class CharacterStringIdentificationHandler extends Asn1XerSaxHandler {
    /**
     * Six-entry name table; getElementID reads it by fixed index, so the order of entries decides
     * which name maps to which alternative ID.
     */
    private static final String[] elementNames;
    private final Asn1XerCHARACTER_STRING_identification identification;
    /**
     * Handler for the content of a constructed alternative; while set, nested events are passed to
     * it instead of being handled here.
     */
    Asn1XerSaxHandler childHandler = null;
    /**
     * Text of the current primitive alternative; cleared on every start tag that is not at the
     * outer level, so only the innermost element's characters remain.
     */
    StringBuffer text = new StringBuffer();

    static {
        // Runs once at class load, so every handler instance shares the same names.
        String[] names = new String[6];
        names[0] = decode(decode("", 6, 40, 17, 122, 41), 45, 3, 100, 104, 17);
        names[1] = decode(decode("", 6, 40, 17, 122, 41), 45, 3, 100, 104, 17);
        names[2] = decode(decode("", 6, 40, 17, 122, 41), 45, 3, 100, 104, 17);
        names[3] = decode(decode("", 6, 40, 17, 122, 41), 45, 3, 100, 104, 17);
        names[4] = decode(decode("", 6, 40, 17, 122, 41), 45, 3, 100, 104, 17);
        names[5] = decode(decode("", 6, 40, 17, 122, 41), 45, 3, 100, 104, 17);
        elementNames = names;
    }

    /** XORs each character with one of five key values, chosen by position modulo 5. */
    private static String decode(String s, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal names share one String instance.
        return new String(chars).intern();
    }

    /**
     * Decoded alternatives are stored into targetObj through its set_ methods as the matching end
     * or start tags arrive.
     */
    public CharacterStringIdentificationHandler(Asn1XerCHARACTER_STRING_identification targetObj) {
        this.identification = targetObj;
    }

    @Override // com.solnero.asn1j.runtime.Asn1XerSaxHandler
    public void init(int level) {
        // Clearing childHandler after the base setup keeps a handler left from an earlier decode
        // from receiving the new events.
        super.init(level);
        this.childHandler = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        int i = this.mCurrState;
        // Text only matters inside an alternative (depth 2 or more) and before any nested end tag
        // (state 3), so whitespace between tags at the outer level is ignored.
        if ((i == 1 || i == 2) && this.mLevel >= 2) {
            Asn1XerSaxHandler handler = this.childHandler;
            if (handler != null) {
                handler.characters(ch, start, length);
                if (!Asn1Exception.flowFlag) {
                    return;
                }
            }
            // State 2 marks that text arrived; endElement treats 1 and 2 alike, so an empty
            // alternative decodes from an empty string.
            this.mCurrState = 2;
            this.text.append(ch, start, length);
        }
    }

    @Override // com.solnero.asn1j.runtime.Asn1XerSaxHandler
    public void startElement(String uri, String localName, String qualifiedName, Attributes attrs) throws SAXException {
        if (this.mLevel == 0) {
            // At depth 0 the only accepted tag is the handler's own outer element.
            if (!matchXMLElemName(localName)) {
                throw new Asn1XmlSaxUnexpElemExc(localName);
            }
        } else {
            Asn1XerSaxHandler handler = this.childHandler;
            // A live, incomplete child first gets the chance to take the tag; only when it
            // declines or is finished does this handler choose an alternative itself.
            if (handler == null || handler.isComplete() || !this.childHandler.consumeStartElement(uri, localName, qualifiedName, attrs)) {
                this.childHandler = null;
                if (this.mLevel == 1) {
                    int id = getElementID(uri, localName, qualifiedName);
                    if (id == -1) {
                        // When decoding as a group, an unknown name is left for an enclosing
                        // handler: mConsumedStartElement is cleared and the return skips the level
                        // and state updates below.
                        if (!isDecodingAsGroup()) {
                            throw new Asn1XmlSaxUnexpElemExc(localName);
                        }
                        this.mConsumedStartElement = false;
                        return;
                    }
                    // Remembered so endElement knows which primitive alternative to decode, and so
                    // getElementID rejects a second alternative.
                    this.mCurrElemID = id;
                    switch (id) {
                        case 1: {
                            Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = new Asn1XerCHARACTER_STRING_identification_syntaxes();
                            this.identification.set_syntaxes(syntaxes);
                            this.childHandler = syntaxes.getSaxHandler();
                            this.childHandler.init(0);
                            if (!Asn1Exception.flowFlag) {
                                break;
                            }
                        }
                        // fall through
                        case 4: {
                            Asn1XerCHARACTER_STRING_identification_context_negotiation negotiation = new Asn1XerCHARACTER_STRING_identification_context_negotiation();
                            this.identification.set_context_negotiation(negotiation);
                            this.childHandler = negotiation.getSaxHandler();
                            this.childHandler.init(0);
                            break;
                        }
                    }
                }
                // The new child also receives this start tag, so its own depth count begins at the
                // alternative's element.
                Asn1XerSaxHandler handler2 = this.childHandler;
                if (handler2 != null) {
                    handler2.startElement(uri, localName, qualifiedName, attrs);
                }
            }
            this.text.setLength(0);
        }
        this.mCurrState = 1;
        this.mLevel++;
    }

    @Override // com.solnero.asn1j.runtime.Asn1XerSaxHandler
    public void endElement(String uri, String localName, String qualifiedName) throws SAXException {
        boolean flowFlag = Asn1Exception.flowFlag;
        // Worked case: a start at depth 0 makes mLevel 1, an alternative's start makes it 2, and
        // its end brings it back to 1, which selects the decoding branch below.
        int i = this.mLevel - 1;
        this.mLevel = i;
        if (i == 0) {
            Asn1XerSaxHandler handler = this.childHandler;
            if (handler != null) {
                handler.endElement(uri, localName, qualifiedName);
                if (this.childHandler.isComplete()) {
                    this.childHandler = null;
                }
            }
            setComplete();
            if (!flowFlag) {
                this.mCurrState = 3;
                return;
            }
        }
        if (this.mLevel == 1) {
            try {
                switch (this.mCurrElemID) {
                    case 2: {
                        int state = this.mCurrState;
                        // State 3 means a nested element ended inside the alternative, so the text
                        // buffer no longer holds this alternative's value and it is not decoded.
                        if (state != 1 && state != 2) {
                            break;
                        }
                        Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
                        this.identification.set_syntax(syntax);
                        // For example, text "1.2.3" is decoded as an object identifier and the
                        // result is already attached to identification.
                        syntax.decodeXER(this.text.toString(), null);
                        if (!flowFlag) {
                            break;
                        }
                    }
                    // fall through
                    case 3: {
                        int state = this.mCurrState;
                        if (state != 1 && state != 2) {
                            break;
                        }
                        Asn1Integer contextId = new Asn1Integer();
                        this.identification.set_presentation_context_id(contextId);
                        contextId.decodeXER(this.text.toString(), null);
                        if (!flowFlag) {
                            break;
                        }
                    }
                    // fall through
                    case 5: {
                        int state = this.mCurrState;
                        if (state != 1 && state != 2) {
                            break;
                        }
                        Asn1ObjectIdentifier transferSyntax = new Asn1ObjectIdentifier();
                        this.identification.set_transfer_syntax(transferSyntax);
                        transferSyntax.decodeXER(this.text.toString(), null);
                        if (!flowFlag) {
                            break;
                        }
                    }
                    // fall through
                    case 6: {
                        int state = this.mCurrState;
                        if (state == 1 || state == 2) {
                            // The fixed alternative carries no value, so only the choice is
                            // recorded and the text is ignored.
                            new Asn1Null();
                            this.identification.set_fixed();
                        }
                        break;
                    }
                }
            } catch (Asn1Exception except) {
                // Only the message is carried over, because SAX callbacks may throw only
                // SAXException.
                throw new SAXException(except.getMessage());
            }
            Asn1XerSaxHandler handler2 = this.childHandler;
            if (handler2 == null) {
                this.mCurrState = 3;
                return;
            }
            handler2.endElement(uri, localName, qualifiedName);
            // An incomplete child stays in place so later events still reach it.
            if (!this.childHandler.isComplete()) {
                this.mCurrState = 3;
                return;
            }
            this.childHandler = null;
            if (!flowFlag) {
                this.mCurrState = 3;
                return;
            }
        }
        // Ends of nested elements belong to the child; a complete child is dropped so the next
        // alternative starts without it.
        if (this.mLevel >= 2) {
            Asn1XerSaxHandler handler3 = this.childHandler;
            if (handler3 != null) {
                handler3.endElement(uri, localName, qualifiedName);
                if (this.childHandler.isComplete()) {
                    this.childHandler = null;
                }
            }
        }
        this.mCurrState = 3;
    }

    protected int getElementID(String uri, String localName, String qualifiedName) {
        boolean flowFlag = Asn1Exception.flowFlag;
        int elemID = -1;
        // IDs 1 to 6 follow the switch cases in startElement and endElement; the table is rebuilt
        // on every call.
        Asn1XerElemInfo[] elems = {new Asn1XerElemInfo(new String[]{elementNames[4]}, false, 1), new Asn1XerElemInfo(new String[]{elementNames[5]}, false, 2), new Asn1XerElemInfo(new String[]{elementNames[1]}, false, 3), new Asn1XerElemInfo(new String[]{elementNames[2]}, false, 4), new Asn1XerElemInfo(new String[]{elementNames[0]}, false, 5), new Asn1XerElemInfo(new String[]{elementNames[3]}, false, 6)};
        // A choice holds one alternative, so once an ID is set any further name at depth 1 is
        // reported as unknown.
        if (this.mCurrElemID > 0) {
            return -1;
        }
        int i = 0;
        while (true) {
            if (i >= 6) {
                break;
            }
            // The first entry whose name matches wins; -1 is returned when none matches.
            if (elems[i].matches(localName)) {
                elemID = elems[i].getID();
                break;
            }
            i++;
            if (flowFlag) {
                break;
            }
        }
        return elemID;
    }

    @Override // com.solnero.asn1j.runtime.Asn1XerSaxHandler
    public void endGroup() {
        // Dropping the child ends delegation, so the next start tag at depth 1 picks an
        // alternative afresh.
        this.childHandler = null;
    }
}
