/*
 * Receives the named events a decoder or encoder reports while it walks a message: the start and
 * end of each named element, with a type-dependent feature id, and the characters of a value.
 */
package com.solnero.asn1j.runtime;

public interface Asn1NamedEventHandler {
   void startElement(String name, int featureId);

   void endElement(String name, int featureId);

   void characters(String chars, short featureId);
}
