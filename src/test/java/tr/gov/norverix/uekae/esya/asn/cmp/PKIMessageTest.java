/*
 * Builds a CMP error PKIMessage from generated types, with a header full of optional fields, an
 * error body and an extra certificate. It then checks the tagging of the optional header and
 * message fields, decodes the DER back and compares fields. The certificate parsed from a test
 * resource is the source of both the sender and recipient names and the extra certificate.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.InputStream;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIStatus;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class PKIMessageTest {
	private static byte[] der(Asn1Type value) {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	/**
	 * Naive search for the first offset where part occurs in data, or -1; used to find a
	 * sub-encoding inside the whole message.
	 */
	private static int indexOf(byte[] data, byte[] part) {
		outer:
		for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j]) continue outer;
			return i;
		}
		return -1;
	}

	@Test
	public void errorMessageWithGeneralInfoAndExtraCertsDecodesBack() throws Exception {
		Certificate certificate = new Certificate();
		try (InputStream in = getClass().getResourceAsStream("/asn1/rsa-cert.der")) {
			certificate.decode(new Asn1DerDecodeBuffer(in.readAllBytes()));
		}
		GeneralName subject = new GeneralName();
		subject.set_directoryName(certificate.tbsCertificate.subject);
		// The same subject name serves as sender and recipient.
		PKIHeader header = new PKIHeader(PKIHeader_pvno.cmp2000, subject, subject);
		header.messageTime = new Asn1GeneralizedTime("20261218120000Z");
		header.transactionID = new Asn1OctetString(new byte[] {1, 2, 3});
		header.freeText = new PKIFreeText(new Asn1UTF8String[] {new Asn1UTF8String("deneme")});
		Asn1OpenType infoValue = new Asn1OpenType();
		infoValue.value = new byte[] {0x04, 0x01, 0x2A};
		InfoTypeAndValue info = new InfoTypeAndValue(new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 4, 16}), infoValue);
		header.generalInfo = new PKIHeader_generalInfo(new InfoTypeAndValue[] {info});

		// failInfo is a three-bit string with only bit 2 set, checked later through isSet(2).
		PKIStatusInfo status = new PKIStatusInfo(new PKIStatus(2), new PKIFreeText(new Asn1UTF8String[] {new Asn1UTF8String("red")}),
				new Asn1BitString(new boolean[] {false, false, true}));
		ErrorMsgContent error = new ErrorMsgContent(status, null, null);
		CMPCertificate extraCert = new CMPCertificate(CMPCertificate._X509V3PKCERT, certificate);
		// Protection is passed as null, so the message goes out unprotected and decodes with a
		// null protection.
		PKIMessage message = new PKIMessage(header, new PKIBody(PKIBody._ERROR, error), null,
				new PKIMessage_extraCerts(new CMPCertificate[] {extraCert}));

		byte[] encoded = der(message);
		// general info and extra certs each carry their own context tag, once, around a SEQUENCE
		byte[] generalInfo = der(header.generalInfo);
		// A8 is the constructed context tag [8], and byte 2, after a one-byte length, is the 0x30
		// of the SEQUENCE inside.
		assertEquals((byte)0xA8, generalInfo[0]);
		assertEquals(0x30, generalInfo[2]);
		// The field's encoding must appear as is, past offset 0, inside the whole message.
		assertTrue(indexOf(encoded, generalInfo) > 0);
		// extraCerts carries the constructed context tag [1].
		assertEquals((byte)0xA1, der(message.extraCerts)[0]);

		PKIMessage back = new PKIMessage();
		back.decode(new Asn1DerDecodeBuffer(encoded));
		// Re-encoding the decoded message must reproduce the original bytes.
		assertArrayEquals(encoded, der(back));
		assertEquals(2, back.header.pvno.value);
		assertArrayEquals(new byte[] {1, 2, 3}, back.header.transactionID.value);
		assertEquals("deneme", back.header.freeText.elements[0].value);
		assertArrayEquals(der(info), der(back.header.generalInfo.elements[0]));
		// The extra certificate comes back as the same Certificate value through the
		// CMPCertificate choice.
		assertEquals(certificate, back.extraCerts.elements[0].getElement());
		assertNull(back.protection);

		assertEquals(PKIBody._ERROR, back.body.getChoiceID());
		ErrorMsgContent backError = (ErrorMsgContent)back.body.getElement();
		assertEquals(2, backError.pKIStatusInfo.status.value);
		assertEquals("red", backError.pKIStatusInfo.statusString.elements[0].value);
		// failInfo decodes with bit 2 set, as built.
		assertTrue(backError.pKIStatusInfo.failInfo.isSet(2));
		assertNull(backError.errorCode);
	}
}
