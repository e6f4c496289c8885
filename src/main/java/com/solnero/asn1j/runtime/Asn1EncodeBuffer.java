/*
 * Base of the message buffers that encode front to back into a growing byte array: mData holds
 * the bytes, mByteIndex is the next free position, and checkSize makes room before each write.
 */
package com.solnero.asn1j.runtime;

public abstract class Asn1EncodeBuffer extends Asn1MessageBuffer {
   protected byte[] mData;
   protected int mByteIndex;

   public Asn1EncodeBuffer() {
      this(1024);
   }

   public Asn1EncodeBuffer(int size) {
      mData = new byte[size > 0 ? size : 1024];
      mByteIndex = 0;
   }

   /**
    * Makes room for nbytes more bytes at mByteIndex, at least doubling the array when it grows.
    */
   protected void checkSize(int nbytes) {
      int needed = mByteIndex + nbytes;
      if (needed > mData.length) {
         byte[] data = new byte[Math.max(needed, mData.length * 2)];
         System.arraycopy(mData, 0, data, 0, mByteIndex);
         mData = data;
      }
   }

   /**
    * Writes a hex dump of the bytes encoded so far to standard output.
    */
   public void hexDump() {
      hexDump(getInputStream());
   }
}
