/*
 * Reads a PKCS#8 RSA key twice, once through the JDK as a reference and once through
 * PrivateKeyInfo and then RSAPrivateKey for the nested PKCS#1 structure. Every CRT component must
 * match the JDK, and re-encoding the inner key must reproduce its bytes.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class RSAPrivateKeyTest {

  @Test
  public void pkcs1KeyInsideAPkcs8KeyDecodesLikeTheJdkAndEncodesBack () throws Exception {
    byte[] encoded;
    try (InputStream in = getClass().getResourceAsStream("/asn1/rsa-key.p8")) {
      encoded = in.readAllBytes();
    }
    // The JDK parse gives the expected values for every component checked below.
    RSAPrivateCrtKey jdk = (RSAPrivateCrtKey)KeyFactory.getInstance("RSA")
      .generatePrivate(new PKCS8EncodedKeySpec(encoded));

    PrivateKeyInfo info = new PrivateKeyInfo();
    AsnIO.derOku(info, encoded);
    RSAPrivateKey key = new RSAPrivateKey();
    // The privateKey octet string contains a whole PKCS#1 RSAPrivateKey, so it is decoded as a
    // second, separate step.
    AsnIO.derOku(key, info.privateKey.value);

    assertEquals(0, key.version.value);
    assertEquals(jdk.getModulus(), key.modulus.value);
    assertEquals(jdk.getPublicExponent(), key.publicExponent.value);
    assertEquals(jdk.getPrivateExponent(), key.privateExponent.value);
    assertEquals(jdk.getPrimeP(), key.prime1.value);
    assertEquals(jdk.getPrimeQ(), key.prime2.value);
    assertEquals(jdk.getCrtCoefficient(), key.coefficient.value);

    Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
    key.encode(buffer, true);
    // Only the inner PKCS#1 bytes are compared, not the outer PKCS#8 wrapper.
    assertArrayEquals(info.privateKey.value, buffer.getMsgCopy());
  }
}
