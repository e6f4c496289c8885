/*
 * One XML namespace declaration: a prefix ("" for the default namespace) and its URI.
 */
package com.solnero.asn1j.runtime;

public class Asn1XmlNamespace {
   private final String prefix;
   private final String uri;

   public Asn1XmlNamespace(String prefix, String uri) {
      this.prefix = prefix;
      this.uri = uri;
   }

   public String getPrefix() {
      return prefix;
   }

   public String getURI() {
      return uri;
   }
}
