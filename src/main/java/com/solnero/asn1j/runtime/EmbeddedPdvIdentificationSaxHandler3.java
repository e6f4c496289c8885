/*
 * Decodes the XER (XML) form of an EMBEDDED PDV identification choice from SAX events into the
 * Asn1XerEmbeddedPDV_identification given to the constructor. startElement tracks depth in mLevel:
 * depth 0 is the enclosing element, depth 1 the chosen alternative, and deeper elements belong to
 * that alternative. Text-valued alternatives are collected in textBuffer by characters and decoded
 * in endElement when their element closes. The two structured alternatives get their own child
 * handler, which receives the start, text and end events until it reports completion. Events must
 * arrive in SAX order, and init clears the child handler before reuse.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that decodes the identification choice of an XER encoded EMBEDDED PDV.
 */
class EmbeddedPdvIdentificationSaxHandler3 extends Asn1XerSaxHandler
{
    /**
     * Target of decoding; each alternative is set on it as soon as it is recognised (structured)
     * or closed (text-valued).
     */
    private final Asn1XerEmbeddedPDV_identification pdvIdentification;
    /**
     * Six element names filled in by the static block; getElementID maps each index to one
     * alternative ID.
     */
    private static final String elementNames[];
    /**
     * Handler of the structured alternative now open, or null when the open alternative is
     * text-valued or none is open.
     */
    Asn1XerSaxHandler childHandler = null;
    /**
     * Text of the current element at depth 2 or deeper; startElement empties it at every nested
     * start tag.
     */
    StringBuffer textBuffer = new StringBuffer();

    public EmbeddedPdvIdentificationSaxHandler3(Asn1XerEmbeddedPDV_identification id)
    {
        pdvIdentification = id;
    }

    @Override
    public void characters(char ca[], int i, int j)
        throws SAXException
    {
        // Text counts only from depth 2 down, which is the content of an alternative once its
        // start tag has raised mLevel from 1 to 2. It also counts only before the element closes,
        // so text at depth 1 between alternatives is dropped.
        if ((mCurrState == STATE_ELEM_START || mCurrState == STATE_ELEM_TEXT) && mLevel >= 2)
        {
            if (childHandler != null)
            {
                childHandler.characters(ca, i, j);
                return;
            }
            mCurrState = STATE_ELEM_TEXT;
            textBuffer.append(ca, i, j);
        }
    }

