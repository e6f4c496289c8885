/*
 * Builds signature blocks in the layout of PKCS#1 v1.5 block type 1: 0x00, 0x01, a run of 0xFF
 * bytes, 0x00, then a per-algorithm prefix followed by the caller's hash. forName resolves a name
 * through algorithms.SourceRegistry and accepts it only if the resolved name matches one of a
 * fixed set of strings. The private constructor then chooses the prefix array for that name, and
 * pad frames prefix plus data to the requested length. Every name and message string comes from
 * lookupString, which decodes entries of a static table on first use and caches them in a second
 * array.
 */
package codec;

import java.io.ByteArrayOutputStream;

/**
 * Instances are created only through forName, because the constructor is private; pad reads source
 * and prefix but never reassigns them, so one instance can pad any number of hashes.
 */
public class PaddedSignature implements Cloneable
{
  /**
   * Registry entry this instance was built from; clone passes its name back through forName
   * instead of copying fields.
   */
  private algorithms.NamedSource source;
  /**
   * Copy of source.kind() captured once at construction.
   */
  private int kind;
  /**
   * Reference to one of the shared static prefix arrays, assigned in the constructor and written
   * in front of the hash by pad; pad only reads it.
   */
  private byte[] prefix;

  /**
   * Raw entries produced by the static initializer, indexed the same way as decodedStrings, 18
   * slots in all.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings: slot e holds the decoded form of
   * encodedStrings[e] once lookupString has handled index e.
   */
  private static final String[] decodedStrings;

  /**
   * Static prefix tables; the constructor points prefix at the one whose name check matches, and
   * pad emits it right after the 0x00 separator.
   */
  private static final byte[] digestPrefixFirst =
    new byte[]
  {
  };
  private static final byte[] digestPrefixSecond =
    new byte[]
  {
  };
  private static final byte[] digestPrefixThird =
    new byte[]
  {
  };
  private static final byte[] digestPrefixFourth =
    new byte[]
  {
  };
  private static final byte[] digestPrefixFifth =
    new byte[]
  {
  };
  private static final byte[] digestPrefixSixth =
    new byte[]
  {
  };
  private static final byte[] digestPrefixSeventh =
    new byte[]
  {
  };
  private static final byte[] digestPrefixEighth =
    new byte[]
  {
  };
  private static final byte[] digestPrefixNinth =
    new byte[]
  {
  };

  // Unpacks the length-prefixed, XOR-masked string table.
  static {
    // Sized to 18 so it lines up with decodedStrings and with the 0..17 range of indices that
    // lookupString derives.
    String[] table = new String[18];
    String packed = "";
    // Cursor state for the unpacking loop: packedEnd bounds the current block, segmentLength and
    // start locate the next entry, mask is the per-block XOR base, and lastBlock records that the
    // second block is in use.
    int packedEnd = 113;
    int count = 0;
    int segmentLength = 4;
    int start = 0;
    int mask = 64;
    boolean lastBlock = false;
    while (!packed.isEmpty()) {
      // Copies out one entry of segmentLength chars starting at start; the loop below rewrites
      // this copy, not packed.
      char[] chars = packed.substring(start, start + segmentLength).toCharArray();
      int i = 0;
      do {
        int salt;
        // Salt cycles with period 7 over the position in the entry, and positions 2 and 3 share a
        // salt, so two entries of equal length are masked alike.
        switch (i % 7) {
          case 0:
            salt = 72;
            break;
          case 1:
            salt = 108;
            break;
          case 2:
          case 3:
            salt = 82;
            break;
          case 4:
            salt = 60;
            break;
          case 5:
            salt = 95;
            break;
          default:
            salt = 16;
            break;
        }
        // Each char is XOR-ed with mask ^ salt; with mask 64, position 0 uses 64 ^ 72 = 8 and
        // position 1 uses 64 ^ 108 = 44.
        chars[i] ^= (char) (mask ^ salt);
        i++;
      } while (i < chars.length);
      // Interned so the String.equals checks in the constructor and forName compare against a
      // single canonical instance.
      table[count++] = new String(chars).intern();
      int next = start + segmentLength;
      // The char right after an entry holds the length of the next entry, so start skips one extra
      // position to land on that entry's first char.
      if (next < packedEnd) {
        segmentLength = packed.charAt(next);
        start = next + 1;
      } else if (!lastBlock) {
        lastBlock = true;
        packed = "";
        packedEnd = 23;
        segmentLength = 15;
        start = 0;
        mask = 7;
      } else {
        // A second end of block stops unpacking; count then equals the number of entries written
        // into table.
        break;
      }
    }
    encodedStrings = table;
    decodedStrings = new String[18];
  }

