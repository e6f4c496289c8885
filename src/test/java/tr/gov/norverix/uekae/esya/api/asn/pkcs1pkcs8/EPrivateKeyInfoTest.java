/*
 * Parses an RSA private key that the JDK encoded as PKCS#8. EPrivateKeyInfo unwraps it and
 * ERSAPrivateKey reads the numbers, which must equal the JDK key's parts. It also grows an
 * EAttributes collection with addAttribute, finds the entry by OID, and checks that it is still
 * there after encoding.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.pkcs10.EAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

public class EPrivateKeyInfoTest
{
	@Test
	public void readsAnRsaKeyTheJdkEncoded() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// 1024 bits keeps key generation fast; the size does not change how the key is parsed.
		generator.initialize(1024);
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();

		// getEncoded on a JDK RSA private key gives PKCS#8, and getPrivateKey returns the inner
		// key octets that ERSAPrivateKey parses.
		ERSAPrivateKey rsa = new ERSAPrivateKey(new EPrivateKeyInfo(key.getEncoded()).getPrivateKey());
		assertEquals(key.getModulus(), rsa.getModulus());
		assertEquals(key.getPublicExponent(), rsa.getPublicExponent());
		assertEquals(key.getPrivateExponent(), rsa.getPrivateExponent());
		assertEquals(key.getPrimeP(), rsa.getPrimeP());
		assertEquals(key.getPrimeExponentQ(), rsa.getPrimeExponentQ());
		assertEquals(key.getCrtCoefficient(), rsa.getCrtCoefficient());
	}

	@Test
	public void attributesGrowAndAreFoundByType()
	{
		// The PKCS#9 challengePassword attribute type.
		Asn1ObjectIdentifier challenge = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 7});
		Asn1OpenType value = new Asn1OpenType();
		// The pre-encoded UTF8String "x" set directly as the open type's bytes.
		value.value = new byte[]{0x0C, 0x01, 'x'};
		EAttributes attributes = new EAttributes(new EAttribute[0]);

		assertFalse(attributes.isAttributeExists(challenge));
		attributes.addAttribute(new EAttribute(new Attribute(challenge, new _SetOfAttributeValue(new Asn1OpenType[]{value}))));
		assertTrue(attributes.isAttributeExists(challenge));
		// After encoding and decoding there is exactly one attribute, so addAttribute changed the
		// object that getEncoded writes.
		assertEquals(1, new EAttributes(attributes.getEncoded()).getObject().elements.length);
	}
}
