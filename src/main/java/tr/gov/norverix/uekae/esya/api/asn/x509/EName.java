/*
 * Wraps a distinguished name and reads single attributes out of it. Each getter passes a fixed OID
 * to getAttribute, which scans the RDN sequence in encoded order and turns the first matching
 * value into text through directoryString, which picks a character set from the value's DER tag.
 * stringValue instead renders the whole name through UtilName.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * A distinguished name. Each get...Attribute gives the first value of that attribute type, or
 * null when the name has none.
 */
public class EName extends BaseASNWrapper<Name>
{
	/**
	 * Attribute types are held as OID arcs and compared element by element with each
	 * AttributeTypeAndValue's type.
	 */
	private static final int[] COMMON_NAME = {2, 5, 4, 3};
	private static final int[] SURNAME = {2, 5, 4, 4};
	private static final int[] SERIAL_NUMBER = {2, 5, 4, 5};
	private static final int[] COUNTRY_NAME = {2, 5, 4, 6};
	private static final int[] LOCALITY_NAME = {2, 5, 4, 7};
	private static final int[] STATE_OR_PROVINCE_NAME = {2, 5, 4, 8};
	private static final int[] ORGANIZATION_NAME = {2, 5, 4, 10};
	private static final int[] ORGANIZATIONAL_UNIT_NAME = {2, 5, 4, 11};
	private static final int[] TITLE = {2, 5, 4, 12};
	private static final int[] GIVEN_NAME = {2, 5, 4, 42};
	private static final int[] ORGANIZATION_IDENTIFIER = {2, 5, 4, 97};
	private static final int[] EMAIL_ADDRESS = {1, 2, 840, 113549, 1, 9, 1};

	public EName(Name aName)
	{
		super(aName);
	}

	public String stringValue()
	{
		return UtilName.name2String(mObject);
	}

	public String getCommonNameAttribute()
	{
		return getAttribute(COMMON_NAME);
	}

	public String getSurnameAttribute()
	{
		return getAttribute(SURNAME);
	}

	public String getGivenNameAttribute()
	{
		return getAttribute(GIVEN_NAME);
	}

	public String getTitleAttribute()
	{
		return getAttribute(TITLE);
	}

	public String getSerialNumberAttribute()
	{
		return getAttribute(SERIAL_NUMBER);
	}

	public String getOrganizationNameAttribute()
	{
		return getAttribute(ORGANIZATION_NAME);
	}

	public String getOrganizationalUnitNameAttribute()
	{
		return getAttribute(ORGANIZATIONAL_UNIT_NAME);
	}

	public String getOrganizationIdentifierAttribute()
	{
		return getAttribute(ORGANIZATION_IDENTIFIER);
	}

	public String getCountryNameAttribute()
	{
		return getAttribute(COUNTRY_NAME);
	}

	public String getLocalityNameAttribute()
	{
		return getAttribute(LOCALITY_NAME);
	}

	public String getStateOrProvinceNameAttribute()
	{
		return getAttribute(STATE_OR_PROVINCE_NAME);
	}

	public String getEmailAttribute()
	{
		return getAttribute(EMAIL_ADDRESS);
	}

	private String getAttribute(int[] aType)
	{
		// The name is read as its RDNSequence alternative; an absent sequence or element list
		// yields null rather than an exception.
		RDNSequence rdns = (RDNSequence) mObject.getElement();
		if (rdns == null || rdns.elements == null)
			return null;
		// RDNs are searched in encoded order and, inside a multi-valued RDN, in element order; the
		// first match wins, so a name with two organizational unit values returns only the first.
		for (RelativeDistinguishedName rdn : rdns.elements) {
			for (AttributeTypeAndValue atv : rdn.elements) {
				// atv.value.value holds the full DER of the value, tag included, which
				// directoryString needs to choose the character set.
				if (Arrays.equals(atv.type.value, aType))
					return directoryString(atv.value.value);
			}
		}
		return null;
	}

	/**
	 * The text of an encoded DirectoryString, IA5String or other string value (RFC 5280, 4.1.2.4).
	 */
	private static String directoryString(byte[] aEncoded)
	{
		// Reads the tag and length at the start; only the content bytes after that header are
		// decoded below.
		TLVInfo info = TLVUtil.parseField(aEncoded, 0);
		Charset charset;
		switch (info.getTag()) {
			case 0x1E: // BMPString
				// BMPString stores two bytes per character, big-endian, so 4 content bytes give 2
				// characters.
				charset = StandardCharsets.UTF_16BE;
				break;
			case 0x1C: // UniversalString
				// UniversalString stores four bytes per character; StandardCharsets has no
				// constant for it, so it is looked up by name.
				charset = Charset.forName("UTF-32BE");
				break;
			case 0x14: // TeletexString
				// TeletexString is read one byte per character as Latin-1.
				charset = StandardCharsets.ISO_8859_1;
				break;
			default: // UTF8String, PrintableString, IA5String, NumericString, VisibleString
				// The ASCII-based string types are subsets of UTF-8, so one decoder covers them
				// together with UTF8String; any tag not listed is read as UTF-8 too.
				charset = StandardCharsets.UTF_8;
		}
		return new String(TLVUtil.copyData(aEncoded, info), charset);
	}
}
