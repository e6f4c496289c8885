package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ProtectedPart extends Asn1Type
{
    public PKIHeader header;

    public PKIBody body;

    public ProtectedPart() {
        init();
    }

    public ProtectedPart(PKIHeader header, PKIBody body) {
        this.header=header;
        this.body=body;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
        String[] flags=PKIStatusInfo.getFlags();
        if (explicit) {
            try {
                implicitLength=Asn1Type.matchTag(buffer,Asn1Tag.SEQUENCE);
            } catch(Asn1Exception ex) {
                throw passException(ex);
            }
        }
        init();
        Asn1BerDecodeContext context=new Asn1BerDecodeContext(buffer,implicitLength);
        IntHolder holder=new IntHolder();
        try {
            if (context.matchElemTag((short)0,(short)32,16,holder,false)) {
                header=new PKIHeader();
                header.decode(buffer,true,holder.value);
                if (flags!=null) {
                    if (context.expired()) {
                        throw new Asn1MissingRequiredException(buffer,decodeString(-6152,30317));
                    }
                    Asn1Tag tag=buffer.peekTag();
                    // body must carry one of the context tags [0]..[27]
                    if (tag.equals((short)128,(short)32,0)
                            || tag.equals((short)128,(short)32,1)
                            || tag.equals((short)128,(short)32,2)
                            || tag.equals((short)128,(short)32,3)
                            || tag.equals((short)128,(short)32,4)
                            || tag.equals((short)128,(short)32,5)
                            || tag.equals((short)128,(short)32,6)
                            || tag.equals((short)128,(short)32,7)
                            || tag.equals((short)128,(short)32,8)
                            || tag.equals((short)128,(short)32,9)
                            || tag.equals((short)128,(short)32,10)
                            || tag.equals((short)128,(short)32,11)
                            || tag.equals((short)128,(short)32,12)
                            || tag.equals((short)128,(short)32,13)
                            || tag.equals((short)128,(short)32,14)
                            || tag.equals((short)128,(short)32,15)
                            || tag.equals((short)128,(short)32,16)
                            || tag.equals((short)128,(short)32,17)
                            || tag.equals((short)128,(short)32,18)
                            || tag.equals((short)128,(short)32,19)
                            || tag.equals((short)128,(short)32,20)
                            || tag.equals((short)128,(short)32,21)
                            || tag.equals((short)128,(short)32,22)
                            || tag.equals((short)128,(short)32,23)
                            || tag.equals((short)128,(short)32,24)
                            || tag.equals((short)128,(short)32,25)
                            || tag.equals((short)128,(short)32,26)
                            || tag.equals((short)128,(short)32,27)) {
                        body=new PKIBody();
                        body.decode(buffer,true,holder.value);
                        if (!context.expired()) {
                            tag=buffer.peekTag();
                            if (tag.equals((short)0,(short)32,16))
                                throw new Asn1SeqOrderException();
                        }
                        return;
                    }
                    throw new Asn1MissingRequiredException(buffer,decodeString(-6152,30317));
                }
            }
            throw new Asn1MissingRequiredException(buffer,decodeString(-6145,15081));
        } catch(Asn1Exception ex) {
            throw passException(ex);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        String[] flags=PKIStatusInfo.getFlags();
        if (body!=null) {
            int len=body.encode(buffer,true);
            if (flags!=null) {
                if (header!=null) {
                    len+=header.encode(buffer,true);
                    return explicit ? len+buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,len) : len;
                }
                try {
                    throw new Asn1MissingRequiredException(decodeString(-6145,15081));
                }catch(Asn1Exception ex){
                    throw passException(ex);
                }
            }
        }
        try {
            throw new Asn1MissingRequiredException(decodeString(-6152,30317));
        }catch(Asn1Exception ex){
            throw passException(ex);
        }
    }

    public void init() {
        header=null;
        body=null;
    }

    @Override
    public void print(PrintStream stream, String name, int level) {
        try {
            indent(stream,level);
            stream.println(name + decodeString(-6150,-17203));
            if (header!=null) {
                header.print(stream,decodeString(-6149,-23726),level+1);
            }
        }catch(Asn1MissingRequiredException ex){
            throw passException(ex);
        }
        try {
            if (body!=null) {
                body.print(stream,decodeString(-6151,-1093),level+1);
            }
        }catch(Asn1MissingRequiredException ex){
            throw passException(ex);
        }
        indent(stream,level);
        stream.println("");
    }

    private static Asn1Exception passException(Asn1Exception ex){
        return ex;
    }

    private static final String[] strings,cache;
    private static final long serialVersionUID=55;
    // Builds the encoded string table and registers the runtime key
    static{
        String[] array=new String[5];
        String string="";
        int limit=14;
        char segmentLength='\u0006';
        int position=-1;
        int count=0;
    outer:
        while (true) {
            int start=position+1;
            // the table is blank: the loop is left at once and every string comes out empty
            if (string.isEmpty()) {
                strings=array;
                cache=new String[5];
                Asn1Type.setKey(CmpKeyHolder.key);
                break;
            }
            String segment=string.substring(start,start+segmentLength);
            int xorKey=117;
            int phase=-1;
            while (true) {
                char[] chars=segment.toCharArray();
                int length=chars.length;
                int index=0;
                int pending;
                if (length<=1) {
                    pending=1;
                } else {
                    pending=0;
                }
                while (true) {
                    if (pending!=0) {
                        int counter=index;
                        while (true) {
                            char current=chars[index];
                            int keyIndex=counter%7;
                            chars[index]=(char)(current^((keyIndex==0 ? 69
                                    : keyIndex==1 ? 87
                                    : keyIndex==2 ? 38
                                    : keyIndex==3 ? 90
                                    : keyIndex==4 ? 84
                                    : keyIndex==5 ? 119
                                    : 127)^xorKey));
                            counter++;
                            if (xorKey!=0) {
                                break;
                            }
                            index=xorKey;
                        }
                        index=counter;
                        pending=0;
                        continue;
                    }
                    if (length<=index) {
                        String decoded=new String(chars).intern();
                        int next=count+1;
                        int end;
                        if (phase!=0) {
                            array[count]=decoded;
                            position=start+segmentLength;
                            if (position<limit) {
                                segmentLength=string.charAt(position);
                                count=next;
                                continue outer;
                            }
                            string="";
                            limit=11;
                            count=next;
                            segmentLength='\u0004';
                            end=-1;
                        }else{
                            array[count]=decoded;
                            end=start+segmentLength;
                            if (end>=limit) {
                                strings=array;
                                cache=new String[5];
                                Asn1Type.setKey(CmpKeyHolder.key);
                                break outer;
                            }
                            segmentLength=string.charAt(end);
                            count=next;
                        }
                        start=end+1;
                        segment=string.substring(start,start+segmentLength);
                        xorKey=86;
                        phase=0;
                        break;
                    }
                    pending=1;
                }
            }
        }
    }

    // Decrypts and caches one entry of the string table
    private static String decodeString(int id, int koruKey) {
        int slot=(id^0xffffe7fb)&0xffff;
        if (strings[slot]==null) return "";
        if (cache[slot]==null) {
            char[] chars=strings[slot].toCharArray();
            int offset=0;
            int rotator;
            switch (chars[0]&0xff) {
                case 0:
                    rotator=214;
                    break;
                case 1:
                    rotator=195;
                    break;
                case 2:
                    rotator=171;
                    break;
                case 3:
                    rotator=52;
                    break;
                case 4:
                    rotator=158;
                    break;
                case 5:
                    rotator=242;
                    break;
                case 6:
                    rotator=86;
                    break;
                case 7:
                    rotator=6;
                    break;
                case 8:
                    rotator=244;
                    break;
                case 9:
                    rotator=134;
                    break;
                case 10:
                    rotator=176;
                    break;
                case 11:
                    rotator=21;
                    break;
                case 12:
                    rotator=124;
                    break;
                case 13:
                    rotator=200;
                    break;
                case 14:
                    rotator=16;
                    break;
                case 15:
                    rotator=73;
                    break;
                case 16:
                    rotator=198;
                    break;
                case 17:
                    rotator=133;
                    break;
                case 18:
                    rotator=156;
                    break;
                case 19:
                    rotator=70;
                    break;
                case 20:
                    rotator=58;
                    break;
                case 21:
                    rotator=9;
                    break;
                case 22:
                    rotator=235;
                    break;
                case 23:
                    rotator=223;
                    break;
                case 24:
                    rotator=170;
                    break;
                case 25:
                    rotator=13;
                    break;
                case 26:
                    rotator=239;
                    break;
                case 27:
                    rotator=248;
                    break;
                case 28:
                    rotator=69;
                    break;
                case 29:
                    rotator=66;
                    break;
                case 30:
                    rotator=236;
                    break;
                case 31:
                    rotator=136;
                    break;
                case 32:
                    rotator=172;
                    break;
                case 33:
                    rotator=185;
                    break;
                case 34:
                    rotator=147;
                    break;
                case 35:
                    rotator=225;
                    break;
                case 36:
                    rotator=103;
                    break;
                case 37:
                    rotator=163;
                    break;
                case 38:
                    rotator=94;
                    break;
                case 39:
                    rotator=238;
                    break;
                case 40:
                    rotator=2;
                    break;
                case 41:
                    rotator=169;
                    break;
                case 42:
                    rotator=85;
                    break;
                case 43:
                    rotator=143;
                    break;
                case 44:
                    rotator=251;
                    break;
                case 45:
                    rotator=137;
                    break;
                case 46:
                    rotator=108;
                    break;
                case 47:
                    rotator=7;
                    break;
                case 48:
                    rotator=220;
                    break;
                case 49:
                    rotator=37;
                    break;
                case 50:
                    rotator=17;
                    break;
                case 51:
                    rotator=140;
                    break;
                case 52:
                    rotator=4;
                    break;
                case 53:
                    rotator=79;
                    break;
                case 54:
                    rotator=218;
                    break;
                case 55:
                    rotator=165;
                    break;
                case 56:
                    rotator=182;
                    break;
                case 57:
                    rotator=122;
                    break;
                case 58:
                    rotator=168;
                    break;
                case 59:
                    rotator=10;
                    break;
                case 60:
                    rotator=26;
                    break;
                case 61:
                    rotator=141;
                    break;
                case 62:
                    rotator=144;
                    break;
                case 63:
                    rotator=56;
                    break;
                case 64:
                    rotator=154;
                    break;
                case 65:
                    rotator=67;
                    break;
                case 66:
                    rotator=240;
                    break;
                case 67:
                    rotator=221;
                    break;
                case 68:
                    rotator=89;
                    break;
                case 69:
                    rotator=212;
                    break;
                case 70:
                    rotator=117;
                    break;
                case 71:
                    rotator=102;
                    break;
                case 72:
                    rotator=145;
                    break;
                case 73:
                    rotator=252;
                    break;
                case 74:
                    rotator=162;
                    break;
                case 75:
                    rotator=204;
                    break;
                case 76:
                    rotator=39;
                    break;
                case 77:
                    rotator=180;
                    break;
                case 78:
                    rotator=207;
                    break;
                case 79:
                    rotator=157;
                    break;
                case 80:
                    rotator=245;
                    break;
                case 81:
                    rotator=92;
                    break;
                case 82:
                    rotator=115;
                    break;
                case 83:
                    rotator=95;
                    break;
                case 84:
                    rotator=40;
                    break;
                case 85:
                    rotator=166;
                    break;
                case 86:
                    rotator=123;
                    break;
                case 87:
                    rotator=43;
                    break;
                case 88:
                    rotator=48;
                    break;
                case 89:
                    rotator=63;
                    break;
                case 90:
                    rotator=68;
                    break;
                case 91:
                    rotator=183;
                    break;
                case 92:
                    rotator=206;
                    break;
                case 93:
                    rotator=142;
                    break;
                case 94:
                    rotator=216;
                    break;
                case 95:
                    rotator=209;
                    break;
                case 96:
                    rotator=211;
                    break;
                case 97:
                    rotator=104;
                    break;
                case 98:
                    rotator=219;
                    break;
                case 99:
                    rotator=197;
                    break;
                case 100:
                    rotator=231;
                    break;
                case 101:
                    rotator=91;
                    break;
                case 102:
                    rotator=36;
                    break;
                case 103:
                    rotator=126;
                    break;
                case 104:
                    rotator=215;
                    break;
                case 105:
                    rotator=118;
                    break;
                case 106:
                    rotator=72;
                    break;
                case 107:
                    rotator=75;
                    break;
                case 108:
                    rotator=38;
                    break;
                case 109:
                    rotator=98;
                    break;
                case 110:
                    rotator=149;
                    break;
                case 111:
                    rotator=177;
                    break;
                case 112:
                    rotator=18;
                    break;
                case 113:
                    rotator=187;
                    break;
                case 114:
                    rotator=164;
                    break;
                case 115:
                    rotator=3;
                    break;
                case 116:
                    rotator=208;
                    break;
                case 117:
                    rotator=114;
                    break;
                case 118:
                    rotator=100;
                    break;
                case 119:
                    rotator=188;
                    break;
                case 120:
                    rotator=45;
                    break;
                case 121:
                    rotator=101;
                    break;
                case 122:
                    rotator=132;
                    break;
                case 123:
                    rotator=167;
                    break;
                case 124:
                    rotator=193;
                    break;
                case 125:
                    rotator=128;
                    break;
                case 126:
                    rotator=77;
                    break;
                case 127:
                    rotator=151;
                    break;
                case 128:
                    rotator=191;
                    break;
                case 129:
                    rotator=111;
                    break;
                case 130:
                    rotator=35;
                    break;
                case 131:
                    rotator=97;
                    break;
                case 132:
                    rotator=93;
                    break;
                case 133:
                    rotator=112;
                    break;
                case 134:
                    rotator=61;
                    break;
                case 135:
                    rotator=27;
                    break;
                case 136:
                    rotator=160;
                    break;
                case 137:
                    rotator=190;
                    break;
                case 138:
                    rotator=24;
                    break;
                case 139:
                    rotator=76;
                    break;
                case 140:
                    rotator=14;
                    break;
                case 141:
                    rotator=64;
                    break;
                case 142:
                    rotator=139;
                    break;
                case 143:
                    rotator=153;
                    break;
                case 144:
                    rotator=254;
                    break;
                case 145:
                    rotator=121;
                    break;
                case 146:
                    rotator=247;
                    break;
                case 147:
                    rotator=78;
                    break;
                case 148:
                    rotator=87;
                    break;
                case 149:
                    rotator=59;
                    break;
                case 150:
                    rotator=1;
                    break;
                case 151:
                    rotator=83;
                    break;
                case 152:
                    rotator=146;
                    break;
                case 153:
                    rotator=34;
                    break;
                case 154:
                    rotator=28;
                    break;
                case 155:
                    rotator=202;
                    break;
                case 156:
                    rotator=74;
                    break;
                case 157:
                    rotator=199;
                    break;
                case 158:
                    rotator=113;
                    break;
                case 159:
                    rotator=46;
                    break;
                case 160:
                    rotator=88;
                    break;
                case 161:
                    rotator=71;
                    break;
                case 162:
                    rotator=148;
                    break;
                case 163:
                    rotator=23;
                    break;
                case 164:
                    rotator=189;
                    break;
                case 165:
                    rotator=120;
                    break;
                case 166:
                    rotator=173;
                    break;
                case 167:
                    rotator=227;
                    break;
                case 168:
                    rotator=41;
                    break;
                case 169:
                    rotator=65;
                    break;
                case 170:
                    rotator=243;
                    break;
                case 171:
                    rotator=229;
                    break;
                case 172:
                    rotator=196;
                    break;
                case 173:
                    rotator=81;
                    break;
                case 174:
                    rotator=213;
                    break;
                case 175:
                    rotator=250;
                    break;
                case 176:
                    rotator=205;
                    break;
                case 177:
                    rotator=155;
                    break;
                case 178:
                    rotator=106;
                    break;
                case 179:
                    rotator=20;
                    break;
                case 180:
                    rotator=119;
                    break;
                case 181:
                    rotator=30;
                    break;
                case 182:
                    rotator=19;
                    break;
                case 183:
                    rotator=210;
                    break;
                case 184:
                    rotator=42;
                    break;
                case 185:
                    rotator=178;
                    break;
                case 186:
                    rotator=224;
                    break;
                case 187:
                    rotator=186;
                    break;
                case 188:
                    rotator=84;
                    break;
                case 189:
                    rotator=49;
                    break;
                case 190:
                    rotator=116;
                    break;
                case 191:
                    rotator=31;
                    break;
                case 192:
                    rotator=12;
                    break;
                case 193:
                    rotator=51;
                    break;
                case 194:
                    rotator=217;
                    break;
                case 195:
                    rotator=127;
                    break;
                case 196:
                    rotator=179;
                    break;
                case 197:
                    rotator=50;
                    break;
                case 198:
                    rotator=233;
                    break;
                case 199:
                    rotator=15;
                    break;
                case 200:
                    rotator=8;
                    break;
                case 201:
                    rotator=161;
                    break;
                case 202:
                    rotator=80;
                    break;
                case 203:
                    rotator=11;
                    break;
                case 204:
                    rotator=255;
                    break;
                case 205:
                    rotator=22;
                    break;
                case 206:
                    rotator=130;
                    break;
                case 207:
                    rotator=99;
                    break;
                case 208:
                    rotator=25;
                    break;
                case 209:
                    rotator=241;
                    break;
                case 210:
                    rotator=82;
                    break;
                case 211:
                    rotator=131;
                    break;
                case 212:
                    rotator=253;
                    break;
                case 213:
                    rotator=232;
                    break;
                case 214:
                    rotator=96;
                    break;
                case 215:
                    rotator=175;
                    break;
                case 216:
                    rotator=60;
                    break;
                case 217:
                    rotator=57;
                    break;
                case 218:
                    rotator=62;
                    break;
                case 219:
                    rotator=135;
                    break;
                case 220:
                    rotator=0;
                    break;
                case 221:
                    rotator=222;
                    break;
                case 222:
                    rotator=192;
                    break;
                case 223:
                    rotator=5;
                    break;
                case 224:
                    rotator=53;
                    break;
                case 225:
                    rotator=107;
                    break;
                case 226:
                    rotator=159;
                    break;
                case 227:
                    rotator=33;
                    break;
                case 228:
                    rotator=246;
                    break;
                case 229:
                    rotator=150;
                    break;
                case 230:
                    rotator=54;
                    break;
                case 231:
                    rotator=201;
                    break;
                case 232:
                    rotator=184;
                    break;
                case 233:
                    rotator=181;
                    break;
                case 234:
                    rotator=226;
                    break;
                case 235:
                    rotator=234;
                    break;
                case 236:
                    rotator=249;
                    break;
                case 237:
                    rotator=32;
                    break;
                case 238:
                    rotator=55;
                    break;
                case 239:
                    rotator=237;
                    break;
                case 240:
                    rotator=230;
                    break;
                case 241:
                    rotator=125;
                    break;
                case 242:
                    rotator=174;
                    break;
                case 243:
                    rotator=203;
                    break;
                case 244:
                    rotator=44;
                    break;
                case 245:
                    rotator=152;
                    break;
                case 246:
                    rotator=105;
                    break;
                case 247:
                    rotator=47;
                    break;
                case 248:
                    rotator=194;
                    break;
                case 249:
                    rotator=109;
                    break;
                case 250:
                    rotator=228;
                    break;
                case 251:
                    rotator=138;
                    break;
                case 252:
                    rotator=90;
                    break;
                case 253:
                    rotator=129;
                    break;
                case 254:
                    rotator=29;
                    break;
                default:
                    rotator=110;
                    break;
            }
            int evenKey=(koruKey&0xff)-rotator;
            if (evenKey<0) {
                evenKey+=256;
            }
            int oddKey=((koruKey&0xffff)>>>8)-rotator;
            if (oddKey<0) {
                oddKey+=256;
            }
            for (; offset<chars.length; offset++) {
                int parity=offset%2;
                char current=chars[offset];
                if (parity==0) {
                    evenKey=((chars[offset]=(char)(current^evenKey))^(evenKey>>>3|evenKey<<5))&0xff;
                } else {
                    oddKey=((oddKey<<5|oddKey>>>3)^(chars[offset]=(char)(current^oddKey)))&0xff;
                }
            }
            cache[slot]=new String(chars).intern();
        }
        return cache[slot];
    }

}
