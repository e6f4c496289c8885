/*
 * Decodes and encodes the Target CHOICE by its tag: context [0] and [1] hold a GeneralName behind
 * an explicit wrapper, and [2] is held as raw bytes. decode peeks the tag without consuming it to
 * pick the alternative and then calls setElement. encode switches on choiceID, and print hands
 * straight to the chosen element.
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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Target ::= CHOICE { targetName [0] GeneralName, targetGroup [1] GeneralName, targetCert [2] TargetCert } (RFC 5755);
 * targetCert is kept whole, its tag included.
 */
public class Target extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  /**
   * Each choice id is one more than its context tag number, which encode relies on to rebuild the
   * [0] or [1] wrapper.
   */
  public static final byte _TARGETNAME = 1;
  public static final byte _TARGETGROUP = 2;
  public static final byte _TARGETCERT = 3;

  static {
    Asn1Type.setKey(AsnKeyHolder.KEY);
  }

  public Target () {
  }

  public Target (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName () {
    switch (choiceID) {
      case _TARGETNAME: return "targetName";
      case _TARGETGROUP: return "targetGroup";
      case _TARGETCERT: return "targetCert";
      default: return "UNDEFINED";
    }
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // Peeking leaves the tag in place, so the open type below can keep it as part of its bytes.
    Asn1Tag tag = bb.peekTag();
    if (tag.equals((short)128, (short)32, 2)) {
      Asn1OpenType targetCert = new Asn1OpenType();
      targetCert.decode(bb, true, 0);
      setElement(_TARGETCERT, targetCert);
    }
    else if (tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1)) {
      // the [0] and [1] tags are explicit, as GeneralName is a CHOICE
      matchTag(bb, tag);
      GeneralName name = new GeneralName();
      name.decode(bb, true, 0);
      // The tag number alone separates the two GeneralName alternatives: 0 gives targetName, 1
      // gives targetGroup.
      setElement(tag.mIDCode == 0 ? _TARGETNAME : _TARGETGROUP, name);
    }
    else throw new Asn1InvalidChoiceOptionException(bb, tag);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    switch (choiceID) {
      case _TARGETNAME:
      case _TARGETGROUP:
        int len = element.encode(bb, true);
        // choiceID - 1 gives the tag number, e.g. _TARGETGROUP 2 gives [1]; the wrapper length is
        // the GeneralName's full encoded length.
        return len + bb.encodeTagAndLength((short)128, (short)32, choiceID - 1, len);
      case _TARGETCERT:
        // No tag is added, as the stored bytes already start with [2].
        return element.encode(bb, true);
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // The choice prints as its element under the caller's field name, with no enclosing block.
    if (element != null)
      element.print(ps, fieldName, indent);
  }
}
