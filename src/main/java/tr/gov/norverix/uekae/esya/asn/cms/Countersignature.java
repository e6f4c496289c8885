/*
 * Gives a SignerInfo a distinct Countersignature type: each constructor and both codec methods
 * pass their arguments unchanged to SignerInfo, so fields and BER encoding are the same as the
 * superclass's.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Countersignature extends SignerInfo
{
	/**
	 * Runs once when the class is loaded, so EssKeys.key reaches Asn1Type.setKey before any
	 * constructor or codec call here.
	 */
	static 
	{
	 	Asn1Type.setKey(EssKeys.key);
	}

	/**
	 * Changing this value stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 55L;

	/**
	 * Leaves all fields unset, ready for decode to fill them.
	 */
	public Countersignature ()
	{
		super();
	}

	/**
	 * Takes the version as a long and the signature as raw bytes.
	 */
	public Countersignature (long version, SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			SignedAttributes signedAttrs,
			AlgorithmIdentifier signatureAlgorithm,
			byte[] signature, UnsignedAttributes unsignedAttrs)
	{
		super (version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm,
				signature, unsignedAttrs);
	}

	/**
	 * Variant without signed or unsigned attributes.
	 */
	public Countersignature (long version, SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			AlgorithmIdentifier signatureAlgorithm, byte[] signature)
	{
		super (version, sid, digestAlgorithm, signatureAlgorithm, signature);
	}

	/**
	 * Same fields as typed ASN.1 objects.
	 */
	public Countersignature (CMSVersion version, SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs,
			AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature,
			UnsignedAttributes unsignedAttrs)
	{
		super (version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm,
				signature, unsignedAttrs);
	}

	public Countersignature (CMSVersion version, SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature)
	{
		super (version, sid, digestAlgorithm, signatureAlgorithm, signature);
	}

	/**
	 * Tag handling and implicitLen are interpreted entirely by SignerInfo.decode.
	 */
	@Override
	public void decode (Asn1BerDecodeBuffer deocde_pbuf,
			boolean decode_explicit, int implicitLen)
	{
		super.decode (deocde_pbuf, decode_explicit, implicitLen);
	}

	/**
	 * Returns whatever value SignerInfo.encode reports.
	 */
	@Override
	public int encode (Asn1BerEncodeBuffer encode_pbuf, boolean encode_explicit)
	{
		return super.encode (encode_pbuf, encode_explicit);
	}

}
