/*
 * Encodes one elliptic-curve key, private (BF 91) or public (BF A1), into two kinds of byte
 * messages, using the header, curve parameters and key material that a constructor stores in the
 * fields. CreateSDOHeaderList emits a tag list: header values are filled in only when CDActive is
 * true, and with CDActive false it adds an outer 4D wrapper and a key-data template holding tags
 * and lengths only. SDOUpdate emits one full tag-length-value element, picked by a selector,
 * inside a BF xx keyID wrapper. Neither method changes the fields, so either can be called any
 * number of times after construction. Most length fields are patched after their content is
 * written.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

/**
 * Holds one key's data; which constructor was used decides which key type the two encoders can
 * handle without throwing.
 */
public class ECCKeyGezgin {

	/**
	 * Public and replaceable at any time; both encoders read keyID from it, and
	 * CreateSDOHeaderList also reads name, effectiveDate, expirationDate and usageOID.
	 */
	public SDOHeaderGezgin header;
	/**
	 * Private key bytes; the three-argument constructor always stores them with an even length,
	 * padding with a leading zero when needed.
	 */
	private byte[] private_ecc;
	private ECCParams eccParams;
	/**
	 * Public point; only the public-key constructor sets it, and both encoders dereference it for
	 * PUBLIC_ECC.
	 */
	private ECCPoint eccPoint;
	/**
	 * Either null or exactly 12 bytes when set by the public-key constructor; when present it adds
	 * a 5F20 entry.
	 */
	private byte[] CHR;
	
	/**
	 * Leaves private_ecc, eccPoint and CHR null, so CreateSDOHeaderList with CDActive false throws
	 * for both key types, and SDOUpdate fails with a NullPointerException for PUBLIC_ECC and for
	 * any private-key selector that reads private_ecc.
	 */
	public ECCKeyGezgin() {
		header = new SDOHeaderGezgin();
		private_ecc = null;
		eccParams = new ECCParams(); 
		eccPoint = null;
		CHR = null;
	}
	
