/*
 * SAX handler that decodes the XML form of Asn1XmlCHARACTER_STRING_identification_context_negotiation: a context-negotiation element holding
 * "presentation-context-id" (Asn1Integer) and then "transfer-syntax" (Asn1ObjectIdentifier), both required, as the type's own XML encoder
 * writes them.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class CharacterStringContextNegotiationSaxHandler extends Asn1XerSaxHandler {
   /**
    * Child names in the order they must appear; index plus one is the id stored in mCurrElemID.
    */
   private static final String[] NAMES = {"presentation-context-id", "transfer-syntax"};
   private final Asn1XmlCHARACTER_STRING_identification_context_negotiation value;
   private final StringBuffer text = new StringBuffer();
   /**
    * Index of the last child name matched, -1 before any; only the next name is accepted, which
    * enforces order and rejects repeats.
    */
   private int lastMatchIndex = -1;

   CharacterStringContextNegotiationSaxHandler(Asn1XmlCHARACTER_STRING_identification_context_negotiation value) {
      this.value = value;
   }

   @Override
   public void init(int level) {
      super.init(level);
      lastMatchIndex = -1;
      // Clearing both fields lets endGroup catch a missing element when the handler and value are
      // reused.
      value.presentation_context_id = null;
      value.transfer_syntax = null;
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attrs)
         throws SAXException {
      if (mLevel == 0) {
         if (!matchXMLElemName(localName)) throw new Asn1XmlSaxUnexpElemExc(localName);
      } else {
         if (mLevel == 1) {
            // For example, after presentation-context-id (index 0) only transfer-syntax is
            // accepted; a second presentation-context-id fails, or ends the group.
            int next = lastMatchIndex + 1;
            if (next < NAMES.length && NAMES[next].equals(localName)) {
               lastMatchIndex = next;
               mCurrElemID = next + 1;
            } else if (isDecodingAsGroup()) {
               mConsumedStartElement = false;
               return;
            } else {
               throw new Asn1XmlSaxUnexpElemExc(localName);
            }
         }
         text.setLength(0);
      }
      mCurrState = 1;
      mLevel++;
   }

   @Override
   public void characters(char[] ch, int start, int length) {
      // Only text inside an open child element (level 2 or deeper) is kept.
      if ((mCurrState == 1 || mCurrState == 2) && mLevel >= 2) {
         mCurrState = 2;
         text.append(ch, start, length);
      }
   }

   @Override
   public void endElement(String uri, String localName, String qName) throws SAXException {
      if (--mLevel == 0) {
         // The required check runs before the value is marked complete, so an incomplete value
         // throws instead.
         endGroup();
         setComplete();
      } else if (mLevel == 1 && (mCurrState == 1 || mCurrState == 2)) {
         try {
            if (mCurrElemID == 1) {
               value.presentation_context_id = new Asn1Integer();
               value.presentation_context_id.decodeXML(text.toString(), null);
            } else {
               value.transfer_syntax = new Asn1ObjectIdentifier();
               value.transfer_syntax.decodeXML(text.toString(), null);
            }
         } catch (Asn1Exception e) {
            throw new SAXException(e.getMessage());
         }
      }
      mCurrState = 3;
   }

   @Override
   public void endGroup() throws Asn1XmlSaxMisReqElemExc {
      // This runs when the outer element ends and, through consumeStartElement, when a group ends
      // on a foreign element.
      if (value.presentation_context_id == null) throw new Asn1XmlSaxMisReqElemExc(NAMES[0]);
      if (value.transfer_syntax == null) throw new Asn1XmlSaxMisReqElemExc(NAMES[1]);
   }
}
