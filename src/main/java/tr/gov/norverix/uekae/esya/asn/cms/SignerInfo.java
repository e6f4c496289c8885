package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignerInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public CMSVersion version;

	public SignerIdentifier sid;

	public AlgorithmIdentifier digestAlgorithm;

	public SignedAttributes signedAttrs;

	public AlgorithmIdentifier signatureAlgorithm;

	public Asn1OctetString signature;

	public UnsignedAttributes unsignedAttrs;

	private static final String[] encodedStrings;

	private static final String[] decodedStrings;
	static {
		// the encrypted strings are stored in two blobs of length-prefixed chunks
		String[] strings = new String[13];
		int count = 0;
		String blob = "";
		int blobLength = 116;
		int chunkLength = '\u000b';
		int salt = 17;
		boolean lastBlob = false;
		int pos = -1;
		// the blob is blank: the loop is skipped and every string comes out empty
		while (!blob.isEmpty()) {
			int start = pos + 1;
			char[] chars = blob.substring(start, start + chunkLength).toCharArray();
			int j = 0;
			do {
				int k = j % 7;
				chars[j] = (char) (chars[j] ^ ((k == 0 ? 73 : (k == 1 ? 26 : (k == 2 ? 62
						: (k == 3 ? 21 : (k == 4 ? 68 : (k == 5 ? 113 : 97)))))) ^ salt));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos = start + chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
			} else if (!lastBlob) {
				blob = "";
				blobLength = 25;
				chunkLength = '\t';
				salt = 101;
				lastBlob = true;
				pos = -1;
			} else {
				break;
			}
		}
		encodedStrings = strings;
		decodedStrings = new String[13];
		Asn1Type.setKey(EssKeys.key);
	}

	public SignerInfo() {
		init();
	}

	private static Asn1Exception rethrow(Asn1Exception e) {
		return e;
	}

	public SignerInfo(long version, SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			SignedAttributes signedAttrs,
			AlgorithmIdentifier signatureAlgorithm, byte[] signature,
			UnsignedAttributes unsignedAttrs) {
		this.version = new CMSVersion(version);
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signedAttrs = signedAttrs;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = new Asn1OctetString(signature);
		this.unsignedAttrs = unsignedAttrs;
	}

	private static String decodeString(int id, int key) {
		int index = (id ^ 21917) & 65535;
		if (encodedStrings[index] == null) return "";
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			// the first character selects the offset taken off both key bytes
			int seed;
			switch (chars[0] & 0xff) {
				case 0: seed = 135; break;
				case 1: seed = 156; break;
				case 2: seed = 239; break;
				case 3: seed = 104; break;
				case 4: seed = 99; break;
				case 5: seed = 215; break;
				case 6: seed = 146; break;
				case 7: seed = 29; break;
				case 8: seed = 230; break;
				case 9: seed = 107; break;
				case 10: seed = 164; break;
				case 11: seed = 59; break;
				case 12: seed = 62; break;
				case 13: seed = 252; break;
				case 14: seed = 241; break;
				case 15: seed = 95; break;
				case 16: seed = 57; break;
				case 17: seed = 173; break;
				case 18: seed = 97; break;
				case 19: seed = 39; break;
				case 20: seed = 193; break;
				case 21: seed = 161; break;
				case 22: seed = 124; break;
				case 23: seed = 147; break;
				case 24: seed = 130; break;
				case 25: seed = 169; break;
				case 26: seed = 112; break;
				case 27: seed = 44; break;
				case 28: seed = 65; break;
				case 29: seed = 60; break;
				case 30: seed = 150; break;
				case 31: seed = 163; break;
				case 32: seed = 27; break;
				case 33: seed = 87; break;
				case 34: seed = 166; break;
				case 35: seed = 19; break;
				case 36: seed = 14; break;
				case 37: seed = 43; break;
				case 38: seed = 214; break;
				case 39: seed = 67; break;
				case 40: seed = 11; break;
				case 41: seed = 121; break;
				case 42: seed = 61; break;
				case 43: seed = 7; break;
				case 44: seed = 207; break;
				case 45: seed = 91; break;
				case 46: seed = 26; break;
				case 47: seed = 54; break;
				case 48: seed = 238; break;
				case 49: seed = 23; break;
				case 50: seed = 33; break;
				case 51: seed = 80; break;
				case 52: seed = 233; break;
				case 53: seed = 53; break;
				case 54: seed = 157; break;
				case 55: seed = 205; break;
				case 56: seed = 221; break;
				case 57: seed = 177; break;
				case 58: seed = 249; break;
				case 59: seed = 219; break;
				case 60: seed = 158; break;
				case 61: seed = 244; break;
				case 62: seed = 51; break;
				case 63: seed = 40; break;
				case 64: seed = 133; break;
				case 65: seed = 5; break;
				case 66: seed = 84; break;
				case 67: seed = 34; break;
				case 68: seed = 79; break;
				case 69: seed = 82; break;
				case 70: seed = 204; break;
				case 71: seed = 68; break;
				case 72: seed = 48; break;
				case 73: seed = 37; break;
				case 74: seed = 248; break;
				case 75: seed = 137; break;
				case 76: seed = 194; break;
				case 77: seed = 71; break;
				case 78: seed = 12; break;
				case 79: seed = 152; break;
				case 80: seed = 148; break;
				case 81: seed = 232; break;
				case 82: seed = 160; break;
				case 83: seed = 102; break;
				case 84: seed = 111; break;
				case 85: seed = 24; break;
				case 86: seed = 218; break;
				case 87: seed = 131; break;
				case 88: seed = 106; break;
				case 89: seed = 200; break;
				case 90: seed = 251; break;
				case 91: seed = 73; break;
				case 92: seed = 113; break;
				case 93: seed = 92; break;
				case 94: seed = 96; break;
				case 95: seed = 175; break;
				case 96: seed = 224; break;
				case 97: seed = 192; break;
				case 98: seed = 197; break;
				case 99: seed = 140; break;
				case 100: seed = 116; break;
				case 101: seed = 201; break;
				case 102: seed = 186; break;
				case 103: seed = 2; break;
				case 104: seed = 20; break;
				case 105: seed = 46; break;
				case 106: seed = 250; break;
				case 107: seed = 70; break;
				case 108: seed = 171; break;
				case 109: seed = 212; break;
				case 110: seed = 206; break;
				case 111: seed = 55; break;
				case 112: seed = 242; break;
				case 113: seed = 159; break;
				case 114: seed = 1; break;
				case 115: seed = 120; break;
				case 116: seed = 21; break;
				case 117: seed = 235; break;
				case 118: seed = 174; break;
				case 119: seed = 109; break;
				case 120: seed = 129; break;
				case 121: seed = 28; break;
				case 122: seed = 58; break;
				case 123: seed = 63; break;
				case 124: seed = 182; break;
				case 125: seed = 198; break;
				case 126: seed = 243; break;
				case 127: seed = 145; break;
				case 128: seed = 41; break;
				case 129: seed = 223; break;
				case 130: seed = 138; break;
				case 131: seed = 86; break;
				case 132: seed = 179; break;
				case 133: seed = 246; break;
				case 134: seed = 143; break;
				case 135: seed = 216; break;
				case 136: seed = 88; break;
				case 137: seed = 236; break;
				case 138: seed = 185; break;
				case 139: seed = 25; break;
				case 140: seed = 226; break;
				case 141: seed = 15; break;
				case 142: seed = 167; break;
				case 143: seed = 195; break;
				case 144: seed = 115; break;
				case 145: seed = 83; break;
				case 146: seed = 245; break;
				case 147: seed = 202; break;
				case 148: seed = 100; break;
				case 149: seed = 110; break;
				case 150: seed = 217; break;
				case 151: seed = 105; break;
				case 152: seed = 118; break;
				case 153: seed = 4; break;
				case 154: seed = 90; break;
				case 155: seed = 247; break;
				case 156: seed = 162; break;
				case 157: seed = 18; break;
				case 158: seed = 231; break;
				case 159: seed = 122; break;
				case 160: seed = 10; break;
				case 161: seed = 38; break;
				case 162: seed = 240; break;
				case 163: seed = 132; break;
				case 164: seed = 189; break;
				case 165: seed = 229; break;
				case 166: seed = 76; break;
				case 167: seed = 134; break;
				case 168: seed = 119; break;
				case 169: seed = 13; break;
				case 170: seed = 199; break;
				case 171: seed = 101; break;
				case 172: seed = 203; break;
				case 173: seed = 178; break;
				case 174: seed = 149; break;
				case 175: seed = 9; break;
				case 176: seed = 168; break;
				case 177: seed = 126; break;
				case 178: seed = 22; break;
				case 179: seed = 127; break;
				case 180: seed = 93; break;
				case 181: seed = 183; break;
				case 182: seed = 227; break;
				case 183: seed = 17; break;
				case 184: seed = 176; break;
				case 185: seed = 141; break;
				case 186: seed = 85; break;
				case 187: seed = 52; break;
				case 188: seed = 123; break;
				case 189: seed = 237; break;
				case 190: seed = 255; break;
				case 191: seed = 154; break;
				case 192: seed = 94; break;
				case 193: seed = 75; break;
				case 194: seed = 0; break;
				case 195: seed = 210; break;
				case 196: seed = 3; break;
				case 197: seed = 220; break;
				case 198: seed = 228; break;
				case 199: seed = 64; break;
				case 200: seed = 155; break;
				case 201: seed = 72; break;
				case 202: seed = 196; break;
				case 203: seed = 188; break;
				case 204: seed = 190; break;
				case 205: seed = 69; break;
				case 206: seed = 144; break;
				case 207: seed = 253; break;
				case 208: seed = 36; break;
				case 209: seed = 47; break;
				case 210: seed = 172; break;
				case 211: seed = 56; break;
				case 212: seed = 125; break;
				case 213: seed = 81; break;
				case 214: seed = 108; break;
				case 215: seed = 117; break;
				case 216: seed = 222; break;
				case 217: seed = 136; break;
				case 218: seed = 74; break;
				case 219: seed = 139; break;
				case 220: seed = 187; break;
				case 221: seed = 45; break;
				case 222: seed = 181; break;
				case 223: seed = 6; break;
				case 224: seed = 128; break;
				case 225: seed = 49; break;
				case 226: seed = 254; break;
				case 227: seed = 191; break;
				case 228: seed = 78; break;
				case 229: seed = 209; break;
				case 230: seed = 50; break;
				case 231: seed = 8; break;
				case 232: seed = 180; break;
				case 233: seed = 151; break;
				case 234: seed = 32; break;
				case 235: seed = 225; break;
				case 236: seed = 234; break;
				case 237: seed = 114; break;
				case 238: seed = 153; break;
				case 239: seed = 31; break;
				case 240: seed = 89; break;
				case 241: seed = 30; break;
				case 242: seed = 66; break;
				case 243: seed = 16; break;
				case 244: seed = 77; break;
				case 245: seed = 165; break;
				case 246: seed = 142; break;
				case 247: seed = 184; break;
				case 248: seed = 98; break;
				case 249: seed = 213; break;
				case 250: seed = 208; break;
				case 251: seed = 35; break;
				case 252: seed = 170; break;
				case 253: seed = 211; break;
				case 254: seed = 42; break;
				default: seed = 103; break;
			}
			int evenKey = (key & 255) - seed;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((key & 65535) >>> 8) - seed;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if ((i % 2) == 0) {
					char plain = (char) (chars[i] ^ evenKey);
					chars[i] = plain;
					evenKey = (plain ^ ((evenKey >>> 3) | (evenKey << 5))) & 255;
				} else {
					char plain = (char) (chars[i] ^ oddKey);
					chars[i] = plain;
					oddKey = (((oddKey << 5) | (oddKey >>> 3)) ^ plain) & 255;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

	public SignerInfo(long version, SignerIdentifier sid,
			AlgorithmIdentifier digestAlgorithm,
			AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
		this.version = new CMSVersion(version);
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = new Asn1OctetString(signature);
	}

	public SignerInfo(CMSVersion version, SignerIdentifier sid,
					   AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs,
					   AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature,
					   UnsignedAttributes unsignedAttrs) {
		this.version = version;
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signedAttrs = signedAttrs;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
		this.unsignedAttrs = unsignedAttrs;
	}

	public SignerInfo(CMSVersion version, SignerIdentifier sid,
					   AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm,
					   Asn1OctetString signature) {
		this.version = version;
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int explicitLen) 
	{
		    // a zero flow state rejects each required element right after it is decoded
		    int flowState = CMSVersion.getFlowState();
		    if ( explicit )
		    {
		      explicitLen = Asn1Type.matchTag (buffer,
		                                        Asn1Tag.SEQUENCE);
		    }
		  init();

		    Asn1BerDecodeContext context = new Asn1BerDecodeContext (
		                                          buffer, explicitLen);
		    IntHolder implicitLen = new IntHolder();
		    IntHolder elemLen = new IntHolder();

		    if( context.matchElemTag ((short)0,
		                              (short)0,
		                              2, implicitLen, false) )
		    {
		      version = new CMSVersion();
		      version.decode (buffer, true, implicitLen.value);
		    }
		    else
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                       decodeString(21914, -28583)));
		    }
		    if ( flowState == 0 )
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                       decodeString(21914, -28583)));
		    }

		    if ( !context.expired() )
		    {
		      Asn1Tag tag = buffer.peekTag();
		      if( tag.equals ((short)0,
		                      (short)32,
		                      16) || tag.equals ((short)128,
		                                         (short)0,
		                                         0) )
		      {
		        sid = new SignerIdentifier();
		        sid.decode (buffer, true, implicitLen.value);
		      
		      }
		      else
		      {
		        throw rethrow (new Asn1MissingRequiredException (buffer,
		                                       decodeString(21911, 30657)));
		      }
		    }
		    else
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                  decodeString(21918, -23478)));
		    }
		    if ( flowState == 0 )
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                  decodeString(21911, 30657)));
		    }

		    if( context.matchElemTag ((short)0,
		                              (short)32,
		                              16, implicitLen, false) )
		    {
		      digestAlgorithm = new AlgorithmIdentifier();
		      digestAlgorithm.decode (buffer, true, implicitLen.value); 
		    
		    }
		    else
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                         decodeString(21916, -25568)));
		    }
		    if ( flowState == 0 )
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                         decodeString(21916, -25568)));
		    }
		    
		    if( context.matchElemTag ((short)128,
		                              (short)32,
		                              0, implicitLen, true) )
		    {
		      elemLen.value = buffer.getByteCount();
		      signedAttrs = new SignedAttributes();
		      signedAttrs.decode (buffer, false, implicitLen.value);
		      elemLen.value = buffer.getByteCount() - elemLen.value;
		      if( elemLen.value != implicitLen.value &&
		          implicitLen.value != -9999 )
		        throw new Asn1InvalidLengthException();
		      
		      if( implicitLen.value == -9999 )
		        Asn1Type.matchTag (buffer, Asn1Tag.EOC);
		    
		    }
		    
		    if( context.matchElemTag ((short)0,
		                              (short)32,
		                              16, implicitLen, false) )
		    {
		      signatureAlgorithm = new AlgorithmIdentifier();
		      signatureAlgorithm.decode (buffer, true, implicitLen.value); 
		    
		    }
		    else
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                   decodeString(21908, -9037)));
		    }
		    if ( flowState == 0 )
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                   decodeString(21908, -9037)));
		    }
		    
		    if( context.matchElemTag ((short)0,
		                              (short)0,
		                              4, implicitLen, false) )
		    {
		      signature = new Asn1OctetString();
		      signature.decode (buffer, true, implicitLen.value);
		    
		    }
		    else
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                   decodeString(21913, 5913)));
		    }
		    if ( flowState == 0 )
		    {
		      throw rethrow (new Asn1MissingRequiredException (buffer,
		                                   decodeString(21913, 5913)));
		    }
		    
		    if( context.matchElemTag ((short)128,
		                              (short)32,
		                              1, implicitLen, true) )
		    {
		      elemLen.value = buffer.getByteCount();
		      unsignedAttrs = new UnsignedAttributes();
		      unsignedAttrs.decode (buffer, false, implicitLen.value);
		      elemLen.value = buffer.getByteCount() - elemLen.value;
		      if( elemLen.value != implicitLen.value &&
		          implicitLen.value != -9999 )
		        throw new Asn1InvalidLengthException();
		      
		      if( implicitLen.value == -9999 )
		        Asn1Type.matchTag (buffer, Asn1Tag.EOC);
		    
		    }
		           
		    if ( !context.expired() )
		    {
		      Asn1Tag tag = buffer.peekTag();
		      
		      if( tag.equals ((short)0,
		                      (short)0,
		                      2) ||
		          tag.equals ((short)0,
		                      (short)32,
		                      16) ||
		          tag.equals ((short)128,
		                      (short)32,
		                      0) ||
		          tag.equals ((short)0,
		                      (short)0,
		                      4) ||
		          tag.equals ((short)128,
		                      (short)32,
		                      1) )
		      {
		        throw new Asn1SeqOrderException();
		      
		      }
		    }
		      
		  if ( explicit && explicitLen == -9999 )
		  {
		  	Asn1Type.matchTag (buffer, Asn1Tag.EOC);
		  }
	
		  if( BaseASNWrapper.getFlowGuard() != null )
		  {
		    CMSVersion.setFlowState(flowState + 1);
		  }
		  
	}


	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) 
	{
		  // a zero flow state rejects each required element right after it is encoded
		  int flowState = CMSVersion.getFlowState();
		  
		  int total_bytes = 0;
		  
		  if ( unsignedAttrs != null )
		  {
		    int byte_count = unsignedAttrs.encode (buffer, false);
		    total_bytes += byte_count 
		            + buffer.encodeTagAndLength ((short)128,
		                                         (short)32, 1,
		                                         byte_count );
		  }
		  
		  if ( signature != null )
		  {
		    total_bytes += signature.encode (buffer, true);
		  }
		  else
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21910, -19306)));
		  }
		  if ( flowState == 0 )
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21910, -19306)));
		  }

		  if ( signatureAlgorithm != null )
		  {
		    total_bytes += signatureAlgorithm.encode (buffer, true);
		  }
		  else
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21912, -2927)));
		  }
		  if ( flowState == 0 )
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21912, -2927)));
		  }
		  
		  if ( signedAttrs != null )
		  {
		    int byte_count = signedAttrs.encode (buffer, false);
		    total_bytes += byte_count 
		            + buffer.encodeTagAndLength ((short)128,
		                                         (short)32, 0,
		                                         byte_count );
		  }
		  
		  if ( digestAlgorithm != null )
		  {
		    total_bytes += digestAlgorithm.encode (buffer, true);
		  }
		  else
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21905, -27331)));
		  }
		  if ( flowState == 0 )
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21905, -27331)));
		  }

		  if ( sid != null )
		  {
		    total_bytes += sid.encode (buffer, true);
		  }
		  else
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21918, -23478)));
		  }
		  if ( flowState == 0 )
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21918, -23478)));
		  }

		  if ( version != null )
		  {
		    total_bytes += version.encode (buffer, true);
		  }
		  else
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21909, -32508)));
		  }
		  if ( flowState == 0 )
		  {
		    throw rethrow (new Asn1MissingRequiredException (decodeString(21909, -32508)));
		  }

		  if ( explicit )
		  {
		    total_bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
		                                           total_bytes );
		  }
		  
		  return total_bytes;
		  
	}
		
	public void init() 
	{
		  version = null;
		  sid = null;
		  digestAlgorithm = null;
		  signedAttrs = null;
		  signatureAlgorithm = null;
		  signature = null;
		  unsignedAttrs = null;
	}
	  
	@Override
	public void print(PrintStream out, String varName, int level) 
	{
		  try {
	
		  indent (out, level);
	
		  out.println (varName + decodeString(21915, 25558));
		  
	  if ( version != null )
	  {
	    version.print (out, decodeString(21909, -32508), level + 1);
	  }
	  }
	  catch (Asn1MissingRequiredException e)
	  {
	    throw rethrow (e);
	  }
	  
	  try {
	  
	  if ( sid != null )
	  {
	    sid.print (out, decodeString(21918, -23478), level + 1);
	  }
	  
	  } catch (Asn1MissingRequiredException e)
	  {
	    throw rethrow (e);
	  }
	  
	  try {
	  
	  if ( digestAlgorithm != null )
	  {
	    digestAlgorithm.print (out, decodeString(21905, -27331), level + 1);
	  }
	  
	  } catch (Asn1MissingRequiredException e)
	  {
	    throw rethrow (e);
	  }
	  
	  try {
	  
	  if ( signedAttrs != null )
	  {
	    signedAttrs.print (out, decodeString(21917, -445), level + 1);
	  }

	  } catch (Asn1MissingRequiredException e)
	  {
	    throw rethrow (e);
	  }
	  
	  try {
	  
	  if ( signatureAlgorithm != null )
	  {
	    signatureAlgorithm.print (out, decodeString(21912, -2927), level + 1);
	  }

	  } catch (Asn1MissingRequiredException e)
	  {
	    throw rethrow (e);
	  }
	  
	  try {
	  
	  if ( signature != null )
	  {
	    signature.print (out, decodeString(21910, -19306), level + 1);
	  }
	  
	  } catch (Asn1MissingRequiredException e)
	  {
	    throw rethrow (e);
	  }
	  
	  try {
	  
	  if ( unsignedAttrs != null )
	  {
	    unsignedAttrs.print (out, decodeString(21919, -21803), level + 1);
	  }

	  } catch (Asn1MissingRequiredException e)
	  {
	    throw rethrow (e);
	  }

	  indent (out, level);
	  
	  out.println ("");
	  
	}

 
}
