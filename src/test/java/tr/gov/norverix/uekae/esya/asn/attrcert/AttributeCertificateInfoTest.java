/*
 * Builds an AttributeCertificateInfo from generated types and checks its DER round trip. Holder
 * and issuer names are taken from a test RSA certificate. The holder names that certificate by
 * issuer and serial number. The info is encoded, decoded and re-encoded, and the two encodings
 * must be byte-identical. Selected fields are then read back from the decoded copy.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.InputStream;
import java.math.BigInteger;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

public class AttributeCertificateInfoTest {
	/**
	 * DER-encodes any generated value into a fresh buffer and returns a copy of the bytes.
	 */
	private static byte[] der(Asn1Type value) {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	@Test
	public void infoWithHolderIssuerValidityAndAttributeDecodesBack() throws Exception {
		Certificate certificate = new Certificate();
		try (InputStream in = getClass().getResourceAsStream("/asn1/rsa-cert.der")) {
			certificate.decode(new Asn1DerDecodeBuffer(in.readAllBytes()));
		}
		GeneralName issuerName = new GeneralName();
		// The certificate's issuer Name, used as a directoryName GeneralName for both the holder's
		// base certificate ID and the v1-form issuer.
		issuerName.set_directoryName(certificate.tbsCertificate.issuer);
		GeneralNames issuerNames = new GeneralNames(new GeneralName[] {issuerName});
		// the holder names its public-key certificate by issuer and serial number, under an implicit [0]
		IssuerSerial base = new IssuerSerial(issuerNames, certificate.tbsCertificate.serialNumber, null);
		Holder holder = new Holder(base, null, null);
		Asn1OpenType role = new Asn1OpenType();
		role.value = new byte[] {0x30, 0x05, (byte)0xA1, 0x03, (byte)0x86, 0x01, 0x72};
		// A single attribute whose one value is carried as pre-encoded bytes in an open type.
		Attribute attribute = new Attribute(new int[] {2, 5, 4, 72}, new _SetOfAttributeValue(new Asn1OpenType[] {role}));
		AttributeCertificateInfo info = new AttributeCertificateInfo(AttCertVersion.v2, holder,
				new AttCertIssuer(AttCertIssuer._V1FORM, issuerNames),
				new AlgorithmIdentifier(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 1, 11}), null),
				new Asn1BigInteger(BigInteger.valueOf(7)),
				new AttCertValidityPeriod(new Asn1GeneralizedTime("20260101000000Z"), new Asn1GeneralizedTime("20270101000000Z")),
				new _SeqOfAttribute(new Attribute[] {attribute}));

		byte[] encoded = der(info);
		// Byte 2 of the holder encoding is the first field's tag, after the SEQUENCE tag and a
		// one-byte length, and 0xA0 is a constructed context [0].
		assertEquals((byte)0xA0, der(holder)[2]);
		AttributeCertificateInfo back = new AttributeCertificateInfo();
		back.decode(new Asn1DerDecodeBuffer(encoded));
		// Re-encoding the decoded value must give the same bytes, so decoding lost nothing.
		assertArrayEquals(encoded, der(back));
		// The v2 version is stored as the integer 1.
		assertEquals(1, back.version.value);
		assertEquals(certificate.tbsCertificate.serialNumber, back.holder.baseCertificateID.serial);
		assertEquals(issuerName, back.holder.baseCertificateID.issuer.elements[0]);
		// Fields passed as null stay absent and decode as null.
		assertNull(back.holder.entityName);
		assertEquals(AttCertIssuer._V1FORM, back.issuer.getChoiceID());
		assertEquals("20270101000000Z", back.attrCertValidityPeriod.notAfterTime.value);
		assertArrayEquals(role.value, back.attributes.elements[0].values.elements[0].value);
	}
}