	/**
	 * Returns a trimmed copy of the bytes written, so the result length equals the final offset.
	 * Each length is written as one byte with a (byte) cast. Any keyType other than PRIVATE_ECC or
	 * PUBLIC_ECC throws AkisRuntimeException before anything is returned.
	 */
	public byte[] CreateSDOHeaderList(KeyType keyType,boolean CDActive) {
		// Fixed scratch size: content longer than 256 bytes ends in an
		// ArrayIndexOutOfBoundsException rather than a larger buffer.
		byte sDOHeaderListBytes[] = new byte[256];
		int sDOHeaderLen = 0;
		int offset = 0;
		
			
			if (CDActive == false) {
				// hazırlanan dosya certificate content degil 
				sDOHeaderListBytes[offset++] = 0x4D;
				// Placeholder for the 4D length at index 1, patched near the end once the total
				// offset is known.
				sDOHeaderListBytes[offset++] = 0;
			}
		
			if(keyType == KeyType.PRIVATE_ECC ) {
				sDOHeaderListBytes[offset++] = (byte) 0xBF;
				sDOHeaderListBytes[offset++] = (byte) 0x91;   
			}
			else if (keyType == KeyType.PUBLIC_ECC){
				sDOHeaderListBytes[offset++] = (byte) 0xBF;
				sDOHeaderListBytes[offset++] = (byte) 0xA1;  
			}
			else {
				throw new AkisRuntimeException("Invalid parameter"); 
			}
		

		// keyID followed by a zero byte; with CDActive false that zero sits at index 5 and is
		// later overwritten with a length, and with CDActive true it sits at index 3 and is
		// overwritten the same way.
		sDOHeaderListBytes[offset++] = this.header.keyID;
		sDOHeaderListBytes[offset++] = 0x00;   
		
		// Opens the A0 group holding the header entries; its one-byte length is reserved at
		// lenOffset and filled in after the entries.
		sDOHeaderListBytes[offset++] = (byte) 0xA0;    
			
		// undef flag atilmali
		int lenOffset = offset;
		sDOHeaderListBytes[offset++] = 0x00; 

		// A null name omits the 84 entry entirely; otherwise the tag and declared length are
		// always written, but the name bytes are copied only in CDActive mode.
		if (header.name != null) {
			sDOHeaderListBytes[offset++] = (byte) 0x84;  
			sDOHeaderListBytes[offset++] = (byte) header.name.length;
			if (CDActive) {
				System.arraycopy(header.name, 0, sDOHeaderListBytes, offset, header.name.length);
				offset = offset + header.name.length;
			}
		}
		
		// Dates and usage OID are listed only for public keys; a private key's A0 group holds at
		// most the name entry.
		if(keyType == KeyType.PUBLIC_ECC){ 
			if (this.header.effectiveDate != null) {  	
				sDOHeaderListBytes[offset++] = 0x5F;  
				sDOHeaderListBytes[offset++] = 0x25;  
				// Date length is fixed at 6, so with CDActive true a date array shorter than 6
				// makes System.arraycopy throw.
				sDOHeaderListBytes[offset++] = 6;
				if (CDActive) {
					System.arraycopy(header.effectiveDate, 0, sDOHeaderListBytes, offset, 6);
					offset = offset + 6;
				}
			}
			
			if (this.header.expirationDate != null) {			
				sDOHeaderListBytes[offset++] = 0x5F;
				sDOHeaderListBytes[offset++] = 0x24;
				sDOHeaderListBytes[offset++] = 6;
				if (CDActive) {
					System.arraycopy(header.expirationDate, 0, sDOHeaderListBytes, offset, 6);
					offset = offset + 6;
				}
			}
			
			if (this.header.usageOID != null) {
				sDOHeaderListBytes[offset++] = 0x06;
				sDOHeaderListBytes[offset++] = (byte) this.header.usageOID.length; 

				if (CDActive) {
					System.arraycopy(header.usageOID, 0, sDOHeaderListBytes, offset, header.usageOID.length);
					offset = offset + this.header.usageOID.length;
				} 
			}
		}
		
		// A0 length equals the bytes written after its length byte. Example: CDActive true, public
		// key, 5-byte name and an effective date: BF A1 kid 00 A0 fill indexes 0–4, lenOffset is
		// 5, and offset ends at 22, giving 22-5-1 = 16.
		sDOHeaderListBytes[lenOffset] = (byte) (offset - lenOffset - 1);
		
		if (CDActive == false) {  
			
			// Template mode needs a complete parameter set with characteristic 0 or 1; any gap
			// throws before the key-data template is started.
			if (eccParams == null || (eccParams.getCharacteristic() != 0 && eccParams.getCharacteristic() != 1) || eccParams.getModulus() == null || eccParams.getCoefficientA() == null
					|| eccParams.getCoefficientB() == null || eccParams.getBasepointX() == null || eccParams.getBasepointY() == null || eccParams.getBasepointOrder() == null) {
						throw new AkisRuntimeException("Invalid parameter"); 
			}
		
			byte characteristic = eccParams.getCharacteristic();
			byte[] modulus = eccParams.getModulus();
			byte[] coefficientA = eccParams.getCoefficientA();
			byte[] coefficientB = eccParams.getCoefficientB();
			byte[] basepointX = eccParams.getBasepointX();
			byte[] basepointY = eccParams.getBasepointY();
			byte[] basepointOrder = eccParams.getBasepointOrder();
			
			// only tags and lengths are listed here, values are left out
			if(keyType == KeyType.PRIVATE_ECC) {
				if(this.private_ecc == null) {
					throw new AkisRuntimeException("Invalid parameter"); 
				}
				
				// 7F48 template for private-key data; lenOffset is reused here so later length
				// patches refer to this template, not the A0 group.
				sDOHeaderListBytes[offset++] = 0x7F;
				sDOHeaderListBytes[offset++] = 0x48;
				lenOffset = offset;
				sDOHeaderListBytes[offset++] = 0x00;
				
				//private_ecc data object starts
				sDOHeaderListBytes[offset++] = (byte) 0x92;
				
				// Only the length encoding from Conversions.GetBerLen is appended after each tag;
				// the values themselves never enter this list.
				byte[] privECClen = Conversions.GetBerLen(this.private_ecc.length);
				System.arraycopy(privECClen, 0, sDOHeaderListBytes, offset, privECClen.length);
				offset = offset + privECClen.length;
				
				// The characteristic is declared as one byte, but unlike the other entries its
				// value is not given a length from GetBerLen.
				sDOHeaderListBytes[offset++] = (byte)0xC7; // Characteristic tag
				sDOHeaderListBytes[offset++] = 0x01; // Characteristic tag len
				
				sDOHeaderListBytes[offset++] = (byte) 0x93;
				byte[] modulusLen = Conversions.GetBerLen(modulus.length);
				System.arraycopy(modulusLen, 0, sDOHeaderListBytes, offset, modulusLen.length);
				offset = offset + modulusLen.length;
				
				sDOHeaderListBytes[offset++] = (byte) 0x94;
				byte[] coefficientALen = Conversions.GetBerLen(coefficientA.length);
				System.arraycopy(coefficientALen, 0, sDOHeaderListBytes, offset, coefficientALen.length);
				offset = offset + coefficientALen.length;
				
				sDOHeaderListBytes[offset++] = (byte) 0x95;
				byte[] coefficientBLen = Conversions.GetBerLen(coefficientB.length);
				System.arraycopy(coefficientBLen, 0, sDOHeaderListBytes, offset, coefficientBLen.length);
				offset = offset + coefficientBLen.length;
				
				sDOHeaderListBytes[offset++] = (byte) 0xC3;
				byte[] basepointXLen = Conversions.GetBerLen(basepointX.length);
				System.arraycopy(basepointXLen, 0, sDOHeaderListBytes, offset, basepointXLen.length);
				offset = offset + basepointXLen.length;
				
				sDOHeaderListBytes[offset++] = (byte) 0xC4;
				byte[] basepointYLen = Conversions.GetBerLen(basepointY.length);
				System.arraycopy(basepointYLen, 0, sDOHeaderListBytes, offset, basepointYLen.length);
				offset = offset + basepointYLen.length;
				
				sDOHeaderListBytes[offset++] = (byte) 0x97;
				byte[] basepointOrderLen = Conversions.GetBerLen(basepointOrder.length);
				System.arraycopy(basepointOrderLen, 0, sDOHeaderListBytes, offset, basepointOrderLen.length);
				offset = offset + basepointOrderLen.length;
				
				// Template length counts every tag and length byte written since the 7F48 length
				// byte.
				sDOHeaderListBytes[lenOffset] = (byte) (offset - lenOffset - 1);
			}
			else if(keyType == KeyType.PUBLIC_ECC) {
				// Public data needs both point coordinates; a missing point or coordinate throws
				// before the 7F49 template is opened.
				if(this.eccPoint == null || this.eccPoint.getX() == null || this.eccPoint.getY() == null) {
					throw new AkisRuntimeException("Invalid parameter"); 
				}
				
				sDOHeaderListBytes[offset++] = 0x7F;
				sDOHeaderListBytes[offset++] = 0x49;
				lenOffset = offset;
				sDOHeaderListBytes[offset++] = 0x00;
				
				//ECCPoint data object starts
				
				//ECCPoint X
				byte[] xpoint = this.eccPoint.getX();
				sDOHeaderListBytes[offset++] = (byte) 0xC5;
				byte[] xpointLen = Conversions.GetBerLen(xpoint.length);
				System.arraycopy(xpointLen, 0, sDOHeaderListBytes, offset, xpointLen.length);
				offset = offset + xpointLen.length;
				
				//ECCPoint Y
				byte[] ypoint = this.eccPoint.getY();
				sDOHeaderListBytes[offset++] = (byte) 0xC6;
				byte[] ypointLen = Conversions.GetBerLen(ypoint.length);
				System.arraycopy(ypointLen, 0, sDOHeaderListBytes, offset, ypointLen.length);
				offset = offset + ypointLen.length;				
				
				
				sDOHeaderListBytes[offset++] = (byte) 0xC7; // Characteristic tag
				sDOHeaderListBytes[offset++] = 0x01; // Characteristic tag len
				
				// Public keys use context tags 81, 82, 83 and 85 for modulus, coefficient A,
				// coefficient B and order, where the private template uses 93, 94, 95 and 97; C3,
				// C4 and C7 are shared.
				sDOHeaderListBytes[offset++] = (byte) 0x81;
				byte[] modulusLen = Conversions.GetBerLen(modulus.length);
				System.arraycopy(modulusLen, 0, sDOHeaderListBytes, offset, modulusLen.length);
				offset = offset + modulusLen.length;				

							
				sDOHeaderListBytes[offset++] = (byte) 0x82;
				byte[] coefficientALen = Conversions.GetBerLen(coefficientA.length);
				System.arraycopy(coefficientALen, 0, sDOHeaderListBytes, offset, coefficientALen.length);
				offset = offset + coefficientALen.length;				

				sDOHeaderListBytes[offset++] = (byte) 0x83;
				byte[] coefficientBLen = Conversions.GetBerLen(coefficientB.length);
				System.arraycopy(coefficientBLen, 0, sDOHeaderListBytes, offset, coefficientBLen.length);
				offset = offset + coefficientBLen.length;					
				
				sDOHeaderListBytes[offset++] = (byte) 0xC3;
				byte[] basepointXLen = Conversions.GetBerLen(basepointX.length);
				System.arraycopy(basepointXLen, 0, sDOHeaderListBytes, offset, basepointXLen.length);
				offset = offset + basepointXLen.length;		
				

				sDOHeaderListBytes[offset++] = (byte) 0xC4;
				byte[] basepointYLen = Conversions.GetBerLen(basepointY.length);
				System.arraycopy(basepointYLen, 0, sDOHeaderListBytes, offset, basepointYLen.length);
				offset = offset + basepointYLen.length;			
				

				sDOHeaderListBytes[offset++] = (byte) 0x85;
				byte[] basepointOrderLen = Conversions.GetBerLen(basepointOrder.length);
				System.arraycopy(basepointOrderLen, 0, sDOHeaderListBytes, offset, basepointOrderLen.length);
				offset = offset + basepointOrderLen.length;	
	
				sDOHeaderListBytes[lenOffset] = (byte) (offset - lenOffset - 1);
			}			
		}
		
			
		// lenOffset still points at the 7F49 length byte, so the optional 5F20 entry is counted
		// inside the public-key template when its length is rewritten.
		if(keyType == KeyType.PUBLIC_ECC && CDActive == false) {
			// A null CHR leaves out the 5F20 entry; the rewrite below then recomputes the same
			// 7F49 length.
			if(this.CHR != null) {  
				sDOHeaderListBytes[offset++] = 0x5F;
				sDOHeaderListBytes[offset++] = 0x20;
				byte[] len = Conversions.GetBerLen(this.CHR.length); 	
				System.arraycopy(len, 0, sDOHeaderListBytes, offset, len.length);
				offset = offset + len.length;  
			}
			
			sDOHeaderListBytes[lenOffset] = (byte) (offset - lenOffset - 1);
		}
		
		
		
		// With CDActive false, index 1 holds the length of everything after the 4D header,
		// offset-2, and index 5 gets that minus the 4 bytes at indexes 2–5. Example: offset 40
		// gives 38 and 34.
		if(CDActive == false) {
			sDOHeaderListBytes[1] = (byte) (offset - 2);
			sDOHeaderListBytes[5] = (byte) (sDOHeaderListBytes[1] - 4);
		}
		
		else {
			// With CDActive true there is no 4D wrapper, so the length byte sits at index 3, after
			// BF xx keyID, and covers offset-4 bytes.
			sDOHeaderListBytes[3] = (byte) (offset - 4);
		}
		
		sDOHeaderLen = offset; 
		
		byte[] returnValue = new byte[sDOHeaderLen];  
		System.arraycopy(sDOHeaderListBytes, 0, returnValue, 0, sDOHeaderLen);
		return returnValue;
	}


