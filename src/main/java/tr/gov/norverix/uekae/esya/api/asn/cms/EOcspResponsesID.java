/*
 * Reads an OCSP response reference. The optional hash goes through OtherHashReader, and the
 * responder and production time come from children 0 and 1 of the ocspIdentifier.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * An OCSP response reference (RFC 5126, 6.2.2): the responder and production time, and optionally
 * the response's hash.
 */
public class EOcspResponsesID extends BaseASNWrapper<OcspResponsesID>
{
	public EOcspResponsesID(OcspResponsesID aObject)
	{
		super(aObject);
	}

	public byte[] getDigestValue()
	{
		// ocspRepHash is optional, so both hash accessors return null before any parsing.
		if (mObject.ocspRepHash == null)
			return null;
		return OtherHashReader.digestValue(mObject.ocspRepHash.value);
	}

	public int[] getDigestAlg()
	{
		if (mObject.ocspRepHash == null)
			return null;
		return OtherHashReader.digestAlg(mObject.ocspRepHash.value);
	}

	public EResponderID getOcspResponderID()
	{
		// Child 0 is passed whole, tag included, so EResponderID can tell byName [1] from byKey
		// [2] by that tag.
		return new EResponderID(OtherHashReader.child(mObject.ocspIdentifier.value, 0));
	}

	public Calendar getProducedAt()
	{
		Time time = new Time();
		// Child 1 of the identifier is the producedAt time; it is decoded and then turned into a
		// Calendar.
		AsnIO.derOku(time, OtherHashReader.child(mObject.ocspIdentifier.value, 1));
		return UtilTime.timeToCalendar(time);
	}
}
