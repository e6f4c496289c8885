/*
 * OBJECT IDENTIFIER: the arcs in value. The first two arcs share one subidentifier (40 * first +
 * second); each subidentifier is written base 128, high bit set on all but its last octet.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1ObjectIdentifier extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 6);
   public int[] value;

   public Asn1ObjectIdentifier() {
   }

   public Asn1ObjectIdentifier(int[] value) {
      this.value = value;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int len = explicit ? matchTag(buffer, TAG) : implicitLength;
      byte[] content = buffer.readBytes(len);
      // The content must be non-empty, and its last octet must have the high bit clear. Otherwise
      // the final subidentifier would be left unfinished.
      if (len == 0 || content[len - 1] < 0) throw new Asn1InvalidLengthException();
      // Each octet can end at most one subidentifier, and the first one yields two arcs, so len +
      // 1 slots always suffice.
      int[] arcs = new int[len + 1];
      int count = 0;
      long sub = 0;
      for (byte b : content) {
         sub = (sub << 7) | (b & 0x7F);
         // The cap keeps each arc within 32 unsigned bits, even after 80 is taken off the first
         // subidentifier. It also stops the next 7-bit shift long before a long could overflow.
         if (sub > 0xFFFFFFFFL + 80) throw new Asn1Exception("OID arc too large" + Asn1Exception.at(buffer));
         if (b < 0) continue;
         if (count == 0) {
            // The first subidentifier is split into two arcs. Below 80, 42 (0x2A) gives 1 and 2.
            // At 80 or above the first arc is always 2: 81 34 gives 180, which splits into 2 and
            // 100.
            int first = sub < 80 ? (int)(sub / 40) : 2;
            arcs[count++] = first;
            sub -= first * 40;
         }
         // The cast keeps arcs up to 0xFFFFFFFF as their bit pattern, which may be a negative int.
         // toString masks them back to unsigned.
         arcs[count++] = (int)sub;
         sub = 0;
      }
      value = Arrays.copyOf(arcs, count);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      if (value == null || value.length < 2) throw new Asn1Exception("OID needs at least two arcs");
      int len = 0;
      // Arcs are written from last to first, and at i == 1 the first two arcs merge into one
      // subidentifier. For {1, 2, 840}: 840 = 6 * 128 + 72, so 48 then 86 are written, then 2A,
      // giving content 2A 86 48.
      for (int i = value.length - 1; i >= 1; i--) {
         long sub = i == 1 ? value[0] * 40L + (value[1] & 0xFFFFFFFFL) : value[i] & 0xFFFFFFFFL;
         buffer.copy((byte)(sub & 0x7F));
         len++;
         // Higher 7-bit groups carry the 0x80 continuation bit. Because they are written after the
         // lower group, they come before it in the output.
         for (sub >>>= 7; sub != 0; sub >>>= 7, len++) buffer.copy((byte)(0x80 | (sub & 0x7F)));
      }
      if (explicit) len += buffer.encodeTagAndLength(TAG, len);
      return len;
   }

   public boolean equals(Object other) {
      return other instanceof Asn1ObjectIdentifier && Arrays.equals(value, ((Asn1ObjectIdentifier)other).value);
   }

   public int hashCode() {
      return Arrays.hashCode(value);
   }

   public String toString() {
      StringBuilder sb = new StringBuilder();
      if (value != null)
         for (int arc : value) sb.append(sb.length() > 0 ? "." : "").append(arc & 0xFFFFFFFFL);
      return sb.toString();
   }

   /** PER: a length, then the BER content octets. */
   public void decode(Asn1PerDecodeBuffer buffer) {
      int len = buffer.decodeLength();
      byte[] content = new byte[len];
      buffer.decodeBitsToOctetArray(content, 0, len * 8);
      // PER carries the same content octets as BER. They are decoded with explicit false, so no
      // tag is expected.
      decode(new Asn1BerDecodeBuffer(content), false, len);
   }

   public void encode(Asn1PerEncodeBuffer buffer) {
      // A temporary BER buffer yields the content octets, which are then written with a PER length
      // in front.
      Asn1BerEncodeBuffer ber = new Asn1BerEncodeBuffer();
      encode(ber, false);
      byte[] content = ber.getMsgCopy();
      buffer.encodeLength(content.length);
      buffer.copy(content);
   }

   /** XER and XML: the arcs in dotted decimal, as toString gives them. */
   public void decodeXER(String text, String nsPrefix) {
      decodeXML(text, nsPrefix);
   }

   public void decodeXML(String text, String nsPrefix) {
      // Each dot-separated part is parsed as a long and cast to int, so arcs up to 0xFFFFFFFF keep
      // their bit pattern. An empty part, as in "1..2", fails the parse and raises Asn1Exception.
      String[] arcs = text.trim().split("\\.");
      value = new int[arcs.length];
      try {
         for (int i = 0; i < arcs.length; i++) value[i] = (int)Long.parseLong(arcs[i].trim());
      } catch (NumberFormatException e) {
         throw new Asn1Exception("invalid OBJECT IDENTIFIER text: " + text);
      }
   }

   public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
      encoder.encodeNamedValue(toString(), elemName);
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      encoder.encodeNamedValue(toString(), elemName, nsPrefix);
   }
}
