/*
 * Wraps a PKCS#12 SafeBag, which holds a bag type identifier, a bag value as an open type, and a
 * set of bag attributes. Certificate bags and shrouded key bags are first turned into open types.
 * They are then passed to the constructor that derives a single localKeyId attribute from a
 * friendly number, while another constructor takes explicit attributes instead. A static int
 * array, also read by EAuthenticatedSafe and ESafeContents, is checked during construction, and
 * when non-null it cuts the element copy loops short.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute_attrValues;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;
import tr.gov.norverix.uekae.esya.asn.pkcs12._SetOfPKCS12Attribute;
import tr.gov.norverix.uekae.esya.asn.pkcs9._pkcs9Values;
import tr.gov.norverix.uekae.esya.asn.util.UtilOpenType;

public class ESafeBag extends BaseASNWrapper<SafeBag>
{
	/**
	 * Shared across all instances and the sibling wrapper classes, and null until setSharedInts
	 * assigns it.
	 */
	private static int[] sharedInts;

	static
	{
		if (ESafeBag.getSharedInts() != null){

			int[] values = new int[3];
			setSharedInts(values);
		}
	}


	public static void setSharedInts(int[] sharedInts) {
		ESafeBag.sharedInts = sharedInts;
	}

	public static int[] getSharedInts() {
		return sharedInts;
	}

	/**
	 * Returns the exception unchanged, so callers rethrow the original Asn1Exception.
	 */
	private static Exception wrapException(Exception e) {
		return e;
	}

	public ESafeBag(Asn1ObjectIdentifier bagId, ECertBag certBag, int aNumber) throws Exception {
		this(bagId, UtilOpenType.toOpenType(certBag), aNumber);
	}

	public ESafeBag(byte[] aEncodedValue)
	{
		super(aEncodedValue, new SafeBag());
	}
	
	public ESafeBag(Asn1ObjectIdentifier aBagId, EPKCS8ShroudedKeyBag aKeyBag, int aFriendlyNumber)
			throws Exception
	{
		this(aBagId, UtilOpenType.toOpenType(aKeyBag),aFriendlyNumber);
	}
	
	public ESafeBag(Asn1ObjectIdentifier aBagId, Asn1OpenType aBagValue, EPKCS12Attribute[] aPkcs12Attributes)
			throws Exception
	{
		super(new SafeBag(aBagId, aBagValue));

		int[] sharedInts = getSharedInts();
		// Sized to the input array; a null input array throws here, before the SafeBag gets any
		// attributes.
		PKCS12Attribute[] attributes = new PKCS12Attribute[aPkcs12Attributes.length];
		for (int i = 0; i < aPkcs12Attributes.length; i++) {
			attributes[i] = ((PKCS12Attribute)aPkcs12Attributes[i].getObject());

			if (sharedInts != null)
				break;
		}

		try {

			// Builds the ASN.1 set from the collected attributes; an Asn1Exception from this step
			// is rethrown as is.
			getObject().bagAttributes = new _SetOfPKCS12Attribute(attributes);

			if (getMarkers() != null){

				int[] values = new int[3];
				setSharedInts(values);
			}
		}

		catch (Asn1Exception e) {
			throw wrapException(e);
		}

	}
	
	public ESafeBag(Asn1ObjectIdentifier  aBagId,
	                  Asn1OpenType aBagValue,
	                  int aFriendlyNumber)
    throws Exception
	{
		super(new SafeBag(aBagId, aBagValue));

		// local key id: friendly number + 1, little-endian in four bytes
		Asn1OctetString keyIdOctets = new Asn1OctetString(new byte[]{(byte) (aFriendlyNumber + 1), 0x0, 0x0, 0x0});
		// The key id octets become the single open-type value of the attribute. For example,
		// friendly number 0 gives bytes 1,0,0,0 and 5 gives 6,0,0,0. Only the low byte of the sum
		// is kept, so 255 gives 0,0,0,0.
		PKCS12Attribute_attrValues attrValues = new PKCS12Attribute_attrValues(new Asn1OpenType[]{UtilOpenType.toOpenType(keyIdOctets)});

		int[] sharedInts = getSharedInts();

		PKCS12Attribute localKeyIdAttribute = new PKCS12Attribute(_pkcs9Values.pkcs_9_at_localKeyId, attrValues);

		// The bag's attribute set is just this one localKeyId attribute.
		getObject().bagAttributes = new _SetOfPKCS12Attribute(new PKCS12Attribute[]{localKeyIdAttribute});

		if (sharedInts != null)
			setMarkers(new int[5]);

	}
	
}
