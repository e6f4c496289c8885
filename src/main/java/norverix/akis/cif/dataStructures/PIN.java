/*
 * Models a PIN secure data object and converts it to and from byte-level tag-length-value
 * encodings. The constructors set the length limits and the PIN and PEN bytes. CreateKeyFromSDO
 * reads an incoming encoding into either the header or the length limits. CreateSDOHeaderList and
 * SDOUpdate write the current state into a fixed scratch buffer, fill in length bytes once the
 * content is known, and return a trimmed copy. UpdatePIN is static and builds a PIN-only update
 * from its arguments, and every length it and the other encoders write takes one byte.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

public class PIN {
	/**
	 * CreateSDOHeaderList reads this header's fields, where -1 in maxUsageCount or len means the
	 * element is left out, while -1 in maxTryCount makes the call throw.
	 */
	public SDOHeader header;
	byte minPinLen;
	byte maxPinLen;
	byte[] pin;
	byte[] pen;
	
	/**
	 * The PIN and PEN stay null here, so CreateSDOHeaderList throws until a PIN is supplied.
	 */
	public PIN()
	{
		header = new SDOHeader();
		minPinLen = 4;
		maxPinLen = 16;
		pin = null;
		pen = null;
	}
	
	public static byte[] UpdatePIN(byte keyId, byte[] pin)
	{
		// Offsets 3, 6 and 8 start as zero and are filled below with the SDO length, the
		// privateinfo length and the PIN length.
		byte[] head = {(byte) 0xbf, (byte) 0x81, keyId, 0, (byte) 0x7f, 0x41, 0, (byte) 0x82, 0};
		byte[] ret = new byte[pin.length + 9];
		
		System.arraycopy(head, 0, ret, 0, 9);
		System.arraycopy(pin, 0, ret, 9, pin.length);
		
		// For a 4-byte PIN, ret is 13 bytes long, with ret[8]=4, ret[6]=6 (tag, length and 4 bytes
		// of value) and ret[3]=9 (bytes 4 to 12).
		ret[8] = (byte) pin.length;//length of the PIN
		ret[6] = (byte) (pin.length + 2);//length of privateinfo
		ret[3] = (byte) (pin.length + 5);//length of the SDO
		return ret;
	}
	
	public  void CreateKeyFromSDO(byte[] sdo)
	{
	    // Only input starting with the two-byte tag bf 81 is accepted, and any other input throws.
	    if((sdo[0] != (byte)0xbf) || (sdo[1] != (byte)0x81))
	    	throw new AkisRuntimeException("Invalid parameter");

	    // Byte 4 holds a0 when the content is a header, while privateinfo has 7f 41 at bytes 4 and
	    // 5, so exactly one branch parses the input.
	    if (sdo[4] == (byte)0xa0)//header flag
	    	header.CreateHeaderFromSDO(sdo);

	    else if (sdo[5] == 0x41)//privateinfo flag
	    {
	    	int index = 7;//start of the privateinfo content
	    	
	    	if (sdo[index] == (byte)0x80)//maxPIN flag
	    	{
	            maxPinLen = sdo[index+2];
	            // With a one-byte value, index moves from 7 to 10, where the next tag sits.
	            index += sdo[8] + 2;//skip tag, length and value
	    	}

	    	if (sdo[index] == (byte)0x81)//minPIN flag
	    	{
	            minPinLen = sdo[index+2];
	            byte lenMinPin = sdo[index+1];
	    	}

	    }
	}
	
	/**
	 * With includeValues, this returns the header SDO with its values and stores its length at
	 * byte 3. Without it, each element keeps its tag and length but drops its value, and the SDO
	 * is wrapped in a 4d list that also lists the privateinfo tags. Output past 256 bytes overruns
	 * the buffer and throws.
	 */
	public byte[] CreateSDOHeaderList(boolean includeValues)
	{
		int index = 0;
		byte[] sdo = new byte[256];

		if (header.access == null || pin == null)
			throw new AkisRuntimeException("Invalid parameter");

		if (header.maxTryCount == -1 || maxPinLen == -1 || minPinLen == -1)
			throw new AkisRuntimeException("Invalid parameter");
	    
	    if (!includeValues)//if not includeValues "LIST" data group object is returned
	    {
	    	sdo[index] = (byte) 0x4d;
	    	index++;
	    	sdo[index] = (byte) 0x00;
	    	index++;
	    }

	    sdo[index] = (byte)0xbf;
	    index++;
	    sdo[index] = (byte)0x81;
	    index++;
	    
	    sdo[index] = header.keyID;
	    index++;    
	    sdo[index] = 0x00;//program index
	    index++;

	    sdo[index] = (byte)0xa0;
	    // lenHeader remembers where the a0 length byte is, so it can be filled in after every
	    // optional element is written: offset 5 with values and offset 7 in the list form.
	    int indexTrue = index + 1;
	    	    
	    byte lenHeader = (byte)indexTrue;
	    
	    sdo[indexTrue] = 0x00;//for the index of the lenght of SDO header
	    indexTrue++;
	    
	    if (header.name != null)
	    {
	    	sdo[indexTrue] = (byte)0x84;
	    	indexTrue++;
	    	sdo[indexTrue] = (byte)header.name.length;
	    	indexTrue++;

	    	if (includeValues)
	    	{
	    		System.arraycopy(header.name, 0, sdo, indexTrue, header.name.length);
		    	indexTrue += header.name.length;
	    	}	    	
	    }	    

		sdo[indexTrue] = (byte)0x9a;
		indexTrue++;
		// In the list form, the length 01 is written but no try-count byte follows.
		sdo[indexTrue] = 0x01;//number of the byte
		indexTrue++;
		
		if (includeValues)
		{
			sdo[indexTrue] = (byte)header.maxTryCount;
			indexTrue++;
		}
	    
	    if (header.maxUsageCount != -1)
	    {
	    	sdo[indexTrue] = (byte)0x9c;
	    	indexTrue++;
	    	sdo[indexTrue] = 0x02;//number of the byte
	    	indexTrue++;
	    	
	    	if (includeValues)
	    	{
	    		sdo[indexTrue] = (byte)(header.maxUsageCount>>8);
	    		indexTrue++;
	    		sdo[indexTrue] = (byte)(header.maxUsageCount);
	    		indexTrue++;
	    	}
	    }
	    	    
	    if (header.len != -1)
	    {
	    	sdo[indexTrue] = (byte)0x80;
	    	indexTrue++;
	    	sdo[indexTrue] = 0x02;//number of the byte
	    	indexTrue++;
	    	
	    	if (includeValues)
	    	{
	    		sdo[indexTrue] = (byte)(header.len >> 8);
	    		indexTrue++;
	    		sdo[indexTrue] = (byte)(header.len);
	    		indexTrue++;
	    	}
	    }
	    
	    sdo[indexTrue] = (byte)0xa1;
    	indexTrue++;
	    
	    if (includeValues)
	    {
	    	// The access bytes are written as one length byte followed by their raw content.
	    	sdo[indexTrue] = (byte)header.access.toByteArray().length;
	        indexTrue++;

		    System.arraycopy(header.access.toByteArray(), 0, sdo, indexTrue, header.access.toByteArray().length);
	        indexTrue += header.access.toByteArray().length;	    	
	    }
	    else
	    {
	    	// The list form writes fixed byte patterns, chosen by whether the access encoding is 5
	    	// bytes long, and copies only its first byte.
	    	if(header.access.toByteArray().length == 5)
		    {
		    	sdo[indexTrue] = 0x02;
		    	indexTrue++;
		    	sdo[indexTrue] = header.access.toByteArray()[0];
		    	indexTrue++;
		    	sdo[indexTrue] = 0x03;
		    }
		    else
		    {
		    	sdo[indexTrue] = 0x04;
		    	indexTrue++;
		    	sdo[indexTrue] =  (byte)0xcb;
		    	indexTrue++;
		    	sdo[indexTrue] =  (byte)0x03;
		    	indexTrue++;
		    	sdo[indexTrue] = (byte)0xcc;
		    	indexTrue++;
		    	sdo[indexTrue] =  (byte)0x03;
		    }	    	
	    	indexTrue++;
	    }
	    
	    if (header.berTLVInfo != null)
	    {
	        sdo[indexTrue] = (byte)0xa5;
	        indexTrue++;
	        sdo[indexTrue] = (byte)header.berTLVInfo.length;
	        indexTrue++;
	        
	        if (includeValues)
	        {
	        	System.arraycopy(header.berTLVInfo, 0 , sdo, indexTrue, header.berTLVInfo.length);
	    	    indexTrue += header.berTLVInfo.length;	        	
	        }
	    }	    
	    
	    if (header.info != null)
	    {
	    	sdo[indexTrue] = (byte)0x85;
	        indexTrue++;
	        sdo[indexTrue] = (byte)header.info.length;
	        indexTrue++;
	        
	        if (includeValues)
	        {
	        	System.arraycopy(header.info, 0 , sdo, indexTrue, header.info.length);
	    	    indexTrue += header.info.length;
	        }
	    }
	    
	    // The header length counts the bytes after its own length byte, so with values, a0 at 4
	    // and the last element ending before 20 gives 20-5-1=14.
	    sdo[lenHeader] = (byte)(indexTrue - lenHeader -1);   
	    
	    if(!includeValues)
	    {
	    	sdo[indexTrue] = (byte) 0x7F;
	    	indexTrue++;
	    	sdo[indexTrue] = (byte) 0x41           ;
	        
	    	indexTrue++;
	    	byte lenSDOPIN = (byte) indexTrue;
	    	sdo[indexTrue] = 0x00;//for the index of the length of global privateinfo
	    	indexTrue++;
	    	
	    	sdo[indexTrue] = (byte)0x80;
	    	indexTrue++;
	    	sdo[indexTrue] = 0x01;
	    	indexTrue++;
	    	sdo[indexTrue] = (byte)0x81;
	    	indexTrue++;
	    	sdo[indexTrue] = 0x01;
	    	indexTrue++;
	    	sdo[indexTrue] = (byte)0x82;
	    	indexTrue++;
	    	sdo[indexTrue] = (byte)pin.length;
	    	
	    	if (pen != null)
	    	{
	    		indexTrue++;
	    		sdo[indexTrue] = (byte)0xc0;
	    		indexTrue++;
	    		sdo[indexTrue] = (byte)pen.length;
	    	}
	    	
	    	indexTrue++;
	    	
	      	// In the list form, byte 1 is the 4d list length and covers everything after bytes 0
	      	// and 1. Byte 5 is the SDO length, 4 less because bytes 2 to 5 hold the tag, the key
	      	// id and that length byte.
	      	sdo[1] = (byte) (indexTrue - 2);
	    	sdo[5] = (byte) (sdo[1] - 4);//set the length of the SDO    
	    	sdo[lenSDOPIN] = (byte)(indexTrue - lenSDOPIN - 1);//set the length of global privateinfo
	    }
	    else
	    {
	    	// With values there is no list prefix, so the SDO length counts everything after byte
	    	// 3.
	    	sdo[3] = (byte) (indexTrue - 4);
	    }
	    
	    // The scratch buffer is cut to the bytes written, so trailing zeros never reach the
	    // caller.
	    byte[] ret = new byte[indexTrue];
	    System.arraycopy(sdo, 0, ret, 0, indexTrue);
	    
	    return ret; 
	}
		    
	public byte[] SDOUpdate()
	{	
		// The lengths at bytes 3 and 6 are left as zero until the content is complete.
		byte[] sdo = new byte[512];		
		
		sdo[0] = (byte) 0xbf;
		sdo[1] = (byte) 0x81;
		sdo[2] = header.keyID;
		sdo[3] = (byte)0x00;//bu kısımı sonda dönücez
		sdo[4] = (byte)0x7f;	
		sdo[5] = (byte)0x41;
		sdo[6] = (byte)0x00;//bu kısımı sonda dönücez

		int index = 7;
		
		sdo[index] = (byte)0x80;
		index++;
		sdo[index] = 0x01;
		index++;
		sdo[index] = maxPinLen;
		index++;
		sdo[index] = (byte)0x81;
		index++;
		sdo[index] = 0x01;
		index++;
		sdo[index] = minPinLen;
		index++;
		sdo[index] = (byte)0x82;
		index++;
		sdo[index] = (byte)pin.length;
		index++;
		System.arraycopy(pin, 0, sdo, index, pin.length);
	    index += pin.length;
		
		if(pen != null)
    	{
    		sdo[index] = (byte)0xc0;
    		index++;
    		sdo[index] = (byte)pen.length;
    		index++;
    		System.arraycopy(pen, 0, sdo, index, pen.length);
    	    index += (byte)pen.length;
    	}
		
		// For a 4-byte PIN with no PEN, index ends at 19, so the privateinfo length is 12 (bytes 7
		// to 18) and the SDO length is 15 (bytes 4 to 18).
		sdo[6] = (byte) (index - 7);
		sdo[3] = (byte) (index - 4);
		
		byte[] ret = new byte[index];
	    System.arraycopy(sdo, 0, ret, 0, index);

		return ret;
	}	    	
	
	/**
	 * The PIN must be non-null and at most 16 bytes, and a PEN, if given, at most 32 bytes.
	 * Otherwise the constructor throws before storing either one.
	 */
	public PIN(SDOHeader header, byte minPinLen, byte maxPinLen, byte[] pin, byte[] pen)
	{
		this.header = header;
		this.minPinLen = minPinLen;
		this.maxPinLen = maxPinLen;
		
		if (pin == null)
			throw new AkisRuntimeException("Invalid parameter");
		
		if( pin.length > 16 || (pen != null && pen.length > 32))
			throw new AkisRuntimeException("Invalid parameter");
		
		this.pin = pin;
		this.pen = pen;
	}
}
