/*
 * Rebuilds an XML element and its descendants from SAX events into a byte buffer, so the fragment
 * captured during a parse becomes the owner's string value. startElement writes the start tag with
 * its attributes and raises the nesting level. endElement writes the end tag, or collapses an
 * empty element, and lowers the level. When the level returns to zero, the buffer text is copied
 * into the owner and the handler marks itself complete.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Asn1XmlAnyElem$XsdAnySaxHandler extends Asn1XerSaxHandler {

   private final Asn1XmlAnyElem owner;

   // Efficiently stores XML element.
   Asn1XmlEncodeBuffer buffer;

   Asn1XmlAnyElem$XsdAnySaxHandler(Asn1XmlAnyElem owner) {
      super();
      this.owner = owner;
      this.buffer = new Asn1XmlEncodeBuffer();
      this.buffer.setIndent(0);
      this.buffer.setMixedContent(true);
   }

   /**
    * Collapses empty element in the buffer. Used to make sure that start
    * element like "<x></x>" will become "<x/>"
    *
    * @param   name
    *             Element name.
    * @return  The boolean value "true" if the element can be collapsed.
    */
   private boolean collapseEmptyElement(String name) {
      byte[] buf = this.buffer.getBuffer();
      // Example: with buffer "<a><b>" and name "b", end is 5 and the scan back finds '<' at 3, so
      // start becomes 4. The text "b" matches, the '>' is overwritten with '/' and a new '>' is
      // appended, giving "<a><b/>".
      int end = this.buffer.getMsgLength() - 1;
      if (end <= 0) {
         return false;
      }
      if (buf[end] != 62) {
         return false;
      }
      // The last character in the buffer is '>'. Now, need to look for
      // matching '<'. Actually, start element located between '<' and '>'.
      int start = end - 1;  // skip '>'
      while (start >= 0 && buf[start] != 60) {
         start--;
      }
      start += 1;
      // A start tag with attributes, or an end tag such as "</b>", never equals the bare name, so
      // those cases fall back to writing a full end tag.
      if (name.equals(new String(buf, start, end - start))) {
         buf[end] = 47;
         this.buffer.copy((byte) 62);
         return true;
      }
      return false;
   }

   public void init(int level) {
      super.init(level);
      this.buffer.reset();
   }

   public void characters(char[] ch, int start, int len) throws SAXException {
      try {
         this.buffer.copy(Asn1XmlUtil.getXMLString(new String(ch, start, len)));
      } catch (Exception e) {
         throw new SAXException(e.getMessage());
      }
   }

   public void endElement(String uri, String loc, String raw) throws SAXException {
      try {
         // Events after completion are ignored, so content following the captured element cannot
         // change the stored value.
         if (isComplete()) {
            return;
         }
         if (!collapseEmptyElement(raw)) {
            this.buffer.encodeEndElement(raw, null);
         }
         this.mCurrState = (short) 3;
         this.mLevel--;
         if (this.mLevel < 0) {
            throw new SAXException("XML state error");
         } else if (this.mLevel == 0) {
            setComplete();
            this.owner.value = new String(this.buffer.getMsgCopy());
         }
      } catch (Exception ex) {
         throw new SAXException(ex.getMessage());
      }
   }

   public void startElement(String uri, String loc, String raw, Attributes attrs) throws SAXException {
      try {
         this.buffer.encodeStartElement(raw, null, false);
         if (!(attrs == null || attrs.getLength() <= 0)) {
            int i = 0;
            while (i < attrs.getLength()) {
               this.buffer.encodeAttr(attrs.getQName(i), attrs.getValue(i));
               i++;
            }
         }
         this.buffer.copy(">");  // finish XML element
      } catch (Exception ex) {
         throw new SAXException(ex.getMessage());
      }
      this.mLevel++;
   }
}
