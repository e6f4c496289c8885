/*
 * Holds a SET OF PKCS12Attribute as an array. decode reads attributes until its context's length
 * is used up, and each attribute reads its own SEQUENCE header. encode sorts the members' separate
 * encodings into DER order and writes them under one SET header.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * The bagAttributes of a SafeBag: SET OF PKCS12Attribute; encode writes the members in DER order.
 */
public class _SetOfPKCS12Attribute extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public PKCS12Attribute elements[];

  static {
    Asn1Type.setKey(KeyHolder.key);
  }

  public _SetOfPKCS12Attribute () {
    elements = null;
  }

  public _SetOfPKCS12Attribute (PKCS12Attribute[] elements) {
    this.elements = elements;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int rem) {
    if (explicit)
      rem = matchTag(bb, Asn1Tag.SET);
    // Items collect in a list because the count is only known once the context expires. An empty
    // SET yields a zero-length array, not null.
    LinkedList<PKCS12Attribute> list = new LinkedList<PKCS12Attribute>();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bb, rem);
    while (!ctxt.expired()) {
      PKCS12Attribute item = new PKCS12Attribute();
      // Length 0 is passed because, with explicit true, each attribute reads its own header.
      item.decode(bb, true, 0);
      list.add(item);
    }
    elements = list.toArray(new PKCS12Attribute[list.size()]);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
    // Each member is encoded on its own, the encodings are sorted and then copied in that order.
    Asn1DerEncodeBuffer der = new Asn1DerEncodeBuffer();
    Asn1OctetString[] encodings = new Asn1OctetString[elements.length];
    for (int i = 0; i < elements.length; i++) {
      // One buffer is reused for every member, so reset clears the previous member's bytes, and
      // getMsgCopy then returns only this member's encoding.
      der.reset();
      elements[i].encode(der, true);
      encodings[i] = new Asn1OctetString(der.getMsgCopy());
    }
    // Arrays.sort orders the encodings by the Asn1OctetString comparison.
    Arrays.sort(encodings);
    int len = 0;
    // The loop runs from the last sorted encoding to the first because the buffer fills from its
    // end, so the first sorted encoding ends up first in the output. encode with explicit false
    // copies the raw bytes with no OCTET STRING header.
    for (int i = encodings.length - 1; i >= 0; i--)
      len += encodings[i].encode(bb, false);
    if (explicit)
      len += bb.encodeTagAndLength(Asn1Tag.SET, len);
    return len;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {
    // Members print at the caller's indent under names such as fieldName[0] and fieldName[1]; a
    // null or empty array prints nothing.
    if (elements != null)
      for (int i = 0; i < elements.length; i++)
        elements[i].print(ps, fieldName + "[" + i + "]", indent);
  }
}
