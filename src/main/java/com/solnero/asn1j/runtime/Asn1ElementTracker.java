/*
 * A named-event handler that follows the element nesting of a message: each start event pushes
 * the element name, each end event pops it, so getCurrentElement names the innermost element open
 * at that moment (null outside every element).
 */
package com.solnero.asn1j.runtime;

import java.util.ArrayList;

public class Asn1ElementTracker implements Asn1NamedEventHandler {
   private final ArrayList<String> elements = new ArrayList<String>();

   public void startElement(String name, int featureId) {
      elements.add(name);
   }

   public void endElement(String name, int featureId) {
      if (!elements.isEmpty()) {
         elements.remove(elements.size() - 1);
      }
   }

   public void characters(String chars, short featureId) {
   }

   public String getCurrentElement() {
      return elements.isEmpty() ? null : elements.get(elements.size() - 1);
   }
}
