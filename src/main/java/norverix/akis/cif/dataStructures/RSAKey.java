/*
 * Holds an RSA key (private components in CRT form, public modulus and exponent, plus optional CHR
 * and CHA values) and converts it to and from the tag-length-value byte layouts used for SDOs.
 * CreateKeyFromSDO fills one piece per call, either the header (delegated to SDOHeader) or one
 * public component. This lets a key be assembled from several responses into an object made with
 * the no-argument constructor. CreateSDOHeaderList emits the header list, either with values or as
 * a tag-only template followed by the component tags and their lengths. SDOUpdate wraps a single
 * component in its template for writing. The SDOHeader in the public header field is shared by all
 * of these, and its keyID and access must be set before encoding.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

public class RSAKey {
	/**
	 * Key components as raw byte arrays; null means the component has not been set, and
	 * CreateSDOHeaderList and SDOUpdate read these arrays directly.
	 */
	private byte[] p,q,dP,dQ,Qinv,n,e;
	private byte[]CHR;
	/**
	 * -1 (0xFF) marks CHA as absent, so a stored CHA byte of 0xFF reads as absent in isCHAExists
	 * and CreateSDOHeaderList.
	 */
	private byte CHA;
	public SDOHeader header;
	/**
	 * Empty key meant to be filled by repeated CreateKeyFromSDO calls, each contributing the
	 * header or one component.
	 */
	public RSAKey()
	{	
		this.header = new SDOHeader();
		this.p = this.q = this.dP = this.dQ = this.Qinv = this.n = this.e = null;
		this.CHR = null; 
		this.CHA = -1;
	}
	
	/**
	 * Reads the header or a single public key component from the given SDO.
	 */
	public void CreateKeyFromSDO(byte[] SDO)
	{	
		// Only the first byte of the modulus and exponent tags is used, and both bytes of the
		// two-byte CHR and CHA tags are compared.
		byte[] modulusHeader = new byte[]{(byte)0x81},
			publicExponentHeader = new byte[]{(byte)0x82},
			CHRHeader = new byte[]{(byte)0x5F,0x20},
			CHAHeader = new byte[]{(byte)0x5F,0x4C},
			temp = null;
		int index = 0,lenBerlen = 0;
		byte temp2 = -1;
		if(SDO[index] != (byte)0xBF && SDO[index+1] != (byte)0x90 && SDO[index+1] != (byte)0xA0)
			throw new AkisRuntimeException("Invalid parameter");
		index += 2; //skip first 2 bytes, 0xBF and tag
		index += 1; //key ID
		// A negative byte has its high bit set, which is the BER long form: the low 7 bits count
		// the length bytes that follow, plus one for this byte. For example, 0x82 skips 3 bytes.
		if(SDO[index] < 0)
		{
			lenBerlen = SDO[index] & 0x7F; //number of following length bytes
			lenBerlen += 1;
			index += lenBerlen;
		}
		else
			index += 1; //len field
		
		// A header list is re-parsed from the start of the SDO by SDOHeader, so the offset
		// computed here is not passed on.
		if(SDO[index] == (byte) 0xA0) //header list
		{
			this.header.CreateHeaderFromSDO(SDO);
		}
		else if (SDO[index+1] == (byte) 0x49) //Public header
		{
			index += 2; //skip first 2 bytes of the publicAllHeader
			if(SDO[index] < 0)
			{
				lenBerlen = SDO[index] & 0x7F;
				lenBerlen += 1;
				index += lenBerlen;
			}
			else
				index += 1; //len field
			if(SDO[index] == modulusHeader[0])
			{
				index += 1; //skip the Tag
				if(SDO[index] < 0)
				{
					lenBerlen = SDO[index] & 0x7F;
					lenBerlen += 1;
				}
				else
					lenBerlen = 1;
				// The whole length field (tag excluded) is copied so Conversions.GetLenOfBerLen
				// can decode both short and long forms, and its result sizes n.
				temp = new byte[lenBerlen];
				System.arraycopy(SDO,index, temp,0, lenBerlen);
				this.n = new byte[Conversions.GetLenOfBerLen(temp)];
				// The value starts right after the length field, so index + lenBerlen is the first
				// modulus byte.
				System.arraycopy(SDO,index+lenBerlen, this.n ,0, this.n.length);
			}
			else if(SDO[index] == publicExponentHeader[0])
			{							
				index += 1; //skip the Tag
				if(SDO[index] < 0)
				{
					lenBerlen = SDO[index] & 0x7F;
					lenBerlen += 1;
				}
				else
					lenBerlen = 1;
				// The exponent's encoded length is skipped but not decoded. Every byte from the
				// value to the end of SDO becomes e, so the exponent must be the last element.
				this.e = new byte[SDO.length - index - lenBerlen];
				System.arraycopy(SDO,index+lenBerlen, this.e,0, this.e.length);
			}
			else if (SDO[index] == CHRHeader[0] && SDO[index+1] == CHRHeader[1]) //CHR
			{
				index += 2; //skip CHRHeader
				// CHR length is taken as one signed byte. A value of 0x80 or more becomes negative
				// and the array allocation throws NegativeArraySizeException.
				temp2 = SDO[index];
				index += 1; //Skip length
				this.CHR = new byte[temp2];
				System.arraycopy(SDO,index, this.CHR,0, this.CHR.length);
			}
			else if (SDO[index] == CHAHeader[0] && SDO[index+1] == CHAHeader[1] ) //CHA
			{
				index += 2; //skip CHAHeader
				index += 1; //skip length //assumption: the length is always 0x01
				this.CHA = SDO[index];
			}
		}
	}
	
	/**
	 * Builds the SDO header list; with includeValues false only the tags are
	 * written, wrapped in a 0x4D tag and followed by the key component tags.
	 */
	public byte[] CreateSDOHeaderList(KeyType type, boolean includeValues)
	{
		// Everything is assembled in a fixed 256-byte buffer and every length is written as one
		// byte. The encoding must therefore fit in 256 bytes, and each counted length must stay
		// below 256.
		byte[] tempSDO = new byte[256],result,temp;
		int index = -1,headerLenIndex = 0,dataLenIndex = 0; //index is the last written position
		// Without access the whole method throws before anything is returned.
		if(this.header.access != null) //access is mandatory
		{
			if(includeValues == false) //we will write the TAGs, not the values, i.e., we will read them.
			{
				// In tag-only mode the SDO is nested in a 0x4D wrapper whose length at offset 1 is
				// patched at the end. This shifts the SDO to start at offset 2 instead of 0.
				tempSDO[0] = 0x4D;
				tempSDO[1] = (byte) 0x00;
				index = 1;//increment
			}
			// 0x90 for private and 0xA0 for public is the same second tag byte that
			// CreateKeyFromSDO checks.
			if(type == KeyType.PRIVATE_RSA)
			{
				tempSDO[index+1] = (byte)0xBF;
				tempSDO[index+2] = (byte)0x90; 
				index += 2;
			}
			else if (type == KeyType.PUBLIC_RSA)
			{
				tempSDO[index+1] = (byte)0xBF;
				tempSDO[index+2] = (byte)0xA0; 
				index += 2;
			}
			else
				throw new AkisRuntimeException("Invalid parameter");
			
			// keyID and a zero placeholder follow the tag; the placeholder is patched at offset 3
			// or 5 once the total size is known.
			tempSDO[index+1] = this.header.keyID; //Put keyId
			tempSDO[index+2] = 0x00; 
			
			tempSDO[index+3] = (byte)0xA0; //header list tag
			tempSDO[index+4] = 0x00; //temporary. Will be updated afterwards
			index += 4;
			headerLenIndex = index;
			// Each optional element writes its tag and length in both modes, but its value only
			// when includeValues is true. The tag-only form therefore still declares the lengths
			// of the values it asks for.
			if(this.header.name != null) //Name
			{
				tempSDO[index+1] = (byte)0x84; 
				tempSDO[index+2] = (byte)this.header.name.length; 
				index += 2;
				
				if(includeValues == true) //name field
				{
					System.arraycopy(this.header.name, 0, tempSDO, index+1, this.header.name.length);
					index += this.header.name.length;
				}
			}
			
			if(this.header.maxUsageCount != -1) //maxUsageCount
			{
				tempSDO[index+1] = (byte)0x9C; 
				tempSDO[index+2] = (byte)0x02; 
				index += 2;
				
				if(includeValues == true) //maxUsageCount field
				{
					// maxUsageCount is written big-endian in exactly two bytes, keeping only its
					// low 16 bits.
					tempSDO[index+1] = (byte) (this.header.maxUsageCount >> 8);
					tempSDO[index+2] = (byte) this.header.maxUsageCount;
					index += 2;
				}
			}
			
			// For a private key nonRepFlag is required and its absence throws; a public key never
			// writes it.
			if(type == KeyType.PRIVATE_RSA) //if private key
			{
				if(this.header.nonRepFlag != -1) //nonRepFlag
				{
					tempSDO[index+1] = (byte)0x9E; 
					tempSDO[index+2] = (byte)0x01; 
					index += 2;
					
					if(includeValues == true) //nonRepFlag field
					{
						tempSDO[index+1] = (byte)this.header.nonRepFlag;
						index += 1;
					}
				}
				else
					throw new AkisRuntimeException("Invalid parameter");
			}
			
			if(this.header.len != -1) //len
			{
				tempSDO[index+1] = (byte)0x80; 
				tempSDO[index+2] = (byte)0x02; 
				index += 2;
				
				if(includeValues == true) //len field
				{
					tempSDO[index+1] = (byte) (this.header.len >> 8);
					tempSDO[index+2] = (byte) this.header.len;
					index += 2;
				}
			}

			
			//access: always write it, and it is mandatory
			tempSDO[index+1] = (byte) 0xA1;
			// The access value follows its own one-byte length: length byte, then the bytes, so
			// index advances by size plus one.
			index += 1;
			if(includeValues == true) //access field
			{
				tempSDO[index+1] = (byte) this.header.access.toByteArray().length;
				System.arraycopy(this.header.access.toByteArray(),0,tempSDO,index+2,this.header.access.toByteArray().length);
				index += this.header.access.toByteArray().length + 1;
			}
			else
			{
				// In tag-only mode a 5-byte access encoding is reduced to a length of 2, its first
				// byte, and 3. Any other size gets the fixed four-byte body 0xCB 0x03 0xCC 0x03.
				if(this.header.access.toByteArray().length == 5) //IsoMinimal
				{
					tempSDO[index+1] = (byte)0x02; //Len
					tempSDO[index+2] = this.header.access.toByteArray()[0];
					tempSDO[index+3] = (byte) 3;
					index += 3;
				}
				else //Complex
				{
					tempSDO[index+1] = (byte)0x04; //Len
					index += 1;
					
					tempSDO[index+1] = (byte) 0xCB; 
					tempSDO[index+2] = (byte) 0x03; 
					tempSDO[index+3] = (byte) 0xCC; 
					tempSDO[index+4] = (byte) 0x03; 
					index += 4;
				}
			}
			

			if(this.header.berTLVInfo != null) //berTLVInfo
			{
				tempSDO[index+1] = (byte)0xA5; 
				tempSDO[index+2] = (byte)this.header.berTLVInfo.length; 
				index += 2;
				
				if(includeValues == true) //berTLVInfo field
				{
					System.arraycopy(this.header.berTLVInfo,0, tempSDO, index+1, this.header.berTLVInfo.length);
					index += this.header.berTLVInfo.length;

				}
			}
			
			if(this.header.info != null) //Info
			{
				tempSDO[index+1] = (byte)0x85; 
				tempSDO[index+2] = (byte)this.header.info.length; 
				index += 2;
				
				if(includeValues == true) //Info field
				{
					System.arraycopy(this.header.info,0, tempSDO, index+1, this.header.info.length);
					index += this.header.info.length;

				}
			}
			// The header list length is the count of bytes after the placeholder. For example, if
			// only a 4-byte name (tag, length, 4 value bytes) and access were added, index -
			// headerLenIndex equals those bytes exactly.
			tempSDO[headerLenIndex] = (byte)(index-headerLenIndex); //Update LEN of headers
			
		}
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		
		
		// With values, no component template follows the header list. Without values, the matching
		// template lists every component tag with the BER length of its value and no value bytes.
		if(type == KeyType.PRIVATE_RSA && includeValues == false)
		{
			if(this.p != null && this.q != null && this.dP != null && this.dQ != null && this.Qinv != null && this.n != null)
			{
				// dataLenIndex points at the 0x00 placeholder after 0x7F48. The first component
				// tag 0x92 is written along with the template tag, so the p length follows
				// directly.
				tempSDO[index+1] = (byte)0x7F;
				tempSDO[index+2] = (byte)0x48; 
				tempSDO[index+3] = (byte)0x00; //TEMPORARY
				tempSDO[index+4] = (byte)0x92;
				dataLenIndex = index+3;
				index += 4; //Skip Tag
				temp = Conversions.GetBerLen(this.p.length); //p
				System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
				index += temp.length;

				tempSDO[index+1] = (byte)0x93;
				index += 1; //Skip Tag
				temp = Conversions.GetBerLen(this.q.length); //q
				System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
				index += temp.length;
				
				tempSDO[index+1] = (byte)0x95;
				index += 1; //Skip Tag
				temp = Conversions.GetBerLen(this.dP.length); //dP
				System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
				index += temp.length;
				
				tempSDO[index+1] = (byte)0x96;
				index += 1; //Skip Tag
				temp = Conversions.GetBerLen(this.dQ.length); //dQ
				System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
				index += temp.length;
				
				tempSDO[index+1] = (byte)0x94;
				index += 1; //Skip Tag
				temp = Conversions.GetBerLen(this.Qinv.length); //QINV
				System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
				index += temp.length;
				
				tempSDO[index+1] = (byte)0x81;
				index += 1; //Skip Tag
				temp = Conversions.GetBerLen(this.n.length); //modulus
				System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
				index += temp.length;
				// Template length counts bytes after the placeholder, which is the component tags
				// plus their length fields.
				tempSDO[dataLenIndex] = (byte)(index-dataLenIndex);
				
			}
			else
				throw new AkisRuntimeException("Invalid parameter");

		}
		else if (type == KeyType.PUBLIC_RSA && includeValues == false)
		{
			// A public template needs both n and e; CHA and CHR are appended only when present.
			if(this.n != null && this.e != null)
			{
				tempSDO[index+1] = (byte)0x7F;
				tempSDO[index+2] = (byte)0x49; 
				tempSDO[index+3] = (byte)0x00; //TEMPORARY
				tempSDO[index+4] = (byte)0x81;
				dataLenIndex = index+3;
				index += 4; //Skip Tag
				temp = Conversions.GetBerLen(this.n.length); //modulus
				System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
				index += temp.length;
				
				tempSDO[index+1] = (byte)0x82;
				index += 1; //Skip Tag
				temp = Conversions.GetBerLen(this.e.length); //public exponent
				System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
				index += temp.length;
				// CHA is declared with a fixed length of 1.
				if(this.CHA != -1)
				{
					tempSDO[index+1] = (byte)0x5F;
					tempSDO[index+2] = (byte)0x4C;
					tempSDO[index+3] = (byte)0x01;
					index += 3;
				}
				if(this.CHR != null)
				{
					tempSDO[index+1] = (byte)0x5F;
					tempSDO[index+2] = (byte)0x20;
					index += 2;
					temp = Conversions.GetBerLen(this.CHR.length);
					System.arraycopy(temp, 0, tempSDO, index+1, temp.length);
					index += temp.length;
				}
				tempSDO[dataLenIndex] = (byte)(index-dataLenIndex);
			}
			else
				throw new AkisRuntimeException("Invalid parameter");

		}
		
		// In tag-only mode offset 1 holds the 0x4D body size (all bytes after it). The SDO length
		// at offset 5 is 4 less, since 0xBF, tag, keyID and the length byte itself sit before it.
		// Without the wrapper the SDO length is at offset 3 and counts bytes after it.
		if(includeValues == false)
		{
			tempSDO[1] = (byte)(index-1); //Update LEN of whole 
			tempSDO[5] = (byte)(tempSDO[1]-4);
		}
		else
			tempSDO[3] = (byte)(index-3); //Update LEN of whole 
		// index is the last written position, so index + 1 bytes are kept.
		result = new byte[index+1];
		System.arraycopy(tempSDO, 0, result, 0, result.length);
		return result;
	}
	
	/**
	 * Builds an SDO that carries the key component selected by tag.
	 */
	public byte[] SDOUpdate(KeyType keyType, int tag)
	{
		
		// tempSDO holds the inner template (0x7F48 or 0x7F49, length, one component), and tempSDO2
		// the outer SDO (0xBF, tag, keyID, BER length, template). Both are 512 bytes, which caps
		// the component size.
		byte[] tempSDO = new byte[512];
		byte[] tempSDO2 = new byte[512];
		int subLen = 0;
		int index = 0;
		byte[] temp;
		
		// tempSDO2[1] is set in the branch below once the key type is known.
		tempSDO2[index] = (byte)0xBF;
		tempSDO2[index+2] = this.header.keyID;
		
		if(keyType == KeyType.PRIVATE_RSA)
		{
			tempSDO2[index+1] = (byte)0x90;
			tempSDO[index] = (byte)0x7F;
			tempSDO[index+1] = (byte)0x48;
			// The tag picks one component. Its array must be non-null or reading its length throws
			// NullPointerException.
			switch(tag)
			{
				case 0x92://p
				{
					// subLen counts every byte written to tempSDO, so it becomes the template's
					// total size and the outer SDO length.
					subLen += 2; //template tag
					// The template length counts one tag byte and the BER length bytes around the
					// value, plus the value itself.
					temp = Conversions.GetBerLen(this.p.length + 1 + Conversions.GetBerLen(this.p.length).length);
					// The template length starts at offset 2. Afterwards index is the last written
					// position, so the component tag goes right after the length bytes.
					System.arraycopy(temp, 0, tempSDO, 2, temp.length);
					index = temp.length + 1;
					subLen += temp.length;
					
					// Each component case writes the same sequence: component tag, BER length of
					// the value, then the value.
					tempSDO[index+1] = (byte)0x92;
					index += 1;
					subLen += 1; //tag field
					
					temp = Conversions.GetBerLen(this.p.length);
					System.arraycopy(temp, 0, tempSDO, index + 1, temp.length);
					index += temp.length;
					subLen += temp.length;
					
					System.arraycopy(this.p, 0, tempSDO, index+1, this.p.length);
					index += this.p.length;
					subLen += this.p.length;
					
					break;
				}
				// Same layout as the p case, with q and tag 0x93.
				case 0x93://q
				{
					subLen += 2; //template tag
					temp = Conversions.GetBerLen(this.q.length + 1 + Conversions.GetBerLen(this.q.length).length);
					System.arraycopy(temp, 0, tempSDO, 2, temp.length);
					index = temp.length + 1;
					subLen += temp.length;
					
					tempSDO[index+1] = (byte)0x93;
					index += 1;
					subLen += 1; //tag field
					
					temp = Conversions.GetBerLen(this.q.length);
					System.arraycopy(temp, 0, tempSDO, index + 1, temp.length);
					index += temp.length;
					subLen += temp.length;
					
					System.arraycopy(this.q, 0, tempSDO, index+1, this.q.length);
					index += this.q.length;
					subLen += this.q.length;
					
					break;
				}
				case 0x95://dP
				{
					subLen += 2; //template tag
					temp = Conversions.GetBerLen(this.dP.length + 1 + Conversions.GetBerLen(this.dP.length).length);
					System.arraycopy(temp, 0, tempSDO, 2, temp.length);
					index = temp.length + 1;
					subLen += temp.length;
					
					tempSDO[index+1] = (byte)0x95;
					index += 1;
					subLen += 1; //tag field
					
					temp = Conversions.GetBerLen(this.dP.length);
					System.arraycopy(temp, 0, tempSDO, index + 1, temp.length);
					index += temp.length;
					subLen += temp.length;
					
					System.arraycopy(this.dP, 0, tempSDO, index+1, this.dP.length);
					index += this.dP.length;
					subLen += this.dP.length;
					
					break;
				}
				case 0x96://dQ
				{
					subLen += 2; //template tag
					temp = Conversions.GetBerLen(this.dQ.length + 1 + Conversions.GetBerLen(this.dQ.length).length);
					System.arraycopy(temp, 0, tempSDO, 2, temp.length);
					index = temp.length + 1;
					subLen += temp.length;
					
					tempSDO[index+1] = (byte)0x96;
					index += 1;
					subLen += 1; //tag field
					
					temp = Conversions.GetBerLen(this.dQ.length);
					System.arraycopy(temp, 0, tempSDO, index + 1, temp.length);
					index += temp.length;
					subLen += temp.length;
					
					System.arraycopy(this.dQ, 0, tempSDO, index+1, this.dQ.length);
					index += this.dQ.length;
					subLen += this.dQ.length;
					
					break;
				}
				case 0x94: //QINV
				{
					subLen += 2; //template tag
					temp = Conversions.GetBerLen(this.Qinv.length + 1 + Conversions.GetBerLen(this.Qinv.length).length);
					System.arraycopy(temp, 0, tempSDO, 2, temp.length);
					index = temp.length + 1;
					subLen += temp.length;
					
					tempSDO[index+1] = (byte)0x94;
					index += 1;
					subLen += 1; //tag field
					
					temp = Conversions.GetBerLen(this.Qinv.length);
					System.arraycopy(temp, 0, tempSDO, index + 1, temp.length);
					index += temp.length;
					subLen += temp.length;
					
					System.arraycopy(this.Qinv, 0, tempSDO, index+1, this.Qinv.length);
					index += this.Qinv.length;
					subLen += this.Qinv.length;
					
					break; 
				}
				case 0x81: //Modulus
				{
					subLen += 2; //template tag
					temp = Conversions.GetBerLen(this.n.length + 1 + Conversions.GetBerLen(this.n.length).length);
					System.arraycopy(temp, 0, tempSDO, 2, temp.length);
					index = temp.length + 1;
					subLen += temp.length;
					
					tempSDO[index+1] = (byte)0x81;
					index += 1;
					subLen += 1; //tag field
					
					temp = Conversions.GetBerLen(this.n.length);
					System.arraycopy(temp, 0, tempSDO, index + 1, temp.length);
					index += temp.length;
					subLen += temp.length;
					
					System.arraycopy(this.n, 0, tempSDO, index+1, this.n.length);
					index += this.n.length;
					subLen += this.n.length;
					
					break; 
				}
				default: //unknown tag: only the template tag is sent
				{
					subLen += 2;
					break; 
				}
			}
		}
		else if(keyType == KeyType.PUBLIC_RSA)
		{
			tempSDO2[index+1] = (byte)0xA0;
			tempSDO[index] = (byte)0x7F;
			tempSDO[index+1] = (byte)0x49;
			switch(tag)
			{
				case 0x81:
				{
					subLen += 2; //template tag
					temp = Conversions.GetBerLen(this.n.length + 1 + Conversions.GetBerLen(this.n.length).length);
					System.arraycopy(temp, 0, tempSDO, 2, temp.length);
					index = temp.length + 1;
					subLen += temp.length;
					
					tempSDO[index+1] = (byte)0x81;
					index += 1;
					subLen += 1; //tag field
					
					temp = Conversions.GetBerLen(this.n.length);
					System.arraycopy(temp, 0, tempSDO, index + 1, temp.length);
					index += temp.length;
					subLen += temp.length;
					
					System.arraycopy(this.n, 0, tempSDO, index+1, this.n.length);
					index += this.n.length;
					subLen += this.n.length;
					
					break;
				}
				
				case 0x82:
				{
					subLen += 2; //template tag
					// The exponent template length assumes the exponent's own length encodes in
					// one byte: value bytes plus tag plus one length byte.
					temp = Conversions.GetBerLen(this.e.length + 2);
					System.arraycopy(temp, 0, tempSDO, 2, temp.length);
					index = temp.length + 1;
					subLen += temp.length;
					
					tempSDO[index+1] = (byte)0x82;
					index += 1;
					subLen += 1; //tag field
					
					temp = Conversions.GetBerLen(this.e.length);
					System.arraycopy(temp, 0, tempSDO, index + 1, temp.length);
					index += temp.length;
					subLen += temp.length;
					
					System.arraycopy(this.e, 0, tempSDO, index+1, this.e.length);
					index += this.e.length;
					subLen += this.e.length;
					break;
				}
				
				case 0x20:
				{
					// CHR uses single-byte lengths: the template holds 0x5F 0x20, one length byte
					// and CHR, hence CHR length + 3. The total adds the template tag and its
					// length byte, hence + 6 when counted with the template's tag, length, 5F20
					// tag and length.
					tempSDO[2] = (byte)(this.CHR.length + 3);
					tempSDO[3] = (byte)0x5F;
					tempSDO[4] = (byte)0x20;
					tempSDO[5] = (byte)this.CHR.length;
					System.arraycopy(this.CHR, 0, tempSDO, 6, this.CHR.length);
					subLen += this.CHR.length + 6; //template tag, length, 5F20 Tag, length, CHR
					break;
				}
				case 0x4C:
				{
					// The CHA template is always 4 bytes (5F 4C 01 and the value), making 7 bytes
					// in all with the template tag and its length byte.
					tempSDO[2] = 0x04;
					tempSDO[3] = (byte)0x5F;
					tempSDO[4] = (byte)0x4C;
					tempSDO[5] = (byte)0x01;
					tempSDO[6] = this.CHA;
					subLen += 7; //template tag, length, 5F4C Tag, length, CHA
					break;
				}
				default: //unknown tag: only the template tag is sent
				{
					subLen += 2;
					break; 
				}
			}
		}
		else
			throw new AkisRuntimeException("Invalid parameter");
		
		// The outer length encodes subLen and is placed after 0xBF, the tag and keyID. The
		// template then follows, so the returned size is subLen plus that prefix.
		temp = Conversions.GetBerLen(subLen);
		System.arraycopy(temp, 0, tempSDO2, 3, temp.length);
		index = temp.length + 3;
		
		System.arraycopy(tempSDO, 0, tempSDO2, index, subLen);
		subLen += index;
		
		// The 512-byte buffer is trimmed to exactly the bytes written.
		tempSDO = new byte[subLen];
		System.arraycopy(tempSDO2, 0, tempSDO, 0, subLen);
		return tempSDO;
	}
		
	public byte[] getModulus()
	{
		// Returns the stored array itself, which may carry the leading 0x00 added by the
		// constructor.
		return this.n;
	}
	
	public byte[] getPublicExponent()
	{
		return this.e;
	}
	
	public boolean isCHAExists()
	{
		// Relies on the -1 sentinel set by the constructors.
		return this.CHA != -1;
	}
	
	public boolean isCHRExists()
	{
		return this.CHR != null;
	}
	
	/**
	 * Public key; CHR must be 12 bytes if given, CHA is ignored if -1.
	 */
	public RSAKey(SDOHeader header, byte[] n, byte[] e, byte[] CHR, byte CHA)
	{
		// The header is stored by reference, so later changes to it affect encoding. n and e must
		// be non-null, since their lengths are read.
		this.header = header;
		// An odd-length value gets a leading 0x00, which keeps its big-endian unsigned value
		// unchanged. For example, a 3-byte exponent becomes 4 bytes. Even-length arrays are stored
		// as given, without a copy.
		if(n.length % 2 != 0) //Add 0x00, to make len even
		{
			this.n = new byte[n.length+1];
			this.n[0] = 0x00;
			System.arraycopy(n, 0, this.n, 1, n.length); 
		}
		else
			this.n = n;
		
		if(e.length % 2 != 0) //Add 0x00, to make len even
		{
			this.e = new byte[e.length+1];
			this.e[0] = 0x00;
			System.arraycopy(e, 0, this.e, 1, e.length); 
		}
		else
			this.e = e;
		// A null CHR leaves the field null, so isCHRExists is false; any length other than 12
		// throws.
		if(CHR != null)
		{
			if(CHR.length == 12)
				this.CHR = CHR;
			else
				throw new AkisRuntimeException("Invalid parameter");
		}
		if(CHA != -1)
			this.CHA = CHA;
		else
			this.CHA = -1;
		
		
	}
	
	/**
	 * Private key in CRT form.
	 */
	public RSAKey(SDOHeader header, byte[] p, byte[] q, byte[] dP, byte[] dQ, byte[] qINV, byte[] n )
	{
		// All six components must be non-null. Each is padded to an even length in the same way as
		// the public key, and e, CHR and CHA are not set here.
		this.header = header;
		if(p.length % 2 != 0) //Add 0x00, to make len even
		{
			this.p = new byte[p.length+1];
			this.p[0] = 0x00;
			System.arraycopy(p, 0, this.p, 1, p.length); 
		}
		else
			this.p = p;
		
		if(q.length % 2 != 0) //Add 0x00, to make len even
		{
			this.q = new byte[q.length+1];
			this.q[0] = 0x00;
			System.arraycopy(q, 0, this.q, 1, q.length); 
		}
		else
			this.q = q;
		
		if(dP.length % 2 != 0) //Add 0x00, to make len even
		{
			this.dP = new byte[dP.length+1];
			this.dP[0] = 0x00;
			System.arraycopy(dP, 0, this.dP, 1, dP.length); 
		}
		else
			this.dP = dP;
		
		if(dQ.length % 2 != 0) //Add 0x00, to make len even
		{
			this.dQ = new byte[dQ.length+1];
			this.dQ[0] = 0x00;
			System.arraycopy(dQ, 0, this.dQ, 1, dQ.length); 
		}
		else
			this.dQ = dQ;
		
		if(qINV.length % 2 != 0) //Add 0x00, to make len even
		{
			this.Qinv = new byte[qINV.length+1];
			this.Qinv[0] = 0x00;
			System.arraycopy(qINV, 0, this.Qinv, 1, qINV.length); 
		}
		else
			this.Qinv = qINV;
		
		if(n.length % 2 != 0) //Add 0x00, to make len even
		{
			this.n = new byte[n.length+1];
			this.n[0] = 0x00;
			System.arraycopy(n, 0, this.n, 1, n.length); 
		}
		else
			this.n = n;
	}
}
