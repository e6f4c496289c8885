/*
 * BIT STRING: numbits bits held in value, bit 0 being the high bit of the first octet. The
 * content is an unused-bits octet and the bits. With trimZeroBits set (named bit lists), trailing
 * zero bits are left out when encoding, as DER wants; the named-bit subclasses set it in their
 * constructors, for their own values only.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;

public class Asn1BitString extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 3);
   public boolean trimZeroBits;
   public int numbits;
   public byte[] value;

   public Asn1BitString() {
      value = new byte[0];
   }

   public Asn1BitString(int numbits, byte[] value) {
      this.numbits = numbits;
      this.value = value;
   }

   public Asn1BitString(boolean[] bits) {
      this(bits.length, new byte[(bits.length + 7) / 8]);
      for (int i = 0; i < bits.length; i++) set(i, bits[i]);
   }

   public Asn1BitString(BitSet bits) {
      this(bits.length(), new byte[(bits.length() + 7) / 8]);
      for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) set(i, true);
   }

   /** From a string of '0' and '1' characters; other characters (quotes, a trailing B) are left out. */
   public Asn1BitString(String bits) {
      this(bits.replaceAll("[^01]", "").chars().mapToObj(c -> c == '1').toArray(Boolean[]::new));
   }

   private Asn1BitString(Boolean[] bits) {
      this(bits.length, new byte[(bits.length + 7) / 8]);
      for (int i = 0; i < bits.length; i++) set(i, bits[i]);
   }

   public void set(int bit, boolean on) {
      if (bit >= numbits) {
         if (value.length * 8 <= bit) value = Arrays.copyOf(value, bit / 8 + 1);
         numbits = bit + 1;
      }
      if (on) value[bit / 8] |= (byte)(0x80 >> (bit % 8));
      else value[bit / 8] &= (byte)~(0x80 >> (bit % 8));
   }

   public boolean isSet(int bit) {
      return bit < numbits && (value[bit / 8] & (0x80 >> (bit % 8))) != 0;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int len = explicit ? matchTag(buffer, TAG) : implicitLength;
      byte[] content = buffer.decodeStringContent(len, true);
      if (content.length == 0 || content[0] < 0 || content[0] > 7 || (content.length == 1 && content[0] != 0))
         throw new Asn1InvalidLengthException();
      value = Arrays.copyOfRange(content, 1, content.length);
      numbits = value.length * 8 - content[0];
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int bits = numbits;
      if (trimZeroBits) while (bits > 0 && !isSet(bits - 1)) bits--;
      int octets = (bits + 7) / 8;
      byte[] content = new byte[octets + 1];
      content[0] = (byte)(octets * 8 - bits);
      System.arraycopy(value, 0, content, 1, octets);
      if (octets > 0) content[octets] &= (byte)(0xFF << content[0]);
      buffer.copy(content);
      int len = content.length;
      if (explicit) len += buffer.encodeTagAndLength(TAG, len);
      return len;
   }

   public int getLength() {
      return numbits;
   }

   public boolean equals(Object other) {
      if (!(other instanceof Asn1BitString)) return false;
      Asn1BitString bits = (Asn1BitString)other;
      if (bits.numbits != numbits) return false;
      for (int i = 0; i < numbits; i++) if (isSet(i) != bits.isSet(i)) return false;
      return true;
   }

   public int hashCode() {
      int hash = numbits;
      for (int i = 0; i < numbits; i++) if (isSet(i)) hash = hash * 31 + i;
      return hash;
   }

   public String toString() {
      StringBuilder sb = new StringBuilder("'");
      for (int i = 0; i < numbits; i++) sb.append(isSet(i) ? '1' : '0');
      return sb.append("'B").toString();
   }

   /** PER: the bit count as a length, then the bits. */
   public void decode(Asn1PerDecodeBuffer buffer) {
      numbits = buffer.decodeLength();
      value = new byte[(numbits + 7) / 8];
      buffer.decodeBitsToOctetArray(value, 0, numbits);
   }

   public void encode(Asn1PerEncodeBuffer buffer) {
      buffer.encodeLength(numbits);
      for (int i = 0; i < numbits; i++) buffer.encodeBit(isSet(i), null);
   }

   /** XER and XML: one '0' or '1' a bit; whitespace is left out. */
   public void decodeXER(String text, String nsPrefix) {
      decodeXML(text, nsPrefix);
   }

   public void decodeXML(String text, String nsPrefix) {
      String bits = Asn1Util.stripWhitespace(text);
      numbits = 0;
      value = new byte[(bits.length() + 7) / 8];
      for (int i = 0; i < bits.length(); i++) {
         char c = bits.charAt(i);
         if (c != '0' && c != '1') throw new Asn1Exception("invalid BIT STRING text: " + text);
         set(i, c == '1');
      }
   }

   /** Whether the text names bits instead of giving them as '0' and '1'. */
   public boolean isNamedBitStr(String text) {
      return !Asn1Util.stripWhitespace(text).matches("[01]*");
   }

   public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
      encoder.encodeStartElement(elemName);
      encoder.encodeBinStrValue(value, numbits);
      encoder.encodeEndElement(elemName);
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      encoder.encodeStartElement(elemName, nsPrefix, true);
      encoder.encodeBinStrValue(value, numbits);
      encoder.encodeEndElement(elemName, nsPrefix);
   }

   /** Writes the names of the set bits, space separated; bits without a name fall back to '0'/'1' text. */
   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix, String[] names, int[] bits)
         throws IOException {
      StringBuilder text = new StringBuilder();
      for (int i = 0; i < numbits; i++) {
         if (!isSet(i)) continue;
         int k = 0;
         while (k < bits.length && bits[k] != i) k++;
         if (k == bits.length) {
            encode(encoder, elemName, nsPrefix);
            return;
         }
         text.append(text.length() > 0 ? " " : "").append(names[k]);
      }
      encoder.encodeNamedValue(text.toString(), elemName, nsPrefix);
   }
}
