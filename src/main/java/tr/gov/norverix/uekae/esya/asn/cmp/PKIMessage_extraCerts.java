/*
 * Holds the extraCerts list of CMPCertificate elements inside a SEQUENCE that can be wrapped in
 * the context tag [1]. decode optionally strips [1], always strips the SEQUENCE, and then decodes
 * certificates until that length is used up. encode writes the certificates last to first, then
 * the SEQUENCE header, then [1] when explicit.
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
 * extraCerts [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate, in PKIMessage
 */
public class PKIMessage_extraCerts extends Asn1Type {
  private static final long serialVersionUID = 55L;
  /**
   * Context-specific, constructed, number 1, so the identifier octet is 0xA1.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)32, 1);
  public CMPCertificate[] elements;

  static {
    Asn1Type.setKey(CmpKeyHolder.key);
  }

  public PKIMessage_extraCerts () {
  }

  public PKIMessage_extraCerts (CMPCertificate[] elements) {
    this.elements = elements;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    // the type reads its own context tag: the parent only peeks it
    if (explicit)
      matchTag(bb, TAG);
    // The SEQUENCE length, not the caller's rem, bounds the element loop below.
    rem = matchTag(bb, Asn1Tag.SEQUENCE);
    LinkedList<CMPCertificate> list = new LinkedList<>();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    // Each CMPCertificate reads its own tag; a SEQUENCE with no content gives a zero-length array.
    while (!ctxt.expired()) {
      CMPCertificate element = new CMPCertificate();
      element.decode(bb, true, 0);
      list.add(element);
    }
    elements = list.toArray(new CMPCertificate[list.size()]);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    int len = 0;
    for (int i = elements.length - 1; i >= 0; i--)
      len += elements[i].encode(bb, true);
    // The SEQUENCE header is always present; because the buffer is filled back to front, the [1]
    // header added next lands before it in the output.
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
