/*
 * Holds a postal delivery parameter as an unordered SET with an optional PrintableString and an
 * optional TeletexString. decode loops over the SET content, placing each member by its universal
 * tag and rejecting a repeated or unknown tag. encode writes the TeletexString first, so that with
 * the buffer growing from the back the PrintableString comes first in the output. Both members may
 * be absent, which gives an empty SET.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Objects;

/**
 * PDSParameter ::= SET { printable-string PrintableString OPTIONAL, teletex-string TeletexString OPTIONAL }
 */
public class PDSParameter extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1PrintableString printable_string;
  /**
   * Null when the SET has no TeletexString member.
   */
  public Asn1T61String teletex_string;

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public PDSParameter () {
    init();
  }

  /**
   * Stores the arguments as given; a null leaves that member out.
   */
  public PDSParameter (Asn1PrintableString printable_string, Asn1T61String teletex_string) {
    this.printable_string = printable_string;
    this.teletex_string = teletex_string;
  }

  /**
   * Wraps both strings, so encode writes both members.
   */
  public PDSParameter (String printable_string, String teletex_string) {
    this(new Asn1PrintableString(printable_string), new Asn1T61String(teletex_string));
  }

  public void init () {
    printable_string = null;
    teletex_string = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SET);
    // Clears both members so the duplicate checks below see only this SET's content.
    init();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    // The members of a SET may come in any order.
    while (!ctxt.expired()) {
      Asn1Tag tag = bb.peekTag();
      // Universal tag 19 is PrintableString.
      if (tag.equals((short)0, (short)0, 19)) {
        // A second member of the same kind throws rather than overwriting the first.
        if (printable_string != null)
          throw new Asn1SetDuplicateException(bb, tag);
        printable_string = new Asn1PrintableString();
        // Reads its own tag and length, so the rem of 0 is not used.
        printable_string.decode(bb, true, 0);
      }
      else if (tag.equals((short)0, (short)0, 20)) {
        // Universal tag 20 is TeletexString; a repeat throws just as for tag 19.
        if (teletex_string != null)
          throw new Asn1SetDuplicateException(bb, tag);
        teletex_string = new Asn1T61String();
        teletex_string.decode(bb, true, 0);
      }
      else throw new Asn1NotInSetException(bb, tag);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // DER orders SET members by tag: PrintableString (19) before TeletexString (20).
    if (teletex_string != null)
      len += teletex_string.encode(bb, true);
    if (printable_string != null)
      len += printable_string.encode(bb, true);
    // With explicit=false only the member bytes are written, so a SET with both members null gives
    // len 0.
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SET, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof PDSParameter))
      return false;
    PDSParameter tgt = (PDSParameter)obj;
    // Two null members count as equal.
    return Objects.equals(printable_string, tgt.printable_string) && Objects.equals(teletex_string, tgt.teletex_string);
  }

  @Override
  public int hashCode () {
    return Objects.hash(printable_string, teletex_string);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // Prints the present members one indent level deeper between braces.
    indent(ps, indent);
    ps.println(fieldName + " {");
    if (printable_string != null)
      printable_string.print(ps, "printable_string", indent + 1);
    if (teletex_string != null)
      teletex_string.print(ps, "teletex_string", indent + 1);
    indent(ps, indent);
    ps.println("}");
  }
}
