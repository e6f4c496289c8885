/*
 * Writes BER to a stream front to back: a value that knows its length writes tag, length and
 * content; a constructed value of unknown length writes its tag with the indefinite length, its
 * elements, and then the end-of-contents octets (encodeEOC).
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

public class Asn1BerOutputStream extends Asn1OutputStream {
   public Asn1BerOutputStream(OutputStream outputStream) {
      super(outputStream);
   }

   public void write(byte value) throws IOException {
      write((int)value);
   }

   public void encodeTag(short tagClass, short form, int idCode) throws IOException {
      Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer(8);
      buffer.encodeTag(tagClass, form, idCode);
      write(buffer.getMsgCopy());
   }

   public void encodeLength(int len) throws IOException {
      Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer(8);
      buffer.encodeLength(len);
      write(buffer.getMsgCopy());
   }

   public void encodeTagAndLength(Asn1Tag tag, int len) throws IOException {
      encodeTag(tag.mClass, tag.mForm, tag.mIDCode);
      encodeLength(len);
   }

   public void encodeTagAndIndefLen(Asn1Tag tag) throws IOException {
      encodeTagAndIndefLen(tag.mClass, tag.mForm, tag.mIDCode);
   }

   public void encodeTagAndIndefLen(short tagClass, short form, int idCode) throws IOException {
      encodeTag(tagClass, (short)32, idCode);
      write(0x80);
   }

   public void encodeEOC() throws IOException {
      write(0);
      write(0);
   }

   /** Writes a character string as its BER encoding does (tag and length when explicit). */
   public void encodeCharString(String value, boolean explicit, Asn1Tag tag) throws IOException {
      byte[] bytes = Asn1CharString.toLatin1(value);
      if (explicit) encodeTagAndLength(tag, bytes.length);
      write(bytes);
   }

   public boolean isBER() {
      return true;
   }
}