	/**
	 * Builds one element-update message: BF, the key-type byte, keyID, the length encoding of the
	 * data, then the data. The data is the 7F48 or 7F49 tag, a length, and the selected entry.
	 * Selectors not listed in a branch produce only the two template tag bytes. Any keyType other
	 * than PRIVATE_ECC or PUBLIC_ECC throws only after the parameter getters have been read.
	 */
	public byte[] SDOUpdate(KeyType keyType,int sdoClaseForDataObject) {  
		
		// Both work areas are 512 bytes; an element whose encoding exceeds that makes
		// System.arraycopy or an index write throw.
		byte data[] = new byte[512];
		byte sdoClass[] = new byte[512];
		int dataCounter = 0; 
		
		//declare temporary parameters for characteristic, modulus, coefficientA, coefficientB, basepointX, basepointY, basepointOrder
		byte characteristic = this.eccParams.getCharacteristic();
		byte[] modulus = this.eccParams.getModulus();
		byte[] coefficientA = this.eccParams.getCoefficientA();
		byte[] coefficientB = this.eccParams.getCoefficientB();
		byte[] basepointX = this.eccParams.getBasepointX();
		byte[] basepointY = this.eccParams.getBasepointY();
		byte[] basepointOrder = this.eccParams.getBasepointOrder(); 

		
		// set field structure
		sdoClass[0] = (byte) 0xBF;  
		// Index 1 is left for the branch below to fill with 91 or A1; index 3 onward receives the
		// length encoding of data.
		sdoClass[2] = this.header.keyID;
		
		// construct PrivateECCKey data object to be updated
		if(keyType == KeyType.PRIVATE_ECC){
			sdoClass[1] = (byte) 0x91;
		
			
			data[dataCounter++] = 0x7F;
			data[dataCounter++] = 0x48;
				      				    	
	
			switch(sdoClaseForDataObject){
			
			/* IN CASE OF PRIVATE_ECC update, just update the following tags
			 	0x92: PrivateKey
			 	0xC7: Characteristic
			 	0x93: Modulus
				0x94: CoefficientA
				0x95: CoefficientB
				0xC3: BasepointX
				0xC4: BasepointY
				0x97: BasepointOrder
			 */
			
				case 0x92:
				    	// The template length is the value length plus 2, which covers a one-byte
				    	// tag and a one-byte inner length. private_ecc must be set here, or
				    	// .length throws a NullPointerException.
				    	byte[] len_res1 = Conversions.GetBerLen(this.private_ecc.length + 2);                      
				    	System.arraycopy(len_res1, 0, data, dataCounter, len_res1.length);
				    	dataCounter = dataCounter + len_res1.length;
				    	data[dataCounter++] = (byte) 0x92;  // value to be updated
				    	len_res1 = Conversions.GetBerLen(this.private_ecc.length);
				    	System.arraycopy(len_res1, 0, data, dataCounter, len_res1.length);
				    	dataCounter = dataCounter + len_res1.length;
				    	System.arraycopy(this.private_ecc, 0, data, dataCounter, this.private_ecc.length);
				    	dataCounter = dataCounter + this.private_ecc.length;
				    	break;
		
				// Characteristic entry has a fixed size: C7 01 plus one value byte gives length
				// 03. Example: data becomes 7F 48 03 C7 01 ch, so dataCounter is 6.
				case 0xC7:
						data[dataCounter++] = 0x03;
						data[dataCounter++] = (byte) 0xC7;  // value to be updated
						data[dataCounter++] = 0x01;
						data[dataCounter++] = characteristic;
						break;
				
				case 0x93:
					    byte[] len_res3 = Conversions.GetBerLen(modulus.length + 2);
					    System.arraycopy(len_res3, 0, data, dataCounter, len_res3.length);
					    dataCounter = dataCounter + len_res3.length;
					    data[dataCounter++] = (byte) 0x93;  // value to be updated
					    len_res3 = Conversions.GetBerLen(modulus.length);
					    System.arraycopy(len_res3, 0, data, dataCounter, len_res3.length);
					    dataCounter = dataCounter + len_res3.length;      
					    System.arraycopy(modulus, 0, data, dataCounter, modulus.length);
					    dataCounter = dataCounter + modulus.length;
					    break;		
					
				case 0x94:
					    byte[] len_res4 = Conversions.GetBerLen(coefficientA.length + 2);                 
					    System.arraycopy(len_res4, 0, data, dataCounter, len_res4.length);
					    dataCounter = dataCounter + len_res4.length;
				        data[dataCounter++] = (byte) 0x94;   // value to be updated

                        len_res4 = Conversions.GetBerLen(coefficientA.length);
                        System.arraycopy(len_res4, 0, data, dataCounter, len_res4.length);
                        dataCounter = dataCounter + len_res4.length;
                        System.arraycopy(coefficientA, 0, data, dataCounter, coefficientA.length);
                        dataCounter = dataCounter + coefficientA.length;			

                        break; 	
		
                case 0x95:
                        byte[] len_res5 = Conversions.GetBerLen(coefficientB.length+2);
                        System.arraycopy(len_res5, 0, data, dataCounter, len_res5.length);
                        dataCounter = dataCounter + len_res5.length;
            	        data[dataCounter++] = (byte) 0x95;   // value to be updated

                        len_res5 = Conversions.GetBerLen(coefficientB.length);
                        System.arraycopy(len_res5, 0, data, dataCounter, len_res5.length);
                        dataCounter = dataCounter + len_res5.length;
                        System.arraycopy(coefficientB, 0, data, dataCounter, coefficientB.length);
                        dataCounter = dataCounter + coefficientB.length;			

                        break;                   

                case 0xC3:
                        byte[] len_res6 = Conversions.GetBerLen(basepointX.length+2);
                        System.arraycopy(len_res6, 0, data, dataCounter, len_res6.length);
                        dataCounter = dataCounter + len_res6.length;
                        data[dataCounter++] = (byte) 0xC3;   // value to be updated

                        len_res6 = Conversions.GetBerLen(basepointX.length);
                        System.arraycopy(len_res6, 0, data, dataCounter, len_res6.length);
                        dataCounter = dataCounter + len_res6.length;
                        System.arraycopy(basepointX, 0, data, dataCounter, basepointX.length);
                        dataCounter = dataCounter + basepointX.length;		

                        break;

                case 0xC4:
                        byte[] len_res7 = Conversions.GetBerLen(basepointY.length+2);
                        System.arraycopy(len_res7, 0, data, dataCounter, len_res7.length);
                        dataCounter = dataCounter + len_res7.length;
            	        data[dataCounter++] = (byte) 0xC4;   // value to be updated
            	        
                        len_res7 = Conversions.GetBerLen(basepointY.length);
                        System.arraycopy(len_res7, 0, data, dataCounter, len_res7.length);
                        dataCounter = dataCounter + len_res7.length;
                        System.arraycopy(basepointY, 0, data, dataCounter, basepointY.length);
                        dataCounter = dataCounter + basepointY.length;	

                        break;
		
                case 0x97:
                        byte[] len_res8 = Conversions.GetBerLen(basepointOrder.length+2);
                        System.arraycopy(len_res8, 0, data, dataCounter, len_res8.length);
                        dataCounter = dataCounter + len_res8.length;
                        data[dataCounter++] = (byte) 0x97;   // value to be updated

                        len_res8 = Conversions.GetBerLen(basepointOrder.length);
                        System.arraycopy(len_res8, 0, data, dataCounter, len_res8.length);
                        dataCounter = dataCounter + len_res8.length;
                        System.arraycopy(basepointOrder, 0, data, dataCounter, basepointOrder.length);
                        dataCounter = dataCounter + basepointOrder.length;	

                        break;	
		
                // With an unlisted selector, data holds only 7F 48, and the message carries a data
                // length of 2 and no inner length.
                default:
                		break;
			}                 
	    }
	    else if(keyType == KeyType.PUBLIC_ECC){
		    sdoClass[1] = (byte) 0xA1;
		        
		    data[dataCounter++] = 0x7F;
		    data[dataCounter++] = 0x49;
		           
		    // Both coordinates are fetched before the switch, so eccPoint must be non-null for
		    // every public-key selector, including ones that never use it.
		    byte[] ECCPointx = this.eccPoint.getX();
		    byte[] ECCPointy = this.eccPoint.getY();
		    
		    switch(sdoClaseForDataObject){
			/* IN CASE OF PUBLIC_ECC update, just update the following tags
			 	0xC5: ECCPoint X
			 	0xC6: ECCPoint Y
			 	0xC7: Characteristic
			 	0x81: Modulus
			 	0x82: CoefficientA
			 	0x83: CoefficientB
			 	0xC3: BasepointX
			 	0xC4: BasepointY
			 	0x85: BasepointOrder
			 	0x20: CHR
			 */		    	
			    
				case 0xC5:
					byte[] len_res9 = Conversions.GetBerLen(ECCPointx.length + 2);
					System.arraycopy(len_res9, 0, data, dataCounter, len_res9.length);
					dataCounter = dataCounter + len_res9.length;
					data[dataCounter++] = (byte) 0xC5;    // value to be updated
		            
					len_res9 = Conversions.GetBerLen(ECCPointx.length);
		            System.arraycopy(len_res9, 0, data, dataCounter, len_res9.length);
		            dataCounter = dataCounter + len_res9.length;      
		            System.arraycopy(ECCPointx, 0, data,dataCounter , ECCPointx.length);
		            dataCounter = dataCounter + ECCPointx.length;
	
					break;
                        
				case 0xC6:
					byte[] len_res10 = Conversions.GetBerLen(ECCPointy.length + 2);
					System.arraycopy(len_res10, 0, data, dataCounter, len_res10.length);
					dataCounter = dataCounter + len_res10.length;
					data[dataCounter++] = (byte) 0xC6;    // value to be updated
		                
					len_res10 = Conversions.GetBerLen(ECCPointy.length);
					System.arraycopy(len_res10, 0, data, dataCounter, len_res10.length);
					dataCounter = dataCounter + len_res10.length;      
					System.arraycopy(ECCPointy, 0, data,dataCounter, ECCPointy.length);
					dataCounter = dataCounter + ECCPointy.length;

					break;

				case 0xC7:
					data[dataCounter++] = 0x03;
					data[dataCounter++] = (byte) 0xC7;    // value to be updated
					data[dataCounter++] = 0x01;
					data[dataCounter++] = characteristic;

				    break;
				
				case 0x81:
					byte[] len_res11 = Conversions.GetBerLen(modulus.length + 2);
					System.arraycopy(len_res11, 0, data, dataCounter, len_res11.length);
					dataCounter = dataCounter + len_res11.length;
					data[dataCounter++] = (byte) 0x81;  // value to be updated
					len_res11 = Conversions.GetBerLen(modulus.length);
					System.arraycopy(len_res11, 0, data, dataCounter, len_res11.length);
					dataCounter = dataCounter + len_res11.length;      
					System.arraycopy(modulus, 0, data,dataCounter , modulus.length);
					dataCounter = dataCounter + modulus.length;
					break;			     
                        
                case 0x82:
                		byte[] len_res12 = Conversions.GetBerLen(coefficientA.length + 2);
                		System.arraycopy(len_res12, 0, data, dataCounter, len_res12.length);
                		dataCounter = dataCounter + len_res12.length;
                		data[dataCounter++] = (byte) 0x82;    // value to be updated
                		len_res12 = Conversions.GetBerLen(coefficientA.length);
                		System.arraycopy(len_res12, 0, data, dataCounter, len_res12.length);
                		dataCounter = dataCounter + len_res12.length;      
                		System.arraycopy(coefficientA, 0, data,dataCounter , coefficientA.length);
                		dataCounter = dataCounter + coefficientA.length;
                		break;

                case 0x83:                    
                		byte[] len_res13 = Conversions.GetBerLen(coefficientB.length + 2);
                		System.arraycopy(len_res13, 0, data, dataCounter, len_res13.length);
                		dataCounter = dataCounter + len_res13.length;
                		data[dataCounter++] = (byte) 0x83;    // value to be updated
                		len_res13 = Conversions.GetBerLen(coefficientB.length);
                		System.arraycopy(len_res13, 0, data, dataCounter, len_res13.length);
                		dataCounter = dataCounter + len_res13.length;      
                		System.arraycopy(coefficientB, 0, data,dataCounter , coefficientB.length);
                		dataCounter = dataCounter + coefficientB.length;
                		break;                   

                case 0xC3:
                		byte[] len_res14 = Conversions.GetBerLen(basepointX.length + 2);
                		System.arraycopy(len_res14, 0, data, dataCounter, len_res14.length);
                		dataCounter = dataCounter + len_res14.length;
                		data[dataCounter++] = (byte) 0xC3;    // value to be updated
                		len_res14 = Conversions.GetBerLen(basepointX.length);
                		System.arraycopy(len_res14, 0, data, dataCounter, len_res14.length);
                		dataCounter = dataCounter + len_res14.length;
                		System.arraycopy(basepointX, 0, data,dataCounter , basepointX.length);
                		dataCounter = dataCounter + basepointX.length;
                		break;
                        
                case 0xC4:
                		byte[] len_res15 = Conversions.GetBerLen(basepointY.length + 2);
                		System.arraycopy(len_res15, 0, data, dataCounter, len_res15.length);
                		dataCounter = dataCounter + len_res15.length;
                		data[dataCounter++] = (byte) 0xC4;    // value to be updated
                		len_res15 = Conversions.GetBerLen(basepointY.length);                    
                		System.arraycopy(len_res15, 0, data, dataCounter, len_res15.length);
                		dataCounter = dataCounter + len_res15.length;      
                		System.arraycopy(basepointY, 0, data,dataCounter , basepointY.length);
                		dataCounter = dataCounter + basepointY.length;
                		break;

                case 0x85:
                		byte[] len_res16 = Conversions.GetBerLen(basepointOrder.length + 2);
                		System.arraycopy(len_res16, 0, data, dataCounter, len_res16.length);
                		dataCounter = dataCounter + len_res16.length;
                		data[dataCounter++] = (byte) 0x85;    // value to be updated
                		len_res16 = Conversions.GetBerLen(basepointOrder.length);                    
                		System.arraycopy(len_res16, 0, data, dataCounter, len_res16.length);
                		dataCounter = dataCounter + len_res16.length;
                		System.arraycopy(basepointOrder, 0, data,dataCounter , basepointOrder.length);
                		dataCounter = dataCounter + basepointOrder.length;
                             break;

                // The selector 0x20 stands for the two-byte tag 5F 20, so the outer length adds 3:
                // two tag bytes plus a one-byte inner length.
                case 0x20:
                		// With CHR null, nothing follows 7F 49 and the message looks the same as
                		// for an unlisted selector.
                		if (this.CHR != null) {
                			byte[] len_res17 = Conversions.GetBerLen(this.CHR.length + 3);
                			System.arraycopy(len_res17, 0, data, dataCounter, len_res17.length);
                			dataCounter = dataCounter + len_res17.length;
                			data[dataCounter++] = 0x5F;    // value to be updated
                			data[dataCounter++] = 0x20;
                			len_res17 = Conversions.GetBerLen(this.CHR.length);
                			System.arraycopy(len_res17, 0, data, dataCounter, len_res17.length);
                			dataCounter = dataCounter + len_res17.length;
                			System.arraycopy(this.CHR, 0, data, dataCounter, this.CHR.length);
                			dataCounter = dataCounter + this.CHR.length;
                		}
                		break;
                default:
                            break;
		    }
	    }
	    else {
	    	throw new AkisRuntimeException("Invalid parameter");
	    }

	    // The length is placed starting at index 3, and data follows right after it, so the header
	    // size depends on how many bytes GetBerLen returns. Example: for the C7 case with a
	    // one-byte length, the result is 3 + 1 + 6 = 10 bytes.
	    byte[] len_result = Conversions.GetBerLen(dataCounter);
	    System.arraycopy(len_result, 0, sdoClass, 3, len_result.length);
	    System.arraycopy(data, 0, sdoClass, len_result.length + 3, dataCounter);
	    
	    // Copies only the used part of sdoClass, dropping the unused tail of the 512-byte buffer.
	    byte[] res = new byte[len_result.length + 3 + dataCounter];
	    System.arraycopy(sdoClass, 0, res, 0, res.length);
	    
	    return res;

	}
	
