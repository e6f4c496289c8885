package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class IdentificationContextNegotiationSaxHandler extends Asn1XerSaxHandler {

    // States
    private static final byte ELEMENT_STATE = 1;
    private static final byte TEXT_STATE    = 2;

    // Encoded element names
    
    private final static String[] elemInfo = {
                                             "\"2JH)0%Y\u000b)/._G\"",
                                             "&2NU?84JR39.\u0006E584N^.{)O",
                                             "&2NU?84JR39.tE584N^.\t)O",
                                             "\"2JH)0%Yy)/._G\""
                                        };

    // Decoded element names
    
    private final static String[] stringTable = new String[4];

    private int lastMatchIndex = -1;
    
    StringBuffer text = new StringBuffer ();
    
    private final Asn1XerCHARACTER_STRING_identification_context_negotiation
            negotiation;
            

    public IdentificationContextNegotiationSaxHandler (
            Asn1XerCHARACTER_STRING_identification_context_negotiation value) {
        negotiation = value;
    }

    @Override
    public void characters(char[] ch, int start, int length)  {
        if ((mCurrState == ELEMENT_STATE || mCurrState == TEXT_STATE) && mLevel >= 2) {
            mCurrState = TEXT_STATE;
            text.append (ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (--mLevel == 0) setComplete ();
        if (mLevel == 1) { // End of a child element
            try {
                switch (mCurrElemID) {
                case 1: // presentation_context_id
                    if (mCurrState != ELEMENT_STATE && mCurrState != TEXT_STATE)
                        break;
                    negotiation.presentation_context_id = new Asn1Integer ();
                    negotiation.presentation_context_id.decodeXER (text.toString (), null);
                    if (!Asn1Exception.controlFlag)
                        break;
                    // falls through
                case 2: // transfer_syntax
                    if (mCurrState != ELEMENT_STATE && mCurrState != TEXT_STATE)
                        break;
                    negotiation.transfer_syntax = new Asn1ObjectIdentifier ();
                    negotiation.transfer_syntax.decodeXER (text.toString (), null);
                    break;
                }
            }
            catch (Asn1Exception e) {
                throw new SAXException (e.getMessage());
            }
        }
        mCurrState = 3;
    }

    @Override
    public void endGroup() throws Asn1XmlSaxMisReqElemExc {
        
        if (negotiation.presentation_context_id == null)
            throw new Asn1XmlSaxMisReqElemExc (stringTable[2]);
        if (negotiation.transfer_syntax == null)
            throw new Asn1XmlSaxMisReqElemExc (stringTable[3]);
        Asn1XerCHARACTER_STRING_identification_context_negotiation.setSaxHandler (negotiation, null);
        
    } // end of method endGroup

    protected int getElementID(java.lang.String uri,
                               java.lang.String localName,
                               java.lang.String qName) {
        Asn1XerElemInfo childInfo[] =
                new Asn1XerElemInfo[] {
                        new Asn1XerElemInfo (new String[] { stringTable[1] } ,
                        false, 1),
                        new Asn1XerElemInfo (new String[] { stringTable[0] } ,
                        false, 2),
                };

        int idx = lastMatchIndex+1;
        while (idx < 2) {
            if (childInfo[idx].matches(localName)) {
                lastMatchIndex = idx;
                return childInfo[idx].getID ();
            } else {
                if (!childInfo[idx].isOptional() && !Asn1Exception.controlFlag)
                    break;
            }
            
            idx++;
            if (Asn1Exception.controlFlag) break;
        }
        return -1;
    }

    @Override
    public void init (int elemIndex)
    {
        super.init (elemIndex);
        lastMatchIndex = -1;
        negotiation.presentation_context_id = null;
        negotiation.transfer_syntax = null;
    }

    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws Asn1XmlSaxUnexpElemExc {
        int elemID;
        if (mLevel == 0) {
            if (!matchXMLElemName (localName))
                throw new Asn1XmlSaxUnexpElemExc (localName);
        } else {
            if (mLevel == 1) {
               if ((elemID = getElementID(uri, localName, qName)) != -1)
                  mCurrElemID = elemID;
               else {
                  if (isDecodingAsGroup())
                      mConsumedStartElement = false;  // "Pushback"
                  else throw new Asn1XmlSaxUnexpElemExc (localName);
                  return;
               }
            }
            text.setLength (0);
        }
        mCurrState = ELEMENT_STATE;
        mLevel++;
    }

    static {

      char [] characterArray;
      int key;

      // Each name is decoded in two XOR passes
      for (int strIdx = 0; strIdx < elemInfo.length; strIdx++) {
          characterArray = elemInfo[strIdx].toCharArray();
          for (int arrIdx = 0; arrIdx < characterArray.length; arrIdx++) {
              key = arrIdx % 5;
              characterArray[arrIdx] = (char) (characterArray[arrIdx] ^ (key == 0 ? 28 : (key == 1 ? 7 : (key == 2 ? 22 : (key == 3 ? 64 : 60)))));
          }
          characterArray = new String(characterArray).intern().toCharArray();
          for (int arrIdx = 0; arrIdx < characterArray.length; arrIdx++) {
              key = arrIdx % 5;
              characterArray[arrIdx] = (char) (characterArray[arrIdx] ^ (key == 0 ? 74 : (key == 1 ? 71 : (key == 2 ? 61 : 102))));
          }
          stringTable[strIdx] = new String(characterArray).intern();
      }

    }
}
