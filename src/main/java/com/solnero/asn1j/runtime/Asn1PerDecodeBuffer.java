/*
 * Decodes PER (X.691) from a byte array, bit by bit, reading what Asn1PerEncodeBuffer writes in
 * the same variant (aligned or unaligned).
 */
package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Asn1PerDecodeBuffer extends Asn1MessageBuffer {
   private final byte[] data;
   private final boolean aligned;
   private long bitPos;

   public Asn1PerDecodeBuffer(byte[] data, boolean aligned) {
      this.data = data;
      this.aligned = aligned;
   }

   /** Reads nbits bits (at most 64), the highest first. */
   public long decodeBitsToLong(int nbits) {
      if (bitPos + nbits > (long) data.length * 8) {
         throw new Asn1Exception("PER decode: end of data");
      }
      long value = 0;
      for (int i = 0; i < nbits; i++, bitPos++) {
         int bit = (data[(int) (bitPos >>> 3)] >>> (7 - (int) (bitPos & 7))) & 1;
         value = (value << 1) | bit;
      }
      return value;
   }

   public int decodeBitsToInt(int nbits) {
      return (int) decodeBitsToLong(nbits);
   }

   public boolean decodeBit(String name) {
      return decodeBitsToLong(1) != 0;
   }

   /** Reads nbits bits into buffer, starting at byte offset, the highest bit of each byte first. */
   public void decodeBitsToOctetArray(byte[] buffer, int offset, int nbits) {
      int i = offset;
      for (; nbits >= 8; nbits -= 8) {
         buffer[i++] = (byte) decodeBitsToLong(8);
      }
      if (nbits > 0) {
         buffer[i] = (byte) (decodeBitsToLong(nbits) << (8 - nbits));
      }
   }

   /** Skips to the next octet boundary (aligned variant only). */
   public void byteAlign() {
      if (aligned) {
         bitPos = (bitPos + 7) & ~7L;
      }
   }

   /** Reads a constrained whole number written by Asn1PerEncodeBuffer.encodeConsWholeNumber. */
   public long decodeConsWholeNumber(long range, String name) {
      long value;
      if (range == 1) {
         return 0;
      }
      if (!aligned || range < 256) {
         value = decodeBitsToLong(Asn1PerEncodeBuffer.bitCount(range - 1));
      } else if (range == 256) {
         byteAlign();
         value = decodeBitsToLong(8);
      } else if (range <= 65536) {
         byteAlign();
         value = decodeBitsToLong(16);
      } else {
         int n = (int) decodeConsWholeNumber(Asn1PerEncodeBuffer.octetCount(range - 1), null) + 1;
         byteAlign();
         value = decodeBitsToLong(n * 8);
      }
      if (range > 0 && value >= range) {
         throw new Asn1ConsVioException(name != null ? name : "value", value);
      }
      return value;
   }

   public int decodeLength() {
      byteAlign();
      int first = decodeBitsToInt(8);
      if ((first & 0x80) == 0) {
         return first;
      }
      if ((first & 0x40) != 0) {
         throw new Asn1Exception("PER decode: fragmented length not supported");
      }
      return ((first & 0x3f) << 8) | decodeBitsToInt(8);
   }

   public long decodeSmallNonNegWholeNumber() {
      if (!decodeBit(null)) {
         return decodeBitsToLong(6);
      }
      return decodeBitsToLong(decodeLength() * 8);
   }

   public long decodeUnconsInteger() {
      int n = decodeLength();
      if (n < 1 || n > 8) {
         throw new Asn1InvalidLengthException();
      }
      return decodeBitsToLong(n * 8) << (64 - 8 * n) >> (64 - 8 * n);
   }

   /** The bytes from the current octet on. */
   public InputStream getInputStream() {
      int index = (int) ((bitPos + 7) >>> 3);
      return new ByteArrayInputStream(data, index, data.length - index);
   }
}
