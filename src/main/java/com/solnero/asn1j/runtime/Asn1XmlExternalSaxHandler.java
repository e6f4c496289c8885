/*
 * Builds an Asn1XmlExternal from SAX events, with the inherited mLevel tracking nesting depth and
 * mCurrState tracking whether text or an end tag was last seen. Depth 0 accepts only the outer
 * element, and depth 1 identifies each child through getElementID. That lookup walks a fixed-order
 * list and remembers its position, so children must arrive in list order. Text inside the first
 * three children is buffered and decoded when the child closes. The encoding child's events are
 * forwarded to a nested handler instead. Call init before each reuse so the position and fields
 * start clear.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class Asn1XmlExternalSaxHandler extends Asn1XerSaxHandler
{
    /**
     * The value being filled; init sets its four fields back to null, so values from an earlier
     * parse do not carry over.
     */
    private final Asn1XmlExternal external;
    /**
     * Nested handler for the encoding child; events go to it while it is non-null, and it is
     * dropped once it reports complete.
     */
    Asn1XerSaxHandler childHandler = null;
    /**
     * Holds the text of the current depth-1 child; it is cleared on every start tag below the
     * outer element.
     */
    StringBuffer textBuffer = new StringBuffer();

    private static final String elementNames[];
    private static final byte DIRECT_REFERENCE_ID = 1;
    private static final byte INDIRECT_REFERENCE_ID = 2;
    private static final byte DATA_VALUE_DESCRIPTOR_ID = 3;
    private static final byte ENCODING_ID = 4;

    /**
     * Position in getElementID's list of the last matched child; the next search begins after it,
     * so each entry matches at most once.
     */
    private int lastElemIndex = -1;

    static 
    {
        String encoded[] = {
          "b`]\"!n`Y",
          "n`Z$7bmJ`7bh[? im[",
          "coJ,hqoR8 *j[>&ugN9*u",
          "cgL(&s#L(#b|[#&b"
        };
        // Both key arrays hold five values and are indexed by i % 5, so the keys repeat every five
        // characters.
        int firstKey[] = { 25, 31, 44, 76, 30 };
        int secondKey[] = { 30, 17, 18, 1, 91 };

        String decoded[] = new String[4];
        for (int n = 0; n < encoded.length; n++)
        {
            // Each element name is stored XOR-ed twice with rotating keys
            char chars[] = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char)(chars[i] ^ firstKey[i % 5]);
            chars = new String(chars).intern().toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char)(chars[i] ^ secondKey[i % 5]);
            decoded[n] = new String(chars).intern();
        }
        elementNames = decoded;
    }

    public Asn1XmlExternalSaxHandler( Asn1XmlExternal parent ) 
    { 
        this.external = parent; 
    }

    // Parser states used below: 1 = start of data, 2 = data seen, 3 = end of data
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes attr) throws SAXException
    {
       // Depth 0 is the outer element; any other name there is rejected.
       if (mLevel == 0)
       {
          if (matchXMLElemName (localName))
          {
             mCurrState = 1;
             mLevel++;
          }
          else
          {
             throw new Asn1XmlSaxUnexpElemExc (localName);
          }
       }
       else
       { if (childHandler != null && !childHandler.isComplete() &&
             childHandler.consumeStartElement (namespaceURI, localName, qName,
                                               attr))
          {
             mCurrState = 1;
             mLevel++;
          }
          else
          {
             // Reached when no unfinished nested handler claims the tag, so any old handler is
             // dropped and a new one is created only for an encoding child.
             childHandler = null;
             if (mLevel == 1)
             { 
                int elemID = getElementID (namespaceURI, localName, qName);
                if (elemID == -1)
                {
                   // In group decoding an unknown name ends this value; clearing
                   // mConsumedStartElement and returning leaves the depth unchanged.
                   if (isDecodingAsGroup())
                   {
                      mConsumedStartElement = false;
                      return;
                   }                  
                   throw new Asn1XmlSaxUnexpElemExc (localName);
                }

                mCurrElemID = elemID;

                // The fresh handler is initialised at depth 0, and the same start event is
                // forwarded below so it sees the encoding element as its own root.
                if (elemID == ENCODING_ID)
                {
                   external.encoding = new Asn1XmlExternal_encoding();
                   childHandler = external.encoding.getSaxHandler();
                   childHandler.init (0);
                }
             }
             if (childHandler != null)
                childHandler.startElement (namespaceURI, localName, qName,
                                           attr);
             mCurrState = 1;
             mLevel++;
          }
          textBuffer.setLength (0);
       }   
   }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
    throws SAXException
    {
        // The depth is lowered first, so reaching 0 means the outer element has closed.
        if (--mLevel == 0) {
            if (childHandler != null)
            {
                childHandler.endElement(namespaceURI, localName, qName);
                if (childHandler.isComplete())
                {
                    childHandler = null;
                }
            }             
            setComplete();
            mCurrState = 3;
            return;
        }
        // At depth 1 a direct child closed; state 1 or 2 means no nested end tag came since its
        // start. For example, <x>5</x> reaches here in state 2 and decodes "5", while an empty
        // <x/> stays in state 1 and decodes "".
        if (mLevel == 1) 
        {
            try {
                switch( mCurrElemID )
                {
                 case DIRECT_REFERENCE_ID:
                     if (mCurrState == 1 || mCurrState == 2)
                     {
                         external.direct_reference = new Asn1ObjectIdentifier ();
                         external.direct_reference.decodeXML (textBuffer.toString(), null);
                     }
                     break;
                 case INDIRECT_REFERENCE_ID:
                     if (mCurrState == 1 || mCurrState == 2)
                     {
                         external.indirect_reference = new Asn1Integer ();
                         external.indirect_reference.decodeXML (textBuffer.toString(), null);
                     }
                     break;
                 case DATA_VALUE_DESCRIPTOR_ID:
                     if (mCurrState == 1 || mCurrState == 2)
                     {
                         external.data_value_descriptor = new Asn1ObjectDescriptor ();
                         external.data_value_descriptor.decodeXML (textBuffer.toString(), null);
                     }
                     break;
                }
            }
            catch (Asn1Exception e)
            {
                // Only the message of the decoding error is kept in the SAXException.
                throw new SAXException (e.getMessage());
            }
            if (childHandler != null)
            {
                childHandler.endElement(namespaceURI, localName, qName);
                if (childHandler.isComplete())
                {
                    childHandler = null;
                }
                else
                {
                    mCurrState = 3;
                    return;
                }
            }
            else
            {
                mCurrState = 3;
                return;
            }
        }
        if (mLevel >= 2)
        {
            if (childHandler != null)
            {
                childHandler.endElement(namespaceURI, localName, qName);
                if (childHandler.isComplete())
                    childHandler = null;
            }
        }
        mCurrState = 3;
    }

    @Override
    public void characters(char[] ch, int start, int length)
    throws SAXException
    {
        // Text counts only inside a child (depth 2 or more) and before any end tag at that depth;
        // it goes to the nested handler when one is active.
        if ((mCurrState == 1 || mCurrState == 2) &&
            mLevel >= 2)
        {
            if (null != childHandler)
            {
                childHandler.characters (ch, start, length);
                return;
            }
            mCurrState = 2;
            textBuffer.append (ch, start, length);
        }
    }
   
    @Override
    public void init (int level)
    {
       super.init (level);
       childHandler = null;
       lastElemIndex = -1;
       external.direct_reference = null;
       external.indirect_reference = null;
       external.data_value_descriptor = null;
       external.encoding = null;
    }
   
    @Override
    public void endGroup() throws Asn1XmlSaxMisReqElemExc
    {
       // The encoding child is required; without it the error names elementNames[0], the name
       // matched for ENCODING_ID.
       if (external.encoding != null)
          Asn1XmlExternal.finishGroup (external, null);
       else
          throw new Asn1XmlSaxMisReqElemExc (elementNames[0]);
    }
   
    protected int getElementID (String namespaceURI, String localName,
                                String qName)
    {
       // The list is rebuilt on each call; the first three entries are optional and the encoding
       // entry is not.
       Asn1XerElemInfo elemList[] =
       {
          new Asn1XerElemInfo (
             new String[] {elementNames[3]}, true, DIRECT_REFERENCE_ID),
          new Asn1XerElemInfo (
             new String[] {elementNames[1]}, true,
             INDIRECT_REFERENCE_ID),
          new Asn1XerElemInfo (
             new String[] {elementNames[2]}, true,
             DATA_VALUE_DESCRIPTOR_ID),
          new Asn1XerElemInfo (
             new String[] {elementNames[0]}, false,
             ENCODING_ID)
       };
   
       // For example, if the first child matches index 1, lastElemIndex becomes 1. A later child
       // named elementNames[3] then fails: index 2 is optional and is skipped, and index 3 is
       // required and does not match, so -1 is returned.
       for (int i = lastElemIndex + 1; i < elemList.length; i++)
       {
          if (elemList[i].matches (localName))
          {
             lastElemIndex = i;
             return elemList[i].getID();
          }
          if (!elemList[i].isOptional())
             return -1;
       }
       return -1;
    }
}
