/*
 * An open type (ANY): value holds one whole encoding, tag and length included, of any tag. Decode
 * takes the next element as it is, whatever the explicit flag; encode writes value unchanged.
 */
package com.solnero.asn1j.runtime;

import java.util.Arrays;

public class Asn1OpenType extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public byte[] value;

   public Asn1OpenType() {
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int start = buffer.getByteCount();
      buffer.skipElement();
      value = buffer.copyFrom(start);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      if (value == null) return 0;
      buffer.copy(value);
      return value.length;
   }

   public int getLength() {
      return value == null ? 0 : value.length;
   }

   public boolean isOpenType() {
      return true;
   }

   public boolean equals(Object other) {
      return other instanceof Asn1OpenType && Arrays.equals(value, ((Asn1OpenType)other).value);
   }

   public int hashCode() {
      return Arrays.hashCode(value);
   }

   public String toString() {
      return value == null ? "" : Asn1OctetString.toHex(value, value.length);
   }
}
