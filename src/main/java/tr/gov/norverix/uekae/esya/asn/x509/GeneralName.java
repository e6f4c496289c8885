/*
 * Represents one name of nine kinds as a choice whose ID is the context tag number plus one.
 * decode peeks at the tag to pick the kind: tags [0], [3] and [5] are kept whole as open types,
 * [4] wraps a Name explicitly, and the rest are implicitly tagged strings, octets or object
 * identifiers read under the context tag. encode reverses this by choice ID, so the two methods
 * must agree on which IDs use each of the three tagging forms.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * GeneralName ::= CHOICE { otherName [0], rfc822Name [1] IA5String, dNSName [2] IA5String,
 * x400Address [3], directoryName [4] Name, ediPartyName [5], uniformResourceIdentifier [6] IA5String,
 * iPAddress [7] OCTET STRING, registeredID [8] OBJECT IDENTIFIER } (IMPLICIT TAGS).
 * otherName, x400Address and ediPartyName are kept as open types holding their whole tagged encoding.
 */
public class GeneralName extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  public static final byte _OTHERNAME = 1;
  public static final byte _RFC822NAME = 2;
  public static final byte _DNSNAME = 3;
  public static final byte _X400ADDRESS = 4;
  public static final byte _DIRECTORYNAME = 5;
  public static final byte _EDIPARTYNAME = 6;
  public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
  public static final byte _IPADDRESS = 8;
  public static final byte _REGISTEREDID = 9;
  /**
   * Indexed by choice ID; slot 0 is used for any ID out of range.
   */
  private static final String[] elemNames = { "UNDEFINED", "otherName", "rfc822Name", "dNSName",
    "x400Address", "directoryName", "ediPartyName", "uniformResourceIdentifier", "iPAddress", "registeredID" };

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public GeneralName () {
  }

  /**
   * Sets any alternative directly, including the three open-type kinds that have no setter of
   * their own.
   */
  public GeneralName (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName () {
    // For example, ID 7 gives uniformResourceIdentifier, while 0 or 12 gives UNDEFINED.
    return choiceID > 0 && choiceID < elemNames.length ? elemNames[choiceID] : elemNames[0];
  }

  public void set_rfc822Name (Asn1IA5String value) {
    setElement(_RFC822NAME, value);
  }

  public void set_dNSName (Asn1IA5String value) {
    setElement(_DNSNAME, value);
  }

  public void set_directoryName (Name value) {
    setElement(_DIRECTORYNAME, value);
  }

  public void set_uniformResourceIdentifier (Asn1IA5String value) {
    setElement(_UNIFORMRESOURCEIDENTIFIER, value);
  }

  public void set_iPAddress (Asn1OctetString value) {
    setElement(_IPADDRESS, value);
  }

  public void set_registeredID (Asn1ObjectIdentifier value) {
    setElement(_REGISTEREDID, value);
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // Peeks so that the open-type branch can still read the tag as part of its value.
    Asn1Tag tag = bb.peekTag();
    // Only context-class tags [0] to [8] are accepted; the constructed bit is not checked here.
    if (tag.mClass != (short)128 || tag.mIDCode > 8)
      throw new Asn1InvalidChoiceOptionException(bb, tag);
    int id = tag.mIDCode;
    if (id == 0 || id == 3 || id == 5) {
      Asn1OpenType value = new Asn1OpenType();
      // The open type takes the tag, length and content as one unit, which encode later writes
      // back unchanged.
      value.decode(bb, true, 0);
      setElement(id + 1, value);
      return;
    }
    // Consumes the tag and length, leaving the buffer at the content.
    int len = bb.decodeTagAndLength(tag);
    Asn1Type value;
    if (id == 4) {
      value = new Name();
      // directoryName is an explicit [4], so the Name inside reads its own SEQUENCE tag.
      value.decode(bb, true, len);
    }
    else {
      // Tag 7 is iPAddress, tag 8 is registeredID, and tags 1, 2 and 6 are IA5 strings;
      // explicit=false reads the content directly under the context tag.
      value = id == 7 ? new Asn1OctetString() : id == 8 ? new Asn1ObjectIdentifier() : new Asn1IA5String();
      value.decode(bb, false, len);
    }
    // For example, tag [2] becomes choice 3, dNSName.
    setElement(id + 1, value);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    if (element == null || choiceID < _OTHERNAME || choiceID > _REGISTEREDID)
      throw new Asn1InvalidChoiceOptionException();
    switch (choiceID) {
      case _OTHERNAME:
      case _X400ADDRESS:
      case _EDIPARTYNAME:
        // The open value already carries its tag, so no header is added.
        return element.encode(bb, true);
      case _DIRECTORYNAME: {
        int len = element.encode(bb, true);
        // Constructed [4] wraps the Name's full encoding, mirroring decode.
        return len + bb.encodeTagAndLength((short)128, (short)32, 4, len);
      }
      default: {
        int len = element.encode(bb, false);
        // Primitive context tag choiceID - 1; for example, a 15-byte URI (ID 7) gets the header 86
        // 0F.
        return len + bb.encodeTagAndLength((short)128, (short)0, choiceID - 1, len);
      }
    }
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    if (element != null)
      element.print(ps, getElemName(), indent);
  }
}
