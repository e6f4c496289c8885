/*
 * Holds organizational unit names as an array of PrintableString values encoded as a BER SEQUENCE
 * OF. decode reads PrintableString items until the context's rem bytes are used up and keeps them
 * in input order. encode writes the array in reverse so the back-filling buffer ends up in forward
 * order, and equals and hashCode compare element by element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * OrganizationalUnitNames ::= SEQUENCE SIZE (1..ub-organizational-units) OF OrganizationalUnitName (a PrintableString)
 */
public class OrganizationalUnitNames extends Asn1Type {
  private static final long serialVersionUID = 55L;
  /**
   * Null until a constructor or decode sets it; encode needs it non-null, while print skips a null
   * array.
   */
  public Asn1PrintableString elements[];

  static {
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  public OrganizationalUnitNames () {
    elements = null;
  }

  public OrganizationalUnitNames (Asn1PrintableString[] elements) {
    this.elements = elements;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    // A list is used because the number of names is known only once the content runs out.
    LinkedList<Asn1PrintableString> list = new LinkedList<Asn1PrintableString>();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    // Empty content yields a zero-length array, not null.
    while (!ctxt.expired()) {
      Asn1PrintableString item = new Asn1PrintableString();
      // explicit=true makes each string read its own universal tag and length, so the rem of 0 is
      // not used.
      item.decode(bb, true, 0);
      list.add(item);
    }
    elements = list.toArray(new Asn1PrintableString[list.size()]);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // The buffer fills from the back, so the last element goes first.
    for (int i = elements.length - 1; i >= 0; i--)
      len += elements[i].encode(bb, true);
    // With explicit=false only the strings' bytes are written.
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    return len;
  }

  @Override
  public boolean equals (Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof OrganizationalUnitNames))
      return false;
    // Arrays.equals treats two null arrays as equal and compares each string with its own equals.
    return Arrays.equals(elements, ((OrganizationalUnitNames)obj).elements);
  }

  @Override
  public int hashCode () {
    return Arrays.hashCode(elements);
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // Each name prints under fieldName[i] at the caller's indent.
    if (elements != null)
      for (int i = 0; i < elements.length; i++)
        elements[i].print(ps, fieldName + "[" + i + "]", indent);
  }
}
