/*
 * SAX handler for a type whose XML form is one element holding text: it collects the text and
 * hands it to the type's decodeXML when the element ends.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Asn1XmlSaxSimpleType extends Asn1XerSaxHandler {
   private final Asn1Type value;
   private final StringBuffer text = new StringBuffer();

   public Asn1XmlSaxSimpleType(Asn1Type value) {
      this.value = value;
   }

   @Override
   public void init(int level) {
      super.init(level);
      text.setLength(0);
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attrs)
         throws SAXException {
      if (mLevel > 0 || !matchXMLElemName(localName)) {
         throw new Asn1XmlSaxUnexpElemExc(localName);
      }
      mCurrState = 1;
      mLevel++;
   }

   @Override
   public void characters(char[] ch, int start, int length) {
      if (mLevel == 1) {
         mCurrState = 2;
         text.append(ch, start, length);
      }
   }

   @Override
   public void endElement(String uri, String localName, String qName) throws SAXException {
      if (--mLevel == 0) {
         try {
            value.decodeXML(text.toString(), null);
         } catch (Asn1Exception e) {
            throw new SAXException(e.getMessage());
         }
         setComplete();
      }
      mCurrState = 3;
   }
}
