/*
 * Represents a distinguished name as a one-alternative choice holding an RDNSequence. decode
 * requires a universal constructed SEQUENCE tag next and lets the RDNSequence consume it. encode
 * writes the sequence with its own tag, so a Name adds no bytes of its own, and GeneralName's [4]
 * wrapper relies on that.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * Name ::= CHOICE { rdnSequence RDNSequence }
 */
public class Name extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  public static final byte _RDNSEQUENCE = 1;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public Name () {
  }

  /**
   * Sets the choice directly; only ID 1 can later be encoded.
   */
  public Name (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName () {
    return choiceID == _RDNSEQUENCE ? "rdnSequence" : "UNDEFINED";
  }

  public void set_rdnSequence (RDNSequence value) {
    setElement(_RDNSEQUENCE, value);
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // Peeks rather than reads so that the RDNSequence can consume its own tag.
    Asn1Tag tag = bb.peekTag();
    // Class 0, constructed, number 16 is the universal SEQUENCE tag.
    if (!tag.equals((short)0, (short)32, 16))
      throw new Asn1InvalidChoiceOptionException(bb, tag);
    RDNSequence rdnSequence = new RDNSequence();
    rdnSequence.decode(bb, true, 0);
    setElement(_RDNSEQUENCE, rdnSequence);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // An unset choice throws instead of writing nothing.
    if (choiceID != _RDNSEQUENCE)
      throw new Asn1InvalidChoiceOptionException();
    return element.encode(bb, true);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    if (element != null)
      element.print(ps, getElemName(), indent);
  }
}
