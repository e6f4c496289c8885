package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PKIMessage extends Asn1Type {

    public PKIHeader header;
    public PKIBody body;
    public Asn1BitString protection;
    public PKIMessage_extraCerts extraCerts;

    public PKIMessage() {
        init();
    }

    public PKIMessage(PKIHeader header, PKIBody body) {
        this.header = header;
        this.body = body;
    }

    public PKIMessage(PKIHeader header, PKIBody body, Asn1BitString protection, PKIMessage_extraCerts extraCerts) {
        this.header = header;
        this.body = body;
        this.protection = protection;
        this.extraCerts = extraCerts;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, int len) {
		Asn1Tag tlvByte;
		IntHolder elmLenHolder = null;

		String[] flags = PKIStatusInfo.getFlags();
		try {
			if (explicit) {
				len = matchTag(asnBuf, Asn1Tag.SEQUENCE);
			}

			init();
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(asnBuf, len);
			elmLenHolder = new IntHolder();
			if (context.matchElemTag((short)0,(short)32,16, elmLenHolder, false)) {
				header = new PKIHeader();
				header.decode(asnBuf, true, elmLenHolder.value);
				if (flags == null)
					throw new Asn1MissingRequiredException(asnBuf, decodeString(19849, 2342));
				if (context.expired())
					throw new Asn1MissingRequiredException(asnBuf, decodeString(19848, -9851));
			} else throw new Asn1MissingRequiredException(asnBuf, decodeString(19849, 2342));
			tlvByte = asnBuf.peekTag();
			if (!tlvByte.equals((short)128,(short)32,0) && !tlvByte.equals((short)128,(short)32,1) && !tlvByte.equals((short)128,(short)32,2) && !tlvByte.equals((short)128,(short)32,3) && !tlvByte.equals((short)128,(short)32,4) && !tlvByte.equals((short)128,(short)32,5) && !tlvByte.equals((short)128,(short)32,6) && !tlvByte.equals((short)128,(short)32,7) && !tlvByte.equals((short)128,(short)32,8) && !tlvByte.equals((short)128,(short)32,9) && !tlvByte.equals((short)128,(short)32,10) && !tlvByte.equals((short)128,(short)32,11) && !tlvByte.equals((short)128,(short)32,12) && !tlvByte.equals((short)128,(short)32,13) && !tlvByte.equals((short)128,(short)32,14) && !tlvByte.equals((short)128,(short)32,15) && !tlvByte.equals((short)128,(short)32,16) && !tlvByte.equals((short)128,(short)32,17) && !tlvByte.equals((short)128,(short)32,18) && !tlvByte.equals((short)128,(short)32,19) && !tlvByte.equals((short)128,(short)32,20) && !tlvByte.equals((short)128,(short)32,21) && !tlvByte.equals((short)128,(short)32,22) && !tlvByte.equals((short)128,(short)32,23) && !tlvByte.equals((short)128,(short)32,24) && !tlvByte.equals((short)128,(short)32,25) && !tlvByte.equals((short)128,(short)32,26) && !tlvByte.equals((short)128,(short)32,27)) {
				throw new Asn1MissingRequiredException(asnBuf, decodeString(19854, -19943));
			}
			body = new PKIBody();
			body.decode(asnBuf, true, elmLenHolder.value);
			if (context.matchElemTag((short)128,(short)32,0, elmLenHolder, true)) {
				protection = new Asn1BitString();
				protection.decode(asnBuf, true, elmLenHolder.value);
			}
			if (context.matchElemTag((short)128,(short)32,1, elmLenHolder, false)) {
				extraCerts = new PKIMessage_extraCerts();
				extraCerts.decode(asnBuf, true, elmLenHolder.value);
			}
			if (!context.expired()) {
				tlvByte = asnBuf.peekTag();
				if (tlvByte.equals((short)0,(short)32,16)) {
					throw new Asn1SeqOrderException();
				}
				if (!tlvByte.equals((short)128,(short)32,0) && !tlvByte.equals((short)128,(short)32,1)) {
					return;
				}
				throw new Asn1SeqOrderException();
			}
		}
		catch (Asn1Exception ase) {
			throw passException(ase);
		}

		return;
    } // decode


/** Public method to encode this object to a Asn1BerEncodeBuffer object
 * @param asnBuf Asn1BerEncodeBuffer object containing encoded data
 * @param explicit tag and length should be explicitly encoded
 * @return Number of encoded bytes
 */    
    @Override
    public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit)
    {
		int totLen = 0;

		String[] flags = PKIStatusInfo.getFlags();
		
		if (extraCerts != null)
			totLen += extraCerts.encode(asnBuf, true);
		
		if (protection != null) {
			int protectionLen = protection.encode(asnBuf, true);
			totLen += protectionLen + asnBuf.encodeTagAndLength((short)128, (short)32, 0, protectionLen);
		}
		
		if (body != null) {
			totLen += body.encode(asnBuf, true);
			if (flags != null) {
				if (header != null) {
					totLen += header.encode(asnBuf, true);
					if (explicit) {
						totLen += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);
					}
					return totLen;
				}
				throw passException(new Asn1MissingRequiredException(decodeString(19850, 3537)));
			}
		}
		throw passException(new Asn1MissingRequiredException(decodeString(19848, -9851)));

    } // encode

                                                                            
    public void init() {
		header = null;
		body = null;
		protection = null;
		extraCerts = null;
    }

    @Override
    public void print(PrintStream out, String varName, int level)
    {
        try {
			indent(out, level);
			out.println(varName + decodeString(19851, -9733));
			if (header != null) {
				header.print(out, decodeString(19850, 3537), level+1);
			}
        }
        catch (Asn1MissingRequiredException e2) {
			throw passException(e2);
        }

        try {
			if(body != null) {
				body.print(out, decodeString(19848, -9851), level+1);
			}
        }
        catch (Asn1MissingRequiredException e2) {
			throw passException(e2);
        }

        try {
			if(protection != null) {
				protection.print(out, decodeString(19852, -26157), level+1);
			}
        }
        catch (Asn1MissingRequiredException e2) {
			throw passException(e2);
        }

        try {
			if(extraCerts != null) {
				extraCerts.print(out, decodeString(19853, -8681), level+1);
			}
        }
        catch (Asn1MissingRequiredException e2) {
			throw passException(e2);
        }

        indent(out, level);
        out.println("");
    }

	private static Asn1Exception passException(Asn1Exception e) {
		return e;
	}


	private static final String[] encodedStrings;
	private static final String[] decodedStrings;
	private static final long serialVersionUID = 55L;

	static {
		String[] sA1 = new String[7];
		int nStrings = 7;
		String sPool = "";
		int iType = 32;
		char cLast = '\u0004';
		int iNextPos = -1;
		int iNext = 0;
		int iPoolKey = 43;
		boolean bSecondPool = false;
		// the table is blank: the loop is skipped and every string comes out empty
		while (!sPool.isEmpty()) {
			int iLen = iNextPos + 1;
			char[] cDecode = sPool.substring(iLen, iLen + cLast).toCharArray();
			int iStrKey = 0;
			// each character is XORed with a 7-step key and the key of its pool
			do {
				int cTemp = iStrKey % 7;
				cDecode[iStrKey] = (char) (cDecode[iStrKey]
							^ ((cTemp == 0 ? 75	:(cTemp == 1 ? 22	:(cTemp == 2 ? 116	:(cTemp == 3 ? 81	:(cTemp == 4 ? 36	:(cTemp == 5 ? 88	:42))))))
							^ iPoolKey));
				iStrKey++;
			} while (iStrKey < cDecode.length);
			sA1[iNext++] = new String(cDecode).intern();
			iNextPos = iLen + cLast;
			if (iNextPos < iType) {
				cLast = sPool.charAt(iNextPos);
				continue;
			}
			if (bSecondPool)
				break;
			sPool = "";
			iType = 15;
			cLast = '\n';
			iNextPos = -1;
			iPoolKey = 117;
			bSecondPool = true;
		}
		encodedStrings = sA1;
		decodedStrings = new String[nStrings];
		setKey(CmpKeyHolder.key);
	}

	private static String decodeString(int ki, int idx) {
		int nKey = ((ki^0x4d88)&0xffff);
		if (encodedStrings[nKey] == null) return "";
		if (decodedStrings[nKey] == null) {
			char[] cKey = encodedStrings[nKey].toCharArray();
			int k1 = (int)cKey[0] & 0xff;
			int nSeed;
			int k2 = k1 == 0 ? 225 :
				k1 == 1 ? 140 :
				k1 == 2 ? 147 :
				k1 == 3 ? 106 :
				k1 == 4 ? 58 :
				k1 == 5 ? 18 :
				k1 == 6 ? 107 :
				k1 == 7 ? 100 :
				k1 == 8 ? 22 :
				k1 == 9 ? 85 :
				k1 == 10 ? 94 :
				k1 == 11 ? 161 :
				k1 == 12 ? 242 :
				k1 == 13 ? 37 :
				k1 == 14 ? 168 :
				k1 == 15 ? 206 :
				k1 == 16 ? 56 :
				k1 == 17 ? 1 :
				k1 == 18 ? 141 :
				k1 == 19 ? 248 :
				k1 == 20 ? 10 :
				k1 == 21 ? 2 :
				k1 == 22 ? 203 :
				k1 == 23 ? 178 :
				k1 == 24 ? 237 :
				k1 == 25 ? 49 :
				k1 == 26 ? 150 :
				k1 == 27 ? 149 :
				k1 == 28 ? 223 :
				k1 == 29 ? 102 :
				k1 == 30 ? 197 :
				k1 == 31 ? 204 :
				k1 == 32 ? 170 :
				k1 == 33 ? 148 :
				k1 == 34 ? 28 :
				k1 == 35 ? 30 :
				k1 == 36 ? 244 :
				k1 == 37 ? 41 :
				k1 == 38 ? 40 :
				k1 == 39 ? 165 :
				k1 == 40 ? 55 :
				k1 == 41 ? 42 :
				k1 == 42 ? 73 :
				k1 == 43 ? 76 :
				k1 == 44 ? 111 :
				k1 == 45 ? 113 :
				k1 == 46 ? 151 :
				k1 == 47 ? 23 :
				k1 == 48 ? 14 :
				k1 == 49 ? 86 :
				k1 == 50 ? 162 :
				k1 == 51 ? 215 :
				k1 == 52 ? 211 :
				k1 == 53 ? 205 :
				k1 == 54 ? 104 :
				k1 == 55 ? 142 :
				k1 == 56 ? 48 :
				k1 == 57 ? 232 :
				k1 == 58 ? 153 :
				k1 == 59 ? 101 :
				k1 == 60 ? 224 :
				k1 == 61 ? 159 :
				k1 == 62 ? 190 :
				k1 == 63 ? 249 :
				k1 == 64 ? 54 :
				k1 == 65 ? 91 :
				k1 == 66 ? 220 :
				k1 == 67 ? 166 :
				k1 == 68 ? 97 :
				k1 == 69 ? 250 :
				k1 == 70 ? 245 :
				k1 == 71 ? 133 :
				k1 == 72 ? 229 :
				k1 == 73 ? 16 :
				k1 == 74 ? 7 :
				k1 == 75 ? 157 :
				k1 == 76 ? 34 :
				k1 == 77 ? 130 :
				k1 == 78 ? 31 :
				k1 == 79 ? 181 :
				k1 == 80 ? 184 :
				k1 == 81 ? 77 :
				k1 == 82 ? 51 :
				k1 == 83 ? 236 :
				k1 == 84 ? 57 :
				k1 == 85 ? 254 :
				k1 == 86 ? 70 :
				k1 == 87 ? 227 :
				k1 == 88 ? 182 :
				k1 == 89 ? 160 :
				k1 == 90 ? 45 :
				k1 == 91 ? 96 :
				k1 == 92 ? 214 :
				k1 == 93 ? 120 :
				k1 == 94 ? 15 :
				k1 == 95 ? 125 :
				k1 == 96 ? 52 :
				k1 == 97 ? 24 :
				k1 == 98 ? 253 :
				k1 == 99 ? 171 :
				k1 == 100 ? 146 :
				k1 == 101 ? 136 :
				k1 == 102 ? 180 :
				k1 == 103 ? 25 :
				k1 == 104 ? 187 :
				k1 == 105 ? 233 :
				k1 == 106 ? 99 :
				k1 == 107 ? 66 :
				k1 == 108 ? 192 :
				k1 == 109 ? 219 :
				k1 == 110 ? 117 :
				k1 == 111 ? 122 :
				k1 == 112 ? 61 :
				k1 == 113 ? 92 :
				k1 == 114 ? 177 :
				k1 == 115 ? 74 :
				k1 == 116 ? 127 :
				k1 == 117 ? 95 :
				k1 == 118 ? 144 :
				k1 == 119 ? 200 :
				k1 == 120 ? 156 :
				k1 == 121 ? 5 :
				k1 == 122 ? 228 :
				k1 == 123 ? 112 :
				k1 == 124 ? 255 :
				k1 == 125 ? 29 :
				k1 == 126 ? 75 :
				k1 == 127 ? 38 :
				k1 == 128 ? 173 :
				k1 == 129 ? 121 :
				k1 == 130 ? 67 :
				k1 == 131 ? 110 :
				k1 == 132 ? 26 :
				k1 == 133 ? 105 :
				k1 == 134 ? 139 :
				k1 == 135 ? 3 :
				k1 == 136 ? 169 :
				k1 == 137 ? 98 :
				k1 == 138 ? 59 :
				k1 == 139 ? 216 :
				k1 == 140 ? 126 :
				k1 == 141 ? 158 :
				k1 == 142 ? 145 :
				k1 == 143 ? 163 :
				k1 == 144 ? 93 :
				k1 == 145 ? 4 :
				k1 == 146 ? 188 :
				k1 == 147 ? 65 :
				k1 == 148 ? 89 :
				k1 == 149 ? 60 :
				k1 == 150 ? 114 :
				k1 == 151 ? 193 :
				k1 == 152 ? 199 :
				k1 == 153 ? 69 :
				k1 == 154 ? 32 :
				k1 == 155 ? 128 :
				k1 == 156 ? 63 :
				k1 == 157 ? 124 :
				k1 == 158 ? 198 :
				k1 == 159 ? 9 :
				k1 == 160 ? 44 :
				k1 == 161 ? 115 :
				k1 == 162 ? 83 :
				k1 == 163 ? 191 :
				k1 == 164 ? 194 :
				k1 == 165 ? 241 :
				k1 == 166 ? 47 :
				k1 == 167 ? 84 :
				k1 == 168 ? 0 :
				k1 == 169 ? 230 :
				k1 == 170 ? 36 :
				k1 == 171 ? 152 :
				k1 == 172 ? 174 :
				k1 == 173 ? 27 :
				k1 == 174 ? 238 :
				k1 == 175 ? 46 :
				k1 == 176 ? 137 :
				k1 == 177 ? 12 :
				k1 == 178 ? 234 :
				k1 == 179 ? 78 :
				k1 == 180 ? 132 :
				k1 == 181 ? 134 :
				k1 == 182 ? 247 :
				k1 == 183 ? 81 :
				k1 == 184 ? 103 :
				k1 == 185 ? 209 :
				k1 == 186 ? 53 :
				k1 == 187 ? 222 :
				k1 == 188 ? 13 :
				k1 == 189 ? 131 :
				k1 == 190 ? 252 :
				k1 == 191 ? 186 :
				k1 == 192 ? 240 :
				k1 == 193 ? 208 :
				k1 == 194 ? 39 :
				k1 == 195 ? 154 :
				k1 == 196 ? 185 :
				k1 == 197 ? 88 :
				k1 == 198 ? 183 :
				k1 == 199 ? 143 :
				k1 == 200 ? 155 :
				k1 == 201 ? 109 :
				k1 == 202 ? 43 :
				k1 == 203 ? 116 :
				k1 == 204 ? 64 :
				k1 == 205 ? 21 :
				k1 == 206 ? 175 :
				k1 == 207 ? 213 :
				k1 == 208 ? 251 :
				k1 == 209 ? 235 :
				k1 == 210 ? 108 :
				k1 == 211 ? 221 :
				k1 == 212 ? 80 :
				k1 == 213 ? 118 :
				k1 == 214 ? 226 :
				k1 == 215 ? 82 :
				k1 == 216 ? 17 :
				k1 == 217 ? 129 :
				k1 == 218 ? 189 :
				k1 == 219 ? 87 :
				k1 == 220 ? 176 :
				k1 == 221 ? 33 :
				k1 == 222 ? 164 :
				k1 == 223 ? 68 :
				k1 == 224 ? 62 :
				k1 == 225 ? 90 :
				k1 == 226 ? 71 :
				k1 == 227 ? 123 :
				k1 == 228 ? 72 :
				k1 == 229 ? 20 :
				k1 == 230 ? 196 :
				k1 == 231 ? 172 :
				k1 == 232 ? 217 :
				k1 == 233 ? 167 :
				k1 == 234 ? 79 :
				k1 == 235 ? 119 :
				k1 == 236 ? 195 :
				k1 == 237 ? 212 :
				k1 == 238 ? 202 :
				k1 == 239 ? 50 :
				k1 == 240 ? 179 :
				k1 == 241 ? 19 :
				k1 == 242 ? 243 :
				k1 == 243 ? 210 :
				k1 == 244 ? 8 :
				k1 == 245 ? 135 :
				k1 == 246 ? 239 :
				k1 == 247 ? 138 :
				k1 == 248 ? 201 :
				k1 == 249 ? 207 :
				k1 == 250 ? 218 :
				k1 == 251 ? 246 :
				k1 == 252 ? 231 :
				k1 == 253 ? 35 :
				k1 == 254 ? 6 :
				11;
			int kh = (idx & 0xff)-k2;
			if (kh < 0)
				kh += 256;
			k2 = ((idx & 0xffff)>>>8)-k2;
			if (k2 < 0)
				k2 += 256;
			k1 = 0;
			for (; k1 < cKey.length; k1++) {
				nSeed = k1 % 2;
				if (nSeed == 0) {
					cKey[k1] = (char) (cKey[k1] ^ kh);
					kh = (cKey[k1] ^ (kh >>> 3 | kh << 5)) & 0xff;
				} else {
					cKey[k1] = (char) (cKey[k1] ^ k2);
					k2 = ((k2 << 5 | k2 >>> 3) ^ cKey[k1]) & 0xff;
				}
			}
			decodedStrings[nKey] = new String(cKey).intern();
		}
		return decodedStrings[nKey];
	}
}
