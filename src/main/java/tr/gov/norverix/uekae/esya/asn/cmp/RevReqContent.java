/*
 * Holds a SEQUENCE OF elements as open types, each holding one whole encoded element with its tag.
 * decode reads elements until the enclosing length ends and then, for an indefinite length,
 * consumes the end-of-contents marker. encode writes the stored encodings in reverse so that they
 * appear in array order.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/**
 * RevReqContent ::= SEQUENCE OF RevDetails; the elements are kept whole
 */
public class RevReqContent extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1OpenType[] elements;

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public RevReqContent () {
  }

  public RevReqContent (Asn1OpenType[] elements) {
    this.elements = elements;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SEQUENCE);
    LinkedList<Asn1OpenType> list = new LinkedList<>();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    // Each element is taken as one complete tag-length-value unit, and the loop stops when the
    // context reports its bytes used up.
    while (!ctxt.expired()) {
      Asn1OpenType element = new Asn1OpenType();
      element.decode(bb, true, 0);
      list.add(element);
    }
    elements = list.toArray(new Asn1OpenType[list.size()]);
    // A length of -9999 marks an indefinite-length SEQUENCE, whose end-of-contents octets follow
    // the last element and must be read so that the next decode starts after them.
    if (explicit && rem == -9999)
      matchTag(bb, Asn1Tag.EOC);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    // Going from the last index down keeps array order, because each write is placed before the
    // previous one.
    for (int i = elements.length - 1; i >= 0; i--)
      len += elements[i].encode(bb, true);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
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
