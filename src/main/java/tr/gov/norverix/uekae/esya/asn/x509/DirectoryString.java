/*
 * Holds one string chosen from five ASN.1 string types and moves it to and from BER/DER. decode
 * peeks at the next tag to pick the alternative and records its choice ID. encode writes only the
 * chosen element, since this CHOICE adds no tag of its own. The IDs 1 to 5 are also the indexes
 * into the names that getElemName and print use.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.PrintStream;

/**
 * DirectoryString ::= CHOICE { teletexString TeletexString, printableString PrintableString,
 * universalString UniversalString, utf8String UTF8String, bmpString BMPString }
 */
public class DirectoryString extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  public static final byte _TELETEXSTRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _UNIVERSALSTRING = 3;
  public static final byte _UTF8STRING = 4;
  public static final byte _BMPSTRING = 5;
  private static final String[] elemNames = { "UNDEFINED", "teletexString", "printableString",
    "universalString", "utf8String", "bmpString" };

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public DirectoryString () {
  }

  public DirectoryString (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName () {
    // Any ID outside 1..5, including 0, gives "UNDEFINED".
    return choiceID > 0 && choiceID < elemNames.length ? elemNames[choiceID] : elemNames[0];
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // The tag is only peeked, so the chosen string type matches it itself when decoding with
    // explicit true. explicit and rem are not used.
    Asn1Tag tag = bb.peekTag();
    Asn1Type value;
    int id;
    // Universal tags 20, 19, 28, 12 and 30 are TeletexString, PrintableString, UniversalString,
    // UTF8String and BMPString. Any other tag throws Asn1InvalidChoiceOptionException.
    if (tag.equals((short)0, (short)0, 20)) { value = new Asn1T61String(); id = _TELETEXSTRING; }
    else if (tag.equals((short)0, (short)0, 19)) { value = new Asn1PrintableString(); id = _PRINTABLESTRING; }
    else if (tag.equals((short)0, (short)0, 28)) { value = new Asn1UniversalString(); id = _UNIVERSALSTRING; }
    else if (tag.equals((short)0, (short)0, 12)) { value = new Asn1UTF8String(); id = _UTF8STRING; }
    else if (tag.equals((short)0, (short)0, 30)) { value = new Asn1BMPString(); id = _BMPSTRING; }
    else throw new Asn1InvalidChoiceOptionException(bb, tag);
    value.decode(bb, true, 0);
    setElement(id, value);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // An unset element or an ID outside 1..5 cannot be encoded and throws.
    if (element == null || choiceID < _TELETEXSTRING || choiceID > _BMPSTRING)
      throw new Asn1InvalidChoiceOptionException();
    return element.encode(bb, true);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // Prints under the alternative's name, e.g. utf8String, rather than fieldName, and prints
    // nothing when no element is set.
    if (element != null)
      element.print(ps, getElemName(), indent);
  }
}
