package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * An OCSP responder ID (RFC 6960, 4.2.1): byName [1] Name or byKey [2] KeyHash. It holds its
 * encoding whole.
 */
public class EResponderID extends BaseASNWrapper<Asn1OpenType>
{
	public EResponderID(byte[] aEncoded)
	{
		super(aEncoded, new Asn1OpenType());
	}

	/**
	 * 1 for a responder named by its name, 2 for one named by its key hash.
	 */
	public int getType()
	{
		return TLVUtil.parseField(mObject.value, 0).getTag() & 0x1F;
	}

	public byte[] getResponderIdByKey()
	{
		TLVInfo keyHash = TLVUtil.parseField(mObject.value, 0, 0);
		return TLVUtil.copyData(mObject.value, keyHash);
	}

	public EName getResponderIdByName()
	{
		TLVInfo name = TLVUtil.parseField(mObject.value, 0, 0);
		Name decoded = new Name();
		AsnIO.derOku(decoded, TLVUtil.encode(-1, mObject.value, name));
		return new EName(decoded);
	}
}