    @Override
    public void endElement(String s, String s1, String s2)
        throws SAXException
    {
        // After the decrement, 0 means the outer element is closing and 1 means an alternative is
        // closing.
        mLevel--;
        if (mLevel == 0)
        {
            if (childHandler != null)
            {
                childHandler.endElement(s, s1, s2);
                if (childHandler.isComplete())
                    childHandler = null;
            }
            // The handler completes here even if the forwarded child has not reported completion.
            setComplete();
            mCurrState = STATE_COMPLETE;
            return;
        }
        if (mLevel == 1)
        {
	    try 
	    {
		switch(mCurrElemID)
		{
		    case ID_SYNTAX:
		    // The state check stops a second decode when a nested end tag has already set
		    // STATE_COMPLETE.
		    if (mCurrState != STATE_ELEM_START && mCurrState != STATE_ELEM_TEXT)
			break;
		    Asn1ObjectIdentifier asn1objectidentifier = new Asn1ObjectIdentifier();
		    // The value is attached before decodeXER runs, so a decode error leaves the attached
		    // object only partly filled when the exception propagates.
		    pdvIdentification.set_syntax(asn1objectidentifier);
		    asn1objectidentifier.decodeXER(textBuffer.toString(), null);
		    break;

		    case ID_PRESENTATION_CONTEXT_ID:
		    if (mCurrState != STATE_ELEM_START && mCurrState != STATE_ELEM_TEXT)
			break;
		    Asn1Integer asn1integer = new Asn1Integer();
		    pdvIdentification.set_presentation_context_id(asn1integer);
		    asn1integer.decodeXER(textBuffer.toString(), null);
		    break;

		    case ID_TRANSFER_SYNTAX:
		    if (mCurrState != STATE_ELEM_START && mCurrState != STATE_ELEM_TEXT)
			break;
		    Asn1ObjectIdentifier asn1objectidentifier1 = new Asn1ObjectIdentifier();
		    pdvIdentification.set_transfer_syntax(asn1objectidentifier1);
		    asn1objectidentifier1.decodeXER(textBuffer.toString(), null);
		    break;

		    case ID_FIXED:
		    if (mCurrState == STATE_ELEM_START || mCurrState == STATE_ELEM_TEXT)
		    {
			new Asn1Null();
			pdvIdentification.set_fixed();
		    }
		    break;
		}
	    }
	    catch(Asn1Exception asn1exception)
	    {
		// Only the message is carried into the SAXException; the Asn1Exception is not chained as
		// its cause.
		throw new SAXException(asn1exception.getMessage());
	    }

            // Text-valued alternatives have no child handler, so the alternative is finished here.
            if (childHandler == null)
            {
                mCurrState = STATE_COMPLETE;
                return;
            }
            // The child was started with init(0) and given this alternative's start tag, so this
            // end tag returns it to its own level 0.
            childHandler.endElement(s, s1, s2);
            if (!childHandler.isComplete())
            {
                mCurrState = STATE_COMPLETE;
                return;
            }
            childHandler = null;
            mCurrState = STATE_COMPLETE;
            return;
        }
        // End tags deeper than an alternative belong to the structured child, if one is open.
        if (mLevel >= 2 && childHandler != null)
        {
            childHandler.endElement(s, s1, s2);
            if (childHandler.isComplete())
                childHandler = null;
        }
        mCurrState = STATE_COMPLETE;
    }

    @Override
    public void endGroup()
    {
        // Drops the structured child so that group decoding does not forward further events to it.
        childHandler = null;
    }

    protected int getElementID(String s, String s1, String s2)
    {
        // The table is rebuilt on every call. Name index 5 maps to ID_SYNTAXES, 2 to ID_SYNTAX, 4
        // to ID_PRESENTATION_CONTEXT_ID, 1 to ID_CONTEXT_NEGOTIATION, 3 to ID_TRANSFER_SYNTAX and
        // 0 to ID_FIXED.
        Asn1XerElemInfo xerelems[] = {
		    new Asn1XerElemInfo(new String[] {
			    elementNames[5]
			}, false, ID_SYNTAXES),
		    new Asn1XerElemInfo(new String[] {
			    elementNames[2]
			}, false, ID_SYNTAX),
		    new Asn1XerElemInfo(new String[] {
			    elementNames[4]
			}, false, ID_PRESENTATION_CONTEXT_ID),
		    new Asn1XerElemInfo(new String[] {
			    elementNames[1]
			}, false, ID_CONTEXT_NEGOTIATION),
		    new Asn1XerElemInfo(new String[] {
			    elementNames[3]
			}, false, ID_TRANSFER_SYNTAX),
		    new Asn1XerElemInfo(new String[] {
			    elementNames[0]
			}, false, ID_FIXED)
		};
        // Once a positive ID is recorded, every later name yields -1, so a second alternative is
        // rejected, or left unconsumed in group decoding.
        if (mCurrElemID > 0)
            return -1;
        for (int i = 0; i < xerelems.length; i++)
        {
            // Only the local name s1 is compared; the namespace URI and qualified name are
            // ignored.
            if (xerelems[i].matches(s1))
                return xerelems[i].getID();
        }

        return -1;
    }

    @Override
    public void init(int i)
    {
        super.init(i);
        childHandler = null;
    }

