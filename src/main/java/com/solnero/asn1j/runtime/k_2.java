/*
 * The trailer of a licence record body m_2 (its constructed element [6]). The first commit holds no schema for its elements and its users only decode it, so it
 * keeps the content octets as they are read (decode only).
 */
package com.solnero.asn1j.runtime;

public class k_2 extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public byte[] value;

   public k_2() {
   }

   /** Reads the content: len octets, or for an indefinite length (-9999) the elements up to the end-of-contents octets. */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len) {
      if (explicit) len = matchTag(buffer, Asn1Tag.SEQUENCE);
      int start = buffer.getByteCount();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
      while (!context.expired()) buffer.skipElement();
      value = buffer.copyFrom(start);
      if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
   }
}
