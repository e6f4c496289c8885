/*
 * Decodes the XER form of an embedded-PDV identification syntaxes value, a pair of object
 * identifiers, from SAX events into the target given at construction. startElement checks the
 * outer element at level 0 and, at level 1, maps each child name through getElementID to ID 1
 * (abstract_) or 2 (transfer), so children must come in that order. characters collects child text
 * into a shared buffer, and endElement decodes it into the matching field when the level drops
 * back to 1. endGroup then requires both fields, and init resets the order cursor and clears both
 * fields before reuse.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XER SAX decoding handler for Asn1XerEmbeddedPDV_identification_syntaxes.<br>
 *
 */
class EmbeddedPdvIdentificationSaxHandler extends Asn1XerSaxHandler
{
    private static final byte STATE_START = 1;
    private static final byte STATE_TEXT = 2;
    private final Asn1XerEmbeddedPDV_identification_syntaxes target;
    /**
     * Table index of the last child matched; -1 means none yet, so getElementID's scan starts at
     * the first entry.
     */
    private int lastElemIndex;
    /**
     * Text of the current child; cleared on each nested start element and read in endElement.
     */
    StringBuffer text;
    /**
     * Used by index: messages[2] names the first child, messages[0] names the second and is also
     * the error when transfer is missing, messages[1] is the error when abstract_ is missing.
     */
    static final private String messages[] = {"", "", ""};

    /* Constructor */
    public EmbeddedPdvIdentificationSaxHandler(Asn1XerEmbeddedPDV_identification_syntaxes t)
    {
        this.text = new StringBuffer();
        lastElemIndex = -1;
        target = t;
    } // EmbeddedPdvIdentificationSaxHandler

    /**
     * Initializes the handler and clears the decoded fields.
     */
    public void init(int level)
    {
        super.init(level);
        lastElemIndex = -1;
        target.abstract_ = null;
        target.transfer = null;
    } // init

    /**
     * SAX character data event handler.<br>
     */
    public void characters(char[] ch, int start, int length)
    {
        // Text is kept only inside a child (level 2 or deeper) in state 1 or 2; after an end
        // element (state 3), e.g. whitespace between the two children, it is dropped.
        if ((mCurrState == 1 || mCurrState == 2) && mLevel >= 2)
        {
            mCurrState = 2;
            text.append(ch, start, length);
        }
    } // characters

    /**
     * SAX end element event handler.<br>
     */
    public void endElement(String namespace, String localName, String qname) throws SAXException
    {
        boolean flowFlag = Asn1Exception.flowFlag;
        // After the decrement, closing the outer element gives 0 and marks the value complete,
        // while closing a child gives 1 and triggers decoding of its text.
        --mLevel;
        if (mLevel == 0)
        {
            setComplete();
        }

        if (mLevel == 1)
        {
            try
            {
                // ID 1 fills abstract_ and ID 2 fills transfer, each only while text was being
                // collected; a decode failure is rethrown as a SAXException with the same message.
                switch (mCurrElemID)
                {
                case 1: 
                    if (mCurrState != 1 && mCurrState != 2) {break;}
                    target.abstract_ = new Asn1ObjectIdentifier();
                    target.abstract_.decodeXER(text.toString(), null);
                    if (!flowFlag) {break;}
                case 2: 
                    if (mCurrState == 1 || mCurrState == 2)
                    {
                        target.transfer = new Asn1ObjectIdentifier();
                        target.transfer.decodeXER(text.toString(), null);
                    }
                }
            }
            catch (Asn1Exception ex)
            {
                throw new SAXException(ex.getMessage());
            } // try
        }
        // State 3 means the element has ended, so character data is ignored until the next start
        // element.
        mCurrState = 3;
    } // endElement

    public void endGroup() throws Asn1XmlSaxMisReqElemExc
    {
        // Both identifiers are required, with abstract_ checked first.
        if (target.abstract_ == null) {throw new Asn1XmlSaxMisReqElemExc(messages[1]);}
        if (target.transfer == null) {throw new Asn1XmlSaxMisReqElemExc(messages[0]);}
        com.solnero.asn1j.runtime.Asn1XerEmbeddedPDV_identification_syntaxes.setSaxHandler(target, null);
    } // endGroup

    /**
     * Get the element ID of the given tag.<br>
     *
     * @param namespace
     *      The element's namespace
     * @param localName
     *      The encoded tag
     * @param qname
     *      Not used
     */
    protected int getElementID(String namespace, String localName, String qname)
    {
        boolean flowFlag = Asn1Exception.flowFlag;
        // Rebuilt on each call: entry 0 is the abstract_ element with ID 1, entry 1 the transfer
        // element with ID 2, both passed false for the optional flag.
        Asn1XerElemInfo asn1xerelems[] = {new Asn1XerElemInfo(new String[] {
            messages[2]
        }, false, 1), new Asn1XerElemInfo(new String[] {
            messages[0]
        }, false, 2)};
        // The scan starts after the last match, and a required entry that does not match ends it
        // with -1; e.g. with nothing matched yet, a transfer element fails on entry 0 and returns
        // -1.
        for (int i = lastElemIndex + 1; i < 2; i++)
        {
            if (asn1xerelems[i].matches(localName))
            {
                lastElemIndex = i;
                return asn1xerelems[i].getID();
            }
            if (!asn1xerelems[i].isOptional() && !flowFlag) {return -1;}
            if (flowFlag) {break;}
        }

        return -1;
    } // getElementID

    /**
     * SAX start element event handler.<br>
     */
    public void startElement(String namespace, String localName, String qname, Attributes atts) throws Asn1XmlSaxUnexpElemExc
    {
        if (mLevel == 0)
        {
            // At level 0 the element must carry this type's own name.
            if (!matchXMLElemName(localName)) {throw new Asn1XmlSaxUnexpElemExc(localName);}
        }
        else
        {
            if (mLevel == 1)
            {
                int i = getElementID(namespace, localName, qname);
                // An unknown child is an error unless decoding as a group, where the start element
                // is marked not consumed and level and state are left unchanged.
                if (i == -1)
                {
                    if (!isDecodingAsGroup()) {throw new Asn1XmlSaxUnexpElemExc(localName);}
                    mConsumedStartElement = false;
                    return;
                }
                mCurrElemID = i;
            }
            // Any nested start element discards the text gathered so far.
            text.setLength(0);
        }
        // Every accepted start element enters state 1 and goes one level deeper, which endElement
        // undoes.
        mCurrState = 1;
        ++mLevel;
    } // startElement
} // EmbeddedPdvIdentificationSaxHandler
