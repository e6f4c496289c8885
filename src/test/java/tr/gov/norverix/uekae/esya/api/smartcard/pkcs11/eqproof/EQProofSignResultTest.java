/*
 * Round-trips an EQProofSignResult, two EC points and an integer, through its DER encoding and
 * checks that every field comes back unchanged.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.eqproof;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.spec.ECPoint;

import org.junit.Test;

public class EQProofSignResultTest
{
	@Test
	public void roundTripsThroughDer() throws Exception
	{
		ECPoint a1 = new ECPoint(new BigInteger("6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296", 16),
				new BigInteger("4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5", 16));
		ECPoint a2 = new ECPoint(BigInteger.valueOf(5), new BigInteger("ff00", 16));
		// A 201-byte value whose first byte has the high bit set, so a leading byte must be
		// handled for it to decode as the same positive number.
		BigInteger w = new BigInteger("80" + "11".repeat(200), 16);

		byte[] encoded = new EQProofSignResult(a1, a2, w).getEncoded();
		// 0x30 is the DER SEQUENCE tag.
		assertEquals(0x30, encoded[0]);

		EQProofSignResult decoded = new EQProofSignResult(encoded);
		assertEquals(a1, decoded.getA1());
		assertEquals(a2, decoded.getA2());
		assertEquals(w, decoded.getW());
	}
}
