/*
 * Thrown from a SAX callback when an element arrives that the handler doesn't expect there.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

public class Asn1XmlSaxUnexpElemExc extends SAXException {
   public Asn1XmlSaxUnexpElemExc(String elemName) {
      super("unexpected element: " + elemName);
   }
}
