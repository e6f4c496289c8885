/*
 * Thrown from a SAX callback when a required element is missing from the value being decoded.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

public class Asn1XmlSaxMisReqElemExc extends SAXException {
   public Asn1XmlSaxMisReqElemExc(String elemName) {
      super("missing required element: " + elemName);
   }
}
