/*
 * INTEGER of any size, held in a BigInteger.
 */
package com.solnero.asn1j.runtime;

import java.math.BigInteger;

public class Asn1BigInteger extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 2);
   public BigInteger value;

   public Asn1BigInteger() {
      value = BigInteger.ZERO;
   }

   public Asn1BigInteger(BigInteger value) {
      this.value = value;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      // Explicit reads and checks the INTEGER tag to get the length; otherwise the caller has read
      // the tag and gives the content length.
      int len = explicit ? matchTag(buffer, TAG) : implicitLength;
      byte[] bytes = buffer.readBytes(len);
      // An INTEGER needs at least one content octet, so empty content is rejected here.
      if (bytes.length == 0) throw new Asn1InvalidLengthException();
      // Content is big-endian two's complement: FF 7F decodes to -129.
      value = new BigInteger(bytes);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      // Minimal two's complement with room for the sign: 128 gives 00 80, zero gives 00, so the
      // content is never empty.
      byte[] bytes = value.toByteArray();
      buffer.copy(bytes);
      int len = bytes.length;
      // The buffer fills from the back, so tag and length go in front of the content already
      // copied; the returned count includes them.
      if (explicit) len += buffer.encodeTagAndLength(TAG, len);
      return len;
   }

   public boolean equals(Object other) {
      return other instanceof Asn1BigInteger && value.equals(((Asn1BigInteger)other).value);
   }

   public int hashCode() {
      return value.hashCode();
   }

   public String toString() {
      return value.toString();
   }
}
