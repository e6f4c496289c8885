package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class IdentificationSyntaxesSaxHandler extends Asn1XerSaxHandler {

    // States
    private static final byte ELEMENT_STATE = 1;
    private static final byte TEXT_STATE    = 2;

    // Encoded element names
    
    private final static String[] elemInfo = {
                                             "+zO\u0002\f9m\\",
                                             ">j]\u0018\r>kZ",
                                             ">j]\u0018\r>kZ3"
                                        };

    // Decoded element names
    
    private final static String[] stringTable = new String[3];
    private int lastMatchIndex = -1;
    
    StringBuffer text = new StringBuffer ();
    
    private final Asn1XerCHARACTER_STRING_identification_syntaxes
            syntaxes;
            

    public IdentificationSyntaxesSaxHandler (
            Asn1XerCHARACTER_STRING_identification_syntaxes value) {
        syntaxes = value;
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
                case 1: // abstract_
                    if (mCurrState != ELEMENT_STATE && mCurrState != TEXT_STATE)
                        break;
                    syntaxes.abstract_ = new Asn1ObjectIdentifier ();
                    syntaxes.abstract_.decodeXER (text.toString (), null);
                    if (!Asn1Exception.controlFlag)
                        break;
                    // falls through
                case 2: // transfer
                    if (mCurrState != ELEMENT_STATE && mCurrState != TEXT_STATE)
                        break;
                    syntaxes.transfer = new Asn1ObjectIdentifier ();
                    syntaxes.transfer.decodeXER (text.toString (), null);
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
        
        if (syntaxes.abstract_ == null)
            throw new Asn1XmlSaxMisReqElemExc (stringTable[2]);
        if (syntaxes.transfer == null)
            throw new Asn1XmlSaxMisReqElemExc (stringTable[0]);
        Asn1XerCHARACTER_STRING_identification_syntaxes.setSaxHandler (syntaxes, null);
        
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
        syntaxes.abstract_ = null;
        syntaxes.transfer = null;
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
              characterArray[arrIdx] = (char) (characterArray[arrIdx] ^ (key == 0 ? 69 : (key == 1 ? 9 : (key == 2 ? 111 : (key == 3 ? 86 : 81)))));
          }
          characterArray = new String(characterArray).intern().toCharArray();
          for (int arrIdx = 0; arrIdx < characterArray.length; arrIdx++) {
              key = arrIdx % 5;
              characterArray[arrIdx] = (char) (characterArray[arrIdx] ^ (key == 0 ? 26 : (key == 1 ? 1 : (key == 2 ? 65 : (key == 3 ? 58 : 46)))));
          }
          stringTable[strIdx] = new String(characterArray).intern();
      }

    }
}
