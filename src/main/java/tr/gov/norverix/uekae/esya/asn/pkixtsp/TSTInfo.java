package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo extends com.solnero.asn1j.runtime.Asn1Type {
    public tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo_version version;
    public com.solnero.asn1j.runtime.Asn1ObjectIdentifier policy;
    public tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint messageImprint;
    public com.solnero.asn1j.runtime.Asn1BigInteger serialNumber;
    public com.solnero.asn1j.runtime.Asn1GeneralizedTime genTime;
    public tr.gov.norverix.uekae.esya.asn.pkixtsp.Accuracy accuracy;
    public com.solnero.asn1j.runtime.Asn1Boolean ordering;
    public com.solnero.asn1j.runtime.Asn1BigInteger nonce;
    public tr.gov.norverix.uekae.esya.asn.x509.GeneralName tsa;
    public tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions;

    public TSTInfo() {
        init();
    }

    public TSTInfo(long runtimeVersion,int[] policyOid,
                   MessageImprint msgImprint,Asn1BigInteger serialNumber,
                   String genTime){
        this.version = new TSTInfo_version(runtimeVersion);
        this.policy = new Asn1ObjectIdentifier(policyOid);
        this.messageImprint = msgImprint;
        this.serialNumber = serialNumber;
        this.genTime = new Asn1GeneralizedTime(genTime);
        this.ordering = new Asn1Boolean(false);
    }

    public TSTInfo(long version, int[] policy, MessageImprint msgImprint, Asn1BigInteger serialNumber,
                   String genTime, Accuracy accuracy, boolean ordering, Asn1BigInteger nonce, GeneralName tsa,
                   Extensions extensions)
    {
        this.version = new TSTInfo_version(version);
        this.policy  = new Asn1ObjectIdentifier(policy);
        this.messageImprint = msgImprint;
        this.serialNumber = serialNumber;
        this.genTime = new Asn1GeneralizedTime(genTime);
        this.accuracy = accuracy;
        this.ordering = new Asn1Boolean(ordering);
        this.nonce = nonce;
        this.tsa = tsa;
        this.extensions = extensions;
    }

    public TSTInfo(TSTInfo_version version,
                   Asn1ObjectIdentifier policy,
                   MessageImprint messageImprint,
                   Asn1BigInteger serialNumber,
                   Asn1GeneralizedTime genTime) {
        this.version = version;
        this.policy = policy;
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.genTime = genTime;
        this.ordering = new Asn1Boolean(false);
    }

    public TSTInfo(TSTInfo_version version,
                   Asn1ObjectIdentifier policy,
                   MessageImprint messageImprint,
                   Asn1BigInteger serialNumber,
                   Asn1GeneralizedTime genTime,
                   Accuracy accuracy,
                   Asn1Boolean ordering,
                   Asn1BigInteger nonce,
                   GeneralName tsa,
                   Extensions extensions) {
        this.version = version;
        this.policy = policy;
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.genTime = genTime;
        this.accuracy = accuracy;
        this.ordering = ordering;
        this.nonce = nonce;
        this.tsa = tsa;
        this.extensions = extensions;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception {
        boolean decoded = MessageImprint.isDecodeFlagSet();
        if (explicit) {
            try {
                implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e)
            { throw checkError(e); }
        }
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder temp = new IntHolder();

        if (!context.matchElemTag((short) 0, (short) 0, 2, temp, false))
            throw new Asn1MissingRequiredException(buffer, getString(4121, -9922));
        version = new TSTInfo_version();
        version.decode(buffer, true, temp.value);
        if (decoded) {
            BaseASNWrapper.applyFlags(new int[2]);
            throw new Asn1MissingRequiredException(buffer, getString(4121, -9922));
        }

        if (!context.matchElemTag((short) 0, (short) 0, 6, temp, false))
            throw new Asn1MissingRequiredException(buffer, getString(4112, 8786));
        policy = new Asn1ObjectIdentifier();
        policy.decode(buffer, true, temp.value);
        if (decoded)
            throw new Asn1MissingRequiredException(buffer, getString(4112, 8786));

        if (!context.matchElemTag((short) 0, (short) 32, 16, temp, false))
            throw new Asn1MissingRequiredException(buffer, getString(4116, 19542));
        messageImprint = new MessageImprint();
        messageImprint.decode(buffer, true, temp.value);
        if (decoded)
            throw new Asn1MissingRequiredException(buffer, getString(4116, 19542));

        if (!context.matchElemTag((short) 0, (short) 0, 2, temp, false))
            throw new Asn1MissingRequiredException(buffer, getString(4115, -8401));
        serialNumber = new Asn1BigInteger();
        serialNumber.decode(buffer, true, temp.value);
        if (decoded)
            throw new Asn1MissingRequiredException(buffer, getString(4115, -8401));

        if (!context.matchElemTag((short) 0, (short) 0, 24, temp, false))
            throw new Asn1MissingRequiredException(buffer, getString(4118, -21265));
        genTime = new Asn1GeneralizedTime(true);
        genTime.decode(buffer, true, temp.value);
        if (decoded)
            throw new Asn1MissingRequiredException(buffer, getString(4118, -21265));

        try {
            if (context.matchElemTag((short) 0, (short) 32, 16, temp, false)) {
                accuracy = new Accuracy();
                accuracy.decode(buffer, true, temp.value);
            }
        }
        catch (Asn1Exception asn1exception)
        { throw checkError(asn1exception); }
        try {
            if (context.matchElemTag((short) 0, (short) 0, 1, temp, false)) {
                ordering = new Asn1Boolean();
                ordering.decode(buffer, true, temp.value);
            }
        }
        catch (Asn1Exception asn1exception1)
        { throw checkError(asn1exception1); }
        try {
            if (context.matchElemTag((short) 0, (short) 0, 2, temp, false)) {
                nonce = new Asn1BigInteger();
                nonce.decode(buffer, true, temp.value);
            }
        }
        catch (Asn1Exception asn1exception2)
        { throw checkError(asn1exception2); }
        if (context.matchElemTag((short) 128, (short) 32, 0, temp, true)) {
            int startCount = buffer.getByteCount();
            tsa = new GeneralName();
            tsa.decode(buffer, false, temp.value);
            if (buffer.getByteCount() - startCount != temp.value && temp.value != -9999)
            {
                throw new Asn1InvalidLengthException();
            }
        }
        if (context.matchElemTag((short) 128, (short) 32, 1, temp, true)) {
            int startCount = buffer.getByteCount();
            extensions = new Extensions();
            extensions.decode(buffer, false, temp.value);
            if (buffer.getByteCount() - startCount != temp.value && temp.value != -9999)
            {
                throw new Asn1InvalidLengthException();
            }
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            // A known element tag after the last decoded one means the elements are out of order
            if (tag.equals((short) 0, (short) 0, 2)
                    || tag.equals((short) 0, (short) 0, 6)
                    || tag.equals((short) 0, (short) 32, 16)
                    || tag.equals((short) 0, (short) 0, 24)
                    || tag.equals((short) 0, (short) 0, 1)
                    || tag.equals((short) 128, (short) 32, 0)
                    || tag.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int totalLen = 0;
        boolean decoded = MessageImprint.isEncodeFlagSet();
        if (extensions != null) {
            totalLen = extensions.encode(buffer, false);
            totalLen += buffer.encodeTagAndLength((short) 128, (short) 32, 1, totalLen);
        }
        if (tsa != null) {
            int len = tsa.encode(buffer, false);
            totalLen += len + buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
        }
        if (nonce != null)
            totalLen += nonce.encode(buffer, true);
        if (ordering != null && !ordering.equals(false))
            totalLen += ordering.encode(buffer, true);
        if (accuracy != null)
            totalLen += accuracy.encode(buffer, true);

        if (genTime == null)
            throw new Asn1MissingRequiredException(getString(4125, -19704));
        totalLen += genTime.encode(buffer, true);
        if (!decoded)
            throw new Asn1MissingRequiredException(getString(4125, -19704));

        if (serialNumber == null)
            throw new Asn1MissingRequiredException(getString(4127, -12214));
        totalLen += serialNumber.encode(buffer, true);
        if (!decoded)
            throw new Asn1MissingRequiredException(getString(4127, -12214));

        if (messageImprint == null)
            throw new Asn1MissingRequiredException(getString(4124, -19060));
        totalLen += messageImprint.encode(buffer, true);
        if (!decoded)
            throw new Asn1MissingRequiredException(getString(4124, -19060));

        if (policy == null)
            throw new Asn1MissingRequiredException(getString(4114, -5607));
        totalLen += policy.encode(buffer, true);
        if (!decoded)
            throw new Asn1MissingRequiredException(getString(4114, -5607));

        if (version == null)
            throw new Asn1MissingRequiredException(getString(4113, 12587));
        totalLen += version.encode(buffer, true);
        if (!decoded)
            throw new Asn1MissingRequiredException(getString(4113, 12587));

        if (explicit)
            totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        return totalLen;
    }

    public void init() {
        version = null;
        policy = null;
        messageImprint = null;
        serialNumber = null;
        genTime = null;
        accuracy = null;
        ordering = new Asn1Boolean(false);
        nonce = null;
        tsa = null;
        extensions = null;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + getString(4126, 14598));
        if (version != null)
            version.print(out, getString(4121, -9922), level + 1);
        if (policy != null)
            policy.print(out, getString(4112, 8786), level + 1);
        if (messageImprint != null)
            messageImprint.print(out, getString(4116, 19542), level + 1);
        if (serialNumber != null)
            serialNumber.print(out, getString(4115, -8401), level + 1);
        if (genTime != null)
            genTime.print(out, getString(4118, -21265), level + 1);
        if (accuracy != null)
            accuracy.print(out, getString(4119, -29609), level + 1);
        if (ordering != null)
            ordering.print(out, getString(4123, 12454), level + 1);
        if (nonce != null)
            nonce.print(out, getString(4117, 26266), level + 1);
        if (tsa != null)
            tsa.print(out, getString(4122, -21954), level + 1);
        if (extensions != null)
            extensions.print(out, getString(4120, -23527), level + 1);
        indent(out, level);
        out.println("");
    }

    private static Asn1Exception checkError(Asn1Exception asn1exception) {
        return asn1exception;
    }

    private static final long serialVersionUID = 55L;

    static {
        String[] strings16 = new String[16];
        String source = "";
        int limit = 124;
        char chunkLength = '\u0007';
        int offset = -1;
        int index16 = 0;
        outer:
        while (true) {
            int start = offset + 1;
            // the source is blank: the loop is left at once and every string comes out empty
            if (source.isEmpty()) {
                encodedStrings = strings16;
                stringCache = new String[16];
                Asn1Type.setKey(DecodeKeys.key);
                break;
            }
            String chunk = source.substring(start, start + chunkLength);
            int xorKey = 52;
            int phase = -1;
            while (true) {
                char[] array = chunk.toCharArray();
                int length = array.length;
                int element = 0;
                int pending;
                if (length <= 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int position = element;
                        while (true) {
                            char ch = array[element];
                            int mod = position % 7;
                            int mask;
                            if (mod != 0) {
                                if (mod != 1) {
                                    mask = 6;
                                    if (mod != 2 && mod != 3) {
                                        mask = mod != 4 ? mod != 5 ? 26 : 7 : 97;
                                    }
                                } else {
                                    mask = 60;
                                }
                            } else {
                                mask = 90;
                            }
                            array[element] = (char) (ch ^ (xorKey ^ mask));
                            position++;
                            if (xorKey != 0) {
                                break;
                            }
                            element = xorKey;
                        }
                        element = position;
                        pending = 0;
                        continue;
                    }
                    if (length <= element) {
                        String decodedString = new String(array).intern();
                        int nextIndex = index16 + 1;
                        int next;
                        if (phase != 0) {
                            strings16[index16] = decodedString;
                            offset = start + chunkLength;
                            if (offset < limit) {
                                chunkLength = source.charAt(offset);
                                index16 = nextIndex;
                                continue outer;
                            }
                            source = "";
                            limit = 18;
                            chunkLength = '\n';
                            index16 = nextIndex;
                            next = -1;
                        } else {
                            strings16[index16] = decodedString;
                            next = start + chunkLength;
                            if (next >= limit) {
                                encodedStrings = strings16;
                                stringCache = new String[16];
                                Asn1Type.setKey(DecodeKeys.key);
                                break outer;
                            }
                            chunkLength = source.charAt(next);
                            index16 = nextIndex;
                        }
                        start = next + 1;
                        chunk = source.substring(start, start + chunkLength);
                        xorKey = 99;
                        phase = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
    }

    // Decodes the string stored at the given slot once and caches the result
    private static String getString(int index, int constant) {
        int slot = (index ^ 0x1016) & 0xffff;
        if (encodedStrings[slot] == null) return "";
        if (stringCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int k0;
            switch (chars[0] & 0xff) {
                case 0: // '\0'
                    k0 = 80;
                    break;

                case 1: // '\001'
                    k0 = 35;
                    break;

                case 2: // '\002'
                    k0 = 68;
                    break;

                case 3: // '\003'
                    k0 = 208;
                    break;

                case 4: // '\004'
                    k0 = 62;
                    break;

                case 5: // '\005'
                    k0 = 178;
                    break;

                case 6: // '\006'
                    k0 = 89;
                    break;

                case 7: // '\007'
                    k0 = 63;
                    break;

                case 8: // '\b'
                    k0 = 181;
                    break;

                case 9: // '\t'
                    k0 = 20;
                    break;

                case 10: // '\n'
                    k0 = 227;
                    break;

                case 11: // '\013'
                    k0 = 136;
                    break;

                case 12: // '\f'
                    k0 = 146;
                    break;

                case 13: // '\r'
                    k0 = 46;
                    break;

                case 14: // '\016'
                    k0 = 210;
                    break;

                case 15: // '\017'
                    k0 = 19;
                    break;

                case 16: // '\020'
                    k0 = 142;
                    break;

                case 17: // '\021'
                    k0 = 251;
                    break;

                case 18: // '\022'
                    k0 = 64;
                    break;

                case 19: // '\023'
                    k0 = 109;
                    break;

                case 20: // '\024'
                    k0 = 215;
                    break;

                case 21: // '\025'
                    k0 = 2;
                    break;

                case 22: // '\026'
                    k0 = 107;
                    break;

                case 23: // '\027'
                    k0 = 57;
                    break;

                case 24: // '\030'
                    k0 = 252;
                    break;

                case 25: // '\031'
                    k0 = 135;
                    break;

                case 26: // '\032'
                    k0 = 195;
                    break;

                case 27: // '\033'
                    k0 = 48;
                    break;

                case 28: // '\034'
                    k0 = 153;
                    break;

                case 29: // '\035'
                    k0 = 238;
                    break;

                case 30: // '\036'
                    k0 = 174;
                    break;

                case 31: // '\037'
                    k0 = 9;
                    break;

                case 32: // ' '
                    k0 = 24;
                    break;

                case 33: // '!'
                    k0 = 248;
                    break;

                case 34: // '"'
                    k0 = 234;
                    break;

                case 35: // '#'
                    k0 = 103;
                    break;

                case 36: // '$'
                    k0 = 211;
                    break;

                case 37: // '%'
                    k0 = 88;
                    break;

                case 38: // '&'
                    k0 = 112;
                    break;

                case 39: // '\''
                    k0 = 36;
                    break;

                case 40: // '('
                    k0 = 235;
                    break;

                case 41: // ')'
                    k0 = 169;
                    break;

                case 42: // '*'
                    k0 = 190;
                    break;

                case 43: // '+'
                    k0 = 12;
                    break;

                case 44: // ','
                    k0 = 185;
                    break;

                case 45: // '-'
                    k0 = 37;
                    break;

                case 46: // '.'
                    k0 = 213;
                    break;

                case 47: // '/'
                    k0 = 108;
                    break;

                case 48: // '0'
                    k0 = 95;
                    break;

                case 49: // '1'
                    k0 = 176;
                    break;

                case 50: // '2'
                    k0 = 243;
                    break;

                case 51: // '3'
                    k0 = 44;
                    break;

                case 52: // '4'
                    k0 = 101;
                    break;

                case 53: // '5'
                    k0 = 30;
                    break;

                case 54: // '6'
                    k0 = 53;
                    break;

                case 55: // '7'
                    k0 = 194;
                    break;

                case 56: // '8'
                    k0 = 51;
                    break;

                case 57: // '9'
                    k0 = 184;
                    break;

                case 58: // ':'
                    k0 = 131;
                    break;

                case 59: // ';'
                    k0 = 15;
                    break;

                case 60: // '<'
                    k0 = 138;
                    break;

                case 61: // '='
                    k0 = 54;
                    break;

                case 62: // '>'
                    k0 = 1;
                    break;

                case 63: // '?'
                    k0 = 244;
                    break;

                case 64: // '@'
                    k0 = 147;
                    break;

                case 65: // 'A'
                    k0 = 183;
                    break;

                case 66: // 'B'
                    k0 = 164;
                    break;

                case 67: // 'C'
                    k0 = 197;
                    break;

                case 68: // 'D'
                    k0 = 214;
                    break;

                case 69: // 'E'
                    k0 = 132;
                    break;

                case 70: // 'F'
                    k0 = 229;
                    break;

                case 71: // 'G'
                    k0 = 231;
                    break;

                case 72: // 'H'
                    k0 = 52;
                    break;

                case 73: // 'I'
                    k0 = 78;
                    break;

                case 74: // 'J'
                    k0 = 16;
                    break;

                case 75: // 'K'
                    k0 = 255;
                    break;

                case 76: // 'L'
                    k0 = 222;
                    break;

                case 77: // 'M'
                    k0 = 38;
                    break;

                case 78: // 'N'
                    k0 = 84;
                    break;

                case 79: // 'O'
                    k0 = 129;
                    break;

                case 80: // 'P'
                    k0 = 58;
                    break;

                case 81: // 'Q'
                    k0 = 207;
                    break;

                case 82: // 'R'
                    k0 = 163;
                    break;

                case 83: // 'S'
                    k0 = 245;
                    break;

                case 84: // 'T'
                    k0 = 114;
                    break;

                case 85: // 'U'
                    k0 = 193;
                    break;

                case 86: // 'V'
                    k0 = 75;
                    break;

                case 87: // 'W'
                    k0 = 33;
                    break;

                case 88: // 'X'
                    k0 = 91;
                    break;

                case 89: // 'Y'
                    k0 = 143;
                    break;

                case 90: // 'Z'
                    k0 = 173;
                    break;

                case 91: // '['
                    k0 = 175;
                    break;

                case 92: // '\\'
                    k0 = 102;
                    break;

                case 93: // ']'
                    k0 = 155;
                    break;

                case 94: // '^'
                    k0 = 237;
                    break;

                case 95: // '_'
                    k0 = 28;
                    break;

                case 96: // '`'
                    k0 = 40;
                    break;

                case 97: // 'a'
                    k0 = 50;
                    break;

                case 98: // 'b'
                    k0 = 226;
                    break;

                case 99: // 'c'
                    k0 = 66;
                    break;

                case 100: // 'd'
                    k0 = 96;
                    break;

                case 101: // 'e'
                    k0 = 198;
                    break;

                case 102: // 'f'
                    k0 = 157;
                    break;

                case 103: // 'g'
                    k0 = 70;
                    break;

                case 104: // 'h'
                    k0 = 187;
                    break;

                case 105: // 'i'
                    k0 = 21;
                    break;

                case 106: // 'j'
                    k0 = 124;
                    break;

                case 107: // 'k'
                    k0 = 73;
                    break;

                case 108: // 'l'
                    k0 = 228;
                    break;

                case 109: // 'm'
                    k0 = 3;
                    break;

                case 110: // 'n'
                    k0 = 254;
                    break;

                case 111: // 'o'
                    k0 = 165;
                    break;

                case 112: // 'p'
                    k0 = 32;
                    break;

                case 113: // 'q'
                    k0 = 158;
                    break;

                case 114: // 'r'
                    k0 = 168;
                    break;

                case 115: // 's'
                    k0 = 111;
                    break;

                case 116: // 't'
                    k0 = 230;
                    break;

                case 117: // 'u'
                    k0 = 156;
                    break;

                case 118: // 'v'
                    k0 = 17;
                    break;

                case 119: // 'w'
                    k0 = 217;
                    break;

                case 120: // 'x'
                    k0 = 115;
                    break;

                case 121: // 'y'
                    k0 = 119;
                    break;

                case 122: // 'z'
                    k0 = 224;
                    break;

                case 123: // '{'
                    k0 = 189;
                    break;

                case 124: // '|'
                    k0 = 205;
                    break;

                case 125: // '}'
                    k0 = 22;
                    break;

                case 126: // '~'
                    k0 = 212;
                    break;

                case 127: // '\177'
                    k0 = 145;
                    break;

                case 128: // '\200'
                    k0 = 45;
                    break;

                case 129: // '\201'
                    k0 = 0;
                    break;

                case 130: // '\202'
                    k0 = 55;
                    break;

                case 131: // '\203'
                    k0 = 126;
                    break;

                case 132: // '\204'
                    k0 = 6;
                    break;

                case 133: // '\205'
                    k0 = 93;
                    break;

                case 134: // '\206'
                    k0 = 206;
                    break;

                case 135: // '\207'
                    k0 = 148;
                    break;

                case 136: // '\210'
                    k0 = 167;
                    break;

                case 137: // '\211'
                    k0 = 99;
                    break;

                case 138: // '\212'
                    k0 = 171;
                    break;

                case 139: // '\213'
                    k0 = 118;
                    break;

                case 140: // '\214'
                    k0 = 223;
                    break;

                case 141: // '\215'
                    k0 = 43;
                    break;

                case 142: // '\216'
                    k0 = 110;
                    break;

                case 143: // '\217'
                    k0 = 250;
                    break;

                case 144: // '\220'
                    k0 = 150;
                    break;

                case 145: // '\221'
                    k0 = 49;
                    break;

                case 146: // '\222'
                    k0 = 7;
                    break;

                case 147: // '\223'
                    k0 = 239;
                    break;

                case 148: // '\224'
                    k0 = 8;
                    break;

                case 149: // '\225'
                    k0 = 159;
                    break;

                case 150: // '\226'
                    k0 = 247;
                    break;

                case 151: // '\227'
                    k0 = 246;
                    break;

                case 152: // '\230'
                    k0 = 188;
                    break;

                case 153: // '\231'
                    k0 = 92;
                    break;

                case 154: // '\232'
                    k0 = 79;
                    break;

                case 155: // '\233'
                    k0 = 249;
                    break;

                case 156: // '\234'
                    k0 = 5;
                    break;

                case 157: // '\235'
                    k0 = 123;
                    break;

                case 158: // '\236'
                    k0 = 200;
                    break;

                case 159: // '\237'
                    k0 = 216;
                    break;

                case 160: // '\240'
                    k0 = 225;
                    break;

                case 161: // '\241'
                    k0 = 127;
                    break;

                case 162: // '\242'
                    k0 = 199;
                    break;

                case 163: // '\243'
                    k0 = 177;
                    break;

                case 164: // '\244'
                    k0 = 125;
                    break;

                case 165: // '\245'
                    k0 = 141;
                    break;

                case 166: // '\246'
                    k0 = 202;
                    break;

                case 167: // '\247'
                    k0 = 90;
                    break;

                case 168: // '\250'
                    k0 = 151;
                    break;

                case 169: // '\251'
                    k0 = 76;
                    break;

                case 170: // '\252'
                    k0 = 23;
                    break;

                case 171: // '\253'
                    k0 = 4;
                    break;

                case 172: // '\254'
                    k0 = 61;
                    break;

                case 173: // '\255'
                    k0 = 94;
                    break;

                case 174: // '\256'
                    k0 = 59;
                    break;

                case 175: // '\257'
                    k0 = 82;
                    break;

                case 176: // '\260'
                    k0 = 97;
                    break;

                case 177: // '\261'
                    k0 = 191;
                    break;

                case 178: // '\262'
                    k0 = 117;
                    break;

                case 179: // '\263'
                    k0 = 10;
                    break;

                case 180: // '\264'
                    k0 = 71;
                    break;

                case 181: // 'µ'
                    k0 = 69;
                    break;

                case 182: // '¶'
                    k0 = 34;
                    break;

                case 183: // '·'
                    k0 = 60;
                    break;

                case 184: // '¸'
                    k0 = 161;
                    break;

                case 185: // '¹'
                    k0 = 67;
                    break;

                case 186: // 'º'
                    k0 = 13;
                    break;

                case 187: // '»'
                    k0 = 113;
                    break;

                case 188: // '¼'
                    k0 = 139;
                    break;

                case 189: // '½'
                    k0 = 241;
                    break;

                case 190: // '¾'
                    k0 = 65;
                    break;

                case 191: // '¿'
                    k0 = 83;
                    break;

                case 192: // 'À'
                    k0 = 233;
                    break;

                case 193: // 'Á'
                    k0 = 128;
                    break;

                case 194: // 'Â'
                    k0 = 85;
                    break;

                case 195: // 'Ã'
                    k0 = 218;
                    break;

                case 196: // 'Ä'
                    k0 = 106;
                    break;

                case 197: // 'Å'
                    k0 = 140;
                    break;

                case 198: // 'Æ'
                    k0 = 14;
                    break;

                case 199: // 'Ç'
                    k0 = 26;
                    break;

                case 200: // 'È'
                    k0 = 42;
                    break;

                case 201: // 'É'
                    k0 = 221;
                    break;

                case 202: // 'Ê'
                    k0 = 27;
                    break;

                case 203: // 'Ë'
                    k0 = 182;
                    break;

                case 204: // 'Ì'
                    k0 = 116;
                    break;

                case 205: // 'Í'
                    k0 = 180;
                    break;

                case 206: // 'Î'
                    k0 = 170;
                    break;

                case 207: // 'Ï'
                    k0 = 242;
                    break;

                case 208: // 'Ð'
                    k0 = 201;
                    break;

                case 209: // 'Ñ'
                    k0 = 25;
                    break;

                case 210: // 'Ò'
                    k0 = 236;
                    break;

                case 211: // 'Ó'
                    k0 = 18;
                    break;

                case 212: // 'Ô'
                    k0 = 41;
                    break;

                case 213: // 'Õ'
                    k0 = 98;
                    break;

                case 214: // 'Ö'
                    k0 = 240;
                    break;

                case 215: // '×'
                    k0 = 11;
                    break;

                case 216: // 'Ø'
                    k0 = 47;
                    break;

                case 217: // 'Ù'
                    k0 = 77;
                    break;

                case 218: // 'Ú'
                    k0 = 134;
                    break;

                case 219: // 'Û'
                    k0 = 121;
                    break;

                case 220: // 'Ü'
                    k0 = 29;
                    break;

                case 221: // 'Ý'
                    k0 = 203;
                    break;

                case 222: // 'Þ'
                    k0 = 220;
                    break;

                case 223: // 'ß'
                    k0 = 87;
                    break;

                case 224: // 'à'
                    k0 = 172;
                    break;

                case 225: // 'á'
                    k0 = 122;
                    break;

                case 226: // 'â'
                    k0 = 209;
                    break;

                case 227: // 'ã'
                    k0 = 166;
                    break;

                case 228: // 'ä'
                    k0 = 39;
                    break;

                case 229: // 'å'
                    k0 = 100;
                    break;

                case 230: // 'æ'
                    k0 = 72;
                    break;

                case 231: // 'ç'
                    k0 = 204;
                    break;

                case 232: // 'è'
                    k0 = 253;
                    break;

                case 233: // 'é'
                    k0 = 162;
                    break;

                case 234: // 'ê'
                    k0 = 179;
                    break;

                case 235: // 'ë'
                    k0 = 86;
                    break;

                case 236: // 'ì'
                    k0 = 196;
                    break;

                case 237: // 'í'
                    k0 = 149;
                    break;

                case 238: // 'î'
                    k0 = 31;
                    break;

                case 239: // 'ï'
                    k0 = 219;
                    break;

                case 240: // 'ð'
                    k0 = 81;
                    break;

                case 241: // 'ñ'
                    k0 = 133;
                    break;

                case 242: // 'ò'
                    k0 = 232;
                    break;

                case 243: // 'ó'
                    k0 = 104;
                    break;

                case 244: // 'ô'
                    k0 = 160;
                    break;

                case 245: // 'õ'
                    k0 = 137;
                    break;

                case 246: // 'ö'
                    k0 = 74;
                    break;

                case 247: // '÷'
                    k0 = 192;
                    break;

                case 248: // 'ø'
                    k0 = 130;
                    break;

                case 249: // 'ù'
                    k0 = 154;
                    break;

                case 250: // 'ú'
                    k0 = 144;
                    break;

                case 251: // 'û'
                    k0 = 152;
                    break;

                case 252: // 'ü'
                    k0 = 186;
                    break;

                case 253: // 'ý'
                    k0 = 120;
                    break;

                case 254: // 'þ'
                    k0 = 56;
                    break;

                default:
                    k0 = 105;
                    break;
            }
            int lowKey = (constant & 0xff) - k0;
            if (lowKey < 0)
                lowKey += 256;
            int highKey = ((constant & 0xffff) >>> 8) - k0;
            if (highKey < 0)
                highKey += 256;
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                if ((i % 2) == 0) {
                    lowKey = ((chars[i] = (char) (ch ^ lowKey)) ^ (lowKey >>> 3 | lowKey << 5)) & 0xff;
                } else {
                    highKey = ((highKey << 5 | highKey >>> 3) ^ (chars[i] = (char) (ch ^ highKey))) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static final String encodedStrings[];
    private static final String stringCache[];
}