  /**
   * Chooses prefix by comparing source.name() against decoded names in a fixed order; a name that
   * satisfies none of the checks reaches the UnsupportedOperationException at the end.
   */
  private PaddedSignature(algorithms.NamedSource source) {
    int  gate = Switches.flag();

    this.source = source;
    this.kind = source.kind();
    String name = source.name();

    // A match returns at once only when gate, read from Switches.flag(), is 0.
    if(name.equals(lookupString(1298, -4359))) {
      prefix = digestPrefixFirst;
      if (gate == 0) return;
    }
    if(name.equals(lookupString(1300, -32530))) {
      prefix = digestPrefixSecond;
      if (gate == 0) return;
    }
    if(name.equals(lookupString(1310, -4278))) {
      prefix = digestPrefixThird;
      if (gate == 0) return;
    }
    if(name.equals(lookupString(1311, 20823))) {
prefix = digestPrefixFourth;
      if (gate == 0) return;
    }
    if(name.equals(lookupString(1296, 26599))) {
      prefix = digestPrefixFifth;
      if (gate == 0) return;
    }
    if(name.equals(lookupString(1309, 27301))) {
 
 prefix = digestPrefixSeventh;
      if (gate == 0) return;
    }
    if(name.equals(lookupString(1305, 22686))) {
   
      prefix = digestPrefixEighth;
      if (gate == 0) return;
    }
    if(name.equals(lookupString(1308, 23644))) {
   
 
      prefix = digestPrefixNinth;
      if (gate == 0) return;
    }
    throw passThrough(new UnsupportedOperationException());
  }

