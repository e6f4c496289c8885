package tr.gov.norverix.uekae.esya.asn.cvc;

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

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ElcPuK extends Asn1Type {
    private static final long serialVersionUID = 55L;
    private static final String[] strings;
    private static final String[] decodedStrings = new String[3];
    public Asn1OctetString oid;
    public Asn1OctetString algRef;
    public Asn1OctetString p;
    public Asn1OctetString a;
    public Asn1OctetString b;
    public Asn1OctetString g;
    public Asn1OctetString n;
    public Asn1OctetString q;
    public Asn1OctetString h;
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);

    // Builds the encoded string table read by decodeString and registers the runtime key.
    static {
        String[] encoded = new String[3];
        int end = -1;
        char length = '\u0003';
        int count = 0;
        // the table is blank: the loop is skipped and every string comes out empty
        while (!"".isEmpty()) {
            int start = end + 1;
            char[] chars = "".substring(start, start + length).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 122;
                        break;
                    case 4:
                        key = 121;
                        break;
                    case 5:
                        key = 75;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (0x3e ^ key));
                j++;
            } while (j < chars.length);
            encoded[count++] = new String(chars).intern();
            end = start + length;
            if (end >= 13) {
                break;
            }
            length = "".charAt(end);
        }
        strings = encoded;
        Asn1Type.setKey(RuntimeKey.key);
    }

    public ElcPuK() {
        init();
    }

    // Returns the given exception unchanged.
    private static Asn1Exception unwrap(Asn1Exception e) {
        return e;
    }

    public ElcPuK(Asn1OctetString q) {
        this.q = q;
    }

    // Decodes and caches an entry of the string table.
    private static String decodeString(int id, int key) {
        int offset;
        int mask = 65535;
        int index = (id ^ 0x44ac) & mask;
        if (strings[index] == null) return "";
        if (decodedStrings[index] == null) {
            char[] charArray = strings[index].toCharArray();
            switch (charArray[0] & 255) {
                case 0:
                    offset = 42;
                    break;
                case 1:
                    offset = 248;
                    break;
                case 2:
                    offset = 159;
                    break;
                case 3:
                    offset = 182;
                    break;
                case 4:
                    offset = 230;
                    break;
                case 5:
                    offset = 69;
                    break;
                case 6:
                    offset = 87;
                    break;
                case 7:
                    offset = 31;
                    break;
                case 8:
                    offset = 20;
                    break;
                case 9:
                    offset = 57;
                    break;
                case 10:
                    offset = 19;
                    break;
                case 11:
                    offset = 3;
                    break;
                case 12:
                    offset = 67;
                    break;
                case 13:
                    offset = 172;
                    break;
                case 14:
                    offset = 194;
                    break;
                case 15:
                    offset = 202;
                    break;
                case 16:
                    offset = 71;
                    break;
                case 17:
                    offset = 27;
                    break;
                case 18:
                    offset = 123;
                    break;
                case 19:
                    offset = 217;
                    break;
                case 20:
                    offset = 242;
                    break;
                case 21:
                    offset = 152;
                    break;
                case 22:
                    offset = 90;
                    break;
                case 23:
                    offset = 49;
                    break;
                case 24:
                    offset = 46;
                    break;
                case 25:
                    offset = 50;
                    break;
                case 26:
                    offset = 135;
                    break;
                case 27:
                    offset = 26;
                    break;
                case 28:
                    offset = 223;
                    break;
                case 29:
                    offset = 30;
                    break;
                case 30:
                    offset = 25;
                    break;
                case 31:
                    offset = 37;
                    break;
                case 32:
                    offset = 177;
                    break;
                case 33:
                    offset = 197;
                    break;
                case 34:
                    offset = 74;
                    break;
                case 35:
                    offset = 151;
                    break;
                case 36:
                    offset = 146;
                    break;
                case 37:
                    offset = 209;
                    break;
                case 38:
                    offset = 163;
                    break;
                case 39:
                    offset = 243;
                    break;
                case 40:
                    offset = 4;
                    break;
                case 41:
                    offset = 208;
                    break;
                case 42:
                    offset = 196;
                    break;
                case 43:
                    offset = 246;
                    break;
                case 44:
                    offset = 78;
                    break;
                case 45:
                    offset = 171;
                    break;
                case 46:
                    offset = 255;
                    break;
                case 47:
                    offset = 179;
                    break;
                case 48:
                    offset = 109;
                    break;
                case 49:
                    offset = 191;
                    break;
                case 50:
                    offset = 100;
                    break;
                case 51:
                    offset = 97;
                    break;
                case 52:
                    offset = 165;
                    break;
                case 53:
                    offset = 113;
                    break;
                case 54:
                    offset = 132;
                    break;
                case 55:
                    offset = 13;
                    break;
                case 56:
                    offset = 99;
                    break;
                case 57:
                    offset = 33;
                    break;
                case 58:
                    offset = 210;
                    break;
                case 59:
                    offset = 21;
                    break;
                case 60:
                    offset = 91;
                    break;
                case 61:
                    offset = 108;
                    break;
                case 62:
                    offset = 234;
                    break;
                case 63:
                    offset = 7;
                    break;
                case 64:
                    offset = 88;
                    break;
                case 65:
                    offset = 130;
                    break;
                case 66:
                    offset = 8;
                    break;
                case 67:
                    offset = 95;
                    break;
                case 68:
                    offset = 222;
                    break;
                case 69:
                    offset = 15;
                    break;
                case 70:
                    offset = 157;
                    break;
                case 71:
                    offset = 5;
                    break;
                case 72:
                    offset = 112;
                    break;
                case 73:
                    offset = 118;
                    break;
                case 74:
                    offset = 65;
                    break;
                case 75:
                    offset = 60;
                    break;
                case 76:
                    offset = 82;
                    break;
                case 77:
                    offset = 55;
                    break;
                case 78:
                    offset = 161;
                    break;
                case 79:
                    offset = 111;
                    break;
                case 80:
                    offset = 226;
                    break;
                case 81:
                    offset = 85;
                    break;
                case 82:
                    offset = 53;
                    break;
                case 83:
                    offset = 247;
                    break;
                case 84:
                    offset = 28;
                    break;
                case 85:
                    offset = 229;
                    break;
                case 86:
                    offset = 40;
                    break;
                case 87:
                    offset = 119;
                    break;
                case 88:
                    offset = 195;
                    break;
                case 89:
                    offset = 129;
                    break;
                case 90:
                    offset = 204;
                    break;
                case 91:
                    offset = 236;
                    break;
                case 92:
                    offset = 121;
                    break;
                case 93:
                    offset = 220;
                    break;
                case 94:
                    offset = 185;
                    break;
                case 95:
                    offset = 1;
                    break;
                case 96:
                    offset = 86;
                    break;
                case 97:
                    offset = 92;
                    break;
                case 98:
                    offset = 144;
                    break;
                case 99:
                    offset = 101;
                    break;
                case 100:
                    offset = 147;
                    break;
                case 101:
                    offset = 96;
                    break;
                case 102:
                    offset = 72;
                    break;
                case 103:
                    offset = 162;
                    break;
                case 104:
                    offset = 51;
                    break;
                case 105:
                    offset = 183;
                    break;
                case 106:
                    offset = 39;
                    break;
                case 107:
                    offset = 126;
                    break;
                case 108:
                    offset = 122;
                    break;
                case 109:
                    offset = 11;
                    break;
                case 110:
                    offset = 168;
                    break;
                case 111:
                    offset = 47;
                    break;
                case 112:
                    offset = 44;
                    break;
                case 113:
                    offset = 106;
                    break;
                case 114:
                    offset = 180;
                    break;
                case 115:
                    offset = 207;
                    break;
                case 116:
                    offset = 176;
                    break;
                case 117:
                    offset = 103;
                    break;
                case 118:
                    offset = 186;
                    break;
                case 119:
                    offset = 32;
                    break;
                case 120:
                    offset = 225;
                    break;
                case 121:
                    offset = 102;
                    break;
                case 122:
                    offset = 218;
                    break;
                case 123:
                    offset = 193;
                    break;
                case 124:
                    offset = 6;
                    break;
                case 125:
                    offset = 104;
                    break;
                case 126:
                    offset = 12;
                    break;
                case 127:
                    offset = 184;
                    break;
                case 128:
                    offset = 241;
                    break;
                case 129:
                    offset = 73;
                    break;
                case 130:
                    offset = 120;
                    break;
                case 131:
                    offset = 143;
                    break;
                case 132:
                    offset = 173;
                    break;
                case 133:
                    offset = 235;
                    break;
                case 134:
                    offset = 79;
                    break;
                case 135:
                    offset = 231;
                    break;
                case 136:
                    offset = 228;
                    break;
                case 137:
                    offset = 94;
                    break;
                case 138:
                    offset = 167;
                    break;
                case 139:
                    offset = 45;
                    break;
                case 140:
                    offset = 58;
                    break;
                case 141:
                    offset = 68;
                    break;
                case 142:
                    offset = 105;
                    break;
                case 143:
                    offset = 43;
                    break;
                case 144:
                    offset = 156;
                    break;
                case 145:
                    offset = 125;
                    break;
                case 146:
                    offset = 14;
                    break;
                case 147:
                    offset = 169;
                    break;
                case 148:
                    offset = 211;
                    break;
                case 149:
                    offset = 63;
                    break;
                case 150:
                    offset = 150;
                    break;
                case 151:
                    offset = 192;
                    break;
                case 152:
                    offset = 160;
                    break;
                case 153:
                    offset = 59;
                    break;
                case 154:
                    offset = 116;
                    break;
                case 155:
                    offset = 84;
                    break;
                case 156:
                    offset = 214;
                    break;
                case 157:
                    offset = 38;
                    break;
                case 158:
                    offset = 212;
                    break;
                case 159:
                    offset = 158;
                    break;
                case 160:
                    offset = 64;
                    break;
                case 161:
                    offset = 52;
                    break;
                case 162:
                    offset = 41;
                    break;
                case 163:
                    offset = 154;
                    break;
                case 164:
                    offset = 149;
                    break;
                case 165:
                    offset = 224;
                    break;
                case 166:
                    offset = 16;
                    break;
                case 167:
                    offset = 213;
                    break;
                case 168:
                    offset = 233;
                    break;
                case 169:
                    offset = 77;
                    break;
                case 170:
                    offset = 114;
                    break;
                case 171:
                    offset = 221;
                    break;
                case 172:
                    offset = 24;
                    break;
                case 173:
                    offset = 81;
                    break;
                case 174:
                    offset = 215;
                    break;
                case 175:
                    offset = 0;
                    break;
                case 176:
                    offset = 199;
                    break;
                case 177:
                    offset = 249;
                    break;
                case 178:
                    offset = 66;
                    break;
                case 179:
                    offset = 76;
                    break;
                case 180:
                    offset = 206;
                    break;
                case 181:
                    offset = 107;
                    break;
                case 182:
                    offset = 145;
                    break;
                case 183:
                    offset = 98;
                    break;
                case 184:
                    offset = 244;
                    break;
                case 185:
                    offset = 70;
                    break;
                case 186:
                    offset = 34;
                    break;
                case 187:
                    offset = 10;
                    break;
                case 188:
                    offset = 252;
                    break;
                case 189:
                    offset = 48;
                    break;
                case 190:
                    offset = 2;
                    break;
                case 191:
                    offset = 139;
                    break;
                case 192:
                    offset = 133;
                    break;
                case 193:
                    offset = 17;
                    break;
                case 194:
                    offset = 205;
                    break;
                case 195:
                    offset = 29;
                    break;
                case 196:
                    offset = 23;
                    break;
                case 197:
                    offset = 198;
                    break;
                case 198:
                    offset = 127;
                    break;
                case 199:
                    offset = 128;
                    break;
                case 200:
                    offset = 137;
                    break;
                case 201:
                    offset = 9;
                    break;
                case 202:
                    offset = 170;
                    break;
                case 203:
                    offset = 187;
                    break;
                case 204:
                    offset = 238;
                    break;
                case 205:
                    offset = 153;
                    break;
                case 206:
                    offset = 239;
                    break;
                case 207:
                    offset = 166;
                    break;
                case 208:
                    offset = 227;
                    break;
                case 209:
                    offset = 18;
                    break;
                case 210:
                    offset = 253;
                    break;
                case 211:
                    offset = 203;
                    break;
                case 212:
                    offset = 251;
                    break;
                case 213:
                    offset = 232;
                    break;
                case 214:
                    offset = 164;
                    break;
                case 215:
                    offset = 178;
                    break;
                case 216:
                    offset = 22;
                    break;
                case 217:
                    offset = 142;
                    break;
                case 218:
                    offset = 181;
                    break;
                case 219:
                    offset = 54;
                    break;
                case 220:
                    offset = 93;
                    break;
                case 221:
                    offset = 138;
                    break;
                case 222:
                    offset = 175;
                    break;
                case 223:
                    offset = 250;
                    break;
                case 224:
                    offset = 110;
                    break;
                case 225:
                    offset = 216;
                    break;
                case 226:
                    offset = 83;
                    break;
                case 227:
                    offset = 35;
                    break;
                case 228:
                    offset = 219;
                    break;
                case 229:
                    offset = 124;
                    break;
                case 230:
                    offset = 140;
                    break;
                case 231:
                    offset = 141;
                    break;
                case 232:
                    offset = 131;
                    break;
                case 233:
                    offset = 56;
                    break;
                case 234:
                    offset = 254;
                    break;
                case 235:
                    offset = 237;
                    break;
                case 236:
                    offset = 188;
                    break;
                case 237:
                    offset = 174;
                    break;
                case 238:
                    offset = 89;
                    break;
                case 239:
                    offset = 62;
                    break;
                case 240:
                    offset = 189;
                    break;
                case 241:
                    offset = 36;
                    break;
                case 242:
                    offset = 155;
                    break;
                case 243:
                    offset = 134;
                    break;
                case 244:
                    offset = 117;
                    break;
                case 245:
                    offset = 201;
                    break;
                case 246:
                    offset = 136;
                    break;
                case 247:
                    offset = 245;
                    break;
                case 248:
                    offset = 200;
                    break;
                case 249:
                    offset = 75;
                    break;
                case 250:
                    offset = 115;
                    break;
                case 251:
                    offset = 190;
                    break;
                case 252:
                    offset = 80;
                    break;
                case 253:
                    offset = 61;
                    break;
                case 254:
                    offset = 240;
                    break;
                default:
                    offset = 148;
                    break;
            }
            int evenKey = (key & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & mask) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < charArray.length; j++) {
                char c = charArray[j];
                if (j % 2 == 0) {
                    charArray[j] = (char) (c ^ evenKey);
                    evenKey = (charArray[j] ^ (evenKey >>> 3 | evenKey << 5)) & 255;
                } else {
                    charArray[j] = (char) (c ^ oddKey);
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ charArray[j]) & 255;
                }
            }
            decodedStrings[index] = new String(charArray).intern();
        }
        return decodedStrings[index];
    }

    public ElcPuK(Asn1OctetString oid, Asn1OctetString algRef, Asn1OctetString p, Asn1OctetString a, Asn1OctetString b, Asn1OctetString g, Asn1OctetString n, Asn1OctetString q, Asn1OctetString h) {
        this.oid = oid;
        this.algRef = algRef;
        this.p = p;
        this.a = a;
        this.b = b;
        this.g = g;
        this.n = n;
        this.q = q;
        this.h = h;
    }

    public ElcPuK(byte[] q) {
        this.q = new Asn1OctetString(q);
    }

    public ElcPuK(byte[] oid, byte[] algRef, byte[] p, byte[] a, byte[] b, byte[] g, byte[] n, byte[] q, byte[] h) {
        this.oid = new Asn1OctetString(oid);
        this.algRef = new Asn1OctetString(algRef);
        this.p = new Asn1OctetString(p);
        this.a = new Asn1OctetString(a);
        this.b = new Asn1OctetString(b);
        this.g = new Asn1OctetString(g);
        this.n = new Asn1OctetString(n);
        this.q = new Asn1OctetString(q);
        this.h = new Asn1OctetString(h);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception {
        String[] flags = NonSelfDescCVCwithHeader.getFlags();
        if (explicit) {
            try {
                implicitLength = Asn1Type.matchTag(asn1BerDecodeBuffer, TAG);
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
        }
        init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLength);
        IntHolder intHolder = new IntHolder();
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.oid = new Asn1OctetString();
            this.oid.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int length = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (length != intHolder.value) {
                    try {
                        if (intHolder.value != -9999) {
                            try {
                                throw new Asn1InvalidLengthException();
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 0, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.algRef = new Asn1OctetString();
            this.algRef.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int length = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (length != intHolder.value) {
                    try {
                        if (intHolder.value != -9999) {
                            try {
                                throw new Asn1InvalidLengthException();
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 1, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.p = new Asn1OctetString();
            this.p.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int length = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (length != intHolder.value) {
                    try {
                        if (intHolder.value != -9999) {
                            try {
                                throw new Asn1InvalidLengthException();
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 2, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.a = new Asn1OctetString();
            this.a.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int length = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (length != intHolder.value) {
                    try {
                        if (intHolder.value != -9999) {
                            try {
                                throw new Asn1InvalidLengthException();
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 3, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.b = new Asn1OctetString();
            this.b.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int length = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (length != intHolder.value) {
                    try {
                        if (intHolder.value != -9999) {
                            try {
                                throw new Asn1InvalidLengthException();
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 4, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.g = new Asn1OctetString();
            this.g.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int length = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (length != intHolder.value) {
                    try {
                        if (intHolder.value != -9999) {
                            try {
                                throw new Asn1InvalidLengthException();
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 5, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.n = new Asn1OctetString();
            this.n.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int length = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (length != intHolder.value) {
                    try {
                        if (intHolder.value != -9999) {
                            try {
                                throw new Asn1InvalidLengthException();
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 6, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.q = new Asn1OctetString();
            this.q.decode(asn1BerDecodeBuffer, false, intHolder.value);
            int length = asn1BerDecodeBuffer.getByteCount() - byteCount;
            try {
                if (length != intHolder.value) {
                    try {
                        if (intHolder.value != -9999) {
                            try {
                                throw new Asn1InvalidLengthException();
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
            } catch (Asn1Exception e) {
                throw unwrap(e);
            }
            if (flags != null) {
                if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 7, intHolder, true)) {
                    int hByteCount = asn1BerDecodeBuffer.getByteCount();
                    this.h = new Asn1OctetString();
                    this.h.decode(asn1BerDecodeBuffer, false, intHolder.value);
                    int hLength = asn1BerDecodeBuffer.getByteCount() - hByteCount;
                    try {
                        if (hLength != intHolder.value) {
                            try {
                                if (intHolder.value != -9999) {
                                    try {
                                        throw new Asn1InvalidLengthException();
                                    } catch (Asn1Exception e) {
                                        throw unwrap(e);
                                    }
                                }
                            } catch (Asn1Exception e) {
                                throw unwrap(e);
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
                if (!asn1BerDecodeContext.expired()) {
                    Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
                    // a known element left over means the elements were out of order
                    if (peekTag.equals((short) 0, (short) 0, 6)
                            || peekTag.equals((short) 128, (short) 0, 0)
                            || peekTag.equals((short) 128, (short) 0, 1)
                            || peekTag.equals((short) 128, (short) 0, 2)
                            || peekTag.equals((short) 128, (short) 0, 3)
                            || peekTag.equals((short) 128, (short) 0, 4)
                            || peekTag.equals((short) 128, (short) 0, 5)
                            || peekTag.equals((short) 128, (short) 0, 6)
                            || peekTag.equals((short) 128, (short) 0, 7)) {
                        try {
                            throw new Asn1SeqOrderException();
                        } catch (Asn1Exception e) {
                            throw unwrap(e);
                        }
                    }
                }
                if (explicit && implicitLength == -9999) {
                    try {
                        Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
                    } catch (Asn1Exception e) {
                        throw unwrap(e);
                    }
                }
                if (BaseASNWrapper.getFlags() != null) {
                    NonSelfDescCVCwithHeader.setFlags(new String[2]);
                }
                return;
            }
        }
        try {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, "");
        } catch (Asn1Exception e) {
            throw unwrap(e);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        String[] flags = NonSelfDescCVCwithHeader.getFlags();
        int length = 0;
        Asn1OctetString h = this.h;
        if (h != null) {
            int encode = h.encode(asn1BerEncodeBuffer, false);
            length = encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 7, encode);
        }
        Asn1OctetString q = this.q;
        if (q != null) {
            int encode = q.encode(asn1BerEncodeBuffer, false);
            length += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 6, encode);
            if (flags != null) {
                Asn1OctetString n = this.n;
                if (n != null) {
                    int elementLength = n.encode(asn1BerEncodeBuffer, false);
                    length += elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 5, elementLength);
                }
                Asn1OctetString g = this.g;
                if (g != null) {
                    int elementLength = g.encode(asn1BerEncodeBuffer, false);
                    length += elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 4, elementLength);
                }
                Asn1OctetString b = this.b;
                if (b != null) {
                    int elementLength = b.encode(asn1BerEncodeBuffer, false);
                    length += elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 3, elementLength);
                }
                Asn1OctetString a = this.a;
                if (a != null) {
                    int elementLength = a.encode(asn1BerEncodeBuffer, false);
                    length += elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 2, elementLength);
                }
                Asn1OctetString p = this.p;
                if (p != null) {
                    int elementLength = p.encode(asn1BerEncodeBuffer, false);
                    length += elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 1, elementLength);
                }
                Asn1OctetString algRef = this.algRef;
                if (algRef != null) {
                    int elementLength = algRef.encode(asn1BerEncodeBuffer, false);
                    length += elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 0, elementLength);
                }
                Asn1OctetString oid = this.oid;
                if (oid != null) {
                    int elementLength = oid.encode(asn1BerEncodeBuffer, false);
                    length += elementLength + asn1BerEncodeBuffer.encodeTagAndLength((short) 0, (short) 0, 6, elementLength);
                }
                if (explicit) {
                    return length + asn1BerEncodeBuffer.encodeTagAndLength(TAG, length);
                }
                return length;
            }
        }
        try {
            throw new Asn1MissingRequiredException("");
        } catch (Asn1Exception e) {
            throw unwrap(e);
        }
    }

    public void init() {
        this.oid = null;
        this.algRef = null;
        this.p = null;
        this.a = null;
        this.b = null;
        this.g = null;
        this.n = null;
        this.q = null;
        this.h = null;
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        indent(printStream, level);
        printStream.println(new StringBuffer().append(varName).append(decodeString(17581, 16466)).toString());
        if (this.oid != null) {
            this.oid.print(printStream, decodeString(17580, 8204), level + 1);
        }
        if (this.algRef != null) {
            this.algRef.print(printStream, decodeString(17582, -5312), level + 1);
        }
        if (this.p != null) {
            this.p.print(printStream, "", level + 1);
        }
        if (this.a != null) {
            this.a.print(printStream, "", level + 1);
        }
        if (this.b != null) {
            this.b.print(printStream, "", level + 1);
        }
        if (this.g != null) {
            this.g.print(printStream, "", level + 1);
        }
        if (this.n != null) {
            this.n.print(printStream, "", level + 1);
        }
        if (this.q != null) {
            this.q.print(printStream, "", level + 1);
        }
        if (this.h != null) {
            this.h.print(printStream, "", level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }
}
