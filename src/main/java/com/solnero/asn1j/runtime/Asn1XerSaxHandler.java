/*
 * Base of the SAX content handlers that decode XER/XML into the runtime's types. It keeps the
 * parse state the handlers share: the element nesting level (0 outside the value's own element),
 * the state of the current element (1 started, 2 text seen, 3 ended), the id of the current child
 * element, and whether the value is complete. A handler may decode its value as a group, that is
 * without an element of its own, when init is given a level above zero; an element it doesn't
 * know then ends the group and is left to the enclosing handler.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Asn1XerSaxHandler extends DefaultHandler {
   protected int mLevel;
   protected int mCurrState;
   protected int mCurrElemID;
   protected boolean mConsumedStartElement;
   private boolean complete;
   private boolean decodingAsGroup;
   private String xmlElemName;

   public Asn1XerSaxHandler() {
   }

   /**
    * Resets the parse state. A level above zero starts decoding as a group, inside an element
    * that the enclosing handler has already opened.
    */
   public void init(int level) {
      mLevel = level;
      mCurrState = 0;
      mCurrElemID = 0;
      complete = false;
      decodingAsGroup = level > 0;
   }

   /**
    * Offers a start element to this handler; returns false when the handler leaves it to its
    * caller (an element that doesn't belong to a group being decoded, which then ends).
    */
   public boolean consumeStartElement(String namespaceURI, String localName, String qName,
         Attributes attrs) throws SAXException {
      mConsumedStartElement = true;
      startElement(namespaceURI, localName, qName, attrs);
      if (!mConsumedStartElement && decodingAsGroup) {
         endGroup();
         setComplete();
      }
      return mConsumedStartElement;
   }

   /**
    * Called when a group ends; subclasses check their required elements here.
    */
   public void endGroup() throws SAXException {
   }

   public boolean isComplete() {
      return complete;
   }

   public void setComplete() {
      complete = true;
   }

   public boolean isDecodingAsGroup() {
      return decodingAsGroup;
   }

   /**
    * Sets the name the value's own element must have; null accepts any name.
    */
   public void setXMLElemName(String name) {
      xmlElemName = name;
   }

   public boolean matchXMLElemName(String name) {
      return xmlElemName == null || xmlElemName.equals(name);
   }
}