	/**
	 * True only when the public-key constructor received a non-null CHR; the other constructors
	 * leave it null.
	 */
	public boolean isCHRExists() {
		return (this.CHR != null);
	}
	

	/**
	 * Private-key constructor: eccPoint and CHR stay null, so PUBLIC_ECC calls to either encoder
	 * fail. A null private_ecc or eccParams throws a NullPointerException. Odd-length keys get a
	 * leading 0x00, so 31 bytes become 32 with the original bytes at indexes 1–31. An even-length
	 * array is kept as the same array object, so later changes by the caller show up here.
	 */
	public ECCKeyGezgin(SDOHeaderGezgin header, byte[] private_ecc, ECCParams eccParams) {
		this.header = header;
		if(private_ecc.length%2 != 0) {
			this.private_ecc = new byte[private_ecc.length + 1];
			this.private_ecc[0] = 0x00;
			System.arraycopy(private_ecc, 0, this.private_ecc, 1, private_ecc.length);
		}
		else
			this.private_ecc = private_ecc;
		// Builds a new ECCParams from the given object's getter values, so later replacing the
		// caller's ECCParams does not affect this key.
		this.eccParams = new ECCParams(eccParams.getCharacteristic(), eccParams.getModulus(),
				eccParams.getCoefficientA(), eccParams.getCoefficientB(), eccParams.getBasepointX(),
				eccParams.getBasepointY(), eccParams.getBasepointOrder());
	}
	
	
	/**
	 * Public-key constructor: private_ecc stays null, so PRIVATE_ECC calls fail. The point is
	 * rebuilt from its X and Y, and the parameters are rebuilt from their getters. A null
	 * eccParams or eccPoint throws a NullPointerException.
	 */
	public ECCKeyGezgin(SDOHeaderGezgin header, ECCParams eccParams, ECCPoint eccPoint, byte[] CHR) {  
		this.header = header;

		this.eccParams = new ECCParams(eccParams.getCharacteristic(), eccParams.getModulus(), eccParams.getCoefficientA(),
				eccParams.getCoefficientB(), eccParams.getBasepointX(), eccParams.getBasepointY(), eccParams.getBasepointOrder());
		
		this.eccPoint = new ECCPoint(eccPoint.getX(), eccPoint.getY());
		
		// The else binds to the inner length check: null CHR is accepted and leaves the field
		// null, 12 bytes are stored as the same array, and any other length throws
		// AkisRuntimeException.
		if (CHR != null)
			if (CHR.length == 12)
				this.CHR = CHR;
			else
				throw new AkisRuntimeException("Invalid parameter");
	}
}
