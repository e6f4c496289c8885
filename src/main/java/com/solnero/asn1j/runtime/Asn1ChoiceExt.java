/*
 * Carries an unknown extension alternative of a CHOICE as raw open-type content. The BER paths
 * ignore the caller's explicit flag and always pass false and a zero implicit length to the
 * open-type code. The PER buffer paths read or write choiceIndex as a small non-negative whole
 * number before the open-type body.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1ChoiceExt extends Asn1OpenType {
  public short choiceIndex;

  public Asn1ChoiceExt() {
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
    super.decode(buffer, false, 0);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
    return super.encode(buffer, false);
  }

  public void decode(Asn1PerDecodeBuffer buffer) {
    this.choiceIndex = (short)buffer.decodeSmallNonNegWholeNumber();
    super.decode(buffer);
  }

  public void encode(Asn1PerOutputStream stream) throws IOException {
    stream.encodeOpenType(this.value, 0, this.value.length);
  }

  public void encode(Asn1BerOutputStream stream, boolean explicit) throws IOException {
    super.encode(stream, false);
  }

  public void encode(Asn1PerEncodeBuffer buffer) {
    buffer.encodeSmallNonNegWholeNumber(this.choiceIndex);
    super.encode(buffer);
  }
}