    @Override
    public void startElement(String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        if (mLevel == 0)
        {
            if (!matchXMLElemName(s1))
                throw new Asn1XmlSaxUnexpElemExc(s1);
        } else
        {
            // An open child gets first chance at the tag. If it consumes it, only the buffer,
            // state and depth below are updated here.
            if (childHandler == null || childHandler.isComplete() || !childHandler.consumeStartElement(s, s1, s2, attributes))
            {
                childHandler = null;
                if (mLevel == 1)
                {
                    int i = getElementID(s, s1, s2);
                    if (i == -1)
                    {
                        // In group decoding an unknown element is handed back unconsumed, with
                        // mLevel and mCurrState left unchanged, so the caller can offer it
                        // elsewhere.
                        if (!isDecodingAsGroup())
                            throw new Asn1XmlSaxUnexpElemExc(s1);
                        mConsumedStartElement = false;
                        return;
                    }
                    mCurrElemID = i;
                    switch (i)
                    {
                    case ID_SYNTAXES:
                    {
                        Asn1XerEmbeddedPDV_identification_syntaxes s3 = new Asn1XerEmbeddedPDV_identification_syntaxes();
                        pdvIdentification.set_syntaxes(s3);
                        // The child is reset to depth 0 and then receives this same start tag
                        // below, so it treats the alternative's element as its own root.
                        childHandler = s3.getSaxHandler();
                        childHandler.init(0);
                        break;
                    }

                    case ID_CONTEXT_NEGOTIATION:
                    {
                        Asn1XerEmbeddedPDV_identification_context_negotiation cn = new Asn1XerEmbeddedPDV_identification_context_negotiation();
                        pdvIdentification.set_context_negotiation(cn);
                        childHandler = cn.getSaxHandler();
                        childHandler.init(0);
                        break;
                    }
                    }
                }
                if (childHandler != null)
                    childHandler.startElement(s, s1, s2, attributes);
            }
            // The buffer is emptied even when a child consumed the tag, so text from an earlier
            // sibling never carries over.
            textBuffer.setLength(0);
        }
        mCurrState = STATE_ELEM_START;
        mLevel++;
    }

    /**
     * Element states: START right after a start tag, TEXT once content has been buffered, COMPLETE
     * after any end tag.
     */
    private static final int STATE_ELEM_START = 1;
    private static final int STATE_ELEM_TEXT = 2;
    private static final int STATE_COMPLETE = 3;

    /**
     * IDs start at 1, so the mCurrElemID > 0 test in getElementID separates a chosen alternative
     * from none.
     */
    private static final int ID_SYNTAXES = 1;
    private static final int ID_SYNTAX = 2;
    private static final int ID_PRESENTATION_CONTEXT_ID = 3;
    private static final int ID_CONTEXT_NEGOTIATION = 4;
    private static final int ID_TRANSFER_SYNTAX = 5;
    private static final int ID_FIXED = 6;

