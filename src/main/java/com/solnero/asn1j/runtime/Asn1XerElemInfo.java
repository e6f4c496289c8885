/*
 * Describes one child element a SAX handler expects: the names it may carry, whether it is
 * optional, and the id the handler uses for it.
 */
package com.solnero.asn1j.runtime;

public class Asn1XerElemInfo {
   private final String[] names;
   private final boolean optional;
   private final int id;

   public Asn1XerElemInfo(String[] names, boolean optional, int id) {
      this.names = names;
      this.optional = optional;
      this.id = id;
   }

   public boolean matches(String name) {
      for (String n : names) {
         if (n.equals(name)) {
            return true;
         }
      }
      return false;
   }

   public int getID() {
      return id;
   }

   public boolean isOptional() {
      return optional;
   }
}
