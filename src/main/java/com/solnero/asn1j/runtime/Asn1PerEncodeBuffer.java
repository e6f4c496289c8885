/*
 * Encodes PER (X.691) front to back, bit by bit, into a growing byte array. The aligned variant
 * pads to an octet boundary where X.691 says so (lengths, octet fields of constrained whole
 * numbers with a range above 255, byteAlign); the unaligned one never pads.
 */
package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Asn1PerEncodeBuffer extends Asn1EncodeBuffer {
   private final boolean aligned;
   /** Bits already used in mData[mByteIndex], 0 to 7. */
   private int mBitOffset;

   public Asn1PerEncodeBuffer(boolean aligned) {
      this.aligned = aligned;
   }

   /** Writes the nbits low bits of value, the highest first. */
   public void encodeBits(long value, int nbits) {
      for (int i = nbits - 1; i >= 0; i--) {
         if (mBitOffset == 0) {
            checkSize(1);
            mData[mByteIndex] = 0;
         }
         if (((value >>> i) & 1) != 0) {
            mData[mByteIndex] |= (byte) (0x80 >>> mBitOffset);
         }
         if (++mBitOffset == 8) {
            mBitOffset = 0;
            mByteIndex++;
         }
      }
   }

   public void encodeBit(boolean value, String name) {
      encodeBits(value ? 1 : 0, 1);
   }

   /** Pads to the next octet boundary (aligned variant only). */
   public void byteAlign() {
      if (aligned && mBitOffset != 0) {
         mBitOffset = 0;
         mByteIndex++;
      }
   }

   /** Writes whole octets at the current bit position. */
   public void copy(byte[] bytes) {
      if (mBitOffset == 0) {
         checkSize(bytes.length);
         System.arraycopy(bytes, 0, mData, mByteIndex, bytes.length);
         mByteIndex += bytes.length;
      } else {
         for (byte b : bytes) {
            encodeBits(b & 0xff, 8);
         }
      }
   }

   /**
    * Writes a constrained whole number, value being its offset from the lower bound and range
    * the count of permitted values (X.691, 11.5.7).
    */
   public void encodeConsWholeNumber(long value, long range, String name) {
      if (value < 0 || (range > 0 && value >= range)) {
         throw new Asn1ConsVioException(name != null ? name : "value", value);
      }
      if (range == 1) {
         return;
      }
      if (!aligned || range < 256) {
         encodeBits(value, bitCount(range - 1));
      } else if (range == 256) {
         byteAlign();
         encodeBits(value, 8);
      } else if (range <= 65536) {
         byteAlign();
         encodeBits(value, 16);
      } else {
         int n = octetCount(value);
         encodeConsWholeNumber(n - 1, octetCount(range - 1), null);
         byteAlign();
         encodeBits(value, n * 8);
      }
   }

   /**
    * Writes an unconstrained length determinant (X.691, 11.9.3.6-11.9.3.7); lengths from 16384
    * up need fragmentation, which this runtime doesn't write.
    */
   public void encodeLength(int length) {
      if (length < 0 || length >= 16384) {
         throw new Asn1Exception("PER length out of range: " + length);
      }
      byteAlign();
      if (length < 128) {
         encodeBits(length, 8);
      } else {
         encodeBits(0x8000 | length, 16);
      }
   }

   /** Writes a normally small non-negative whole number (X.691, 11.6). */
   public void encodeSmallNonNegWholeNumber(long value) {
      if (value <= 63) {
         encodeBits(value, 7);
      } else {
         encodeBit(true, null);
         int n = octetCount(value);
         encodeLength(n);
         encodeBits(value, n * 8);
      }
   }

   /** Writes an unconstrained whole number: a length, then its two's-complement octets. */
   public void encodeUnconsInteger(long value) {
      int n = 1;
      while (n < 8 && (value < -(1L << (8 * n - 1)) || value >= (1L << (8 * n - 1)))) {
         n++;
      }
      encodeLength(n);
      encodeBits(value, n * 8);
   }

   static int bitCount(long value) {
      int n = 0;
      while (value != 0) {
         n++;
         value >>>= 1;
      }
      return n;
   }

   static int octetCount(long value) {
      return Math.max(1, (bitCount(value) + 7) / 8);
   }

   /** The encoding so far; a last partial octet is padded with zero bits. */
   public byte[] getMsgCopy() {
      int len = mByteIndex + (mBitOffset != 0 ? 1 : 0);
      byte[] msg = new byte[len];
      System.arraycopy(mData, 0, msg, 0, len);
      return msg;
   }

   public InputStream getInputStream() {
      return new ByteArrayInputStream(getMsgCopy());
   }

   /** Drops the whole octets already written, keeping a last partial one at the start. */
   void removeWholeOctets() {
      if (mBitOffset != 0) {
         mData[0] = mData[mByteIndex];
      }
      mByteIndex = 0;
   }

   public void reset() {
      mByteIndex = 0;
      mBitOffset = 0;
   }
}
