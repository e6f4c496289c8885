/*
 * Reads a BER encoding held in a byte array. Tags and lengths are read one at a time; a length of
 * -9999 stands for the indefinite form (0x80), whose content ends with the end-of-contents octets
 * that the reader of the tag consumes with Asn1Type.matchTag(buffer, Asn1Tag.EOC).
 */
package com.solnero.asn1j.runtime;

import java.io.ByteArrayOutputStream;

public class Asn1BerDecodeBuffer extends Asn1MessageBuffer {
   static final int INDEFLEN = -9999;
   protected byte[] mData;
   protected int mByteIndex;
   private int mMarkIndex;
   /** Whether the tag read last was constructed: BER strings may then come in segments. */
   private boolean mLastConstructed;

   public Asn1BerDecodeBuffer(byte[] data) {
      mData = data;
   }

   /** Number of octets read so far. */
   public int getByteCount() {
      return mByteIndex;
   }

   /** The octets not read yet. */
   public java.io.InputStream getInputStream() {
      return new java.io.ByteArrayInputStream(mData, mByteIndex, mData.length - mByteIndex);
   }

   public int read() {
      return mByteIndex < mData.length ? mData[mByteIndex++] & 0xFF : -1;
   }

   private int readByte() {
      if (mByteIndex >= mData.length)
         throw new Asn1Exception("end of buffer" + Asn1Exception.at(this));
      return mData[mByteIndex++] & 0xFF;
   }

   public void mark(int readLimit) {
      mMarkIndex = mByteIndex;
   }

   public void reset() {
      mByteIndex = mMarkIndex;
   }

   boolean atEnd() {
      return mByteIndex >= mData.length;
   }

   /** Whether the next two octets are the end-of-contents octets. */
   boolean atEOC() {
      return mByteIndex + 1 < mData.length && mData[mByteIndex] == 0 && mData[mByteIndex + 1] == 0;
   }

   /** Reads a tag and its length into tag; returns the length, -9999 when indefinite. */
   public int decodeTagAndLength(Asn1Tag tag) {
      int first = readByte();
      tag.mClass = (short)(first & 0xC0);
      tag.mForm = (short)(first & 0x20);
      int id = first & 0x1F;
      if (id == 0x1F) {
         id = 0;
         int b;
         do {
            if (id > (Integer.MAX_VALUE >> 7)) throw new Asn1Exception("tag number too large" + Asn1Exception.at(this));
            b = readByte();
            id = (id << 7) | (b & 0x7F);
         } while ((b & 0x80) != 0);
      }
      tag.mIDCode = id;
      mLastConstructed = tag.mForm != 0;
      int len = readByte();
      if (len == 0x80) {
         if (!mLastConstructed) throw new Asn1InvalidLengthException();
         return INDEFLEN;
      }
      if (len > 0x80) {
         int count = len & 0x7F;
         if (count > mData.length - mByteIndex) throw new Asn1InvalidLengthException();
         len = 0;
         for (int i = 0; i < count; i++) {
            if (len > (Integer.MAX_VALUE >> 8)) throw new Asn1InvalidLengthException();
            len = (len << 8) | readByte();
         }
      }
      if (len > mData.length - mByteIndex) throw new Asn1InvalidLengthException();
      return len;
   }

   /** Reads the next tag without moving past it. */
   public Asn1Tag peekTag() {
      Asn1Tag tag = new Asn1Tag();
      peekTagAndLength(tag);
      return tag;
   }

   int peekTagAndLength(Asn1Tag tag) {
      int index = mByteIndex;
      boolean constructed = mLastConstructed;
      try {
         return decodeTagAndLength(tag);
      } finally {
         mByteIndex = index;
         mLastConstructed = constructed;
      }
   }

   /**
    * Reads a tag and length into the holders and tells whether the tag is the one given; on a
    * mismatch the buffer is left where it was.
    */
   public boolean matchTag(short tagClass, short form, int idCode, Asn1Tag parsedTag, IntHolder parsedLen) {
      int index = mByteIndex;
      parsedLen.value = decodeTagAndLength(parsedTag);
      if (parsedTag.matches(tagClass, form, idCode)) return true;
      mByteIndex = index;
      return false;
   }

   /** Decodes an ENUMERATED value (explicit: its tag and length first). */
   public int decodeEnumValue(Asn1Tag tag, boolean explicit, int implicitLength) {
      int len = explicit ? Asn1Type.matchTag(this, tag) : implicitLength;
      return (int)Asn1Integer.decodeValue(this, len);
   }

   byte[] readBytes(int len) {
      if (len < 0 || len > mData.length - mByteIndex) throw new Asn1InvalidLengthException();
      byte[] bytes = new byte[len];
      System.arraycopy(mData, mByteIndex, bytes, 0, len);
      mByteIndex += len;
      return bytes;
   }

   /** Copies octets already read, from start up to the current position. */
   byte[] copyFrom(int start) {
      byte[] bytes = new byte[mByteIndex - start];
      System.arraycopy(mData, start, bytes, 0, bytes.length);
      return bytes;
   }

   /**
    * Reads the content of a string value whose tag was just read, joining constructed segments.
    * For a BIT STRING (bits true) every segment starts with its unused-bits octet: the joined
    * content keeps only the last one, in front.
    */
   byte[] decodeStringContent(int len, boolean bits) {
      if (!mLastConstructed) return readBytes(len);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int unused = decodeSegments(len, bits, out);
      byte[] data = out.toByteArray();
      if (!bits) return data;
      byte[] result = new byte[data.length + 1];
      result[0] = (byte)unused;
      System.arraycopy(data, 0, result, 1, data.length);
      return result;
   }

   private int decodeSegments(int len, boolean bits, ByteArrayOutputStream out) {
      int unused = 0;
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(this, len);
      Asn1Tag tag = new Asn1Tag();
      while (!context.expired()) {
         int segLen = decodeTagAndLength(tag);
         if (tag.mForm != 0) {
            unused = decodeSegments(segLen, bits, out);
         } else {
            byte[] seg = readBytes(segLen);
            int skip = bits && seg.length > 0 ? 1 : 0;
            if (skip == 1) unused = seg[0];
            out.write(seg, skip, seg.length - skip);
         }
      }
      if (len == INDEFLEN) Asn1Type.matchTag(this, Asn1Tag.EOC);
      return unused;
   }

   /** Moves past one whole element: tag, length and content, nested indefinite ones included. */
   void skipElement() {
      Asn1Tag tag = new Asn1Tag();
      int len = decodeTagAndLength(tag);
      if (len != INDEFLEN) {
         mByteIndex += len;
         return;
      }
      while (!atEOC()) skipElement();
      mByteIndex += 2;
   }
}
