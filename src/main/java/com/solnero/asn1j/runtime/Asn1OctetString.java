/*
 * OCTET STRING. Values order as DER orders the encodings of a SET OF: octet by octet, unsigned,
 * a shorter value before a longer one that starts with it.
 */
package com.solnero.asn1j.runtime;

import java.util.Arrays;

public class Asn1OctetString extends Asn1Type implements Comparable {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 4);
   public byte[] value;

   public Asn1OctetString() {
      value = new byte[0];
   }

   public Asn1OctetString(byte[] value) {
      this.value = value;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int len = explicit ? matchTag(buffer, TAG) : implicitLength;
      value = buffer.decodeStringContent(len, false);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      buffer.copy(value);
      int len = value.length;
      if (explicit) len += buffer.encodeTagAndLength(TAG, len);
      return len;
   }

   public int getLength() {
      return value.length;
   }

   public int compareTo(Object other) {
      return Arrays.compareUnsigned(value, ((Asn1OctetString)other).value);
   }

   public boolean equals(Object other) {
      return other instanceof Asn1OctetString && Arrays.equals(value, ((Asn1OctetString)other).value);
   }

   public int hashCode() {
      return Arrays.hashCode(value);
   }

   public String toString() {
      return toHex(value, value.length);
   }

   static String toHex(byte[] bytes, int len) {
      StringBuilder sb = new StringBuilder(len * 2);
      for (int i = 0; i < len; i++) sb.append(Character.forDigit((bytes[i] >> 4) & 15, 16)).append(Character.forDigit(bytes[i] & 15, 16));
      return sb.toString();
   }
}
