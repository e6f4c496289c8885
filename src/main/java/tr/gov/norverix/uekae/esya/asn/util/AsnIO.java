package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * Reads ASN.1 values from their DER encodings.
 */
public class AsnIO {

  /** DER-decodes aEncoded into aObject, which must be a fresh value of the encoded type. */
  public static void derOku (Asn1Type aObject, byte[] aEncoded) {
    aObject.decode(new Asn1DerDecodeBuffer(aEncoded), true, 0);
  }
}
