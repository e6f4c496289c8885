/*
 * NULL: no content.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1Null extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 5);
   /**
    * One shared instance is enough, since NULL has no state and equals treats every Asn1Null
    * alike.
    */
   public static final Asn1Null NULL_VALUE = new Asn1Null();

   public Asn1Null() {
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int len = explicit ? matchTag(buffer, TAG) : implicitLength;
      // NULL content must be empty, so any nonzero length is rejected, after the tag check when
      // explicit.
      if (len != 0) throw new Asn1InvalidLengthException();
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      // Implicit NULL writes nothing and returns 0. Explicit NULL writes only the tag and a zero
      // length and returns their octet count.
      return explicit ? buffer.encodeTagAndLength(TAG, 0) : 0;
   }

   public boolean equals(Object other) {
      return other instanceof Asn1Null;
   }

   public int hashCode() {
      // The hash is constant because all instances are equal.
      return 5;
   }

   public String toString() {
      return "NULL";
   }

   /** PER writes nothing for NULL (Asn1Type's defaults); XER and XML an empty element. */
   public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
      encoder.encodeEmptyElement(elemName);
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      encoder.encodeEmptyElement(elemName, nsPrefix);
   }
}
