/*
 * Checks the runtime's BER and DER codecs against hand-written octet strings. Most tests go
 * through roundTrip, which DER-encodes a value, compares the octets, decodes them into a fresh
 * instance, and requires equality and that every byte was consumed. The remaining tests drive
 * lower-level pieces directly: explicit tag-and-length encoding, decode contexts over
 * indefinite-length constructed values, the streaming BER writer, and the exceptions raised for
 * malformed input.
 */
package com.solnero.asn1j.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class BerDerTest {

   /**
    * Spaces are stripped so callers can group octets, and each following pair of characters is
    * read as one base-16 byte; an odd trailing character is dropped by the integer division.
    */
   static byte[] hex(String text) {
      text = text.replace(" ", "");
      byte[] bytes = new byte[text.length() / 2];
      for (int i = 0; i < bytes.length; i++) bytes[i] = (byte)Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
      return bytes;
   }

   /**
    * The count that encode returns must match the octets the buffer holds, so a wrong length
    * report fails every round trip.
    */
   static byte[] der(Asn1Type value) {
      Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
      int len = value.encode(buffer, true);
      byte[] bytes = buffer.getMsgCopy();
      assertEquals(bytes.length, len);
      return bytes;
   }

   /** Encodes, checks the octets, decodes them back and checks the value compares equal. */
   static void roundTrip(Asn1Type value, Asn1Type empty, String expected) {
      assertArrayEquals(hex(expected), der(value));
      Asn1BerDecodeBuffer buffer = new Asn1DerDecodeBuffer(hex(expected));
      empty.decode(buffer, true, 0);
      assertEquals(value, empty);
      // getByteCount must equal the input size, so a decoder that stops early or reads past the
      // value fails here.
      assertEquals(hex(expected).length, buffer.getByteCount());
   }

   @Test
   public void integersRoundTrip() {
      // 0 still takes one content octet; 128 needs a leading 00 to keep the sign bit clear, and
      // -129 is ff7f in two's complement.
      roundTrip(new Asn1Integer(0), new Asn1Integer(), "020100");
      roundTrip(new Asn1Integer(128), new Asn1Integer(), "02020080");
      roundTrip(new Asn1Integer(-129), new Asn1Integer(), "0202ff7f");
      roundTrip(new Asn1Integer(Long.MIN_VALUE), new Asn1Integer(), "02088000000000000000");
      // 2 to the 72nd needs 73 bits, so ten content octets, 01 and nine zeros; -1 on the
      // big-integer path shrinks to the single octet ff.
      roundTrip(new Asn1BigInteger(BigInteger.ONE.shiftLeft(72)), new Asn1BigInteger(), "020a01000000000000000000");
      roundTrip(new Asn1BigInteger(BigInteger.valueOf(-1)), new Asn1BigInteger(), "0201ff");
      roundTrip(new Asn1Enumerated(3), new Asn1Enumerated(), "0a0103");
   }

   @Test
   public void simpleValuesRoundTrip() {
      roundTrip(new Asn1Boolean(true), new Asn1Boolean(), "0101ff");
      roundTrip(new Asn1Null(), new Asn1Null(), "0500");
      roundTrip(new Asn1OctetString(hex("0102")), new Asn1OctetString(), "04020102");
      // The first two arcs fold into one byte, 1*40+2 = 42 = 2a, and 840 and 113549 span two and
      // three base-128 groups, with the high bit set on all but the last.
      roundTrip(new Asn1ObjectIdentifier(new int[] { 1, 2, 840, 113549, 1 }), new Asn1ObjectIdentifier(), "06072a864886f70d01");
      // With first arc 2 the folded value 2*40+999 = 1079 needs two groups: 1079 = 8*128 + 55
      // gives 88 37.
      roundTrip(new Asn1ObjectIdentifier(new int[] { 2, 999, 3 }), new Asn1ObjectIdentifier(), "0603883703");
      // The ten bits pack into b2 and c0, with 6 unused bits in the leading octet; replaceFirst
      // turns the 04 into the BIT STRING tag 03.
      roundTrip(new Asn1BitString(new boolean[] { true, false, true, true, false, false, true, false, true, true }),
            new Asn1BitString(), "040306b2c0".replaceFirst("04", "03"));
      roundTrip(new Asn1PrintableString("Test"), new Asn1PrintableString(), "130454657374");
      roundTrip(new Asn1UTF8String("\u00e7"), new Asn1UTF8String(), "0c02c3a7");
      roundTrip(new Asn1BMPString("A"), new Asn1BMPString(), "1e020041");
   }

   @Test
   public void generalizedTimeReadsAsCalendar() {
      Asn1GeneralizedTime time = new Asn1GeneralizedTime("20240229123456.5Z");
      // Length 0x11 = 17 covers fourteen digits, the .5 fraction and the Z.
      roundTrip(time, new Asn1GeneralizedTime(), "1811" + "3230323430323239313233343536" + "2e35" + "5a");
      Calendar calendar = time.getTime();
      assertEquals(TimeZone.getTimeZone("UTC").getRawOffset(), calendar.getTimeZone().getRawOffset());
      assertEquals(2024, calendar.get(Calendar.YEAR));
      assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
      assertEquals(500, calendar.get(Calendar.MILLISECOND));
      // The UTCTime 15:34:56 at +0300 is 12:34:56 UTC but has no fraction, so it trails by exactly
      // 500 ms.
      assertEquals(calendar.getTimeInMillis(), new Asn1UTCTime("240229153456+0300").getTime().getTimeInMillis() + 500);
   }

   @Test
   public void multiByteTagAndLength() {
      Asn1OctetString value = new Asn1OctetString(new byte[300]);
      Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer(4);
      // The content is encoded with its tag left out, and encodeTagAndLength then writes the tag
      // before it, using the returned count as the length.
      int len = value.encode(buffer, false);
      len += buffer.encodeTagAndLength((short)128, (short)0, 200, len);
      byte[] bytes = buffer.getMsgCopy();
      assertEquals(bytes.length, len);
      // Class 128 with tag 200 needs the high-tag form: 9f, then 200 = 1*128 + 72 as 81 48; the
      // length 300 takes the long form 82 01 2c.
      assertArrayEquals(hex("9f814882012c"), java.util.Arrays.copyOf(bytes, 6));
      Asn1BerDecodeBuffer in = new Asn1BerDecodeBuffer(bytes);
      Asn1Tag tag = new Asn1Tag();
      // The tag is filled in place and the buffer stops at the content, so the octet string is
      // decoded with explicit false and the known length.
      assertEquals(300, in.decodeTagAndLength(tag));
      assertTrue(tag.equals((short)128, (short)0, 200));
      Asn1OctetString decoded = new Asn1OctetString();
      decoded.decode(in, false, 300);
      assertEquals(value, decoded);
   }

   @Test
   public void indefiniteLengthConstructedValues() {
      // SEQUENCE (indefinite) { INTEGER 5, OCTET STRING constructed (indefinite) { 01, 02 03 } }
      byte[] ber = hex("3080 020105 2480 040101 04020203 0000 0000");
      Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(ber);
      int len = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
      // matchTag reports the indefinite length 80 as -9999, and the context is built on that
      // value.
      assertEquals(-9999, len);
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
      IntHolder elemLen = new IntHolder();
      // With false the tag is left in the buffer, so the INTEGER reads it again with explicit
      // true.
      assertTrue(context.matchElemTag((short)0, (short)0, 2, elemLen, false));
      Asn1Integer number = new Asn1Integer();
      number.decode(buffer, true, elemLen.value);
      assertTrue(context.matchElemTag((short)0, (short)0, 4, elemLen, false));
      Asn1OctetString octets = new Asn1OctetString();
      octets.decode(buffer, true, elemLen.value);
      // Only the outer 00 00 remains; expired reports it, but matchTag with EOC still has to
      // consume those bytes before the byte count matches.
      assertTrue(context.expired());
      Asn1Type.matchTag(buffer, Asn1Tag.EOC);
      assertEquals(5, number.value);
      assertArrayEquals(hex("010203"), octets.value);
      assertEquals(ber.length, buffer.getByteCount());

      Asn1OpenType open = new Asn1OpenType();
      // The open type keeps the whole encoding as raw bytes, tag and indefinite lengths included.
      open.decode(new Asn1BerDecodeBuffer(ber), true, 0);
      assertArrayEquals(ber, open.value);
   }

   @Test
   public void streamWritesIndefiniteLengthThatTheBufferReads() throws Exception {
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      Asn1BerOutputStream out = new Asn1BerOutputStream(bytes);
      out.encodeTagAndIndefLen(Asn1Tag.SEQUENCE);
      new Asn1Integer(-2).encode(out, true);
      new Asn1ObjectDescriptor("od").encode(out, true);
      out.encodeEOC();
      assertArrayEquals(hex("3080 0201fe 07026f64 0000"), bytes.toByteArray());

      Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(bytes.toByteArray());
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE));
      IntHolder len = new IntHolder();
      // Here true consumes the tag and length, so the INTEGER decodes with explicit false; the
      // descriptor after it reads its own tag.
      assertTrue(context.matchElemTag((short)0, (short)0, 2, len, true));
      Asn1Integer number = new Asn1Integer();
      number.decode(buffer, false, len.value);
      Asn1ObjectDescriptor descriptor = new Asn1ObjectDescriptor();
      descriptor.decode(buffer, true, 0);
      assertTrue(context.expired());
      assertEquals(-2, number.value);
      assertEquals("od", descriptor.value);
   }

   @Test
   public void decodeErrors() {
      // Tag 04 where INTEGER 02 is expected; a length of 5 with two octets left; a two-octet
      // long-form length with only one present.
      assertThrows(Asn1TagMatchFailedException.class, () -> new Asn1Integer().decode(new Asn1BerDecodeBuffer(hex("0401ff")), true, 0));
      assertThrows(Asn1InvalidLengthException.class, () -> new Asn1OctetString().decode(new Asn1BerDecodeBuffer(hex("0405ffff")), true, 0));
      assertThrows(Asn1InvalidLengthException.class, () -> new Asn1OctetString().decode(new Asn1BerDecodeBuffer(hex("0482ff")), true, 0));
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(new Asn1BerDecodeBuffer(hex("0101ff")), 3);
      // A context over three bytes that hold a BOOLEAN reports no match for INTEGER rather than
      // throwing.
      assertFalse(context.matchElemTag((short)0, (short)0, 2, new IntHolder(), false));
   }

   @Test
   public void sequenceWithImplicitTags() {
      // SEQUENCE { [0] IMPLICIT IA5String "ab", [1] IMPLICIT IA5String "c" }, through the present p_2
      p_2 record = new p_2();
      // 80 and 81 are the context-specific primitive tags [0] and [1], each holding its characters
      // directly.
      record.decode(new Asn1DerDecodeBuffer(hex("3007 80026162 810163")), true, 0);
      assertEquals("ab", record.d.value);
      assertEquals("c", record.e.value);
   }
}
