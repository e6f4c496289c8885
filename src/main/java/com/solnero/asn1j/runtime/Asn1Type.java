/*
 * Base of every ASN.1 value. decode(buffer, explicit, implicitLength) reads a value: with explicit
 * true it reads its own tag and length first, otherwise the caller has read them and passes the
 * content length (-9999 for an indefinite one). encode(buffer, explicit) writes the value in front
 * of what the buffer holds (content, then tag and length when explicit) and returns the octets it
 * wrote. Neither declares a checked exception: Asn1Exception is unchecked.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;

public class Asn1Type implements Serializable {
   private static final long serialVersionUID = 1L;
   /** Guard counter that the present code steps; nothing reads it. */
   public static int z;

   public Asn1Type() {
   }

   /** Passes a generated class's runtime key to the key holder (the key is empty here). */
   public static void setKey(byte[] key) {
      LineLengthChecker.getInstance().setKey(key);
   }

   /** Reads a tag and length, throws when the tag is not the one given, returns the length. */
   public static int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
      return matchTag(buffer, tag.mClass, tag.mForm, tag.mIDCode);
   }

   public static int matchTag(Asn1BerDecodeBuffer buffer, short tagClass, short form, int idCode) {
      Asn1Tag parsed = new Asn1Tag();
      int len = buffer.decodeTagAndLength(parsed);
      if (!parsed.matches(tagClass, form, idCode))
         throw new Asn1TagMatchFailedException(buffer, new Asn1Tag(tagClass, form, idCode), parsed);
      return len;
   }

   /** Writes three spaces per level. */
   public static void indent(PrintStream out, int level) {
      for (int i = 0; i < level * 3; i++) out.print(' ');
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
   }

   public void decode(Asn1BerDecodeBuffer buffer) {
      decode(buffer, true, 0);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      return 0;
   }

   public int encode(Asn1BerEncodeBuffer buffer) {
      return encode(buffer, true);
   }

   /** Writes the value to a stream through its buffer encoding. */
   public void encode(Asn1BerOutputStream out, boolean explicit) throws IOException {
      Asn1BerEncodeBuffer buffer = out.isBER() ? new Asn1BerEncodeBuffer() : new Asn1DerEncodeBuffer();
      encode(buffer, explicit);
      out.write(buffer.getMsgCopy());
   }

   /** XML decoding through a SAX parser (XER and XML types override it); nothing to read here. */
   public void decode(Object parser, InputStream source) throws IOException {
   }

   public void decode(Object parser, String systemId) throws IOException {
   }

   /** PER, XER and XML encodings; the types that have one override these. */
   public void decode(Asn1PerDecodeBuffer buffer) {
   }

   public void encode(Asn1PerEncodeBuffer buffer) {
   }

   /** Encodes into the stream's buffer and moves the finished octets to the stream. */
   public void encode(Asn1PerOutputStream out) throws IOException {
      encode(out.encodeBuffer);
      out.flushBuffer(false);
   }

   public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
   }

   /** Takes the value from the text of its XML element (the simple types override it). */
   public void decodeXML(String text, String nsPrefix) {
   }

   public void print(PrintStream out, String varName, int level) {
      indent(out, level);
      out.println(varName + " = " + toString());
   }

   /** Number of items the value holds (octets, characters, elements); 0 here. */
   public int getLength() {
      return 0;
   }

   public boolean isOpenType() {
      return false;
   }

}
