/*
 * Holds a symmetric key with its SDOHeader and serializes it into byte arrays: a header list
 * (4D-prefixed, with most elements given only as tag and length), a full SDO header, or an update
 * object carrying key bytes in an A2 template. There are two layouts. The KMac/KEnc pair is set by
 * the two-array constructor and serves CreateSDOHeaderList(KeyType, boolean) and SDOUpdate(int).
 * The single key with a 3DES or AES type serves CreateSDOHeaderList(boolean) and SDOUpdate(). Each
 * builder fills a fixed scratch buffer, patches length bytes once the body is known, and returns a
 * copy trimmed to the written size.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

public class SymmetricKey {
	public SDOHeader header;
	public byte[] key;
	public KeyType type;
	/**
	 * Set only by the KMac/KEnc constructor, which requires 16 bytes for each; the other
	 * constructors leave both null.
	 */
	private byte[] KMac;
	private byte[] KEnc;
	
	public SymmetricKey()
	{
		header = new SDOHeader();
		key = null;
		type = null;
		KMac = null;
		KEnc = null;
	}
	/**
	 * Needs the KMac/KEnc layout, keyType SYMMETRIC, header.access, and a maxTryCount other than
	 * -1. For example, an SDO with no name, maxTryCount 3, no usage count or length, a 5-byte
	 * access value and no A5 or 85 gives BF 8A id 0C A0 0A 9A 01 03 A1 05 plus 5 bytes, 16 bytes
	 * in all.
	 */
	public byte[] CreateSDOHeaderList(KeyType keyType, boolean isSDO) 
	{
		byte[] headerList = new byte[256];
		
		if(KEnc == null || KMac == null)
			throw new AkisRuntimeException("Invalid parameter");
		
		if(header.access == null) 
			throw new AkisRuntimeException("Invalid parameter");
		
		if(header.maxTryCount == -1)
			throw new AkisRuntimeException("Invalid parameter");
		
		int index = 0;
		// The 4D tag and its placeholder length shift every later offset by 2; the length is
		// patched at the end.
		if(isSDO == false)
		{
			headerList[0] = (byte)0x4D;
			headerList[1] = 0x00;
			index += 2;
		}
		// position of the length byte of the A0 template
		int lengthIndex;
		if(keyType == KeyType.SYMMETRIC)
		{
			headerList[index] = (byte)0xbf;
			headerList[index + 1] = (byte)0x8a;
			headerList[index + 2] = header.keyID;
			headerList[index + 3] = 0x00;

			headerList[index + 4] = (byte)0xA0;
			headerList[index + 5] = 0x00;
			lengthIndex = index + 5;

			index += 6;
		}
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		// In header-list mode only the tag and declared length are written, not the value; the
		// later 9A, 9C, 80, A5 and 85 elements follow the same rule.
		if(header.name != null)
		{
			headerList[index] = (byte)0x84;
			if(isSDO == false)
			{
				headerList[index + 1] = (byte)header.name.length;
				index += 2;
			}
			else
			{
				headerList[index + 1] = (byte)header.name.length;
				System.arraycopy(header.name, 0, headerList, index + 2, header.name.length);
				index += 2 + header.name.length;	
			}
		}
		
		// 9A is always emitted, which is why maxTryCount is checked above; only its low byte is
		// stored.
		headerList[index] = (byte)0x9a;
		if(isSDO == false)
		{
			headerList[index + 1] = 0x01;
			index += 2;
		}
		else
		{
			headerList[index + 1] = 0x01;
			headerList[index + 2] = (byte)header.maxTryCount;
			index += 3;
		}
		
		if(header.maxUsageCount != -1)
		{
			headerList[index] = (byte)0x9c;
			if(isSDO == false)
			{
				headerList[index + 1] = 0x02;
				index += 2;
			}
			else
			{
				headerList[index + 1] = 0x02;
				headerList[index + 2] = (byte)(header.maxUsageCount >> 8);
				headerList[index + 3] = (byte)header.maxUsageCount;
				index += 4;
			}
		}
		
		if(header.len != -1)
		{
			headerList[index] = (byte)0x80;
			if(isSDO == false)
			{
				headerList[index + 1] = 0x02;
				index += 2;
			}
			else
			{
				headerList[index + 1] = 0x02;
				
				headerList[index + 2] = (byte)(header.len >> 8);
				headerList[index + 3] = (byte)header.len;
				
				index += 4;
			}
		}
		headerList[index] = (byte)0xA1;
		if(isSDO == false)
		{
			// In a header list, access rules appear as tag/length pairs. A 5-byte access value
			// gives its first byte with length 3; any other size gives CB and CC, each with length
			// 3.
			if(header.access.toByteArray().length == 5)
			{
				headerList[index + 1] = 0x02;
				
				headerList[index + 2] = header.access.toByteArray()[0];
				headerList[index + 3] = 0x03;
				index += 4;
			}
			else 
			{
				headerList[index + 1] = 0x04;

				headerList[index + 2] = (byte)0xCB;
				headerList[index + 3] = 0x03;

				headerList[index + 4] = (byte)0xCC;
				headerList[index + 5] = 0x03;
				index += 6;
			}
		}
		else
		{	
			headerList[index + 1] = (byte)header.access.toByteArray().length;
			System.arraycopy(header.access.toByteArray(), 0, headerList, index + 2, header.access.toByteArray().length);
			index += 2 + header.access.toByteArray().length;	
		}
		if(header.berTLVInfo != null)
		{
			headerList[index] = (byte)0xA5;
			headerList[index + 1] = (byte)header.berTLVInfo.length;
			if(isSDO == true)
			{
				System.arraycopy(header.berTLVInfo, 0, headerList, index + 2, header.berTLVInfo.length);
				index +=  + 2 + header.berTLVInfo.length;
			}
			else
			{
				index +=  2;
			}
		}
		
		if(header.info != null)
		{
			headerList[index] = (byte)0x85;
			headerList[index + 1] = (byte)header.info.length;
			if(isSDO == true)
			{
				System.arraycopy(header.info, 0, headerList, index + 2, header.info.length);
				index +=  + 2 + header.info.length;
			}
			else
			{
				index += 2;
			}
		}
		
		// The A0 length counts everything after its own length byte; in the example, index 16 and
		// lengthIndex 5 give 10.
		headerList[lengthIndex] = (byte)(index - lengthIndex - 1);
		
		if(isSDO == false)
		{
			 headerList[index] = (byte)0xA2; 
			 headerList[index + 1] = 0x04;
			 headerList[index + 2] = (byte)0x91;
			 headerList[index + 3] = (byte)KEnc.length;
			 headerList[index + 4] = (byte)0x90;
			 headerList[index + 5] = (byte)KMac.length;
			 // The 4D length is the total size, index+6, minus its own 2 bytes. Byte 5 is the BF
			 // length byte in this shifted layout, which equals index.
			 headerList[1] = (byte)(index + 4);
			 headerList[5] = (byte)(headerList[1] - 4);
			 index += 6;		 
		}
		else
		{
			// Byte 3 counts all bytes after the first four; in the example, 16 - 4 = 12.
			headerList[3] = (byte)(index - 4);
		}
		
		byte[] result = new byte[index];
		System.arraycopy(headerList, 0, result, 0, index);
		return result;
	}
	/**
	 * Builds an update object for one half of the pair: A2 holds either 90 with KMac or 91 with
	 * KEnc. A 16-byte KMac ends index at 24, so byte 5 becomes 18 and byte 3 becomes 20. A tag
	 * matching neither leaves A2 empty, giving 6 bytes with lengths 0 and 2.
	 */
	public byte[] SDOUpdate(int tag) {
		int index;
		byte[] parameter = new byte[512];
		
	    parameter[0] = (byte)0xBF;
	    parameter[1] = (byte)0x8A;
	    
	    parameter[2] = header.keyID;
	    
	    parameter[3] = 0x00;
	    
	    parameter[4] = (byte)0xA2;
	    parameter[5] = 0x00;
	    
	    index = 6;
	    
	    // tag is compared as a sign-extended byte
	    if(tag == (byte)0x90)
	    {
	    	 parameter[index] = (byte)0x90;
	    	 parameter[index + 1] = (byte)KMac.length;
	    	 System.arraycopy(KMac, 0, parameter, index + 2, KMac.length);
	    	 index += 2 + KMac.length;
	    }
	    else if(tag == (byte)0x91)
	    {
	    	 parameter[index] = (byte)0x91;
	    	 parameter[index + 1] = (byte)KEnc.length;
	    	 System.arraycopy(KEnc, 0, parameter, index + 2, KEnc.length);
	    	 index += 2 + KEnc.length;
	    }
	    parameter[5] = (byte)(index - 6);
	    parameter[3] = (byte)(index - 4);
	    
	    byte[] result = new byte[index];
		System.arraycopy(parameter, 0, result, 0, index);
		return result;
	}
	
	/**
	 * Both keys must be exactly 16 bytes; unlike the key/type constructor, header is not
	 * null-checked here.
	 */
	public SymmetricKey(SDOHeader header, byte[] KMac, byte[] KEnc) 
	{
		this.header = header;
		if(KEnc == null || KMac == null)
			throw new AkisRuntimeException("Invalid parameter");
		if(KEnc.length != 16 || KMac.length != 16)
			throw new AkisRuntimeException("Invalid parameter");
		
		this.KMac = KMac;
		this.KEnc = KEnc;	
	}
	/**
	 * 3DES keys must be 16 bytes and AES keys 16, 24 or 32; any other type, null included, skips
	 * the length check.
	 */
	public SymmetricKey(SDOHeader header, byte[] key, KeyType type)
	{
		if(header == null)
			throw new AkisRuntimeException("Invalid parameter");
		if(key == null)
			throw new AkisRuntimeException("Invalid parameter");
		if(type == KeyType.SYMMETRIC_3DES && key.length != 16)
			throw new AkisRuntimeException("Invalid parameter");
		if(type == KeyType.SYMMETRIC_AES && key.length != 16 && key.length != 24 && key.length != 32)
			throw new AkisRuntimeException("Invalid parameter");
		this.header = header;
		this.type = type;
		this.key = key;
	}
	/**
	 * Uses BF 8B for 3DES and BF 8A otherwise, then A2 holding 91 with the key. A 24-byte AES key
	 * ends index at 32, so byte 5 becomes 26 and byte 3 becomes 28.
	 */
	public byte[] SDOUpdate() {
		int index;
		byte[] parameter = new byte[512];
		
	    parameter[0] = (byte)0xBF;
	    if(type == KeyType.SYMMETRIC_3DES)
	    	parameter[1] = (byte)0x8B;
	    else
	    	parameter[1] = (byte)0x8A;
	    
	    parameter[2] = header.keyID;
	    
	    parameter[3] = 0x00;
	    
	    parameter[4] = (byte)0xA2;
	    parameter[5] = 0x00;
	    
	    index = 6;
	    
		parameter[index] = (byte)0x91;
		parameter[index + 1] = (byte)key.length;
		System.arraycopy(key, 0, parameter, index + 2, key.length);
		index += 2 + key.length;
	    
		parameter[5] = (byte)(index - 6);
	    parameter[3] = (byte)(index - 4);
	    
	    byte[] result = new byte[index];
		System.arraycopy(parameter, 0, result, 0, index);
		return result;
	}
	/**
	 * A type other than 3DES or AES throws. Header-list mode reads key.length, so the key/type
	 * constructor must have set key.
	 */
	public byte[] CreateSDOHeaderList(boolean isSDO) {
		byte[] SDOHeaderList = new byte[256];
		
		if(header.access == null)
			throw new AkisRuntimeException("Invalid parameter");
		
		if(header.maxTryCount == -1)
			throw new AkisRuntimeException("Invalid parameter");
		
		int index = 0;
		
		if(isSDO == false)
		{
			SDOHeaderList[0] = (byte)0x4D;
			SDOHeaderList[1] = 0x00;
			index += 2;
		}
		
		if(type == KeyType.SYMMETRIC_3DES)
		{
			SDOHeaderList[index] = (byte)0xBF;
			SDOHeaderList[index + 1] = (byte)0x8B;
			index += 2;
		}
		else if(type == KeyType.SYMMETRIC_AES)
		{
			SDOHeaderList[index] = (byte)0xBF;
			SDOHeaderList[index + 1] = (byte)0x8A;
			index += 2;
		}
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		SDOHeaderList[index] = header.keyID;
		SDOHeaderList[index + 1] = 0x00;
		
		SDOHeaderList[index + 2] = (byte)0xA0;
		SDOHeaderList[index + 3] = 0x00;
		// position of the length byte of the A0 template
		int lengthIndex = index + 3;
		index += 4;
		
		if(header.name != null)
		{
			SDOHeaderList[index] = (byte)0x84;
			if(isSDO == false)
			{
				SDOHeaderList[index + 1] = (byte)header.name.length;
				index += 2;
			}
			else
			{
				SDOHeaderList[index + 1] = (byte)header.name.length;
				System.arraycopy(header.name, 0, SDOHeaderList, index + 2, header.name.length);
				index += 2 + header.name.length;	
			}
		}
		
		if(header.maxUsageCount != -1)
		{
			SDOHeaderList[index] = (byte)0x9c;
			if(isSDO == false)
			{
				SDOHeaderList[index + 1] = 0x02;
				index += 2;
			}
			else
			{
				SDOHeaderList[index + 1] = 0x02;
				SDOHeaderList[index + 2] = (byte)(header.maxUsageCount >> 8);
				SDOHeaderList[index + 3] = (byte)header.maxUsageCount;
				index += 4;
			}
		}
		
		if(header.len != -1)
		{
			SDOHeaderList[index] = (byte)0x80;
			if(isSDO == false)
			{
				SDOHeaderList[index + 1] = 0x02;
				index += 2;
			}
			else
			{
				SDOHeaderList[index + 1] = 0x02;
				
				SDOHeaderList[index + 2] = (byte)(header.len >> 8);
				SDOHeaderList[index + 3] = (byte)header.len;
				
				index += 4;
			}
		}
		SDOHeaderList[index] = (byte)0xA1;
		if(isSDO == false)
		{
			if(header.access.toByteArray().length == 5)
			{
				SDOHeaderList[index + 1] = 0x02;
				SDOHeaderList[index + 2] = header.access.toByteArray()[0];
				SDOHeaderList[index + 3] = 0x03;
				index += 4;
			}
			else 
			{
				SDOHeaderList[index + 1] = 0x04;

				SDOHeaderList[index + 2] = (byte)0xCB;
				SDOHeaderList[index + 3] = 0x03;

				SDOHeaderList[index + 4] = (byte)0xCC;
				SDOHeaderList[index + 5] = 0x03;
				index += 6;
			}
		}
		else
		{	
			SDOHeaderList[index + 1] = (byte)header.access.toByteArray().length;
			System.arraycopy(header.access.toByteArray(), 0, SDOHeaderList, index + 2, header.access.toByteArray().length);
			index += 2 + header.access.toByteArray().length;	
		}
		if(header.berTLVInfo != null)
		{
			SDOHeaderList[index] = (byte)0xA5;
			SDOHeaderList[index + 1] = (byte)header.berTLVInfo.length;
			if(isSDO == true)
			{
				System.arraycopy(header.berTLVInfo, 0, SDOHeaderList, index + 2, header.berTLVInfo.length);
				index +=  + 2 + header.berTLVInfo.length;
			}
			else
			{
				index +=  2;
			}
		}
		
		if(header.info != null)
		{
			SDOHeaderList[index] = (byte)0x85;
			SDOHeaderList[index + 1] = (byte)header.info.length;
			if(isSDO == true)
			{
				System.arraycopy(header.info, 0, SDOHeaderList, index + 2, header.info.length);
				index +=  + 2 + header.info.length;
			}
			else
			{
				index += 2;
			}
		}
		
		SDOHeaderList[lengthIndex] = (byte)(index - lengthIndex - 1);
		
		if(isSDO == false)
		{
			SDOHeaderList[index] = (byte)0xA2; 
			SDOHeaderList[index + 1] = (byte)2;
			SDOHeaderList[index + 2] = (byte)0x91;
			SDOHeaderList[index + 3] = (byte)key.length;
			// The trailing A2 02 91 len adds 4 bytes, so the 4D length is index+2 and the BF
			// length at byte 5 is that minus 4.
			SDOHeaderList[1] = (byte)(index + 2);
			SDOHeaderList[5] = (byte)(SDOHeaderList[1] - 4);
			index += 4;		 
		}
		else
			SDOHeaderList[3] = (byte)(index - 4);
		
		byte[] result = new byte[index];
		System.arraycopy(SDOHeaderList, 0, result, 0, index);
		return result;
	}
}
