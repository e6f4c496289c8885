/*
 * Represents a DATE-TIME value as an 8-bit character string with tag number 33. The BER paths use
 * that tag with the shared character-string code, while the PER paths pass the string to the
 * Asn1PerTime date-time routines with the fixed setting 14208.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1DateTime extends Asn18BitCharString {
  public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 33);

  public Asn1DateTime() {
    super((short)33);
  }

  public Asn1DateTime(String value) {
    super(value, (short)33);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
    this.decode(buffer, explicit, implicitLength, TAG);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
    return this.encode(buffer, explicit, TAG);
  }

  public void decode(Asn1PerDecodeBuffer buffer) {
    this.value = Asn1PerTime.decodeDateTime(buffer, 14208);
  }

  public void encode(Asn1PerEncodeBuffer buffer) {
    Asn1PerTime.encodeDateTime(buffer, this.value, 14208);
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