  /**
   * Decodes table entry e on first request and caches it, keyed by the index alone, so k only
   * matters on the first call for each index.
   */
  private static String lookupString(int e, int k) {
    int  l = 0;

    // The key becomes an index by XOR with 0x51c and masking to 16 bits, for example 1298 (0x512)
    // gives 0x00E = 14 and 1293 (0x50D) gives 17.
    e ^= 0x51c;
    e &= 0xffff;
    if(decodedStrings[e] == null)
    {
      char[] chars = encodedStrings[e].toCharArray();
      
      // The low byte of the entry's first char selects a substitution value l from this table, and
      // l offsets both starting key bytes below.
      switch(chars[0] & 0xff)
      {
      case 1:
      l = 0X1;
        break;
      case 2:
      l = 0X4B;
        break;
      case 3:
      l = 0X5;
        break;
      case 4:
      l = 0XB9;
        break;
      case 5:
      l = 0XB8;
        break;
      case 6:
      l = 0X40;
        break;
      case 7:
      l = 0XA7;
        break;
      case 8:
      l = 0X23;
        break;
      case 9:
      l = 0X24;
        break;
      case 10:
      l = 0X3F;
        break;
      case 11:
      l = 0X2F;
        break;
      case 0:
      l = 0X7B;
        break;
      case 12:
      l = 0XE2;
        break;
      case 13:
      l = 0XD;
        break;
      case 14:
      l = 0X66;
        break;
      case 15:
      l = 0X36;
        break;
      case 16:
      l = 0X72;
        break;
      case 17:
      l = 0XDF;
        break;
      case 18:
      l = 0X63;
        break;
      case 19:
      l = 0X7C;
        break;
      case 20:
      l = 0X62;
        break;
      case 21:
      l = 0XBA;
        break;
      case 22:
      l = 0XE1;
        break;
      case 23:
      l = 0X79;
        break;
      case 24:
      l = 0X8;
        break;
      case 25:
      l = 0X1B;
        break;
      case 26:
      l = 0XE9;
        break;
      case 27:
      l = 0X83;
        break;
      case 28:
      l = 0X47;
        break;
      case 29:
      l = 0X15;
        break;
      case 30:
      l = 0X3;
        break;
      case 31:
      l = 0X67;
        break;
      case 32:
      l = 0X9D;
        break;
      case 33:
      l = 0XFE;
        break;
      case 34:
      l = 0X94;
        break;
      case 35:
      l = 0X99;
        break;
      case 36:
      l = 0XE8;
        break;
      case 37:
      l = 0X45;
        break;
      case 38:
      l = 0X2E;
        break;
      case 39:
      l = 0XC1;
        break;
      case 40:
      l = 0XA9;
        break;
      case 41:
      l = 0X8D;
        break;
      case 42:
      l = 0X18;
        break;
      case 43:
      l = 0XE7;
        break;
      case 44:
      l = 0XC0;
        break;
      case 45:
      l = 0X44;
        break;
      case 46:
      l = 0XF9;
        break;
      case 47:
      l = 0X64;
        break;
      case 48:
      l = 0X7F;
        break;
      case 49:
      l = 0X9E;
        break;
      case 50:
      l = 0X53;
        break;
      case 51:
      l = 0X71;
        break;
      case 52:
      l = 0X9;
        break;
      case 53:
      l = 0X0;
        break;
      case 54:
      l = 0XEF;
        break;
      case 55:
      l = 0X51;
        break;
      case 56:
      l = 0XEE;
        break;
      case 57:
      l = 0X5D;
        break;
      case 58:
      l = 0XDB;
        break;
      case 59:
      l = 0XB5;
        break;
      case 60:
      l = 0XAB;
        break;
      case 61:
      l = 0X57;
        break;
      case 62:
      l = 0XBD;
        break;
      case 63:
      l = 0X1C;
        break;
      case 64:
      l = 0XC5;
        break;
      case 65:
      l = 0XFC;
        break;
      case 66:
      l = 0X2;
        break;
      case 67:
      l = 0XDD;
        break;
      case 68:
      l = 0X75;
        break;
      case 69:
      l = 0X39;
        break;
      case 70:
      l = 0XD3;
        break;
      case 71:
      l = 0XF5;
        break;
      case 72:
      l = 0X13;
        break;
      case 73:
      l = 0X50;
        break;
      case 74:
      l = 0X69;
        break;
      case 75:
      l = 0XA3;
        break;
      case 76:
      l = 0XEB;
        break;
      case 77:
      l = 0XDC;
        break;
      case 78:
      l = 0XB;
        break;
      case 79:
      l = 0XCB;
        break;
      case 80:
      l = 0X42;
        break;
      case 81:
      l = 0XA0;
        break;
      case 82:
      l = 0XF3;
        break;
      case 83:
      l = 0X8F;
        break;
      case 84:
      l = 0X93;
        break;
      case 85:
      l = 0X54;
        break;
      case 86:
      l = 0X5A;
        break;
      case 87:
      l = 0X5E;
        break;
      case 88:
      l = 0X58;
        break;
      case 89:
      l = 0X33;
        break;
      case 90:
      l = 0X2C;
        break;
      case 91:
      l = 0XB0;
        break;
      case 92:
      l = 0X7D;
        break;
      case 93:
      l = 0XD1;
        break;
      case 94:
      l = 0X28;
        break;
      case 95:
      l = 0XF2;
        break;
      case 96:
      l = 0X56;
        break;
      case 97:
      l = 0X3B;
        break;
      case 98:
      l = 0X35;
        break;
      case 99:
      l = 0XCD;
        break;
      case 100:
      l = 0XC9;
        break;
      case 101:
      l = 0X10;
        break;
      case 102:
      l = 0XFB;
        break;
      case 103:
      l = 0X4C;
        break;
      case 104:
      l = 0X41;
        break;
      case 105:
      l = 0X4D;
        break;
      case 106:
      l = 0XD0;
        break;
      case 107:
      l = 0X89;
        break;
      case 108:
      l = 0X4F;
        break;
      case 109:
      l = 0X32;
        break;
      case 110:
      l = 0X87;
        break;
      case 111:
      l = 0X68;
        break;
      case 112:
      l = 0X34;
        break;
      case 113:
      l = 0X1F;
        break;
      case 114:
      l = 0X3C;
        break;
      case 115:
      l = 0XCC;
        break;
      case 116:
      l = 0X2A;
        break;
      case 117:
      l = 0X38;
        break;
      case 118:
      l = 0XF;
        break;
      case 119:
      l = 0X6B;
        break;
      case 120:
      l = 0XD5;
        break;
      case 121:
      l = 0XF1;
        break;
      case 122:
      l = 0X21;
        break;
      case 123:
      l = 0X8E;
        break;
      case 124:
      l = 0XA4;
        break;
      case 125:
      l = 0XD9;
        break;
      case 126:
      l = 0X7E;
        break;
      case 127:
      l = 0XDE;
        break;
      case 128:
      l = 0XA8;
        break;
      case 129:
      l = 0X6D;
        break;
      case 130:
      l = 0X2D;
        break;
      case 131:
      l = 0XC3;
        break;
      case 132:
      l = 0XB3;
        break;
      case 133:
      l = 0X49;
        break;
      case 134:
      l = 0XEC;
        break;
      case 135:
      l = 0XCF;
        break;
      case 136:
      l = 0X22;
        break;
      case 137:
      l = 0X46;
        break;
      case 138:
      l = 0X17;
        break;
      case 139:
      l = 0XB7;
        break;
      case 140:
      l = 0X20;
        break;
      case 141:
      l = 0X9C;
        break;
      case 142:
      l = 0X91;
        break;
      case 143:
      l = 0XF0;
        break;
      case 144:
      l = 0X73;
        break;
      case 145:
      l = 0X7A;
        break;
      case 146:
      l = 0X84;
        break;
      case 147:
      l = 0X3E;
        break;
      case 148:
      l = 0XFA;
        break;
      case 149:
      l = 0X90;
        break;
      case 150:
      l = 0X97;
        break;
      case 151:
      l = 0XA6;
        break;
      case 152:
      l = 0X80;
        break;
      case 153:
      l = 0X4;
        break;
      case 154:
      l = 0XD2;
        break;
      case 155:
      l = 0X19;
        break;
      case 156:
      l = 0XE4;
        break;
      case 157:
      l = 0X4E;
        break;
      case 158:
      l = 0XD4;
        break;
      case 159:
      l = 0X8C;
        break;
      case 160:
      l = 0X95;
        break;
      case 161:
      l = 0X85;
        break;
      case 162:
      l = 0X25;
        break;
      case 163:
      l = 0XDA;
        break;
      case 164:
      l = 0X3A;
        break;
      case 165:
      l = 0X31;
        break;
      case 166:
      l = 0X9F;
        break;
      case 167:
      l = 0XE0;
        break;
      case 168:
      l = 0X9B;
        break;
      case 169:
      l = 0X82;
        break;
      case 170:
      l = 0X6;
        break;
      case 171:
      l = 0XCA;
        break;
      case 172:
      l = 0XD7;
        break;
      case 173:
      l = 0XB1;
        break;
      case 174:
      l = 0X76;
        break;
      case 175:
      l = 0X6C;
        break;
      case 176:
      l = 0XAA;
        break;
      case 177:
      l = 0X96;
        break;
      case 178:
      l = 0X8B;
        break;
      case 179:
      l = 0X4A;
        break;
      case 180:
      l = 0XC8;
        break;
      case 181:
      l = 0XEA;
        break;
      case 182:
      l = 0X52;
        break;
      case 183:
      l = 0XF6;
        break;
      case 184:
      l = 0XC2;
        break;
      case 185:
      l = 0X88;
        break;
      case 186:
      l = 0XA;
        break;
      case 187:
      l = 0XD8;
        break;
      case 188:
      l = 0X55;
        break;
      case 189:
      l = 0X29;
        break;
      case 190:
      l = 0X8A;
        break;
      case 191:
      l = 0X14;
        break;
      case 192:
      l = 0X7;
        break;
      case 193:
      l = 0X78;
        break;
      case 194:
      l = 0XD6;
        break;
      case 195:
      l = 0X5F;
        break;
      case 196:
      l = 0X5C;
        break;
      case 197:
      l = 0X12;
        break;
      case 198:
      l = 0XC;
        break;
      case 199:
      l = 0X1E;
        break;
      case 200:
      l = 0X86;
        break;
      case 201:
      l = 0XBC;
        break;
      case 202:
      l = 0X2B;
        break;
      case 203:
      l = 0XE6;
        break;
      case 204:
      l = 0XF8;
        break;
      case 205:
      l = 0XB6;
        break;
      case 206:
      l = 0X3D;
        break;
      case 207:
      l = 0X77;
        break;
      case 208:
      l = 0XFF;
        break;
      case 209:
      l = 0X70;
        break;
      case 210:
      l = 0X9A;
        break;
      case 211:
      l = 0XAD;
        break;
      case 212:
      l = 0X59;
        break;
      case 213:
      l = 0XAF;
        break;
      case 214:
      l = 0X11;
        break;
      case 215:
      l = 0X81;
        break;
      case 216:
      l = 0XBB;
        break;
      case 217:
      l = 0XE;
        break;
      case 218:
      l = 0XA1;
        break;
      case 219:
      l = 0XFD;
        break;
      case 220:
      l = 0X6A;
        break;
      case 221:
      l = 0XE3;
        break;
      case 222:
      l = 0X16;
        break;
      case 223:
      l = 0X1D;
        break;
      case 224:
      l = 0XF4;
        break;
      case 225:
      l = 0X48;
        break;
      case 226:
      l = 0XB2;
        break;
      case 227:
      l = 0X26;
        break;
      case 228:
      l = 0X6E;
        break;
      case 229:
      l = 0XAC;
        break;
      case 230:
      l = 0XC7;
        break;
      case 231:
      l = 0XB4;
        break;
      case 232:
      l = 0X65;
        break;
      case 233:
      l = 0XBE;
        break;
      case 234:
      l = 0X92;
        break;
      case 235:
      l = 0XE5;
        break;
      case 236:
      l = 0X61;
        break;
      case 237:
      l = 0X60;
        break;
      case 238:
      l = 0XC6;
        break;
      case 239:
      l = 0XAE;
        break;
      case 240:
      l = 0X43;
        break;
      case 241:
      l = 0X1A;
        break;
      case 242:
      l = 0X30;
        break;
      case 243:
      l = 0X74;
        break;
      case 244:
      l = 0XA2;
        break;
      case 245:
      l = 0XBF;
        break;
      case 246:
      l = 0X6F;
        break;
      case 247:
      l = 0XF7;
        break;
      case 248:
      l = 0X98;
        break;
      case 249:
      l = 0XCE;
        break;
      case 250:
      l = 0X37;
        break;
      case 251:
      l = 0XC4;
        break;
      case 252:
      l = 0X5B;
        break;
      case 253:
      l = 0X27;
        break;
      case 254:
      l = 0XED;
        break;
      default:
      l = 0XA5;
        break;
      }
      
      // The starting key for even positions is the low byte of k minus l, wrapped into 0..255; for
      // k = -4359 the low byte is 0xF9 = 249, so l = 0x10 would give o = 233.
      int o = (k & 0xff) - l;
      if(o < 0)
      {
        o += 256;
      }
      // Masking to 16 bits before the unsigned shift takes the second byte even for negative k:
      // -4359 becomes 0xEEF9, so k is 0xEE = 238 before l is subtracted.
      k &= 0xffff;
      k >>>= 8;
      int u = k - l;
      if(u < 0)
      {
        u += 256;
      }

      // Even and odd positions use separate running keys, so each half of the string is decoded by
      // its own chained stream.
      for(int i = 0; i < chars.length; i++)
      {
        switch(i % 2)
        {
          case 0:
            chars[i] ^= o;
            // The key is rotated right by 3 bits within a byte and XOR-ed with the char just
            // decoded, so each output depends on all earlier chars in the same half.
            o = (chars[i] ^ ((o >>> 3) | (o << 5))) & 0xff;
            break;
          case 1:
            chars[i] ^= u;
            u = (((u << 5) | (u >>> 3)) ^ chars[i]) & 0xff;
            break;
        }
      }
      // Storing the interned result means later calls for this index skip decoding and return the
      // same instance.
      decodedStrings[e] = new String(chars).intern();
    }
    return decodedStrings[e];
  }