    // The element names are stored masked and are unmasked in two XOR passes at class load.
    static 
    {
        // Each of the six masked literals goes through the same two passes and lands at the index
        // given by its variable's digit.
        String as[] = new String[6];
	String s0 = new String(new char[] { '6', 'c', '2', 'h', 'a' 
	    });
	char[] uniqIntStr = s0.toCharArray();
	// The key depends on i % 5: positions 0 and 1 use 0x40, 2 uses 0x47, 3 uses 0x59 and 4 uses
	// 0x08. For example, i = 7 gives 7 % 5 = 2, so that character is XORed with 0x47.
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) <= 1 ) ? 0x0040 :
										       (((i %  5 ) == 2 ) ? 0x0047 :
											(((i %  5 ) == 3 ) ? 0x0059 :
											  0x0008 ))));
	String internedString = new String(uniqIntStr).intern();
	uniqIntStr = internedString.toCharArray();
	// The second pass uses a different key pattern: 0 uses 0x10, 1 uses 0x4A, 3 uses 0x54, and 2
	// and 4 use 0x0D. At i = 7 the character is therefore XORed with 0x0D after the first pass's
	// 0x47.
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) == 0 ) ? 0x0010 :
										       (((i %  5 ) == 1 ) ? 0x004A :
											(((i %  5 ) == 3 ) ? 0x0054 :
											  0x000D ))));
	// Only the second pass's result is stored, interned, as the element name; the interned
	// first-pass string serves just as its input.
	as[0] = new String(uniqIntStr).intern();
	String s1 = new String(new char[] { '3', 'e', '$', 'y', '`', '(', '~', 'g', 'c', '`', '7', 'e', '>', 'd', 'd', '$', 'c', '%', 'c' 
	    });
	uniqIntStr = s1.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) <= 1 ) ? 0x0040 :
										       (((i %  5 ) == 2 ) ? 0x0047 :
											(((i %  5 ) == 3 ) ? 0x0059 :
											  0x0008 ))));
	internedString = new String(uniqIntStr).intern();
	uniqIntStr = internedString.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) == 0 ) ? 0x0010 :
										       (((i %  5 ) == 1 ) ? 0x004A :
											(((i %  5 ) == 3 ) ? 0x0054 :
											  0x000D ))));
	as[1] = new String(uniqIntStr).intern();
	String s2 = new String(new char[] { '#', 's', '$', 'y', 'd', '(' 
	    });
	uniqIntStr = s2.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) <= 1 ) ? 0x0040 :
										       (((i %  5 ) == 2 ) ? 0x0047 :
											(((i %  5 ) == 3 ) ? 0x0059 :
											  0x0008 ))));
	internedString = new String(uniqIntStr).intern();
	uniqIntStr = internedString.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) == 0 ) ? 0x0010 :
										       (((i %  5 ) == 1 ) ? 0x004A :
											(((i %  5 ) == 3 ) ? 0x0054 :
											  0x000D ))));
	as[2] = new String(uniqIntStr).intern();
	String s3 = new String(new char[] { '$', 'x', '+', 'c', 'v', '6', 'o', '8', ' ', 'v', ')', 'd', '>', 'l', '}' 
	    });
	uniqIntStr = s3.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) <= 1 ) ? 0x0040 :
										       (((i %  5 ) == 2 ) ? 0x0047 :
											(((i %  5 ) == 3 ) ? 0x0059 :
											  0x0008 ))));
	internedString = new String(uniqIntStr).intern();
	uniqIntStr = internedString.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) == 0 ) ? 0x0010 :
										       (((i %  5 ) == 1 ) ? 0x004A :
											(((i %  5 ) == 3 ) ? 0x0054 :
											  0x000D ))));
	as[3] = new String(uniqIntStr).intern();
	String s4 = new String(new char[] { ' ', 'x', '/', '~', '`', '>', '~', '+', 'y', 'l', '?', 'd', 'g', 'n', 'j', '>', '~', '/', 'u', 'q', '}', 'c', '.' 
	    });
	uniqIntStr = s4.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) <= 1 ) ? 0x0040 :
										       (((i %  5 ) == 2 ) ? 0x0047 :
											(((i %  5 ) == 3 ) ? 0x0059 :
											  0x0008 ))));
	internedString = new String(uniqIntStr).intern();
	uniqIntStr = internedString.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) == 0 ) ? 0x0010 :
										       (((i %  5 ) == 1 ) ? 0x004A :
											(((i %  5 ) == 3 ) ? 0x0054 :
											  0x000D ))));
	as[4] = new String(uniqIntStr).intern();
	String s5 = new String(new char[] { '#', 's', '$', 'y', 'd', '(', 'o', '9' 
	    });
	uniqIntStr = s5.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) <= 1 ) ? 0x0040 :
										       (((i %  5 ) == 2 ) ? 0x0047 :
											(((i %  5 ) == 3 ) ? 0x0059 :
											  0x0008 ))));
	internedString = new String(uniqIntStr).intern();
	uniqIntStr = internedString.toCharArray();
	for( int i = 0 , n = uniqIntStr.length ; i < n ; i++ )uniqIntStr[i] = (char) (uniqIntStr[i] ^ ( ( ( i %  5 ) == 0 ) ? 0x0010 :
										       (((i %  5 ) == 1 ) ? 0x004A :
											(((i %  5 ) == 3 ) ? 0x0054 :
											  0x000D ))));
	as[5] = new String(uniqIntStr).intern();
        // The array is published to the static field only after all six entries are filled.
        elementNames = as;
    }
}
