/*
 * Reads the parts of a CRL reference from their stored encodings only when asked. The hash goes
 * through OtherHashReader, and the issuer, issue time and number are taken as children 0, 1 and 2
 * of the crlIdentifier. Each identifier accessor returns null when the identifier is absent.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * A CRL reference (RFC 5126, 6.2.2): the CRL's hash and, optionally, its issuer, issue time and
 * number.
 */
public class ECrlValidatedID extends BaseASNWrapper<CrlValidatedID>
{
	public ECrlValidatedID(CrlValidatedID aObject)
	{
		super(aObject);
	}

	public byte[] getDigestValue()
	{
		// OtherHashReader handles both OtherHash forms: a bare OCTET STRING, or a SEQUENCE whose
		// second child is the hash.
		return OtherHashReader.digestValue(mObject.crlHash.value);
	}

	public int[] getDigestAlg()
	{
		return OtherHashReader.digestAlg(mObject.crlHash.value);
	}

	public EName getCrlissuer()
	{
		if (mObject.crlIdentifier == null)
			return null;
		Name name = new Name();
		// Child 0 of the identifier is the issuer Name, decoded from its whole encoding with its
		// tag and length.
		AsnIO.derOku(name, OtherHashReader.child(mObject.crlIdentifier.value, 0));
		return new EName(name);
	}

	public Calendar getCrlIssuedTime()
	{
		if (mObject.crlIdentifier == null)
			return null;
		Time time = new Time();
		AsnIO.derOku(time, OtherHashReader.child(mObject.crlIdentifier.value, 1));
		return UtilTime.timeToCalendar(time);
	}

	/**
	 * The CRL number, or null when the identifier has none.
	 */
	public BigInteger getCrlNumber()
	{
		if (mObject.crlIdentifier == null)
			return null;
		byte[] id = mObject.crlIdentifier.value;
		// The number is optional and comes last, so its presence is checked before child 2 is
		// parsed. BigInteger reads its content octets as big-endian two's complement.
		if (!OtherHashReader.hasChild(id, 2))
			return null;
		return new BigInteger(TLVUtil.copyData(id, TLVUtil.parseField(id, 0, 2)));
	}
}
