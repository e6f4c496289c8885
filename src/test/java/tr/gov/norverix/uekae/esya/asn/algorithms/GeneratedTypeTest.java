/*
 * Runs generated ASN.1 classes through the asn1j runtime. Dss_Sig_Value, a SEQUENCE of two
 * INTEGERs, is decoded, encoded and printed, and decoding it with a field missing is rejected.
 * _SetOfAttributeValue is checked for DER sorting of its elements. A named-bit type is compared
 * with a plain bit string for how trailing zero bits are encoded.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/** Present generated classes through the runtime: a SEQUENCE of two INTEGERs and a SET OF. */
public class GeneratedTypeTest {

   /**
    * Turns spaced hex into bytes two digits at a time; spaces are stripped first so DER parts can
    * be written apart, and an odd trailing digit is ignored.
    */
   static byte[] hex(String text) {
      text = text.replace(" ", "");
      byte[] bytes = new byte[text.length() / 2];
      for (int i = 0; i < bytes.length; i++) bytes[i] = (byte)Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
      return bytes;
   }

   @Test
   public void signatureValueDecodesEncodesBackAndPrints() {
      // A SEQUENCE of 7 bytes holding INTEGER 01 and the two-byte INTEGER ff7f, which as two's
      // complement is -129.
      byte[] der = hex("3007 020101 0202ff7f");
      Dss_Sig_Value value = new Dss_Sig_Value();
      value.decode(new Asn1DerDecodeBuffer(der), true, 0);
      assertEquals(1, value.r.value);
      assertEquals(-129, value.s.value);

      Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
      // encode returns the number of bytes written, which must equal the input length, and the
      // bytes must match exactly.
      assertEquals(der.length, value.encode(buffer, true));
      assertArrayEquals(der, buffer.getMsgCopy());

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      value.print(new PrintStream(out, true), "sig", 0);
      String printed = out.toString();
      assertTrue(printed, printed.startsWith("sig") && printed.contains("   r = 1") && printed.contains("   s = -129"));

      // The SEQUENCE holds only r, so decoding must fail with the missing required component.
      assertThrows(Asn1MissingRequiredException.class, () -> new Dss_Sig_Value().decode(new Asn1DerDecodeBuffer(hex("3003 020101")), true, 0));
   }

   @Test
   public void setOfEncodesItsElementsInDerOrder() {
      // Elements are given unsorted: a UTF8String "b", an INTEGER 5 and a UTF8String "a".
      String[] elements = { "0c0162", "020105", "0c0161" };
      Asn1OpenType[] values = new Asn1OpenType[elements.length];
      for (int i = 0; i < elements.length; i++) {
         values[i] = new Asn1OpenType();
         values[i].value = hex(elements[i]);
      }
      Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
      new _SetOfAttributeValue(values).encode(buffer, true);
      // DER orders SET OF elements by their encodings: the INTEGER tag 02 sorts before the 0c
      // ones, and 0c0161 sorts before 0c0162.
      assertArrayEquals(hex("3109 020105 0c0161 0c0162"), buffer.getMsgCopy());
   }

   @Test
   public void namedBitsDropTrailingZerosOtherBitStringsKeepThem() {
      ReasonFlags flags = new ReasonFlags();
      flags.set(ReasonFlags.keyCompromise, true);
      Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
      flags.encode(buffer, true);
      // Only bit 1 is set, and the named-bit type drops trailing zeros, so two bits remain: 6
      // unused bits and the byte 40.
      assertArrayEquals(hex("03020640"), buffer.getMsgCopy());

      buffer.reset();
      new Asn1BitString(new boolean[] { false, true, false, false }).encode(buffer, true);
      // The plain bit string keeps all four given bits, so it reports 4 unused bits with the same
      // 40 byte.
      assertArrayEquals(hex("03020440"), buffer.getMsgCopy());
   }
}
