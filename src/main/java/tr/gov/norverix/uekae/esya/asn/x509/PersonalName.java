/*
 * Holds an X.509 personal name as four printable-string fields and converts it to and from BER as
 * an ASN.1 SET whose elements carry context tags [0] to [3]. decode clears the fields through
 * init, reads tagged elements in any order, and rejects duplicates, unknown tags and out-of-range
 * lengths; it also demands a surname. encode checks the same length limits and writes the elements
 * backwards into the buffer. Error messages and print labels come from decodeString, which lazily
 * fills a shared cache from a table unpacked once when the class loads. equals and hashCode
 * compare and combine the four fields, treating null as a distinct value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PersonalName extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Scrambled entries produced by the static block, one per slot of a 14-slot table; decodeString
   * reads an entry the first time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings: a null slot means the entry has not been
   * decoded yet, and decodeString stores its result here so later calls skip the work.
   */
  private static final String[] decodedStrings;
  /**
   * Required element, context tag [0]; decode and encode accept 1 to 40 characters, and both throw
   * when it is absent.
   */
  public Asn1PrintableString surname;
  /**
   * Optional element, context tag [1], 1 to 16 characters when present; null means it is left out
   * of the encoding.
   */
  public Asn1PrintableString given_name;
  /**
   * Optional element, context tag [2], 1 to 5 characters when present.
   */
  public Asn1PrintableString initials;
  /**
   * Optional element, context tag [3], 1 to 3 characters when present.
   */
  public Asn1PrintableString generation_qualifier;

  // Unpacks the scrambled string table in two passes and registers the runtime key
  static {
    // Fourteen slots, matching decodedStrings and the index range decodeString produces; count
    // advances by one per unpacked chunk.
    String[] strings = new String[14];
    int count = 0;
    String packed = "";
    // packedLength marks where the current pass ends, chunkLength is the size of the next chunk,
    // and key is mixed into every per-position mask; the second pass replaces all three.
    int packedLength = 217;
    int chunkLength = 8;
    int key = 77;
    boolean secondPass = false;
    // position points at the length character before the next chunk, so -1 makes the first chunk
    // start at index 0.
    int position = -1;
    while (!packed.isEmpty()) {
      int start = position + 1;
      char[] chars = packed.substring(start, start + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with the position inside the chunk, repeating every seven characters,
        // and is XORed with the pass key before it is applied, so the same character comes out
        // differently in the two passes.
        switch (pos % 7) {
          case 0:
            mask = 121;
            break;

          case 1:
            mask = 24;
            break;

          case 2:
            mask = 18;
            break;

          case 3:
            mask = 22;
            break;

          case 4:
            mask = 113;
            break;

          case 5:
            mask = 20;
            break;

          default:
            mask = 26;
        }
        chars[pos] = (char) (chars[pos] ^ (mask ^ key));
        pos++;
      } while (pos < chars.length);
      // Interning lets equal entries share one String instance.
      strings[count++] = new String(chars).intern();

      // The character right after a chunk is read as the length of the next one, so chunks and
      // their length characters alternate through the packed text.
      position = start + chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
      } else if (!secondPass) {
        packed = "";
        packedLength = 35;
        chunkLength = 2;
        key = 58;
        secondPass = true;
        position = -1;
      } else {
        break;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[14];
    // A blank table leaves the print labels and error messages empty.
    if (encodedStrings[0] == null) java.util.Arrays.fill(decodedStrings, "");
    // Hands the key held by AsnKeyHolder to the runtime's static setter once, when the class is
    // loaded, which happens before any instance is constructed.
    Asn1Type.setKey(AsnKeyHolder.key);
  }

  /**
   * Starts with every field null through init, the same state decode resets to before reading.
   */
  public PersonalName() {
    init();
  }

  /**
   * Returns its argument unchanged, so the throw in decode rethrows the original exception object
   * with its original stack trace.
   */
  private static Asn1Exception passThrough(Asn1Exception arg) {
    return arg;
  }

  /**
   * Sets only the required surname; the optional fields keep Java's default null and are omitted
   * on encode.
   */
  public PersonalName(Asn1PrintableString value) {
    surname = value;
  }

  /**
   * Returns the table entry selected by count, decoding it on first use with a key derived from
   * request. The index is (0xffffce4a XOR count) masked to 16 bits: for count -12724, whose two's
   * complement is 0xffffce4c, the XOR gives 6, so slot 6 is used; -12735 gives 11. A cached entry
   * is returned directly without looking at request.
   */
  private static String decodeString(int count, int request) {
    int index = 0xffffffff & (0xffffce4a ^ count) & 0x0000ffff;
    String text = decodedStrings[index];
    // Only the first call for a slot does the work; the result is stored in decodedStrings and
    // reused by every later call.
    if ((text) == null) {
      char scramble[] = encodedStrings[index].toCharArray();
      int clearEnd = 0;
      int shift;
      // The low eight bits of the entry's first character pick a shift from a 256-way table, with
      // the default covering 255; the same shift is then subtracted from both key bytes.
      switch ((int) scramble[clearEnd] & 0x000000ff) {
        case 0:
          shift = 177;
          break;

        case 1:
          shift = 97;
          break;

        case 2:
          shift = 0;
          break;

        case 3:
          shift = 104;
          break;

        case 4:
          shift = 74;
          break;

        case 5:
          shift = 128;
          break;

        case 6:
          shift = 203;
          break;

        case 7:
          shift = 131;
          break;

        case 8:
          shift = 58;
          break;

        case 9:
          shift = 113;
          break;

        case 10:
          shift = 196;
          break;

        case 11:
          shift = 65;
          break;

        case 12:
          shift = 31;
          break;

        case 13:
          shift = 43;
          break;

        case 14:
          shift = 102;
          break;

        case 15:
          shift = 142;
          break;

        case 16:
          shift = 229;
          break;

        case 17:
          shift = 207;
          break;

        case 18:
          shift = 143;
          break;

        case 19:
          shift = 165;
          break;

        case 20:
          shift = 183;
          break;

        case 21:
          shift = 15;
          break;

        case 22:
          shift = 184;
          break;

        case 23:
          shift = 69;
          break;

        case 24:
          shift = 154;
          break;

        case 25:
          shift = 78;
          break;

        case 26:
          shift = 243;
          break;

        case 27:
          shift = 51;
          break;

        case 28:
          shift = 89;
          break;

        case 29:
          shift = 101;
          break;

        case 30:
          shift = 162;
          break;

        case 31:
          shift = 44;
          break;

        case 32:
          shift = 53;
          break;

        case 33:
          shift = 125;
          break;

        case 34:
          shift = 228;
          break;

        case 35:
          shift = 175;
          break;

        case 36:
          shift = 17;
          break;

        case 37:
          shift = 138;
          break;

        case 38:
          shift = 33;
          break;

        case 39:
          shift = 19;
          break;

        case 40:
          shift = 153;
          break;

        case 41:
          shift = 117;
          break;

        case 42:
          shift = 35;
          break;

        case 43:
          shift = 218;
          break;

        case 44:
          shift = 216;
          break;

        case 45:
          shift = 108;
          break;

        case 46:
          shift = 66;
          break;

        case 47:
          shift = 202;
          break;

        case 48:
          shift = 45;
          break;

        case 49:
          shift = 201;
          break;

        case 50:
          shift = 106;
          break;

        case 51:
          shift = 233;
          break;

        case 52:
          shift = 224;
          break;

        case 53:
          shift = 107;
          break;

        case 54:
          shift = 234;
          break;

        case 55:
          shift = 210;
          break;

        case 56:
          shift = 26;
          break;

        case 57:
          shift = 213;
          break;

        case 58:
          shift = 67;
          break;

        case 59:
          shift = 88;
          break;

        case 60:
          shift = 122;
          break;

        case 61:
          shift = 200;
          break;

        case 62:
          shift = 235;
          break;

        case 63:
          shift = 139;
          break;

        case 64:
          shift = 60;
          break;

        case 65:
          shift = 144;
          break;

        case 66:
          shift = 190;
          break;

        case 67:
          shift = 151;
          break;

        case 68:
          shift = 4;
          break;

        case 69:
          shift = 105;
          break;

        case 70:
          shift = 166;
          break;

        case 71:
          shift = 241;
          break;

        case 72:
          shift = 123;
          break;

        case 73:
          shift = 64;
          break;

        case 74:
          shift = 152;
          break;

        case 75:
          shift = 87;
          break;

        case 76:
          shift = 28;
          break;

        case 77:
          shift = 150;
          break;

        case 78:
          shift = 145;
          break;

        case 79:
          shift = 223;
          break;

        case 80:
          shift = 47;
          break;

        case 81:
          shift = 30;
          break;

        case 82:
          shift = 81;
          break;

        case 83:
          shift = 7;
          break;

        case 84:
          shift = 222;
          break;

        case 85:
          shift = 245;
          break;

        case 86:
          shift = 73;
          break;

        case 87:
          shift = 12;
          break;

        case 88:
          shift = 181;
          break;

        case 89:
          shift = 57;
          break;

        case 90:
          shift = 36;
          break;

        case 91:
          shift = 171;
          break;

        case 92:
          shift = 93;
          break;

        case 93:
          shift = 119;
          break;

        case 94:
          shift = 49;
          break;

        case 95:
          shift = 188;
          break;

        case 96:
          shift = 99;
          break;

        case 97:
          shift = 136;
          break;

        case 98:
          shift = 182;
          break;

        case 99:
          shift = 133;
          break;

        case 100:
          shift = 206;
          break;

        case 101:
          shift = 149;
          break;

        case 102:
          shift = 158;
          break;

        case 103:
          shift = 29;
          break;

        case 104:
          shift = 82;
          break;

        case 105:
          shift = 16;
          break;

        case 106:
          shift = 75;
          break;

        case 107:
          shift = 237;
          break;

        case 108:
          shift = 85;
          break;

        case 109:
          shift = 251;
          break;

        case 110:
          shift = 214;
          break;

        case 111:
          shift = 72;
          break;

        case 112:
          shift = 147;
          break;

        case 113:
          shift = 94;
          break;

        case 114:
          shift = 98;
          break;

        case 115:
          shift = 18;
          break;

        case 116:
          shift = 22;
          break;

        case 117:
          shift = 14;
          break;

        case 118:
          shift = 247;
          break;

        case 119:
          shift = 5;
          break;

        case 120:
          shift = 170;
          break;

        case 121:
          shift = 109;
          break;

        case 122:
          shift = 191;
          break;

        case 123:
          shift = 130;
          break;

        case 124:
          shift = 244;
          break;

        case 125:
          shift = 90;
          break;

        case 126:
          shift = 179;
          break;

        case 127:
          shift = 167;
          break;

        case 128:
          shift = 68;
          break;

        case 129:
          shift = 86;
          break;

        case 130:
          shift = 114;
          break;

        case 131:
          shift = 127;
          break;

        case 132:
          shift = 70;
          break;

        case 133:
          shift = 103;
          break;

        case 134:
          shift = 187;
          break;

        case 135:
          shift = 63;
          break;

        case 136:
          shift = 173;
          break;

        case 137:
          shift = 34;
          break;

        case 138:
          shift = 249;
          break;

        case 139:
          shift = 180;
          break;

        case 140:
          shift = 25;
          break;

        case 141:
          shift = 92;
          break;

        case 142:
          shift = 148;
          break;

        case 143:
          shift = 71;
          break;

        case 144:
          shift = 174;
          break;

        case 145:
          shift = 209;
          break;

        case 146:
          shift = 137;
          break;

        case 147:
          shift = 56;
          break;

        case 148:
          shift = 91;
          break;

        case 149:
          shift = 194;
          break;

        case 150:
          shift = 169;
          break;

        case 151:
          shift = 2;
          break;

        case 152:
          shift = 23;
          break;

        case 153:
          shift = 120;
          break;

        case 154:
          shift = 212;
          break;

        case 155:
          shift = 226;
          break;

        case 156:
          shift = 205;
          break;

        case 157:
          shift = 219;
          break;

        case 158:
          shift = 195;
          break;

        case 159:
          shift = 255;
          break;

        case 160:
          shift = 217;
          break;

        case 161:
          shift = 254;
          break;

        case 162:
          shift = 140;
          break;

        case 163:
          shift = 40;
          break;

        case 164:
          shift = 220;
          break;

        case 165:
          shift = 221;
          break;

        case 166:
          shift = 129;
          break;

        case 167:
          shift = 112;
          break;

        case 168:
          shift = 84;
          break;

        case 169:
          shift = 236;
          break;

        case 170:
          shift = 126;
          break;

        case 171:
          shift = 42;
          break;

        case 172:
          shift = 230;
          break;

        case 173:
          shift = 37;
          break;

        case 174:
          shift = 250;
          break;

        case 175:
          shift = 161;
          break;

        case 176:
          shift = 185;
          break;

        case 177:
          shift = 253;
          break;

        case 178:
          shift = 146;
          break;

        case 179:
          shift = 189;
          break;

        case 180:
          shift = 83;
          break;

        case 181:
          shift = 163;
          break;

        case 182:
          shift = 225;
          break;

        case 183:
          shift = 95;
          break;

        case 184:
          shift = 96;
          break;

        case 185:
          shift = 24;
          break;

        case 186:
          shift = 239;
          break;

        case 187:
          shift = 1;
          break;

        case 188:
          shift = 124;
          break;

        case 189:
          shift = 231;
          break;

        case 190:
          shift = 9;
          break;

        case 191:
          shift = 215;
          break;

        case 192:
          shift = 110;
          break;

        case 193:
          shift = 240;
          break;

        case 194:
          shift = 159;
          break;

        case 195:
          shift = 76;
          break;

        case 196:
          shift = 62;
          break;

        case 197:
          shift = 238;
          break;

        case 198:
          shift = 61;
          break;

        case 199:
          shift = 41;
          break;

        case 200:
          shift = 204;
          break;

        case 201:
          shift = 135;
          break;

        case 202:
          shift = 160;
          break;

        case 203:
          shift = 134;
          break;

        case 204:
          shift = 52;
          break;

        case 205:
          shift = 192;
          break;

        case 206:
          shift = 197;
          break;

        case 207:
          shift = 198;
          break;

        case 208:
          shift = 172;
          break;

        case 209:
          shift = 6;
          break;

        case 210:
          shift = 208;
          break;

        case 211:
          shift = 20;
          break;

        case 212:
          shift = 38;
          break;

        case 213:
          shift = 13;
          break;

        case 214:
          shift = 248;
          break;

        case 215:
          shift = 111;
          break;

        case 216:
          shift = 80;
          break;

        case 217:
          shift = 176;
          break;

        case 218:
          shift = 8;
          break;

        case 219:
          shift = 211;
          break;

        case 220:
          shift = 132;
          break;

        case 221:
          shift = 156;
          break;

        case 222:
          shift = 21;
          break;

        case 223:
          shift = 227;
          break;

        case 224:
          shift = 3;
          break;

        case 225:
          shift = 232;
          break;

        case 226:
          shift = 50;
          break;

        case 227:
          shift = 193;
          break;

        case 228:
          shift = 178;
          break;

        case 229:
          shift = 252;
          break;

        case 230:
          shift = 141;
          break;

        case 231:
          shift = 77;
          break;

        case 232:
          shift = 32;
          break;

        case 233:
          shift = 46;
          break;

        case 234:
          shift = 100;
          break;

        case 235:
          shift = 118;
          break;

        case 236:
          shift = 79;
          break;

        case 237:
          shift = 199;
          break;

        case 238:
          shift = 121;
          break;

        case 239:
          shift = 186;
          break;

        case 240:
          shift = 246;
          break;

        case 241:
          shift = 164;
          break;

        case 242:
          shift = 11;
          break;

        case 243:
          shift = 59;
          break;

        case 244:
          shift = 157;
          break;

        case 245:
          shift = 242;
          break;

        case 246:
          shift = 116;
          break;

        case 247:
          shift = 27;
          break;

        case 248:
          shift = 155;
          break;

        case 249:
          shift = 39;
          break;

        case 250:
          shift = 55;
          break;

        case 251:
          shift = 48;
          break;

        case 252:
          shift = 10;
          break;

        case 253:
          shift = 168;
          break;

        case 254:
          shift = 54;
          break;

        default:
          shift = 115;
      }

      // keyByte is the low byte of request minus the shift, wrapped into 0..255. For request 32625
      // (0x7f71) and shift 177, 113 - 177 = -64, which becomes 192.
      int keyByte = (int) (request & 0x000000ff) - shift;
      if (keyByte < 0)
        keyByte += 0x00000100;

      // keyWord takes the second byte of request instead; for 32625 that byte is 127, and with
      // shift 177 it becomes 127 - 177 + 256 = 206.
      int keyWord = (int) ((request & 0x0000ffff) >>> 0x00000008) - shift;
      if (keyWord < 0)
        keyWord += 0x00000100;

      // Every character, the first included, is XORed in turn: even positions with keyByte and odd
      // positions with keyWord. After each step the key just used is replaced by the new character
      // XOR that key rotated by five bits within eight. Each output character therefore depends on
      // all earlier ones of the same parity, so an entry must be decoded from its start.
      while (clearEnd < scramble.length) {
        switch (clearEnd % 0x00000002) {
          case 0:
            keyByte = (int) ((int) ((scramble[clearEnd] = (char) ((int) scramble[clearEnd] ^ keyByte)) ^ (((int) keyByte >>> 0x00000003) | (keyByte << 0x00000005))) & 0x000000ff);
            break;

          default:
            keyWord = (int) ((int) (((int) (keyWord << 0x00000005) | ((int) keyWord >>> 0x00000003)) ^ (scramble[clearEnd] = (char) ((int) scramble[clearEnd] ^ keyWord))) & 0x000000ff);
        }

        clearEnd = clearEnd + 0x00000001;
      }

      // Interned and cached so later lookups return the same instance.
      decodedStrings[index] = new String(scramble).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Stores the given objects as they are; null arguments leave those elements out, but a null
   * surname makes encode throw.
   */
  public PersonalName(Asn1PrintableString surname, Asn1PrintableString given_name, Asn1PrintableString initials, Asn1PrintableString generation_qualifier) {
    this.surname = surname;
    this.given_name = given_name;
    this.initials = initials;
    this.generation_qualifier = generation_qualifier;
  }

  /**
   * Wraps the text in a new Asn1PrintableString as the only set field; the 1-to-40 limit is
   * checked at encode time, not here.
   */
  public PersonalName(String surname) {
    this.surname = new Asn1PrintableString(surname);
  }

  /**
   * Wraps all four texts, so every optional element is present and encode enforces each one's
   * length limit.
   */
  public PersonalName(String surname, String given_name, String initials, String generation_qualifier) {
    this.surname = new Asn1PrintableString(surname);
    this.given_name = new Asn1PrintableString(given_name);
    this.initials = new Asn1PrintableString(initials);
    this.generation_qualifier = new Asn1PrintableString(generation_qualifier);
  }

  /**
   * Reads a PersonalName SET from rootBuffer, replacing any earlier field values. With explicit
   * true, the outer SET tag is matched first and its length replaces implicitLen; otherwise
   * implicitLen must already be the content length. For content bytes 80 03 'D' 'o' 'e', the tag
   * is class 128, primitive, number 0, with length 3, so surname becomes "Doe", whose length 3 is
   * within 1..40.
   */
  @Override
  public void decode(Asn1BerDecodeBuffer rootBuffer, boolean explicit, int implicitLen)
          throws Asn1Exception {
    // Read once per call; the value is checked at the bottom of each loop pass.
    BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
    if (explicit) {
      try {
        implicitLen = matchTag(rootBuffer, Asn1Tag.SET);
      } catch (Asn1Exception ex) {
        throw passThrough(ex);
      }
    }

    // Clearing first means absent optional elements end up null, and the surname check after the
    // loop sees only this input.
    init();

    // The context bounds the loop to implicitLen bytes of content and records which element tags
    // have been seen, which is what the duplicate checks consult.
    Asn1BerDecodeContext elementContext =
            new Asn1BerDecodeContext(rootBuffer, implicitLen);

    Asn1Tag elementTag = new Asn1Tag();

    // Each pass consumes one whole element, from tag through content, until the content length is
    // used up.
    while (!elementContext.expired()) {
      rootBuffer.mark(8);
      // Reads the element's tag into elementTag and returns its content length, which the matching
      // branch passes to the element's decode.
      int elementLen = rootBuffer.decodeTagAndLength(elementTag);

      // Class 128 is the context-specific class and form 0 is primitive, so this branch matches
      // tag [0] only. A second [0] in the same SET throws as a duplicate.
      if (elementTag.equals((short) 128, (short) 0, 0)) {
        if (elementContext.hasDecoded(elementTag))
          throw new Asn1SetDuplicateException(rootBuffer, elementTag);

        elementContext.addTag(elementTag);
        surname = new Asn1PrintableString();
        surname.decode(rootBuffer, false, elementLen);
        // The limit is checked after the element is fully read, so a violation throws with the
        // buffer already past that element.
        if (surname.getLength() < 1 || surname.getLength() > 40)
          throw new Asn1ConsVioException(decodeString(-12724, 32625), surname.getLength());
      } else if (elementTag.equals((short) 128, (short) 0, 1)) {
        if (elementContext.hasDecoded(elementTag))
          throw new Asn1SetDuplicateException(rootBuffer, elementTag);

        elementContext.addTag(elementTag);
        given_name = new Asn1PrintableString();
        given_name.decode(rootBuffer, false, elementLen);
        if (given_name.getLength() < 1 || given_name.getLength() > 16)
          throw new Asn1ConsVioException(decodeString(-12727, -16731), given_name.getLength());
      } else if (elementTag.equals((short) 128, (short) 0, 2)) {
        if (elementContext.hasDecoded(elementTag))
          throw new Asn1SetDuplicateException(rootBuffer, elementTag);

        elementContext.addTag(elementTag);
        initials = new Asn1PrintableString();
        initials.decode(rootBuffer, false, elementLen);
        if (initials.getLength() < 1 || initials.getLength() > 5)
          throw new Asn1ConsVioException(decodeString(-12733, 3662), initials.getLength());
      } else if (elementTag.equals((short) 128, (short) 0, 3)) {
        if (elementContext.hasDecoded(elementTag))
          throw new Asn1SetDuplicateException(rootBuffer, elementTag);

        elementContext.addTag(elementTag);
        generation_qualifier = new Asn1PrintableString();
        generation_qualifier.decode(rootBuffer, false, elementLen);
        if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
          throw new Asn1ConsVioException(decodeString(-12723, 4449), generation_qualifier.getLength());
      } else {
        // Any tag other than [0] to [3], including a constructed form of those numbers, ends
        // decoding with an error.
        throw new Asn1NotInSetException(rootBuffer, elementTag);
      }

      // without wrappers only the first element is read
      if (wrappers == null)
        break;
    }

    // Surname is the only required element; a SET holding only optional elements fails here after
    // they have been read.
    if (surname == null)
      throw new Asn1MissingRequiredException(rootBuffer);
  }

  /**
   * Writes the elements backwards into rootBuffer and returns the number of bytes written. Each
   * element's content is written untagged, then its [n] tag and length are prefixed, and the sum
   * is added to totalLen. For surname "Doe" alone, 3 content bytes plus 2 tag and length bytes
   * give 5; with explicit true the SET tag and a one-byte length add 2 more, returning 7.
   */
  @Override
  public int encode(Asn1BerEncodeBuffer rootBuffer, boolean explicit) throws Asn1Exception {
    // Fetched before anything is written and consulted only once surname is in the buffer.
    BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
    int totalLen = 0;
    int lenDelta;

    // BER buffers are filled from the end, so the last element goes first
    if (this.generation_qualifier != null) {
      // These limits match decode's. A violation here or in a later element throws after any
      // earlier elements are already in the buffer.
      if ((int) this.generation_qualifier.getLength() < 1 || (int) this.generation_qualifier.getLength() > 3)
        throw new Asn1ConsVioException(decodeString(-12729, -6959), this.generation_qualifier.getLength());

      lenDelta = this.generation_qualifier.encode(rootBuffer, false);
      // encodeTagAndLength returns how many header bytes it wrote, so lenDelta ends as the
      // element's full size.
      lenDelta = lenDelta + rootBuffer.encodeTagAndLength((short) 128, (short) 0, 3, lenDelta);
      totalLen = (int) totalLen + (int) lenDelta;
    }

    if (this.initials != null) {
      if ((int) this.initials.getLength() < 1 || (int) this.initials.getLength() > 5)
        throw new Asn1ConsVioException(decodeString(-12734, 18893), this.initials.getLength());

      lenDelta = this.initials.encode(rootBuffer, false);
      lenDelta = lenDelta + rootBuffer.encodeTagAndLength((short) 128, (short) 0, 2, lenDelta);
      totalLen = (int) totalLen + (int) lenDelta;
    }

    if (this.given_name != null) {
      if ((int) this.given_name.getLength() < 1 || (int) this.given_name.getLength() > 16)
        throw new Asn1ConsVioException(decodeString(-12721, -26839), this.given_name.getLength());

      lenDelta = this.given_name.encode(rootBuffer, false);
      lenDelta = lenDelta + rootBuffer.encodeTagAndLength((short) 128, (short) 0, 1, lenDelta);
      totalLen = (int) totalLen + (int) lenDelta;
    }

    // Written last so that it ends up first in the output, ahead of the optional elements written
    // before it.
    if (this.surname != null) {
      if ((int) this.surname.getLength() < 1 || (int) this.surname.getLength() > 40)
        throw new Asn1ConsVioException(decodeString(-12722, 20011), this.surname.getLength());

      lenDelta = this.surname.encode(rootBuffer, false);
      lenDelta = lenDelta + rootBuffer.encodeTagAndLength((short) 128, (short) 0, 0, lenDelta);
      totalLen = (int) totalLen + (int) lenDelta;

      // With explicit true, the SET tag and its length wrap totalLen bytes; that header is written
      // last, so it lands in front of the content.
      if (wrappers != null)
        return explicit ? totalLen + rootBuffer.encodeTagAndLength(Asn1Tag.SET, totalLen) : totalLen;
    }

    // Reached when surname is null, after any optional elements have already been written.
    throw new Asn1MissingRequiredException(decodeString(-12735, 14118));
  }

  /**
   * Two instances are equal when each field pair is either both null or equal by
   * Asn1PrintableString.equals; a null field never equals a present one.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return (boolean) true;

    if (other instanceof PersonalName == false)
      return (boolean) false;

    PersonalName object = (PersonalName) other;

    if (this.surname == null) {
      if (object.surname != null)
        return (boolean) false;
    } else if (!this.surname.equals(object.surname))
      return (boolean) false;

    if (this.given_name == null) {
      if (object.given_name != null)
        return (boolean) false;
    } else if (!this.given_name.equals(object.given_name))
      return (boolean) false;

    if (this.initials == null) {
      if (object.initials != null)
        return (boolean) false;
    } else if (!this.initials.equals(object.initials))
      return (boolean) false;

    if (this.generation_qualifier == null) {
      if (object.generation_qualifier != null)
        return (boolean) false;
    } else if (!this.generation_qualifier.equals(object.generation_qualifier))
      return (boolean) false;

    return (boolean) true;
  }

  /**
   * Starts at 1 and, for each present field in declaration order, multiplies by 31 and adds the
   * field's hash. Null fields are skipped rather than mixed in as 0. With only surname set the
   * result is 31 plus its hash, and an object with only given_name holding that same object hashes
   * the same.
   */
  @Override
  public int hashCode() {
    int code = 0x00000001;

    if (this.surname != null)
      code = (int) ((int) 0x0000001f * (int) code) + (int) this.surname.hashCode();

    if (this.given_name != null)
      code = (int) ((int) 0x0000001f * (int) code) + (int) this.given_name.hashCode();

    if (this.initials != null)
      code = (int) ((int) 0x0000001f * (int) code) + (int) this.initials.hashCode();

    if (this.generation_qualifier != null)
      code = (int) ((int) 0x0000001f * (int) code) + (int) this.generation_qualifier.hashCode();

    return (int) code;
  }

  /**
   * Resets all four elements to absent; the no-argument constructor and decode both rely on it.
   */
  public void init() {
    surname = null;
    given_name = null;
    initials = null;
    generation_qualifier = null;

  }

  /**
   * Prints fieldId with a heading label at the given indent, then each present field one level
   * deeper under its own label, then an indented blank line; absent fields are left out.
   */
  @Override
  public void print(PrintStream sink, String fieldId, int level) {
    indent(sink, level);
    sink.println(fieldId + decodeString(-12730, 10318));
    if (this.surname != null)
      this.surname.print(sink, decodeString(-12728, 4083), level + 1);

    if (this.given_name != null)
      this.given_name.print(sink, decodeString(-12725, -2409), level + 1);

    if (this.initials != null)
      this.initials.print(sink, decodeString(-12726, -32100), level + 1);

    if (this.generation_qualifier != null)
      this.generation_qualifier.print(sink, decodeString(-12736, -8549), level + 1);

    // The closing indent and empty line end the block at the same level where it opened.
    indent(sink, level);
    sink.println("");
  }
}
