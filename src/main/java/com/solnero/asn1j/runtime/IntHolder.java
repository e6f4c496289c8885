/*
 * A mutable int that a method fills for its caller, such as an element's length.
 */
package com.solnero.asn1j.runtime;

public class IntHolder {
   public int value;

   public IntHolder() {
   }
}
