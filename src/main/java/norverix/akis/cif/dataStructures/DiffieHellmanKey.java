/*
 * Holds a Diffie-Hellman key as raw private, public and modulus bytes plus a public
 * SDOHeaderGezgin header, and converts between it and tag-length encoded SDO byte strings.
 * CreateKeyFromSDO parses one SDO: it hands a header template to header, or copies a public or
 * modulus value. The two CreateSDOHeaderList methods build header lists that carry tags and
 * lengths but never key values. SDOUpdate wraps one value with its tag inside a BF 92 object.
 * Every builder accepts only KeyType.PRIVATE_DH and reads header.keyID and header.name; since prv
 * is final, only the four-argument constructor can set it.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

public class DiffieHellmanKey
{
	public SDOHeaderGezgin header;	
	private final byte[] prv;
	private byte[] pub;
	private byte[] modulus;
	
	public DiffieHellmanKey() 
	{		
		header=new SDOHeaderGezgin();
		prv=null;
		pub=null;		
		modulus=null;
	}
	
	/**
	 * Length fields use the short/long form: a byte below 0x80 is the length itself, otherwise its
	 * value minus 0x80 counts the length bytes that follow. Example: BF 92 01 09 7F 49 06 84 04
	 * plus four bytes gives keyLen 1 at byte 3 and finds 0x49 at index 5. keyLen then moves to 6,
	 * skips the one-byte length to reach 7, finds 0x84, adds 2, and copies the last four bytes
	 * into pub. A value is always taken to run to the end of sdoData.
	 */
	public void CreateKeyFromSDO(byte[] sdoData)
	{
	    // Throws only when byte 0 is not 0xBF and byte 1 is neither 0x92 nor 0xA2; any single
	    // match lets parsing go on.
	    if (sdoData[0]!=(byte)0xBF && sdoData[1]!=(byte)0x92 && sdoData[1]!=(byte)0xA2)
	    	throw new AkisRuntimeException("Invalid parameter");
	    
	    int keyLen=0;
	    // keyLen counts the bytes of the outer length field, so 3+keyLen indexes the first inner
	    // tag; for example, 0x82 gives keyLen 3 and puts that tag at index 6.
	    if((sdoData[3] & 0xff) < 0x80)
	    {
	    	// Length is in one byte
	    	keyLen+=1;
	    }
	    else
	    {
	    	// Length is in more than one byte
	    	int lenOfLen=(sdoData[3] & 0xff)-0x80;
	    	keyLen+=lenOfLen+1;
	    }
	    
	    if (sdoData[3+keyLen]==(byte)0xA0) // Key Header
	    {
	    	// The whole array is passed on, not the inner slice, so header parsing starts again
	    	// from the outer tag.
	    	header.CreateHeaderFromSDO(sdoData);	    	
	    }
	    else if(sdoData[4+keyLen]==0x49) // Key data
	    {
	    	// Adds the three tag-and-id bytes and the two 7F 49 bytes, so keyLen now indexes the
	    	// 7F 49 length byte.
	    	keyLen+=5;
	    	
	    	if((sdoData[keyLen] & 0xff) < 0x80)
	        {
	        	// Length is in one byte
	    		keyLen+=1;
	        }
	        else
	        {
	        	// Length is in more than one byte
	        	int lenOfLen=(sdoData[keyLen] & 0xff)-0x80;
	        	keyLen+=lenOfLen+1;	        	
	        }
	    	
	    	if (sdoData[keyLen]==(byte)0x84)
	    	{
	    		// Counts the 0x84 tag byte plus the size of its length field; doubling the
	    		// starting 1 gives 2 when the length is in short form.
	    		int lenOfPub=1;
	    		if((sdoData[1+keyLen] & 0xff) < 0x80)
	            {
	            	// Length is in one byte
	    			lenOfPub+=lenOfPub;
	            }
	            else
	            {
	            	// Length is in more than one byte
	            	int lenOfLen=(sdoData[1+keyLen] & 0xff)-0x80;
	            	lenOfPub+=lenOfLen+1;
	            }
	    		
	    		keyLen+=lenOfPub;
	    		
	    		this.pub=new byte[sdoData.length-keyLen];
	    		
	    		System.arraycopy(sdoData, keyLen, pub, 0, pub.length);
	    	}
	    	else if (sdoData[keyLen]==(byte)0x81) //Modulus
	    	{	    		
	    		int lenOfModul=1;
	    		if((sdoData[1+keyLen] & 0xff) < 0x80)
	            {
	            	// Length is in one byte
	    			lenOfModul+=lenOfModul;
	            }
	            else
	            {
	            	// Length is in more than one byte
	            	int lenOfLen=(sdoData[1+keyLen] & 0xff)-0x80;
	            	lenOfModul+=lenOfLen+1;
	            }
	    		
	    		keyLen+=lenOfModul;
	    		
	    		this.modulus=new byte[sdoData.length-keyLen];
	    		
	    		System.arraycopy(sdoData, keyLen, modulus, 0, modulus.length);
	    	}
	    }
	}

	/**
	 * Builds the list in a 256-byte buffer, leaving zero placeholders for lengths and patching
	 * them once the contents are known. When isBigIntegerInBer is false, the list is wrapped in 4D
	 * and the name tag keeps only its length. A 7F 48 template is then added, listing 85, an
	 * optional 84 and 81 with the BER lengths of prv, pub and modulus. When it is true, the name
	 * bytes are copied and no template is written; with no name the result is BF 92 id 02 A0 00.
	 */
	public byte[] CreateSDOHeaderList(KeyType keyType, boolean isBigIntegerInBer)
	{
		byte[] key1= new byte[256];
		int keyPointer=0;
		int headerLenPos;
		
		// Dates must be null or exactly six bytes long; they are checked here but never written.
		if (header.effectiveDate!=null && header.effectiveDate.length!=6)
	        throw new AkisRuntimeException("Invalid parameter");
	    if (header.expirationDate!=null && header.expirationDate.length!=6)
	    	throw new AkisRuntimeException("Invalid parameter");
		
		if (!isBigIntegerInBer)
		{
			key1[0] = 0x4D;
    		key1[1] = 0x00;    		
    		keyPointer+=2;
		}
		
		if (keyType==KeyType.PRIVATE_DH)
		{		
			key1[0+keyPointer] = (byte) 0xBF;
			key1[1+keyPointer] = (byte) 0x92;
			key1[2+keyPointer] = (byte) header.keyID;
			key1[3+keyPointer] = 0;
			key1[4+keyPointer]= (byte)0xA0;
			key1[5+keyPointer] = 0;
			// Remembers where the A0 length goes, so it can be patched after the optional name
			// entry.
			headerLenPos=5+keyPointer;
			keyPointer+=6;
		}
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		if (header.name != null)
		{
			key1[keyPointer] = (byte)0x84;
			key1[keyPointer + 1] = (byte)header.name.length;
			
			keyPointer += 2;
			if (isBigIntegerInBer)
			{
				System.arraycopy(header.name, 0, key1, keyPointer, header.name.length);
				keyPointer+=header.name.length;
			}
		}
		
		// Length of the A0 header template
		key1[headerLenPos]=(byte)(keyPointer-headerLenPos-1);
		
		//Create SDO	
				
		if(keyType==KeyType.PRIVATE_DH && !isBigIntegerInBer) //Private SDO		
		{		
			if(prv!= null && modulus!=null)
			{						
				key1[keyPointer]=(byte)0x7F;
				key1[keyPointer+1]=(byte)0x48;
				key1[keyPointer+2]=(byte)0x00;
				int templateLenPos=keyPointer+2;
				
				keyPointer+=3;
				
				key1[keyPointer]=(byte)0x85;
				keyPointer+=1;
				
				byte[] prvLenBer=Conversions.GetBerLen(prv.length);
				System.arraycopy(prvLenBer, 0, key1, keyPointer, prvLenBer.length);
				
				keyPointer+=prvLenBer.length;
				
				if (pub!=null)
				{
					key1[keyPointer]=(byte)0x84;
					keyPointer+=1;
					
					byte[] pubLenBer=Conversions.GetBerLen(pub.length);
					System.arraycopy(pubLenBer, 0, key1, keyPointer, pubLenBer.length);
					keyPointer+=pubLenBer.length;					
				}
				
				key1[keyPointer]=(byte)0x81;
				keyPointer+=1;
				
				byte[] modulusLenBer=Conversions.GetBerLen(modulus.length);
				System.arraycopy(modulusLenBer, 0, key1, keyPointer, modulusLenBer.length);
				
				keyPointer+=modulusLenBer.length;
								
				// Length of the 7F48 template
				key1[templateLenPos]= (byte)(keyPointer-templateLenPos-1); 
			}
			else
			{
				throw new AkisRuntimeException("Invalid parameter");
			}			
		}
		
		// Without BER, the 4D length covers everything after its own two bytes, and the BF 92
		// length is that value minus the four bytes BF, 92, id and length at indices 2 to 5. With
		// BER, the BF 92 length at index 3 covers everything after the first four bytes.
		if (!isBigIntegerInBer)
		{
			key1[1] = (byte)(keyPointer-2);
			key1[5] = (byte)(key1[1]-4);
		}
		else
			key1[3] = (byte)(keyPointer-4);
		
		byte[] result = new byte[keyPointer];
	    System.arraycopy(key1, 0, result, 0, keyPointer);
	    return result;
	}
	
	/**
	 * Takes the same steps as CreateSDOHeaderList, with tags written as signed decimals: 77 is
	 * 0x4D, -65 is 0xBF, -110 is 0x92, -96 is 0xA0, -124 is 0x84, 127 is 0x7F, 72 is 0x48, -123 is
	 * 0x85 and -127 is 0x81. In the private template it also appends 0x82 01 and 0x83 01 after the
	 * modulus entry, which is why keyPointer then advances by four.
	 */
	public byte[] CreateSDOHeaderListv10(KeyType keyType, boolean isBigIntegerInBer) {
        byte[] key1 = new byte[256];
        if (header.effectiveDate != null && header.effectiveDate.length != 6) {
            throw new AkisRuntimeException("Invalid parameter");
        }

        if (header.expirationDate != null && header.expirationDate.length != 6) {
            throw new AkisRuntimeException("Invalid parameter");
        }

        int keyPointer = 0;
        if (!isBigIntegerInBer) {
            key1[0] = 77;
            key1[1] = 0;
            keyPointer += 2;
        }

        if (keyType != KeyType.PRIVATE_DH) {
            throw new AkisRuntimeException("Invalid parameter");
        }

        key1[keyPointer] = -65;
        key1[keyPointer + 1] = -110;
        key1[keyPointer + 2] = (byte) header.keyID;
        key1[keyPointer + 3] = 0;
        key1[keyPointer + 4] = -96;
        key1[keyPointer + 5] = 0;
        int headerLenPos = keyPointer + 5;
        keyPointer += 6;
        if (header.name != null) {
            key1[keyPointer] = -124;
            key1[keyPointer + 1] = (byte) header.name.length;
            keyPointer += 2;
            if (isBigIntegerInBer) {
                System.arraycopy(header.name, 0, key1, keyPointer, header.name.length);
                keyPointer += header.name.length;
            }
        }

        // Length of the A0 header template
        key1[headerLenPos] = (byte) (keyPointer - headerLenPos - 1);
        if (keyType == KeyType.PRIVATE_DH && !isBigIntegerInBer) {
            if (this.prv == null || this.modulus == null) {
                throw new AkisRuntimeException("Invalid parameter");
            }

            key1[keyPointer] = 127;
            key1[keyPointer + 1] = 72;
            key1[keyPointer + 2] = 0;
            int templateLenPos = keyPointer + 2;
            keyPointer += 3;
            key1[keyPointer] = -123;
            ++keyPointer;
            byte[] prvLenBer = Conversions.GetBerLen(this.prv.length);
            System.arraycopy(prvLenBer, 0, key1, keyPointer, prvLenBer.length);
            keyPointer += prvLenBer.length;
            if (this.pub != null) {
                key1[keyPointer] = -124;
                ++keyPointer;
                byte[] pubLenBer = Conversions.GetBerLen(this.pub.length);
                System.arraycopy(pubLenBer, 0, key1, keyPointer, pubLenBer.length);
                keyPointer += pubLenBer.length;
            }

            key1[keyPointer] = -127;
            ++keyPointer;
            byte[] modulusLenBer = Conversions.GetBerLen(this.modulus.length);
            System.arraycopy(modulusLenBer, 0, key1, keyPointer, modulusLenBer.length);
            keyPointer += modulusLenBer.length;
            key1[keyPointer] = -126;
            byte[] rsaExponent = new byte[]{1};
            System.arraycopy(rsaExponent, 0, key1, keyPointer + 1, rsaExponent.length);
            key1[keyPointer + 2] = -125;
            System.arraycopy(rsaExponent, 0, key1, keyPointer + 3, rsaExponent.length);
            keyPointer += 4;
            // Length of the 7F48 template
            key1[templateLenPos] = (byte) (keyPointer - templateLenPos - 1);
        }

        if (!isBigIntegerInBer) {
            key1[1] = (byte) (keyPointer - 2);
            key1[5] = (byte) (key1[1] - 4);
        } else {
            key1[3] = (byte) (keyPointer - 4);
        }

        byte[] result = new byte[keyPointer];
        System.arraycopy(key1, 0, result, 0, keyPointer);
        return result;
    }
	
	/**
	 * Wraps one component as BF 92 id and a BER length, then 7F 48 and a BER length, then the
	 * component tag, its BER length and its value. key2 collects the 7F 48 part and key3 the whole
	 * object, each capped at 512 bytes. Example: a 4-byte pub whose lengths fit in one BER byte
	 * gives an inner length of 1+1+4=6 and key2 = 7F 48 06 84 04 plus four bytes. keyPointer is
	 * then 9 and the result 13 bytes. Any other tag, or 0x84 with a null pub, leaves a bare 7F 48
	 * with no length.
	 */
	public byte[] SDOUpdate(KeyType keyType, int tag)
    {
        byte[] key2=new byte[512];
        byte[] key3=new byte[512];

        key3[0] = (byte)0xBF;        
        key3[2] =  (byte)header.keyID;
        
        int keyPointer = 0;

        if (keyType != KeyType.PRIVATE_DH)
        	throw new AkisRuntimeException("Invalid parameter");

        key3[1] = (byte)0x92;
        key2[0] = (byte)0x7F;
        key2[1] = (byte)0x48;
        keyPointer += 2;
        byte[] pubLen = null;
        byte[] prvLen = null;
        byte[] modLen = null;
        
        if (tag == 0x84 && this.pub!=null) // Diffie Hellman Public
        {
        	// The 1 counts the inner tag byte; the inner length field is added ahead of the value.
        	pubLen = Conversions.GetBerLen(1 + Conversions.GetBerLen(this.pub.length).length + this.pub.length);
            System.arraycopy(pubLen, 0, key2, keyPointer, pubLen.length);
            keyPointer += pubLen.length;

            key2[keyPointer] = (byte)0x84;
            ++keyPointer;

            pubLen = Conversions.GetBerLen(this.pub.length);
            System.arraycopy(pubLen, 0, key2, keyPointer, pubLen.length);
            keyPointer += pubLen.length;

            System.arraycopy(this.pub, 0, key2, keyPointer, this.pub.length);
            keyPointer += this.pub.length;
        }
        else if (tag == 0x85) // Diffie Hellman Private
        {
        	prvLen = Conversions.GetBerLen(1 + Conversions.GetBerLen(this.prv.length).length + this.prv.length);
            System.arraycopy(prvLen, 0, key2, keyPointer, prvLen.length);
            keyPointer += prvLen.length;

            key2[keyPointer] = (byte)0x85;
            ++keyPointer;

            prvLen = Conversions.GetBerLen(this.prv.length);
            System.arraycopy(prvLen, 0, key2, keyPointer, prvLen.length);
            keyPointer += prvLen.length;

            System.arraycopy(this.prv, 0, key2, keyPointer, this.prv.length);
            keyPointer += this.prv.length;

        }
        else if (tag == 0x81) // Diffie Hellman Modulus
        {
        	modLen = Conversions.GetBerLen(1 + Conversions.GetBerLen(this.modulus.length).length + this.modulus.length);
            System.arraycopy(modLen, 0, key2, keyPointer, modLen.length);
            keyPointer += modLen.length;

            key2[keyPointer] = (byte)0x81;
            ++keyPointer;

            modLen = Conversions.GetBerLen(this.modulus.length);
            System.arraycopy(modLen, 0, key2, keyPointer, modLen.length);
            keyPointer += modLen.length;

            System.arraycopy(this.modulus, 0, key2, keyPointer, this.modulus.length);
            keyPointer +=this.modulus.length;
        }
        
        // The outer length covers all of key2, 7F 48 included; sdopointer marks where key2 lands
        // after BF 92, the id and that length.
        byte[] val = Conversions.GetBerLen(keyPointer);
        System.arraycopy(val, 0, key3, 3, val.length);
        int sdopointer = val.length + 3;

        System.arraycopy(key2, 0, key3, sdopointer, keyPointer);

        byte[] result = new byte[keyPointer+sdopointer];
        System.arraycopy(key3, 0, result, 0, keyPointer+sdopointer);
        return result;
    }
	
	/**
	 * Creates a new instance of Diffie-Hellman key<br>
	 * header=Key (PRV/PUB/MOD) SDO header
	 * @param header Key (PRV/PUB/MOD) SDO header
	 * @param prv Private key(Without Tag/Length)
	 * @param pub Public key(Without Tag/Length)
	 * @param modulus Modulus(Without Tag/Length)
	 */
	public DiffieHellmanKey(SDOHeaderGezgin header, byte[] prv, byte[] pub, byte[] modulus) 
	{
		this.header=header;
		
		// An odd-length value gets one leading zero byte so its length becomes even; for example,
		// a 127-byte prv becomes 128 bytes starting with 0x00. An array that is already even is
		// stored as the caller's own array, not a copy.
		if(prv.length%2!=0)
		{
			this.prv=new byte[prv.length+1];
			this.prv[0]=0;
			System.arraycopy(prv, 0, this.prv, 1, prv.length);
		}
		else
			this.prv=prv;
		
		
		// Only pub may be null; the lengths of prv and modulus are read, so both must be given.
		if (pub!=null)
		{
			if(pub.length%2!=0)
			{
				this.pub=new byte[pub.length+1];
				this.pub[0]=0;
				System.arraycopy(pub, 0, this.pub, 1, pub.length);
			}
			else
				this.pub=pub;
		}
		else
			this.pub=null;		
		
		if (modulus.length%2!=0)
		{
			this.modulus=new byte[modulus.length+1];
			this.modulus[0]=0;
			System.arraycopy(modulus, 0, this.modulus, 1, modulus.length);
		}
		else
			this.modulus=modulus;
	}
}
