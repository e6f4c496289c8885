/*
 * Turns an ASN.1 value into an Asn1OpenType whose value is that value's full DER encoding, tag and
 * length included, so it can fill an ANY field such as AlgorithmIdentifier.parameters. The wrapper
 * overload encodes whatever the wrapper's getObject returns.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Turns ASN.1 values into open types that hold their DER encoding.
 */
public class UtilOpenType {

  public static Asn1OpenType toOpenType (Asn1Type aValue) {
    Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
    aValue.encode(buffer, true);
    Asn1OpenType openType = new Asn1OpenType();
    openType.value = buffer.getMsgCopy();
    return openType;
  }

  public static Asn1OpenType toOpenType (BaseASNWrapper<?> aWrapper) {
    return toOpenType(aWrapper.getObject());
  }
}
