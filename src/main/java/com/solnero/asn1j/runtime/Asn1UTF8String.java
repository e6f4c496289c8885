/*
 * UTF8String (universal tag 12). The static forms read and write a UTF-8 string under any tag, or
 * with no tag when the tag is null.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Asn1UTF8String extends Asn1CharString {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 12);

   public Asn1UTF8String() {
      super((short)12);
   }

   public Asn1UTF8String(String value) {
      super(value, (short)12);
   }

   /**
    * Content octets are UTF-8, so a character may take one to four octets: "é" gives two.
    */
   protected byte[] toBytes(String value) {
      return value.getBytes(StandardCharsets.UTF_8);
   }

   protected String fromBytes(byte[] bytes) {
      return new String(bytes, StandardCharsets.UTF_8);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      decode(buffer, explicit, implicitLength, TAG);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return encode(buffer, explicit, TAG);
   }

   public static String decode(Asn1BerDecodeBuffer buffer, Asn1Tag tag, int implicitLength) {
      // A null tag means the caller has already read tag and length and passes the content length.
      int len = tag != null ? matchTag(buffer, tag) : implicitLength;
      return new String(buffer.decodeStringContent(len, false), StandardCharsets.UTF_8);
   }

   public static int encode(Asn1BerEncodeBuffer buffer, Asn1Tag tag, String value) {
      byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
      // The buffer writes in front of what it holds, so the content goes in first and the tag and
      // length then land before it. The return counts both.
      buffer.copy(bytes);
      return tag != null ? bytes.length + buffer.encodeTagAndLength(tag, bytes.length) : bytes.length;
   }

   public static void encode(Asn1BerOutputStream out, Asn1Tag tag, String value) throws IOException {
      byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
      // A stream writes front to back, so the header must come first here, the reverse of the
      // buffer order.
      if (tag != null) out.encodeTagAndLength(tag, bytes.length);
      out.write(bytes);
   }

   /** PER: a length, then the UTF-8 octets. */
   public static void encode(Asn1PerEncodeBuffer buffer, String value) {
      byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
      // The length counts UTF-8 octets, not characters, and encodeLength throws from 16384 up. The
      // aligned variant pads to an octet boundary first.
      buffer.encodeLength(bytes.length);
      // In the unaligned variant the copy may start mid-octet and is then written eight bits at a
      // time.
      buffer.copy(bytes);
   }

   public static String decodeUTF8(Asn1PerDecodeBuffer buffer) {
      byte[] bytes = new byte[buffer.decodeLength()];
      // The bit count is the octet count times 8, filling the whole array.
      buffer.decodeBitsToOctetArray(bytes, 0, bytes.length * 8);
      return new String(bytes, StandardCharsets.UTF_8);
   }
}
