/*
 * Pairs a one-byte key id with a KeyType; the no-argument constructor leaves the id 0 and the type
 * null.
 */
package norverix.akis.cif.dataStructures;

public class AkisKey
{
	protected byte mKeyID;
	protected KeyType mkeyType;
	
	public AkisKey()
	{
		
	}

	public byte getKeyID()
	{
		return mKeyID;
	}
	
	public KeyType getKeyType()
	{
		return mkeyType;
	}
	
	public AkisKey(byte keyID, KeyType keyType)
	{
		this.mKeyID=keyID;
		this.mkeyType=keyType;
	}
}
