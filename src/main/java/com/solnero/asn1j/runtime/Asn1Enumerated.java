/*
 * ENUMERATED: content as for INTEGER.
 */
package com.solnero.asn1j.runtime;

public class Asn1Enumerated extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 10);
   public int value;

   public Asn1Enumerated() {
   }

   public Asn1Enumerated(int value) {
      this.value = value;
   }

   /**
    * The buffer's decodeEnumValue does the tag check and content reading, given TAG and the
    * explicit flag.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      value = buffer.decodeEnumValue(TAG, explicit, implicitLength);
   }

   /**
    * The content is written exactly as for INTEGER, in minimal two's complement: value 3 gives the
    * single octet 03, and 200 gives 00 C8. The tag and length follow only when explicit is set.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int len = Asn1Integer.encodeValue(buffer, value);
      if (explicit) len += buffer.encodeTagAndLength(TAG, len);
      return len;
   }

   public boolean equals(int value) {
      return this.value == value;
   }

   public boolean equals(Object other) {
      return other instanceof Asn1Enumerated && ((Asn1Enumerated)other).value == value;
   }

   /**
    * Equal values give equal hashes, since the hash is the value itself.
    */
   public int hashCode() {
      return value;
   }

   public String toString() {
      return String.valueOf(value);
   }
}
