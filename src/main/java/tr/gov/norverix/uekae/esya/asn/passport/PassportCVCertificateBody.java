package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PassportCVCertificateBody extends Asn1Type {

   private static int[] keys;
   private static final long serialVersionUID = 55L;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;
   public static final Asn1Tag TAG;

   public Asn1Integer cpi;
   public Asn1OctetString car;
   public ElcPuK puk;
   public Asn1OctetString chr;
   public Chat chat;
   public Asn1OctetString ced;
   public Asn1OctetString cxd;

   // Unpacks the encoded string table, then sets up the tag and the runtime key
   static {
      String[] strings = new String[15];
      setKeys(new int[1]);
      String packed = "";
      int packedLength = 76;
      char chunkLength = '\u000f';
      int count = 0;
      int offset = -1;

      outer:
      while(true) {
         int start = offset + 1;
         // the table is blank: the loop is left at once and every string comes out empty
         if(packed.isEmpty()) {
            encodedStrings = strings;
            decodedStrings = new String[15];
            TAG = new Asn1Tag((short)64, (short)32, 78);
            Asn1Type.setKey(RuntimeKey.VALUE);
            break;
         }
         String chunk = packed.substring(start, start + chunkLength);
         int mask = 89;
         int stage = -1;

         while(true) {
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if(length <= 1) {
               pending = 1;
            } else {
               pending = 0;
            }

            while(true) {
               if(pending != 0) {
                  int next = pos;
                  while(true) {
                     char ch = chars[pos];
                     int slot = next % 7;
                     int salt = 102;
                     if(slot != 0) {
                        if(slot != 1) {
                           if(slot != 2) {
                              if(slot != 3) {
                                 salt = slot != 4 ? slot != 5 ? 125 : 99 : 1;
                              }
                           } else {
                              salt = 90;
                           }
                        } else {
                           salt = 116;
                        }
                     }

                     chars[pos] = (char)(ch ^ (mask ^ salt));
                     next++;
                     if(mask != 0) {
                        break;
                     }

                     pos = mask;
                  }

                  pos = next;
                  pending = 0;
                  continue;
               }

               if(length <= pos) {
                  String decoded = new String(chars).intern();
                  int nextCount = count + 1;
                  int nextOffset;
                  if(stage != 0) {
                     strings[count] = decoded;
                     offset = start + chunkLength;
                     if(offset < packedLength) {
                        chunkLength = packed.charAt(offset);
                        count = nextCount;
                        continue outer;
                     }

                     nextOffset = -1;
                     count = nextCount;
                     chunkLength = '\u0002';
                     packedLength = 7;
                     packed = "";
                  } else {
                     strings[count] = decoded;
                     nextOffset = start + chunkLength;
                     if(nextOffset >= packedLength) {
                        encodedStrings = strings;
                        decodedStrings = new String[15];
                        TAG = new Asn1Tag((short)64, (short)32, 78);
                        Asn1Type.setKey(RuntimeKey.VALUE);
                        break outer;
                     }

                     chunkLength = packed.charAt(nextOffset);
                     count = nextCount;
                  }

                  start = nextOffset + 1;
                  chunk = packed.substring(start, start + chunkLength);
                  mask = 60;
                  stage = 0;
                  break;
               }

               pending = 1;
            }
         }
      }
   }

   public PassportCVCertificateBody() {
      this.init();
   }

   private static Asn1Exception rethrow(final Asn1Exception exception) {
      return exception;
   }

   public static void setKeys(int[] newKeys) {
      keys = newKeys;
   }

   public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat) {
      this.cpi = new Asn1Integer(cpi);
      this.car = new Asn1OctetString(car);
      this.puk = puk;
      this.chr = new Asn1OctetString(chr);
      this.chat = chat;
   }

   // Decodes and caches an entry of the string table
   private static String decodeString(int id, int key) {
      int index = (id ^ 0xffffae02) & 0xffff;
      if(encodedStrings[index] == null) return "";
      if(decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int pos = 0;
         int seed;
         switch(chars[0] & 0xff) {
         case 0:
            seed = 49;
            break;
         case 1:
            seed = 11;
            break;
         case 2:
            seed = 13;
            break;
         case 3:
            seed = 238;
            break;
         case 4:
            seed = 36;
            break;
         case 5:
            seed = 87;
            break;
         case 6:
            seed = 222;
            break;
         case 7:
            seed = 192;
            break;
         case 8:
            seed = 125;
            break;
         case 9:
            seed = 130;
            break;
         case 10:
            seed = 111;
            break;
         case 11:
            seed = 105;
            break;
         case 12:
            seed = 145;
            break;
         case 13:
            seed = 152;
            break;
         case 14:
            seed = 120;
            break;
         case 15:
            seed = 5;
            break;
         case 16:
            seed = 10;
            break;
         case 17:
            seed = 224;
            break;
         case 18:
            seed = 228;
            break;
         case 19:
            seed = 254;
            break;
         case 20:
            seed = 96;
            break;
         case 21:
            seed = 193;
            break;
         case 22:
            seed = 57;
            break;
         case 23:
            seed = 78;
            break;
         case 24:
            seed = 163;
            break;
         case 25:
            seed = 82;
            break;
         case 26:
            seed = 218;
            break;
         case 27:
            seed = 46;
            break;
         case 28:
            seed = 37;
            break;
         case 29:
            seed = 255;
            break;
         case 30:
            seed = 50;
            break;
         case 31:
            seed = 219;
            break;
         case 32:
            seed = 1;
            break;
         case 33:
            seed = 144;
            break;
         case 34:
            seed = 246;
            break;
         case 35:
            seed = 23;
            break;
         case 36:
            seed = 107;
            break;
         case 37:
            seed = 212;
            break;
         case 38:
            seed = 232;
            break;
         case 39:
            seed = 25;
            break;
         case 40:
            seed = 131;
            break;
         case 41:
            seed = 197;
            break;
         case 42:
            seed = 100;
            break;
         case 43:
            seed = 186;
            break;
         case 44:
            seed = 51;
            break;
         case 45:
            seed = 210;
            break;
         case 46:
            seed = 40;
            break;
         case 47:
            seed = 54;
            break;
         case 48:
            seed = 69;
            break;
         case 49:
            seed = 101;
            break;
         case 50:
            seed = 22;
            break;
         case 51:
            seed = 237;
            break;
         case 52:
            seed = 114;
            break;
         case 53:
            seed = 76;
            break;
         case 54:
            seed = 94;
            break;
         case 55:
            seed = 73;
            break;
         case 56:
            seed = 191;
            break;
         case 57:
            seed = 115;
            break;
         case 58:
            seed = 21;
            break;
         case 59:
            seed = 129;
            break;
         case 60:
            seed = 167;
            break;
         case 61:
            seed = 234;
            break;
         case 62:
            seed = 227;
            break;
         case 63:
            seed = 137;
            break;
         case 64:
            seed = 8;
            break;
         case 65:
            seed = 169;
            break;
         case 66:
            seed = 68;
            break;
         case 67:
            seed = 80;
            break;
         case 68:
            seed = 143;
            break;
         case 69:
            seed = 52;
            break;
         case 70:
            seed = 92;
            break;
         case 71:
            seed = 223;
            break;
         case 72:
            seed = 203;
            break;
         case 73:
            seed = 173;
            break;
         case 74:
            seed = 142;
            break;
         case 75:
            seed = 48;
            break;
         case 76:
            seed = 135;
            break;
         case 77:
            seed = 74;
            break;
         case 78:
            seed = 141;
            break;
         case 79:
            seed = 248;
            break;
         case 80:
            seed = 154;
            break;
         case 81:
            seed = 157;
            break;
         case 82:
            seed = 38;
            break;
         case 83:
            seed = 67;
            break;
         case 84:
            seed = 106;
            break;
         case 85:
            seed = 9;
            break;
         case 86:
            seed = 161;
            break;
         case 87:
            seed = 253;
            break;
         case 88:
            seed = 102;
            break;
         case 89:
            seed = 216;
            break;
         case 90:
            seed = 172;
            break;
         case 91:
            seed = 116;
            break;
         case 92:
            seed = 97;
            break;
         case 93:
            seed = 98;
            break;
         case 94:
            seed = 188;
            break;
         case 95:
            seed = 133;
            break;
         case 96:
            seed = 65;
            break;
         case 97:
            seed = 171;
            break;
         case 98:
            seed = 170;
            break;
         case 99:
            seed = 84;
            break;
         case 100:
            seed = 77;
            break;
         case 101:
            seed = 32;
            break;
         case 102:
            seed = 123;
            break;
         case 103:
            seed = 108;
            break;
         case 104:
            seed = 53;
            break;
         case 105:
            seed = 140;
            break;
         case 106:
            seed = 60;
            break;
         case 107:
            seed = 35;
            break;
         case 108:
            seed = 110;
            break;
         case 109:
            seed = 14;
            break;
         case 110:
            seed = 70;
            break;
         case 111:
            seed = 160;
            break;
         case 112:
            seed = 209;
            break;
         case 113:
            seed = 231;
            break;
         case 114:
            seed = 250;
            break;
         case 115:
            seed = 56;
            break;
         case 116:
            seed = 16;
            break;
         case 117:
            seed = 3;
            break;
         case 118:
            seed = 20;
            break;
         case 119:
            seed = 221;
            break;
         case 120:
            seed = 58;
            break;
         case 121:
            seed = 196;
            break;
         case 122:
            seed = 165;
            break;
         case 123:
            seed = 109;
            break;
         case 124:
            seed = 150;
            break;
         case 125:
            seed = 44;
            break;
         case 126:
            seed = 18;
            break;
         case 127:
            seed = 117;
            break;
         case 128:
            seed = 88;
            break;
         case 129:
            seed = 90;
            break;
         case 130:
            seed = 241;
            break;
         case 131:
            seed = 15;
            break;
         case 132:
            seed = 184;
            break;
         case 133:
            seed = 64;
            break;
         case 134:
            seed = 29;
            break;
         case 135:
            seed = 118;
            break;
         case 136:
            seed = 245;
            break;
         case 137:
            seed = 175;
            break;
         case 138:
            seed = 176;
            break;
         case 139:
            seed = 89;
            break;
         case 140:
            seed = 119;
            break;
         case 141:
            seed = 45;
            break;
         case 142:
            seed = 201;
            break;
         case 143:
            seed = 134;
            break;
         case 144:
            seed = 198;
            break;
         case 145:
            seed = 204;
            break;
         case 146:
            seed = 251;
            break;
         case 147:
            seed = 180;
            break;
         case 148:
            seed = 214;
            break;
         case 149:
            seed = 244;
            break;
         case 150:
            seed = 30;
            break;
         case 151:
            seed = 121;
            break;
         case 152:
            seed = 213;
            break;
         case 153:
            seed = 178;
            break;
         case 154:
            seed = 39;
            break;
         case 155:
            seed = 42;
            break;
         case 156:
            seed = 75;
            break;
         case 157:
            seed = 195;
            break;
         case 158:
            seed = 211;
            break;
         case 159:
            seed = 159;
            break;
         case 160:
            seed = 242;
            break;
         case 161:
            seed = 6;
            break;
         case 162:
            seed = 91;
            break;
         case 163:
            seed = 229;
            break;
         case 164:
            seed = 236;
            break;
         case 165:
            seed = 122;
            break;
         case 166:
            seed = 158;
            break;
         case 167:
            seed = 181;
            break;
         case 168:
            seed = 2;
            break;
         case 169:
            seed = 177;
            break;
         case 170:
            seed = 26;
            break;
         case 171:
            seed = 72;
            break;
         case 172:
            seed = 148;
            break;
         case 173:
            seed = 200;
            break;
         case 174:
            seed = 113;
            break;
         case 175:
            seed = 128;
            break;
         case 176:
            seed = 217;
            break;
         case 177:
            seed = 166;
            break;
         case 178:
            seed = 103;
            break;
         case 179:
            seed = 149;
            break;
         case 180:
            seed = 179;
            break;
         case 181:
            seed = 206;
            break;
         case 182:
            seed = 138;
            break;
         case 183:
            seed = 185;
            break;
         case 184:
            seed = 243;
            break;
         case 185:
            seed = 63;
            break;
         case 186:
            seed = 132;
            break;
         case 187:
            seed = 71;
            break;
         case 188:
            seed = 127;
            break;
         case 189:
            seed = 79;
            break;
         case 190:
            seed = 199;
            break;
         case 191:
            seed = 174;
            break;
         case 192:
            seed = 155;
            break;
         case 193:
            seed = 27;
            break;
         case 194:
            seed = 0;
            break;
         case 195:
            seed = 151;
            break;
         case 196:
            seed = 17;
            break;
         case 197:
            seed = 252;
            break;
         case 198:
            seed = 240;
            break;
         case 199:
            seed = 61;
            break;
         case 200:
            seed = 249;
            break;
         case 201:
            seed = 31;
            break;
         case 202:
            seed = 104;
            break;
         case 203:
            seed = 41;
            break;
         case 204:
            seed = 19;
            break;
         case 205:
            seed = 153;
            break;
         case 206:
            seed = 220;
            break;
         case 207:
            seed = 59;
            break;
         case 208:
            seed = 95;
            break;
         case 209:
            seed = 226;
            break;
         case 210:
            seed = 47;
            break;
         case 211:
            seed = 168;
            break;
         case 212:
            seed = 112;
            break;
         case 213:
            seed = 124;
            break;
         case 214:
            seed = 247;
            break;
         case 215:
            seed = 187;
            break;
         case 216:
            seed = 86;
            break;
         case 217:
            seed = 83;
            break;
         case 218:
            seed = 207;
            break;
         case 219:
            seed = 225;
            break;
         case 220:
            seed = 202;
            break;
         case 221:
            seed = 208;
            break;
         case 222:
            seed = 162;
            break;
         case 223:
            seed = 24;
            break;
         case 224:
            seed = 7;
            break;
         case 225:
            seed = 136;
            break;
         case 226:
            seed = 183;
            break;
         case 227:
            seed = 182;
            break;
         case 228:
            seed = 230;
            break;
         case 229:
            seed = 81;
            break;
         case 230:
            seed = 215;
            break;
         case 231:
            seed = 233;
            break;
         case 232:
            seed = 12;
            break;
         case 233:
            seed = 85;
            break;
         case 234:
            seed = 28;
            break;
         case 235:
            seed = 33;
            break;
         case 236:
            seed = 235;
            break;
         case 237:
            seed = 239;
            break;
         case 238:
            seed = 147;
            break;
         case 239:
            seed = 194;
            break;
         case 240:
            seed = 43;
            break;
         case 241:
            seed = 62;
            break;
         case 242:
            seed = 190;
            break;
         case 243:
            seed = 93;
            break;
         case 244:
            seed = 126;
            break;
         case 245:
            seed = 205;
            break;
         case 246:
            seed = 4;
            break;
         case 247:
            seed = 99;
            break;
         case 248:
            seed = 156;
            break;
         case 249:
            seed = 164;
            break;
         case 250:
            seed = 34;
            break;
         case 251:
            seed = 146;
            break;
         case 252:
            seed = 139;
            break;
         case 253:
            seed = 55;
            break;
         case 254:
            seed = 189;
            break;
         default:
            seed = 66;
            break;
         }

         int evenKey = (key & 0xff) - seed;
         if(evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((key & 0xffff) >>> 8) - seed;
         if(oddKey < 0) {
            oddKey += 256;
         }

         for(; pos < chars.length; pos++) {
            int parity = pos % 2;
            char ch = chars[pos];
            if(parity == 0) {
               evenKey = ((chars[pos] = (char)(ch ^ evenKey)) ^ (evenKey >>> 3 | evenKey << 5)) & 0xff;
            } else {
               oddKey = ((oddKey << 5 | oddKey >>> 3) ^ (chars[pos] = (char)(ch ^ oddKey))) & 0xff;
            }
         }

         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   public static int[] getKeys() {
      return keys;
   }

   public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat, byte[] ced, byte[] cxd) {
      this.cpi = new Asn1Integer(cpi);
      this.car = new Asn1OctetString(car);
      this.puk = puk;
      this.chr = new Asn1OctetString(chr);
      this.chat = chat;
      this.ced = new Asn1OctetString(ced);
      this.cxd = new Asn1OctetString(cxd);
   }

   public PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat) {
      this.cpi = cpi;
      this.car = car;
      this.puk = puk;
      this.chr = chr;
      this.chat = chat;
   }

   public PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat, Asn1OctetString ced, Asn1OctetString cxd) {
      this.cpi = cpi;
      this.car = car;
      this.puk = puk;
      this.chr = chr;
      this.chat = chat;
      this.ced = ced;
      this.cxd = cxd;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int[] currentKeys = getKeys();
      if(explicit) {
         try {
            implicitLength = Asn1Type.matchTag(buffer, TAG);
         } catch (Asn1Exception e) {
            throw rethrow(e);
         }
      }

      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder elemLength = new IntHolder();
      if(context.matchElemTag((short)64, (short)0, (int)41, elemLength, true)) {
         int start = buffer.getByteCount();
         this.cpi = new Asn1Integer();
         this.cpi.decode(buffer, false, elemLength.value);
         int length = buffer.getByteCount() - start;
         if(length != elemLength.value && elemLength.value != -9999) {
            throw rethrow(new Asn1InvalidLengthException());
         }

         if(currentKeys != null) {
            if(!context.matchElemTag((short)64, (short)0, (int)2, elemLength, true)) {
               throw rethrow(new Asn1MissingRequiredException(buffer, decodeString(-20989, 7590)));
            }

            start = buffer.getByteCount();
            this.car = new Asn1OctetString();
            this.car.decode(buffer, false, elemLength.value);
            if(this.car.getLength() < 8 || this.car.getLength() > 16) {
               throw rethrow(new Asn1ConsVioException(decodeString(-20985, 17305), this.car.getLength()));
            }

            length = buffer.getByteCount() - start;
            if(length != elemLength.value && elemLength.value != -9999) {
               throw rethrow(new Asn1InvalidLengthException());
            }

            if(!context.matchElemTag((short)64, (short)32, (int)73, elemLength, false)) {
               throw rethrow(new Asn1MissingRequiredException(buffer, decodeString(-20986, 7155)));
            }

            this.puk = new ElcPuK();
            this.puk.decode(buffer, true, elemLength.value);

            if(!context.matchElemTag((short)64, (short)0, (int)32, elemLength, true)) {
               throw rethrow(new Asn1MissingRequiredException(buffer, decodeString(-20988, 12463)));
            }

            start = buffer.getByteCount();
            this.chr = new Asn1OctetString();
            this.chr.decode(buffer, false, elemLength.value);
            length = buffer.getByteCount() - start;
            if(length != elemLength.value && elemLength.value != -9999) {
               throw rethrow(new Asn1InvalidLengthException());
            }

            if(!context.matchElemTag((short)64, (short)32, (int)76, elemLength, false)) {
               throw rethrow(new Asn1MissingRequiredException(buffer, decodeString(-20978, -18449)));
            }

            this.chat = new Chat();
            this.chat.decode(buffer, true, elemLength.value);

            if(context.matchElemTag((short)64, (short)0, (int)37, elemLength, true)) {
               start = buffer.getByteCount();
               this.ced = new Asn1OctetString();
               this.ced.decode(buffer, false, elemLength.value);
               length = buffer.getByteCount() - start;
               if(length != elemLength.value && elemLength.value != -9999) {
                  throw rethrow(new Asn1InvalidLengthException());
               }
            }

            if(context.matchElemTag((short)64, (short)0, (int)36, elemLength, true)) {
               start = buffer.getByteCount();
               this.cxd = new Asn1OctetString();
               this.cxd.decode(buffer, false, elemLength.value);
               length = buffer.getByteCount() - start;
               if(length != elemLength.value && elemLength.value != -9999) {
                  throw rethrow(new Asn1InvalidLengthException());
               }
            }

            if(!context.expired()) {
               Asn1Tag tag = buffer.peekTag();
               if(tag.equals((short)64, (short)0, (int)41) || tag.equals((short)64, (short)0, (int)2) || tag.equals((short)64, (short)32, (int)73) || tag.equals((short)64, (short)0, (int)32) || tag.equals((short)64, (short)32, (int)76) || tag.equals((short)64, (short)0, (int)37) || tag.equals((short)64, (short)0, (int)36)) {
                  throw rethrow(new Asn1SeqOrderException());
               }
            }

            if(explicit && implicitLength == -9999) {
               try {
                  Asn1Type.matchTag(buffer, Asn1Tag.EOC);
               } catch (Asn1Exception e) {
                  throw rethrow(e);
               }
            }

            return;
         }

         try {
            BaseASNWrapper.setKeys(new int[2]);
         } catch (Asn1Exception e) {
            throw rethrow(e);
         }
      }

      throw new Asn1MissingRequiredException(buffer, decodeString(-20983, 18032));
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int[] currentKeys = getKeys();
      int length = 0;
      if(this.cxd != null) {
         int elemLength = this.cxd.encode(buffer, false);
         length = elemLength + buffer.encodeTagAndLength((short)64, (short)0, (int)36, elemLength);
      }

      if(this.ced != null) {
         int elemLength = this.ced.encode(buffer, false);
         length += elemLength + buffer.encodeTagAndLength((short)64, (short)0, (int)37, elemLength);
      }

      if(this.chat != null) {
         length += this.chat.encode(buffer, true);
         if(currentKeys != null) {
            if(this.chr != null) {
               int elemLength = this.chr.encode(buffer, false);
               length += elemLength + buffer.encodeTagAndLength((short)64, (short)0, (int)32, elemLength);
               if(this.puk != null) {
                  length += this.puk.encode(buffer, true);

                  if(this.car == null) {
                     throw rethrow(new Asn1MissingRequiredException(decodeString(-20989, 7590)));
                  }

                  if(this.car.getLength() < 8 || this.car.getLength() > 16) {
                     throw rethrow(new Asn1ConsVioException(decodeString(-20990, 30842), this.car.getLength()));
                  }

                  elemLength = this.car.encode(buffer, false);
                  length += elemLength + buffer.encodeTagAndLength((short)64, (short)0, (int)2, elemLength);
                  if(this.cpi != null) {
                     elemLength = this.cpi.encode(buffer, false);
                     length += elemLength + buffer.encodeTagAndLength((short)64, (short)0, (int)41, elemLength);
                  } else {
                     throw rethrow(new Asn1MissingRequiredException(decodeString(-20983, 18032)));
                  }

                  if(explicit) {
                     length += buffer.encodeTagAndLength(TAG, length);
                  }

                  return length;
               } else {
                  throw rethrow(new Asn1MissingRequiredException(decodeString(-20986, 7155)));
               }
            } else {
               throw rethrow(new Asn1MissingRequiredException(decodeString(-20988, 12463)));
            }
         }
      }

      throw rethrow(new Asn1MissingRequiredException(decodeString(-20978, -18449)));
   }

   public void init() {
      this.cpi = null;
      this.car = null;
      this.puk = null;
      this.chr = null;
      this.chat = null;
      this.ced = null;
      this.cxd = null;
   }

   @Override
   public void print(PrintStream stream, String name, int indentLevel) {
      try {
         indent(stream, indentLevel);
         stream.println(name + decodeString(-20977, 28272));
         if(this.cpi != null) {
            this.cpi.print(stream, decodeString(-20992, -5084), indentLevel + 1);
         }

         if(this.car != null) {
            this.car.print(stream, decodeString(-20982, -6420), indentLevel + 1);
         }

         if(this.puk != null) {
            this.puk.print(stream, decodeString(-20981, 22437), indentLevel + 1);
         }

         if(this.chr != null) {
            this.chr.print(stream, decodeString(-20984, 16834), indentLevel + 1);
         }

         if(this.chat != null) {
            this.chat.print(stream, decodeString(-20980, -15923), indentLevel + 1);
         }

         if(this.ced != null) {
            this.ced.print(stream, decodeString(-20991, 21274), indentLevel + 1);
         }

         if(this.cxd != null) {
            this.cxd.print(stream, decodeString(-20987, 21226), indentLevel + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw rethrow(e);
      }

      indent(stream, indentLevel);
      stream.println("");
   }
}
