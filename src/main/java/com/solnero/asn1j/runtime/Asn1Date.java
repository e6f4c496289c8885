/*
 * Represents a DATE value as an 8-bit character string with tag number 31. The BER paths use that
 * tag with the shared character-string code, while the PER paths pass the string to the
 * Asn1PerTime date routines with the fixed setting 13312.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1Date extends Asn18BitCharString {
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 31);

   public Asn1Date() {
      super((short)31);
   }

   public Asn1Date(String value) {
      super(value, (short)31);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      this.decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return this.encode(buffer, explicit, TAG);
   }

   public void decode(Asn1PerDecodeBuffer buffer) {
      this.value = Asn1PerTime.decodeDate(buffer, 13312);
   }

   public void encode(Asn1PerEncodeBuffer buffer) {
      Asn1PerTime.encodeDate(buffer, this.value, 13312);
   }

   /**
    * The value is encoded fully into the stream's own buffer first, and only then is that buffer
    * flushed to the stream.
    */
   public void encode(Asn1PerOutputStream stream) throws IOException {
      this.encode(stream.encodeBuffer);
      stream.flushBuffer(false);
   }

   public void encode(Asn1BerOutputStream stream, boolean explicit) throws IOException {
      stream.encodeCharString(this.value, explicit, TAG);
   }
}