  /**
   * Returns its argument unchanged so that call sites can write throw passThrough(...).
   */
  private static UnsupportedOperationException passThrough(UnsupportedOperationException uoe) {
    return uoe;
  }

  /**
   * Resolves name through the registry and checks the registry's own name for the entry, not the
   * caller's string, against eight accepted decoded names before constructing.
   */
  public static final PaddedSignature forName(String name) {
    algorithms.NamedSource source = algorithms.SourceRegistry.find(name);
    String sourceName = source.name();

    if(sourceName.equals(lookupString(1304, -3399)) ||
       sourceName.equals(lookupString(1307, 31472)) ||
       sourceName.equals(lookupString(1302, -2080)) ||
       sourceName.equals(lookupString(1306, 10471)) ||
       sourceName.equals(lookupString(1301, 5524)) ||
       sourceName.equals(lookupString(1303, 27484)) ||
       sourceName.equals(lookupString(1293, 25960)) ||
       sourceName.equals(lookupString(1297, -17308)))
    {
      return new PaddedSignature(source);
    }
    // A resolved name outside the accepted set fails with a decoded message rather than returning
    // null.
    throw passThrough(new UnsupportedOperationException(lookupString(1299, -7211)));
  }

  /**
   * Performs hash padding to <i>dataToPad</i>
   *
   * @param dataToPad data to pad
   * @param paddedLength the final  length of the returned data
   * @return The padded hash
   */
  public byte[] pad(byte[] dataToPad, int paddedLength) {
    // One stream is used twice: first to join prefix and hash, then, after reset, to build the
    // framed block.
    ByteArrayOutputStream dos = new ByteArrayOutputStream();
    dos.write(prefix, 0, prefix.length);
    dos.write(dataToPad, 0, dataToPad.length);
    int loopGate = Switches.loopFlag();
    byte[] prefixedHash = dos.toByteArray();
    int hashLen = prefixedHash.length;
    // The framing needs 3 fixed bytes plus at least 8 padding bytes, so paddedLength must be at
    // least hashLen + 11; a negative or too small length throws here.
    if (paddedLength < hashLen + 11) {
      throw new IllegalArgumentException(lookupString(1292, 3334));
    } else {
      // Padding takes whatever is left after hashLen and the three framing bytes; with
      // paddedLength 128 and hashLen 35 it is 90 bytes, and 2 + 90 + 1 + 35 gives back 128.
      byte[] padding = new byte[paddedLength - hashLen - 3];
      for (int i = 0; i < padding.length; ++i) {
        padding[i] = (byte)0xff;
        if (loopGate == 0) break;
      }
      // Clears the prefix-plus-hash bytes already captured in prefixedHash so the frame starts at
      // offset 0.
      dos.reset();
      dos.write(0);
      dos.write(1);
      dos.write(padding, 0, padding.length);
      // The single zero byte separates the padding run from the prefixed hash.
      dos.write(0);
      dos.write(prefixedHash, 0, prefixedHash.length);
      byte[] result = dos.toByteArray();
      // Clearing the stream after copying out result leaves no block bytes behind in its buffer.
      dos.reset();
      return result;
    }
  }

  /**
   * Returns a new instance built through forName from the stored source name, so it repeats the
   * registry lookup and name checks and throws UnsupportedOperationException if they now reject
   * the name.
   */
  @Override
  public Object clone() {
    return PaddedSignature.forName(source.name());
  }
}
