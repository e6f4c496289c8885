/*
 * Holds an arbitrary XML fragment as its string value and writes it into XML output unchanged,
 * either bare after a minimal shape check or wrapped in a named element. Decoding goes through a
 * SAX handler, created on first use and reset on each, that rebuilds the fragment from parse
 * events and stores the text back into value.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1XmlAnyElem extends Asn1UTF8String {

   /**
    * Transient, so it is null after deserialization and getSaxHandler then builds a new one.
    */
   private transient Asn1XerSaxHandler saxHandler = null;

   public Asn1XmlAnyElem (String value) {

      super (value);
   }

   /**
    * Checks "well-formedness" of the XML object stored in 'value' attribute
    * of this class. The meaning of "well-formedness" is extremly restricted in
    * the context of this class: the trimmed string must be at least 4
    * characters long, start with '<' and end with '>'.
    */
   boolean checkWellFormed (StringBuffer errStr) {

      // Surrounding whitespace is ignored, so "  <x/>  " passes while " ab " fails the length
      // test. Messages are appended to errStr rather than replacing its contents.
      String str = value.trim();

      if (str.length() < 4) {
         errStr.append ("String is too short; minimum length is 4 (<x/>)\n");
         return false;
      }
      if (str.charAt(0) != '<') {
         errStr.append ("Invalid start character '");
         errStr.append (str.charAt(0));
         errStr.append ("'; expected '<'\n");
         return false;
      }
      if (str.charAt (str.length()-1) != '>') {
         errStr.append ("Invalid end character '");
         errStr.append (str.charAt(str.length()-1));
         errStr.append ("'; expected '>'\n");
         return false;
      }
      return true;
   }

   /**
    * Without an element name the stored XML is copied as is; otherwise it is
    * wrapped in the given element.
    */
   public void encode
      (Asn1XmlEncoder encoder, String elemName, String elemNamespaceURI)
      throws IOException {

      if (elemName == null || elemName.length() == 0) {
         // Beginning; need to dump the value 
         StringBuffer errStr = new StringBuffer (200);
         // Only the bare path is checked. When an element name is given, the value is copied
         // inside that element with no check at all.
         if (checkWellFormed (errStr) == false) {
            throw new Asn1NotWellFormedXMLException (errStr.toString());
         }
         encoder.indent();
         encoder.copy (value);
      }
      else {
         encoder.encodeStartElement (elemName, elemNamespaceURI, true);
         encoder.copy (value);
         encoder.encodeEndElement (elemName, elemNamespaceURI);
      }
   }

   public Asn1XerSaxHandler getSaxHandler () {

      if (saxHandler == null) {
         saxHandler = new Asn1XmlAnyElem$XsdAnySaxHandler (this);
      }
      saxHandler.init (0);
      return saxHandler;
   }

   public Asn1XmlAnyElem () {
   }

}
