/*
 * Checks that the wrapper classes turn their constructor arguments into DER-encoded X.509
 * extensions and read values back. The cases are a freshest-CRL list of URIs, a subject
 * information access list pairing method OIDs with URIs, a role syntax's registered role, and the
 * printed form of a subject alternative name. Expected encodings are built byte by byte and
 * compared with each extension's identifier and value.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;

public class ExtensionWrappersTest
{
	private static final byte[] URI_C = {(byte) 0x86, 0x08, 'h', 't', 't', 'p', ':', '/', '/', 'c'};

	@Test
	public void freshestCrlExtensionHoldsOneDistributionPointOfUris()
	{
		Extension extension = new EFreshestCRL(new String[]{"http://c"}).toExtension(false).getObject();

		assertArrayEquals(new int[]{2, 5, 29, 46}, extension.extnID.value);
		// The 18 bytes are four headers around the URI: the distribution point list (0x30, 16),
		// one distribution point (0x30, 14), its [0] distributionPoint (12) and its [0] fullName
		// (10). Each length is the next header plus everything after it.
		byte[] expected = new byte[18];
		System.arraycopy(new byte[]{0x30, 0x10, 0x30, 0x0E, (byte) 0xA0, 0x0C, (byte) 0xA0, 0x0A}, 0, expected, 0, 8);
		System.arraycopy(URI_C, 0, expected, 8, URI_C.length);
		assertArrayEquals(expected, extension.extnValue.value);
	}

	@Test
	public void subjectInfoAccessPairsEachMethodWithItsUri() throws Exception
	{
		int[] caRepository = {1, 3, 6, 1, 5, 5, 7, 48, 5};
		Extension extension = new ESubjectInfoAccessSyntax(new int[][]{caRepository}, new String[]{"http://c"})
				.toExtension(true).getObject();

		assertArrayEquals(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 11}, extension.extnID.value);
		byte[] value = extension.extnValue.value;
		// 24 = 2 (outer SEQUENCE header) + 2 (one access description) + 10 (OID 1.3.6.1.5.5.7.48.5
		// as tag, length and eight content bytes) + 10 (the URI), so the URI starts at offset 14.
		assertEquals(24, value.length);
		assertArrayEquals(URI_C, java.util.Arrays.copyOfRange(value, 14, 24));
	}

	@Test(expected = ESYAException.class)
	public void subjectInfoAccessRejectsUnpairedLists() throws Exception
	{
		// One method OID but no URI, so the two lists can't be paired and the constructor must
		// throw.
		new ESubjectInfoAccessSyntax(new int[][]{{1, 2}}, new String[0]);
	}

	@Test
	public void roleSyntaxMatchesItsRegisteredRole()
	{
		// The role name is [1] (0xA1) around a registeredID [8] (0x88) with content 0x2A 0x03,
		// which encodes 1.2.3 as 40*1+2 followed by 3.
		ERoleSyntax role = new ERoleSyntax(new byte[]{0x30, 0x06, (byte) 0xA1, 0x04, (byte) 0x88, 0x02, 0x2A, 0x03});

		assertTrue(role.isRegisteredRole(new Asn1ObjectIdentifier(new int[]{1, 2, 3})));
		assertFalse(role.isRegisteredRole(new Asn1ObjectIdentifier(new int[]{1, 2, 4})));
	}

	@Test
	public void subjectAltNamePrintsDirectoryNames() throws Exception
	{
		GeneralName directoryName = new GeneralName();
		directoryName.set_directoryName(new ECertificate(ECertificateTest.read("rsa-qc.cer")).getIssuer().getObject());

		// The issuer name comes from a certificate file read through ECertificateTest. The single
		// directory name prints as its comma-joined attributes followed by a newline.
		assertEquals("CN=Test Root,O=Test Org,C=TR\n", new ESubjectAltName(new SubjectAltName(new GeneralName[]{directoryName})).toString());
	}
}
