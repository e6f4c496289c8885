/*
 * Extends SDOHeader with effective date, expiration date and usage OID fields, and parses an
 * asymmetric-key SDO byte array into the inherited header fields. CreateHeaderFromSDO takes the
 * key type from byte 1 and requires an A0 tag at byte 4. It then reads one-byte-tag,
 * one-byte-length elements from offset 6 to the end of the array, keeping the name and, for public
 * keys only, an info value.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

public class SDOHeaderGezgin extends SDOHeader{
	
	public byte[] effectiveDate; 
	public byte[] expirationDate;
	public byte[] usageOID;
	
	public SDOHeaderGezgin()
	{
		super();
		effectiveDate = null; 
		expirationDate = null;
		usageOID = null;
	}
	@Override
	public void CreateHeaderFromSDO(byte[] SDO)
	{
		KeyType type;
		// Only these five second bytes are accepted; any other value throws before any field is
		// set.
		if(SDO[1] == (byte)0x90)
			type = KeyType.PRIVATE_RSA;
		else if(SDO[1] == (byte)0xA0)
			type = KeyType.PUBLIC_RSA;
		else if(SDO[1] == (byte)0x91)
			type = KeyType.PRIVATE_ECC;
		else if(SDO[1] == (byte)0xA1)
			type = KeyType.PUBLIC_ECC;
		else if(SDO[1] == (byte)0x92)
			type = KeyType.PRIVATE_DH;
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		if(SDO[4] != (byte)0xA0)
			throw new AkisRuntimeException("Invalid parameter");
		
		keyID = SDO[2];
		// Bytes 0-3 hold the tag, key ID and length, and bytes 4-5 hold the A0 tag and its length,
		// so elements start at 6. For example, 84 03 a b c at offset 6 sets a 3-byte name and
		// moves offset to 11.
		int offset = 6;
		
		while(offset < SDO.length)
		{
			switch(SDO[offset])
			{
				case (byte)0x84:
					name = new byte[SDO[offset+1] & 0xFF];
					System.arraycopy(SDO, offset + 2, name, 0, name.length);
					break;
				// Tags 06, 24 and 25 all fill the same info field, so the last one met wins;
				// private key types skip them.
				case 0x06:
					if(type == KeyType.PUBLIC_ECC || type == KeyType.PUBLIC_RSA)
					{
						info = new byte[SDO[offset + 1] & 0xFF];
						System.arraycopy(SDO, offset + 2, info, 0, info.length);
					}
					break;
				case 0x24:
					if(type == KeyType.PUBLIC_ECC || type == KeyType.PUBLIC_RSA)
					{
						info = new byte[SDO[offset + 1] & 0xFF];
						System.arraycopy(SDO, offset + 2, info, 0, info.length);
					}
					break;
				case 0x25:
					if(type == KeyType.PUBLIC_ECC || type == KeyType.PUBLIC_RSA)
					{
						info = new byte[SDO[offset + 1] & 0xFF];
						System.arraycopy(SDO, offset + 2, info, 0, info.length);
					}
					break;
			}
			offset += (SDO[offset + 1] & 0xFF) + 2;
		}
	}
	public SDOHeaderGezgin(byte keyID, byte[] name, int maxTryCount, int maxUsageCount, int nonRepFlag,
			int len, ARR access, byte[] berTLVInfo, byte[] info) 
	{
		super(keyID, name, maxTryCount, maxUsageCount, nonRepFlag, len, access, berTLVInfo, info);
		effectiveDate = null; 
		expirationDate = null;
		usageOID = null;
	}
	
	public SDOHeaderGezgin(byte keyID, byte[] name, byte[] effectiveDate, byte[] expirationDate, byte[] usageOID)
	{
		this.keyID = keyID;
		this.name = name;
		// -1 marks an absent count or length; SymmetricKey's builders test for -1 to leave a field
		// out or reject the header.
		maxTryCount = -1;
		maxUsageCount = -1;
		nonRepFlag = -1;
		len = -1;
		access = null;
		berTLVInfo = null;
		info = null;
		
		this.effectiveDate = effectiveDate;
		this.expirationDate = expirationDate;
		this.usageOID = usageOID;
	}
}
