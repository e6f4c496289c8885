/*
 * Thrown when XML text that is to be copied into an encoding is not well formed.
 */
package com.solnero.asn1j.runtime;

public class Asn1NotWellFormedXMLException extends Asn1Exception {
   public Asn1NotWellFormedXMLException(String message) {
      super(message);
   }
}
