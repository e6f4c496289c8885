/*
 * Builds CAdES reference structures, ATS hash indexes and OCSP responses by hand as DER with tlv.
 * It decodes them through the generated classes with AsnIO.derOku or the wrapper constructors and
 * checks what the E-prefixed wrappers expose. name() supplies one issuer name reused across
 * several structures, and HASH serves wherever a 20-byte digest is needed.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.time.Instant;
import java.util.Arrays;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

/** CAdES validation references, ATS hash indexes and OCSP responses built here in DER. */
public class ValidationReferencesTest
{
	private static final byte[] SHA1_OID = {0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A};
	private static final byte[] SHA384_OID = {0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x02};
	/**
	 * Twenty bytes, the SHA-1 digest length, so it fits every place a SHA-1 hash is expected.
	 */
	private static final byte[] HASH = new byte[20];

	/**
	 * Concatenates the parts as contents behind a one-byte tag and a DER length: short form up to
	 * 127, otherwise 0x81 and one length byte (200 bytes gives 81 C8). Contents must therefore
	 * stay under 256 bytes and tags must fit in one byte.
	 */
	private static byte[] tlv(int tag, byte[]... parts)
	{
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
		for (byte[] part : parts)
			contents.writeBytes(part);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (contents.size() > 127)
			out.write(0x81);
		out.write(contents.size());
		out.writeBytes(contents.toByteArray());
		return out.toByteArray();
	}

	/**
	 * Truncates each int to a byte and wraps the result as an OCTET STRING, so octets(1, 2, 3)
	 * gives 04 03 01 02 03.
	 */
	private static byte[] octets(int... values)
	{
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return tlv(0x04, b);
	}

	/** Name { CN=Test Root } */
	private static byte[] name()
	{
		// A SEQUENCE holding one SET with one SEQUENCE of the attribute OID bytes and a UTF8String
		// (tag 0x0C) value.
		return tlv(0x30, tlv(0x31, tlv(0x30, new byte[]{0x06, 0x03, 0x55, 0x04, 0x03}, tlv(0x0C, "Test Root".getBytes()))));
	}

	@Test
	public void readsCompleteCertificateAndRevocationReferences()
	{
		// The bare OCTET STRING form of the hash carries no algorithm, yet the decoded ID reports
		// the SHA-1 OID, so that form implies SHA-1.
		byte[] sha1Hash = tlv(0x04, HASH);
		// The other form: an algorithm SEQUENCE followed by a 48-byte value.
		byte[] otherHashAlgAndValue = tlv(0x30, tlv(0x30, SHA384_OID), tlv(0x04, new byte[48]));
		// GeneralNames holding a directoryName under [4] (0xA4), then INTEGER 02 02 10 00, the
		// serial 0x1000.
		byte[] issuerSerial = tlv(0x30, tlv(0x30, tlv(0xA4, name())), new byte[]{0x02, 0x02, 0x10, 0x00});
		CompleteCertificateRefs certRefs = new CompleteCertificateRefs();
		// Two cert IDs: the first with an issuer serial, the second without, which must decode to
		// a null serial.
		AsnIO.derOku(certRefs, tlv(0x30, tlv(0x30, sha1Hash, issuerSerial), tlv(0x30, otherHashAlgAndValue)));

		EOtherCertID[] certIDs = new ECompleteCertificateReferences(certRefs).getCertIDs();
		assertEquals(2, certIDs.length);
		assertArrayEquals(new int[]{1, 3, 14, 3, 2, 26}, certIDs[0].getDigestAlg());
		assertArrayEquals(HASH, certIDs[0].getDigestValue());
		assertEquals(BigInteger.valueOf(0x1000), certIDs[0].getIssuerSerial());
		assertArrayEquals(new int[]{2, 16, 840, 1, 101, 3, 4, 2, 2}, certIDs[1].getDigestAlg());
		assertEquals(48, certIDs[1].getDigestValue().length);
		assertNull(certIDs[1].getIssuerSerial());

		// Issuer name, UTCTime issue time and INTEGER CRL number 5.
		byte[] crlIdentifier = tlv(0x30, name(), tlv(0x17, "250101000000Z".getBytes()), new byte[]{0x02, 0x01, 0x05});
		// Context [0] wraps the CRL list, a SEQUENCE OF entries that each pair a hash with an
		// identifier.
		byte[] crlListID = tlv(0xA0, tlv(0x30, tlv(0x30, tlv(0x30, sha1Hash, crlIdentifier))));
		// The responder is identified by key under [2] with three bytes, followed by a
		// GeneralizedTime producedAt.
		byte[] ocspIdentifier = tlv(0x30, tlv(0xA2, octets(1, 2, 3)), tlv(0x18, "20250102000000Z".getBytes()));
		byte[] ocspListID = tlv(0xA1, tlv(0x30, tlv(0x30, tlv(0x30, ocspIdentifier, otherHashAlgAndValue))));
		CompleteRevocationRefs revRefs = new CompleteRevocationRefs();
		// The second CrlOcspRef is an empty SEQUENCE, and both of its getters return null rather
		// than empty arrays.
		AsnIO.derOku(revRefs, tlv(0x30, tlv(0x30, crlListID, ocspListID), tlv(0x30)));

		ECrlOcspRef[] refs = new ECompleteRevocationReferences(revRefs).getCrlOcspRefs();
		assertEquals(2, refs.length);
		ECrlValidatedID crl = refs[0].getCRLIds()[0];
		assertArrayEquals(HASH, crl.getDigestValue());
		assertEquals("Test Root", crl.getCrlissuer().getCommonNameAttribute());
		// The two-digit UTCTime year 25 is read as 2025.
		assertEquals(Instant.parse("2025-01-01T00:00:00Z").toEpochMilli(), crl.getCrlIssuedTime().getTimeInMillis());
		assertEquals(BigInteger.valueOf(5), crl.getCrlNumber());
		EOcspResponsesID ocsp = refs[0].getOcspResponseIds()[0];
		assertArrayEquals(new int[]{2, 16, 840, 1, 101, 3, 4, 2, 2}, ocsp.getDigestAlg());
		EResponderID responder = ocsp.getOcspResponderID();
		// The responder type is the CHOICE tag number: 2 for by-key here, 1 for by-name below.
		assertEquals(2, responder.getType());
		assertArrayEquals(new byte[]{1, 2, 3}, responder.getResponderIdByKey());
		assertEquals(Instant.parse("2025-01-02T00:00:00Z").toEpochMilli(), ocsp.getProducedAt().getTimeInMillis());
		assertNull(refs[1].getCRLIds());
		assertNull(refs[1].getOcspResponseIds());

		// Context [1] explicitly wraps the name, the by-name choice.
		EResponderID byName = new EResponderID(tlv(0xA1, name()));
		assertEquals(1, byName.getType());
		assertEquals("Test Root", byName.getResponderIdByName().getCommonNameAttribute());
	}

