/*
 * Decodes and encodes one value of IetfAttrSyntax as a CHOICE picked by its universal tag: OCTET
 * STRING, OBJECT IDENTIFIER or UTF8String. The string options accept both primitive and
 * constructed forms, while the OID is accepted only as primitive. Any other tag throws. Each
 * option decodes and encodes its own tag.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.PrintStream;

/**
 * An element of IetfAttrSyntax.values: CHOICE { octets OCTET STRING, oid OBJECT IDENTIFIER, string UTF8String }
 * (RFC 5755)
 */
public class IetfAttrSyntax_values_element extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  public static final byte _OCTETS = 1;
  public static final byte _OID = 2;
  public static final byte _STRING = 3;

  static {
    Asn1Type.setKey(AsnKeyHolder.KEY);
  }

  public IetfAttrSyntax_values_element () {
  }

  public IetfAttrSyntax_values_element (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName () {
    switch (choiceID) {
      case _OCTETS: return "octets";
      case _OID: return "oid";
      case _STRING: return "string";
      default: return "UNDEFINED";
    }
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    Asn1Tag tag = bb.peekTag();
    Asn1Type value;
    byte choiceId;
    // Tag 4 in primitive (0) or constructed (32) form is OCTET STRING.
    if (tag.equals((short)0, (short)0, 4) || tag.equals((short)0, (short)32, 4)) {
      value = new Asn1OctetString();
      choiceId = _OCTETS;
    }
    else if (tag.equals((short)0, (short)0, 6)) {
      value = new Asn1ObjectIdentifier();
      choiceId = _OID;
    }
    else if (tag.equals((short)0, (short)0, 12) || tag.equals((short)0, (short)32, 12)) {
      value = new Asn1UTF8String();
      choiceId = _STRING;
    }
    else throw new Asn1InvalidChoiceOptionException(bb, tag);
    // The option is universally tagged, so it reads its own tag (explicit true) and rem is not
    // used.
    value.decode(bb, true, 0);
    setElement(choiceId, value);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // The option constants run 1 to 3 without a gap, so this range test rejects an unset or
    // unknown choice.
    if (choiceID < _OCTETS || choiceID > _STRING)
      throw new Asn1InvalidChoiceOptionException();
    // The element writes its own universal tag, so the explicit argument is not used.
    return element.encode(bb, true);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    if (element != null)
      element.print(ps, fieldName, indent);
  }
}
