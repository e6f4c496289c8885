/*
 * Holds the generalInfo list of InfoTypeAndValue elements, which travels as a SEQUENCE that can be
 * wrapped in the context tag [8]. decode optionally strips [8], always strips the SEQUENCE, and
 * then decodes elements until that SEQUENCE's length runs out. encode builds the same layers from
 * the inside out, with the SEQUENCE first and then [8] when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/**
 * generalInfo [8] SEQUENCE SIZE (1..MAX) OF InfoTypeAndValue, in PKIHeader
 */
public class PKIHeader_generalInfo extends Asn1Type {
  private static final long serialVersionUID = 55L;
  /**
   * Context class (128) plus constructed (32) plus number 8 gives the identifier octet 0x80|0x20|8
   * = 0xA8.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)32, 8);
  public InfoTypeAndValue[] elements;

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public PKIHeader_generalInfo () {
  }

  public PKIHeader_generalInfo (InfoTypeAndValue[] elements) {
    this.elements = elements;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // the type reads its own context tag: the parent only peeks it
    if (explicit)
      matchTag(bb, TAG);
    // The SEQUENCE tag is read whether or not explicit is set, and its length replaces the
    // incoming rem, so a caller's rem is never used.
    rem = matchTag(bb, Asn1Tag.SEQUENCE);
    LinkedList<InfoTypeAndValue> list = new LinkedList<>();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    while (!ctxt.expired()) {
      InfoTypeAndValue element = new InfoTypeAndValue();
      element.decode(bb, true, 0);
      list.add(element);
    }
    elements = list.toArray(new InfoTypeAndValue[list.size()]);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    for (int i = elements.length - 1; i >= 0; i--)
      len += elements[i].encode(bb, true);
    // The SEQUENCE header is always written, and the [8] header goes before it only when explicit;
    // for example, 20 element bytes grow to 22 and then to 24.
    len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    if (explicit)
      len += bb.encodeTagAndLength(TAG, len);
    return len;
  }

  @Override
  public int getLength () {
    return elements.length;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    if (elements != null)
      for (int i = 0; i < elements.length; i++)
        elements[i].print(ps, fieldName + "[" + i + "]", indent);
  }
}
