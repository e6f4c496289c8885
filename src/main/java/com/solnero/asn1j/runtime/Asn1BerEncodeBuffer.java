/*
 * Builds a BER encoding from the back: a value writes its content first, then its tag and length
 * in front of it, and a constructed value writes its elements last to first. Every encode returns
 * the number of octets it wrote; getMsgCopy() gives the finished encoding.
 */
package com.solnero.asn1j.runtime;

public class Asn1BerEncodeBuffer extends Asn1MessageBuffer {
   protected byte[] mData;
   /** Index of the first octet written; the encoding runs from here to the array's end. */
   protected int mByteIndex;

   public Asn1BerEncodeBuffer() {
      this(1024);
   }

   public Asn1BerEncodeBuffer(int size) {
      mData = new byte[size];
      mByteIndex = size;
   }

   /** Makes room for count more octets in front of those written. */
   protected void checkSize(int count) {
      if (count <= mByteIndex) return;
      int used = mData.length - mByteIndex;
      byte[] data = new byte[Math.max(mData.length * 2, used + count + 64)];
      System.arraycopy(mData, mByteIndex, data, data.length - used, used);
      mByteIndex = data.length - used;
      mData = data;
   }

   public void copy(byte value) {
      checkSize(1);
      mData[--mByteIndex] = value;
   }

   public void copy(byte[] value) {
      checkSize(value.length);
      mByteIndex -= value.length;
      System.arraycopy(value, 0, mData, mByteIndex, value.length);
   }

   /** Writes a length (0x80 for -9999, the indefinite form); returns the octets written. */
   public int encodeLength(int len) {
      if (len == Asn1BerDecodeBuffer.INDEFLEN) {
         copy((byte)0x80);
         return 1;
      }
      if (len < 0) throw new Asn1InvalidLengthException();
      if (len < 0x80) {
         copy((byte)len);
         return 1;
      }
      int count = 0;
      for (; len != 0; len >>>= 8, count++) copy((byte)len);
      copy((byte)(0x80 | count));
      return count + 1;
   }

   public int encodeTag(short tagClass, short form, int idCode) {
      if (idCode < 31) {
         copy((byte)(tagClass | form | idCode));
         return 1;
      }
      int count = 1;
      copy((byte)(idCode & 0x7F));
      for (idCode >>>= 7; idCode != 0; idCode >>>= 7, count++) copy((byte)(0x80 | (idCode & 0x7F)));
      copy((byte)(tagClass | form | 0x1F));
      return count + 1;
   }

   public int encodeTagAndLength(Asn1Tag tag, int len) {
      return encodeTagAndLength(tag.mClass, tag.mForm, tag.mIDCode, len);
   }

   public int encodeTagAndLength(short tagClass, short form, int idCode, int len) {
      int count = encodeLength(len);
      return count + encodeTag(tagClass, form, idCode);
   }

   public byte[] getMsgCopy() {
      byte[] msg = new byte[mData.length - mByteIndex];
      System.arraycopy(mData, mByteIndex, msg, 0, msg.length);
      return msg;
   }

   public java.io.InputStream getInputStream() {
      return new java.io.ByteArrayInputStream(getMsgCopy());
   }

   public void reset() {
      mByteIndex = mData.length;
   }

   /** Whether BER rules apply; a DER buffer answers false. */
   public boolean isBER() {
      return true;
   }
}
