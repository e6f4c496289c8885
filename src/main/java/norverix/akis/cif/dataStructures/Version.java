package norverix.akis.cif.dataStructures;

import java.math.BigInteger;
import java.util.Arrays;

import javax.smartcardio.ATR;

import norverix.akis.cif.akisExceptions.UnrecognizedCardException;

/**
 * Akis version constants 
 * 
 */
public enum Version
{

	/**
	 * Each value is the two bytes that getVersion(byte[]) assembles. Values must stay unique,
	 * because lookup returns the first match.
	 */
	V10_UEKAE(0x1012),
	V11_UEKAE_INF(0x1112),
	V12_UEKAE_INF(0x1212),
	V12_UEKAE_NXP(0x1213),
	V121_UEKAE_INF(0x1252),
	V121_UEKAE_NXP(0x1253),
	V122_UEKAE_INF(0x1292),
	V122_UEKAE_NXP(0x1293),
	V12_UEKAE_UKiS(0x1221),
	V121_UEKAE_UKiS(0x1261),
	V121_UEKAE_UKIS_HHNEC(0x1264),
	V122_UEKAE_UKiS_HHNEC(0x12A4),
	V122_UEKAE_UKiS_SMIC(0x12A5),
	V121_UEKAE_UKiS_SMIC(0x12A1),
	V13_UEKAE_INF(0x1312),
	V14_UEKAE_INF(0x1412),
	V14_UEKAE_NXP(0x1413),
	V2_UEKAE_INF(0x2012),
	V2_UEKAE_NXP(0x2013),
	V21_UEKAE_INF(0x2112),
	V21_UEKAE_NXP(0x2113),
	V22_UEKAE_INF(0x2212),
	V22_UEKAE_NXP(0x2213),
	V22_UEKAE_UKIS_HHNEC(0x2224),
	V22_UEKAE_UKIS_SMIC(0x2225),
	V25_UEKAE_NXP(0x2513),
	V25_UEKAE_INF(0x2512),
	V26_UEKAE_NXP(0x2613),
	V26_UEKAE_INF(0x2612),
	V30_UEKAE_INF(0x3012),
	
	GEZGIN_V10_UEKAE_INF(0x1032), 
	GEZGIN_V10_UEKAE_NXP(0x1033),
	GEZGIN_V01_UEKAE_NXP(0x0133),
	GEZGIN_V11_UEKAE_INF(0x1132), 
	GEZGIN_V11_UEKAE_NXP(0x1133),
	GEZGIN_V20_UEKAE_NXP(0x2000);
	
	
	/**
	 * Card version number
	 * first byte for major version, second byte for minor version
	 */
	protected int mValue;
	
	/**
	 * Constructor
	 * @param value 
	 */
	private Version(int value){
		this.mValue = value;
	}
	
	/**
	 * This method returns Version from value
	 * @param value is integer value of version
	 * @return Version
	 */
	public static Version getVersion(int value){
		Version version[] = Version.values();
		for(int i=0 ; i<version.length ; i++){
			if(version[i].getValue() == value ){
				return version[i];
			}
		}
		return null;
	}
	/**
	 * This method returns value of version
	 * @return value of version
	 */
	public int getValue(){
		return mValue;
	}
	
	/**
	 * This method returns Version from ATR information
	 * @param atrBytes
	 * @return version
	 */
	public static Version getVersion(byte[] atrBytes)
    {
    	byte[] seqUekae = {0x55,0x45,0x4B,0x41,0x45};
    	byte[] v = new byte[2];
    	
    	ATR atr = new ATR(atrBytes);
    	byte[] historicalBytes = atr.getHistoricalBytes();
    	
    	// Arrays.copyOfRange pads with zeros when there are fewer than 5 historical bytes. Short
    	// ATRs that the fixed indices below run past are reported as unrecognized cards.
    	try {
    	if(!Arrays.equals(seqUekae, Arrays.copyOfRange(historicalBytes, 0, 5)))
    	{
    		if(historicalBytes[2] == 0x47)
    		{
    			// Gezgin cards: version is packed into historical bytes 3..5
    			byte b = historicalBytes[4];
    			// + binds tighter than |. Example: h[4]=0x10, bit 7 of h[5] clear and h[3]=0x02
    			// give v = 10 32, which is GEZGIN_V10_UEKAE_INF.
    			v[0] = (byte)(b & 0xf0 | ((b & 7) << 1) + (historicalBytes[5] >> 7 & 1));
    			v[1] = (byte)(historicalBytes[3] & 0x3f | 0x30);
    		}
    		else if(historicalBytes[7] == 0x20 && historicalBytes[8] == 0x12)
    		{
    			v[0] = historicalBytes[7];
    			v[1] = historicalBytes[8];
    		}
    		else if(historicalBytes[7] == 0x20 && historicalBytes[8] == 0x13)
    		{
    			v[0] = historicalBytes[7];
    			v[1] = historicalBytes[8];
    		}
    		else
    		{
    			byte b = historicalBytes[5];
    			if(b == 0x20)
    			{
    				if(historicalBytes[4] == 0x20)
    				{
    					// Example: h[6]=0x93 gives v = 20 13, which is V2_UEKAE_NXP.
    					v[0] = b;
    					v[1] = (byte)(historicalBytes[6] & 0x3f);
    				}
    				else
    				{
    					// Example: bit 7 of h[6] set and h[4]=0x13 give v = 21 13, which is
    					// V21_UEKAE_NXP.
    					v[0] = (byte)(historicalBytes[6] >> 7 & 1 | b & 0xf0);
    					v[1] = historicalBytes[4];
    				}
    			}
    			else if((byte)(b & 0xf0) == 0x20)
    			{
    				// Example: b=0x21, bit 7 of h[6] clear and h[4]=0x12 give v = 22 12, which is
    				// V22_UEKAE_INF.
    				v[0] = (byte)(((b & 7) << 1) + (historicalBytes[6] >> 7 & 1) | b & 0xf0);
    				v[1] = (byte)(historicalBytes[4] & 0x3f);
    			}
    			else if(atr.getBytes()[9] == 0x14 && atr.getBytes()[10] == 0x13)
    			{
    				v[0] = atr.getBytes()[9];
    				v[1] = atr.getBytes()[10];
    			}
    			else if(atr.getBytes()[9] == 0x14 && atr.getBytes()[10] == 0x12)
    			{
    				v[0] = atr.getBytes()[9];
    				v[1] = atr.getBytes()[10];
    			}
    			else if(historicalBytes[0] == 0x00 || historicalBytes[0] == (byte)0x80)
    			{
    				if(!Arrays.equals(seqUekae, Arrays.copyOfRange(historicalBytes, 2, 7)))
    					throw new UnrecognizedCardException();
    				v[0] = historicalBytes[7];
    				v[1] = historicalBytes[8];
    			}
    		}
    	}
    	else
    	{
    		if(!Arrays.equals(seqUekae, Arrays.copyOfRange(historicalBytes, 0, 5)))
    			throw new UnrecognizedCardException();
    		// A leading match in the historical bytes always maps to 0x1012, which is V10_UEKAE.
    		v[0] = (byte)0x10;
    		v[1] = (byte)0x12;
    	}
    	}
    	catch(ArrayIndexOutOfBoundsException e)
    	{
    		throw new UnrecognizedCardException();
    	}
    	
    	// If no branch matched, v stays 00 00 and the result is null rather than an exception.
    	// BigInteger reads v as signed, so a first byte of 0x80 or more also yields no match.
    	return getVersion(new BigInteger(v).intValue());
    }

}
