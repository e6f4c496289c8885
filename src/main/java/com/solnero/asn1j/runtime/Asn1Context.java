/*
 * Holds decoding state: a named-event dispatcher and, once enableElementTracking is called, an
 * element tracker registered with it. Tracking must be enabled before getCurrentElement, which
 * otherwise throws NullPointerException. Repeat enable calls add no second handler.
 */
package com.solnero.asn1j.runtime;

public class Asn1Context {
   public Asn1NamedEventDispatcher eventDispatcher;
   private Asn1ElementTracker elementTracker;

   public Asn1Context() {
      this.eventDispatcher = new Asn1NamedEventDispatcher();
      this.elementTracker = null;
   }

   public void enableElementTracking() {
      if (null == this.elementTracker) {
         this.elementTracker = new Asn1ElementTracker();
         this.eventDispatcher.addNamedEventHandler(this.elementTracker);
      }

   }

   public String getCurrentElement() {
      if (null == this.elementTracker) {
         throw new NullPointerException("element tracking is not enabled");
      } else {
         return this.elementTracker.getCurrentElement();
      }
   }
}
