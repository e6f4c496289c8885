/*
 * Object identifiers that the signature checkers compare with a SignerInfo's signed and unsigned
 * attributes, and with the content types they decode. Each is built from its arcs, so changing one
 * arc changes which attribute matches.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Object identifiers of the CMS and CAdES attributes and content types the checkers compare
 * (RFC 5652, RFC 3161, RFC 5126, ETSI EN 319 122-1).
 */
public class AttributeOIDs
{
	/**
	 * signingTime sits directly under the PKCS #9 arc 1.2.840.113549.1.9. The ones below sit under
	 * its S/MIME branch .16, with .16.1 for content types and .16.2 for attributes.
	 */
	public static final Asn1ObjectIdentifier id_signingTime = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 5});
	public static final Asn1ObjectIdentifier id_ct_TSTInfo = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 1, 4});
	public static final Asn1ObjectIdentifier id_aa_ets_sigPolicyId = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 15});
	public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 14});
	public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 21});
	public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 22});
	public static final Asn1ObjectIdentifier id_aa_ets_certValues = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 23});
	public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 24});
	public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 27});
	public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 48});
	/**
	 * These two hang from ETSI's 0.4.0 arc rather than from PKCS #9. Signer's getType treats any
	 * of the three archive time-stamp identifiers as ES-A.
	 */
	public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1733, 2, 4});
	public static final Asn1ObjectIdentifier id_aa_ATSHashIndex = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1733, 2, 5});
}
