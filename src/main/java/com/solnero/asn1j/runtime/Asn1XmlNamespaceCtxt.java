/*
 * The namespace declarations in force for an XML encoding: a map from prefix to URI, kept in the
 * order the prefixes were declared.
 */
package com.solnero.asn1j.runtime;

import java.util.LinkedHashMap;
import java.util.Set;

public class Asn1XmlNamespaceCtxt {
   private final LinkedHashMap<String, String> namespaces = new LinkedHashMap<String, String>();

   public String getNamespaceURI(String prefix) {
      return namespaces.get(prefix);
   }

   public Set<String> prefixes() {
      return namespaces.keySet();
   }
}
