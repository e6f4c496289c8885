/*
 * An open type (ANY): value holds one whole encoding, tag and length included, of any tag. Decode
 * takes the next element as it is, whatever the explicit flag; encode writes value unchanged.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1OpenType extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public byte[] value;

   public Asn1OpenType() {
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int start = buffer.getByteCount();
      buffer.skipElement();
      value = buffer.copyFrom(start);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      if (value == null) return 0;
      buffer.copy(value);
      return value.length;
   }

   public int getLength() {
      return value == null ? 0 : value.length;
   }

   public boolean isOpenType() {
      return true;
   }

   public boolean equals(Object other) {
      return other instanceof Asn1OpenType && Arrays.equals(value, ((Asn1OpenType)other).value);
   }

   public int hashCode() {
      return Arrays.hashCode(value);
   }

   public String toString() {
      return value == null ? "" : Asn1OctetString.toHex(value, value.length);
   }

   /** PER: a length, then the octets of the complete encoding. */
   public void decode(Asn1PerDecodeBuffer buffer) {
      value = new byte[buffer.decodeLength()];
      buffer.decodeBitsToOctetArray(value, 0, value.length * 8);
   }

   public void encode(Asn1PerEncodeBuffer buffer) {
      buffer.encodeLength(value.length);
      buffer.copy(value);
   }

   /** XER and XML: the octets of the encoding in hex. */
   public void encode(Asn1XerEncoder encoder, String elemName) throws IOException {
      encoder.encodeStartElement(elemName);
      encoder.encodeHexStrValue(value);
      encoder.encodeEndElement(elemName);
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      encoder.encodeStartElement(elemName, nsPrefix, true);
      encoder.encodeHexStrValue(value);
      encoder.encodeEndElement(elemName, nsPrefix);
   }

   public void decodeXML(String text, String nsPrefix) {
      value = Asn1OctetString.parseHex(text);
   }

   public Asn1XerSaxHandler getSaxHandler() {
      Asn1XerSaxHandler handler = new Asn1XmlSaxSimpleType(this);
      handler.init(0);
      return handler;
   }
}
