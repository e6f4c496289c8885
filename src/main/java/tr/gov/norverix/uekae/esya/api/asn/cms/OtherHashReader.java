package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Reads an encoded OtherHash (RFC 5126, 5.4.1.1): a bare SHA-1 hash or a hash with its algorithm.
 */
class OtherHashReader
{
	private static final int[] SHA1 = {1, 3, 14, 3, 2, 26};

	static byte[] digestValue(byte[] aOtherHash)
	{
		TLVInfo info = TLVUtil.parseField(aOtherHash, 0);
		if (info.getTag() == 0x04)
			return TLVUtil.copyData(aOtherHash, info);
		return TLVUtil.copyData(aOtherHash, TLVUtil.parseField(aOtherHash, 0, 1));
	}

	static int[] digestAlg(byte[] aOtherHash)
	{
		if (TLVUtil.parseField(aOtherHash, 0).getTag() == 0x04)
			return SHA1;
		TLVInfo alg = TLVUtil.parseField(aOtherHash, 0, 0);
		AlgorithmIdentifier id = new AlgorithmIdentifier();
		AsnIO.derOku(id, Arrays.copyOfRange(aOtherHash, alg.getTagStartIndex(), alg.getDataEndIndex()));
		return id.algorithm.value;
	}

	/** The whole encoding of the child at the given index of a constructed value. */
	static byte[] child(byte[] aEncoded, int aIndex)
	{
		TLVInfo info = TLVUtil.parseField(aEncoded, 0, aIndex);
		return Arrays.copyOfRange(aEncoded, info.getTagStartIndex(), info.getDataEndIndex());
	}

	/** Whether the constructed value has a child at the given index. */
	static boolean hasChild(byte[] aEncoded, int aIndex)
	{
		TLVInfo outer = TLVUtil.parseField(aEncoded, 0);
		int pos = outer.getDataStartIndex();
		for (int i = 0; i < aIndex && pos < outer.getDataEndIndex(); i++)
			pos = TLVUtil.parseField(aEncoded, pos).getDataEndIndex();
		return pos < outer.getDataEndIndex();
	}
}
