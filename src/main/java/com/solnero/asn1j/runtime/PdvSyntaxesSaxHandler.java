/*
 * SAX handler that fills the abstract_ and transfer object-identifier fields of a syntaxes object
 * from XML. startElement checks the outer name at level 0 and assigns IDs to children at level 1
 * through getElementID, which accepts the two children only in table order. Text is buffered
 * inside children, and endElement decodes it when a child closes. endGroup rejects the result if
 * either field is still null, then clears the handler on the syntaxes object.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class PdvSyntaxesSaxHandler extends Asn1XerSaxHandler
{
    /**
     * Holds the current child's text and is reset at each nested start element.
     */
    StringBuffer text;

    /**
     * The target object; init nulls its fields and endElement assigns them.
     */
    private final Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes;

    public PdvSyntaxesSaxHandler(Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes) { text = new StringBuffer(); lastElementIndex = -1; this.syntaxes = syntaxes; }

    /* Attributes */

    private int lastElementIndex;

    /**
     * Stored in mCurrState; endElement assigns 3 afterwards, so characters arriving after a close
     * are not buffered.
     */
    private static final byte STATE_STARTED    = 1;
    private static final byte STATE_CHARACTERS = 2;

    private static final String elementNames[] = new String[] {
        unmask(""),
        unmask(""),
        unmask("")
    };

    /* Methods */

    // Applies one XOR pass to the characters, cycling through five key values
    private static char[] xor(char[] chars, int k0, int k1, int k2, int k3, int k4)
    {
        int i = 0;
        if (chars.length > 0) // blanked table: empty strings stay empty
        do
        {
            int m = i % 5;
            chars[i] = (char) (chars[i] ^ (m == 0 ? k0 : m == 1 ? k1 : m == 2 ? k2 : m == 3 ? k3 : k4));
            i++;
        }
        while (i < chars.length);
        return chars;
    }

    // Element names are stored masked; two XOR passes restore them
    private static String unmask(String s)
    {
        char[] once = xor(s.toCharArray(), 94, 95, 93, 92, 53);
        // The second pass uses a different key cycle, and interning makes the result a canonical
        // String.
        return new String(xor(new String(once).intern().toCharArray(), 24, 11, 45, 41, 84)).intern();
    }

    protected int getElementID(String uri, String localName, String qname)
    {
        // The table is built on every call, and its order is the order in which children must
        // arrive.
        Asn1XerElemInfo infos[] = new Asn1XerElemInfo[] {
            new Asn1XerElemInfo(new String[] { elementNames[2] }, false, 1), // abstract_ (OBJECT IDENTIFIER)
            new Asn1XerElemInfo(new String[] { elementNames[1] }, false, 2), // transfer (OBJECT IDENTIFIER)
        };
        
        // Matching starts after the previous hit, so a child seen twice or out of order returns
        // -1. Because neither entry is optional, the first mismatch ends the search; after
        // abstract_ matched at index 0, only transfer remains possible.
        for (int i = lastElementIndex+1; i < 2; i++)
        {
            if (infos[i].matches(localName))
            {
                lastElementIndex = i;
                return infos[i].getID();
            }

            if(!infos[i].isOptional()) break; // No match possible if required element is not present
        }

        return -1;
    }

    @Override
    public void init(int level)
    {
        super.init(level);
        // Clearing the index and both fields lets the handler be reused for a fresh value.
        lastElementIndex = -1;
        syntaxes.abstract_ = null;
        syntaxes.transfer= null;
    }

    @Override
    public void startElement(String uri, String localName, String qname, Attributes attrs) throws Asn1XmlSaxUnexpElemExc
    {
        if (mLevel == 0)
        {
            if (!matchXMLElemName(localName)) throw new Asn1XmlSaxUnexpElemExc(localName);
        }
        else {

            if (mLevel == 1)
            {
                int element_id = getElementID(uri, localName, qname);
                if (element_id == -1)
                {
                    // In group decoding an unrecognised child is handed back unconsumed instead of
                    // raising an error.
                    if (isDecodingAsGroup()) { mConsumedStartElement = false; return; }
                    throw new Asn1XmlSaxUnexpElemExc(localName);
                }

                mCurrElemID = element_id;
            }

            // Only the text of the latest started element survives.
            text.setLength(0);
        }

        mCurrState = STATE_STARTED;

        mLevel++;
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Text outside a child (level below 2) or after an end tag is ignored.
        if ((mCurrState == STATE_STARTED || mCurrState == STATE_CHARACTERS) && mLevel >= 2)
        {
            mCurrState = STATE_CHARACTERS;
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qname) throws SAXException
    {
        // Closing the outer element brings the level back to 0 and marks decoding complete.
        if (--mLevel == 0)
        {
            setComplete();
        }
        else if (mLevel == 1)
        {
            try
            {
                switch(mCurrElemID)
                {
                    case 1: // abstract_ (OBJECT IDENTIFIER)
                    
                        // Even an empty child reaches STATE_STARTED, so an empty string is
                        // decoded.
                        if ((mCurrState == STATE_STARTED || mCurrState == STATE_CHARACTERS))
                        {
                            syntaxes.abstract_ = new Asn1ObjectIdentifier();
                            syntaxes.abstract_.decodeXML(text.toString(), null);
                        }

                        break;

                    case 2: // transfer (OBJECT IDENTIFIER)
                    
                        if((mCurrState == STATE_STARTED || mCurrState == STATE_CHARACTERS))
                        {
                            syntaxes.transfer= new Asn1ObjectIdentifier();
                            syntaxes.transfer.decodeXML(text.toString(), null);
                        }

                    default:
                }
            }
            catch (Asn1Exception e)
            {
                // An Asn1Exception is converted to a SAXException that keeps only its message.
                throw new SAXException(e.getMessage());
            }
        }

        mCurrState = 3; // element ended
    }

    @Override
    public void endGroup() throws Asn1XmlSaxMisReqElemExc
    {
        // A field still null here means its child never arrived, so a missing-element exception is
        // thrown.
        if (syntaxes.abstract_ == null) throw new Asn1XmlSaxMisReqElemExc(elementNames[0]);
        if (syntaxes.transfer== null) throw new Asn1XmlSaxMisReqElemExc(elementNames[1]);

        Asn1XmlEmbeddedPDV_identification_syntaxes.setSaxHandler(syntaxes, null);
    }
}