	@Test
	public void readsAtsHashIndexesWithAndWithoutTheirAlgorithm()
	{
		byte[] certs = tlv(0x30, octets(1), octets(2));
		byte[] crls = tlv(0x30, octets(3));
		// Two certificate hashes, one CRL hash and an empty attribute list.
		byte[] attrs = tlv(0x30);

		// The algorithm identifier carries explicit NULL parameters (05 00).
		EATSHashIndex withAlgorithm = new EATSHashIndex(tlv(0x30, tlv(0x30, SHA1_OID, new byte[]{0x05, 0x00}), certs, crls, attrs));
		assertEquals("1.3.14.3.2.26", withAlgorithm.gethashIndAlgorithm().getAlgorithm().toString());
		assertTrue(Arrays.asList(withAlgorithm.getCertificatesHashIndex()).contains(new Asn1OctetString(new byte[]{2})));
		assertEquals(new Asn1OctetString(new byte[]{3}), withAlgorithm.getCrlsHashIndex()[0]);

		// Without the leading algorithm the wrapper reports the SHA-256 OID as the default.
		EATSHashIndex withDefault = new EATSHashIndex(tlv(0x30, certs, crls, attrs));
		assertEquals("2.16.840.1.101.3.4.2.1", withDefault.gethashIndAlgorithm().getAlgorithm().toString());
		assertEquals(2, withDefault.getCertificatesHashIndex().length);
		assertEquals(1, withDefault.getCrlsHashIndex().length);
	}

	@Test
	public void findsTheBasicResponseOfAnOcspResponse()
	{
		// A minimal basic response: response data naming the responder by name, a SHA-1 algorithm
		// and a BIT STRING with zero unused bits.
		byte[] basic = tlv(0x30, tlv(0x30, tlv(0xA1, name())), tlv(0x30, SHA1_OID), new byte[]{0x03, 0x02, 0x00, 0x01});
		byte[] basicOid = {0x06, 0x09, 0x2B, 0x06, 0x01, 0x05, 0x05, 0x07, 0x30, 0x01, 0x01};
		// Status ENUMERATED 0, then [0] response bytes holding the basic type OID and the basic
		// response inside an OCTET STRING.
		byte[] successful = tlv(0x30, new byte[]{0x0A, 0x01, 0x00}, tlv(0xA0, tlv(0x30, basicOid, tlv(0x04, basic))));

		// The basic response is parsed from those octets and re-encodes to exactly the bytes built
		// above.
		assertArrayEquals(basic, new EOCSPResponse(successful).getBasicOCSPResponse().getEncoded());
		// Status 1 with no response bytes gives null instead of throwing.
		assertNull(new EOCSPResponse(tlv(0x30, new byte[]{0x0A, 0x01, 0x01})).getBasicOCSPResponse());
	}
}
