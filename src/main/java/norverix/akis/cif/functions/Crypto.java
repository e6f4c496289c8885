package norverix.akis.cif.functions;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cryptographic helpers of the secure messaging; each returns null when the operation fails.
 */
public class Crypto
{
	private static byte[] cipher(String transformation, String alg, byte[] key, byte[] iv, byte[] data, boolean encrypt)
	{
		try
		{
			Cipher c = Cipher.getInstance(transformation);
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			if (iv == null)
				c.init(mode, new SecretKeySpec(key, alg));
			else
				c.init(mode, new SecretKeySpec(key, alg), new IvParameterSpec(iv));
			return c.doFinal(data);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** 3DES ECB with a 16 or 24 byte key */
	public static byte[] triDes(byte[] key, byte[] data, boolean encrypt)
	{
		return cipher("DESede/ECB/NoPadding", "DESede", desedeKey(key), null, data, encrypt);
	}

	/** 3DES CBC with a zero IV */
	public static byte[] triDesCBC(byte[] key, byte[] data, boolean encrypt)
	{
		return cipher("DESede/CBC/NoPadding", "DESede", desedeKey(key), new byte[8], data, encrypt);
	}

	/** AES ECB */
	public static byte[] aes(byte[] key, byte[] data, boolean encrypt)
	{
		return cipher("AES/ECB/NoPadding", "AES", key, null, data, encrypt);
	}

	/** AES CBC */
	public static byte[] aesCBC(byte[] key, byte[] iv, byte[] data, boolean encrypt)
	{
		return cipher("AES/CBC/NoPadding", "AES", key, iv, data, encrypt);
	}

	/**
	 * ISO/IEC 9797-1 MAC algorithm 3 (retail MAC) with padding method 2: single DES CBC with
	 * the first key, then the last block deciphered with the second key and enciphered with
	 * the first.
	 */
	public static byte[] retailMacDes(byte[] data, byte[] key)
	{
		if (key == null || key.length < 16)
			return null;
		byte[] k1 = new byte[8];
		byte[] k2 = new byte[8];
		System.arraycopy(key, 0, k1, 0, 8);
		System.arraycopy(key, 8, k2, 0, 8);
		byte[] chain = cipher("DES/CBC/NoPadding", "DES", k1, new byte[8], padData(data, 8), true);
		if (chain == null)
			return null;
		byte[] last = new byte[8];
		System.arraycopy(chain, chain.length - 8, last, 0, 8);
		last = cipher("DES/ECB/NoPadding", "DES", k2, null, last, false);
		return last == null ? null : cipher("DES/ECB/NoPadding", "DES", k1, null, last, true);
	}

	/**
	 * CBC-MAC with AES and padding method 2: the last block of the AES CBC encipherment with a
	 * zero IV.
	 */
	public static byte[] retailMacAes(byte[] data, byte[] key)
	{
		byte[] chain = aesCBC(key, new byte[16], padData(data, 16), true);
		if (chain == null)
			return null;
		byte[] mac = new byte[16];
		System.arraycopy(chain, chain.length - 16, mac, 0, 16);
		return mac;
	}

	/** ISO/IEC 9797-1 padding method 2: 80 and then zeros up to the block size */
	public static byte[] padData(byte[] data, int blockSize)
	{
		byte[] padded = new byte[(data.length / blockSize + 1) * blockSize];
		System.arraycopy(data, 0, padded, 0, data.length);
		padded[data.length] = (byte) 0x80;
		return padded;
	}

	/** Removes ISO/IEC 9797-1 padding method 2; null when the data is not padded so */
	public static byte[] unPadData(byte[] data)
	{
		int i = data.length - 1;
		while (i >= 0 && data[i] == 0)
			i--;
		if (i < 0 || data[i] != (byte) 0x80)
			return null;
		byte[] unpadded = new byte[i];
		System.arraycopy(data, 0, unpadded, 0, i);
		return unpadded;
	}

	/** Hash with the named algorithm ("SHA-1", "SHA-256") */
	public static byte[] computeHashValue(byte[] data, String algorithm)
	{
		try
		{
			return MessageDigest.getInstance(algorithm).digest(data);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static byte[] desedeKey(byte[] key)
	{
		if (key == null || key.length != 16)
			return key;
		byte[] k = new byte[24];
		System.arraycopy(key, 0, k, 0, 16);
		System.arraycopy(key, 0, k, 16, 8);
		return k;
	}
}
