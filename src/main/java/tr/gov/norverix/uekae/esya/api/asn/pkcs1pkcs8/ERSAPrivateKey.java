/*
 * Decodes and wraps a PKCS#1 RSAPrivateKey. Each integer component is exposed as a BigInteger: the
 * modulus, both exponents, both primes, the two CRT exponents and the CRT coefficient. A static
 * boolean, whose negation isUninitialized returns, is shared with EPrivateKeyInfo.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.RSAPrivateKey;

public class ERSAPrivateKey extends BaseASNWrapper<RSAPrivateKey>
{
	private static boolean initialized;

	static
	{

		boolean wasUninitialized = isUninitialized();

		if (!wasUninitialized){

			setInitialized(true);
		}
	}
	
	public ERSAPrivateKey(byte[] aEncodedValue)
	{
		super(aEncodedValue, new RSAPrivateKey());
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setInitialized(boolean initialized) {
		ERSAPrivateKey.initialized = initialized;
	}

	public static boolean isUninitialized() {
		return !isInitialized();
	}

	/**
	 * Like the other getters, this reads the component straight from the decoded object with no
	 * null check, so an absent component throws NullPointerException.
	 */
	public BigInteger getCrtCoefficient()
	{
		return mObject.coefficient.value;
	}
	
	public BigInteger getModulus()
	{
		return mObject.modulus.value;
	}
	
	/**
	 * Returns exponent1, which in PKCS#1 terms is the private exponent modulo p minus one.
	 */
	public BigInteger getPrimeExponentP()
	{
		return mObject.exponent1.value;
	}
	
	/**
	 * Returns exponent2, which is the private exponent modulo q minus one.
	 */
	public BigInteger getPrimeExponentQ()
	{
		return mObject.exponent2.value;
	}
	
	public BigInteger getPrimeP()
	{
		return mObject.prime1.value;
	}
	
	public BigInteger getPrimeQ()
	{
		return mObject.prime2.value;
	}
	
	public BigInteger getPrivateExponent()
	{
		return mObject.privateExponent.value;
	}
	
	public BigInteger getPublicExponent()
	{
		return mObject.publicExponent.value;
	}
	
}
