/*
 * Decodes and encodes an attribute certificate issuer as a CHOICE picked from the next tag. A
 * universal SEQUENCE is read as GeneralNames, and a context [0] constructed tag is kept whole as
 * an open type. Any other tag throws. Encoding writes the chosen element with its own tag.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * AttCertIssuer ::= CHOICE { v1Form GeneralNames, v2Form [0] V2Form } (RFC 5755); v2Form is kept whole, its tag
 * included.
 */
public class AttCertIssuer extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  public static final byte _V1FORM = 1;
  public static final byte _V2FORM = 2;

  static {
    // Runs once when the class loads, before any instance decodes or encodes.
    Asn1Type.setKey(AsnKeyHolder.KEY);
  }

  public AttCertIssuer () {
  }

  public AttCertIssuer (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName () {
    switch (choiceID) {
      case _V1FORM: return "v1Form";
      case _V2FORM: return "v2Form";
      default: return "UNDEFINED";
    }
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    Asn1Tag tag = bb.peekTag();
    // Class 0, constructed (32), number 16 is the universal SEQUENCE that GeneralNames starts
    // with.
    if (tag.equals((short)0, (short)32, 16)) {
      GeneralNames v1Form = new GeneralNames();
      v1Form.decode(bb, true, 0);
      setElement(_V1FORM, v1Form);
    }
    else if (tag.equals((short)128, (short)32, 0)) {
      Asn1OpenType v2Form = new Asn1OpenType();
      v2Form.decode(bb, true, 0);
      setElement(_V2FORM, v2Form);
    }
    else throw new Asn1InvalidChoiceOptionException(bb, tag);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Fails when no option was set.
    if (choiceID != _V1FORM && choiceID != _V2FORM)
      throw new Asn1InvalidChoiceOptionException();
    // Both options hold their tags, so the element is encoded with its tag and the explicit
    // argument is not used.
    return element.encode(bb, true);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    if (element != null)
      element.print(ps, fieldName, indent);
  }
}
