/*
 * Tracks the content of one constructed value while its elements are decoded: expired() tells when
 * the content is used up (for an indefinite length: when the end-of-contents octets are next,
 * which the caller then consumes), matchElemTag() tests the next element's tag, and the tag list
 * remembers which elements of a SET were seen.
 */
package com.solnero.asn1j.runtime;

import java.util.ArrayList;

public class Asn1BerDecodeContext {
   private final Asn1BerDecodeBuffer decodeBuffer;
   private final int startByteCount;
   private final int elemLength;
   private final Asn1Tag tagHolder = new Asn1Tag();
   private ArrayList tagList;

   public Asn1BerDecodeContext(Asn1BerDecodeBuffer decodeBuffer, int elemLength) {
      this.decodeBuffer = decodeBuffer;
      this.elemLength = elemLength;
      this.startByteCount = decodeBuffer.getByteCount();
   }

   public boolean expired() {
      if (elemLength == Asn1BerDecodeBuffer.INDEFLEN)
         return decodeBuffer.atEOC() || decodeBuffer.atEnd();
      int used = decodeBuffer.getByteCount() - startByteCount;
      if (used > elemLength) throw new Asn1InvalidLengthException();
      return used == elemLength;
   }

   /**
    * Tells whether the next element has the given tag. With advance true the tag and length are
    * read and the length goes to elemLen; with advance false nothing is read (elemLen still gets
    * the length), so the element's own decode reads its tag.
    */
   public boolean matchElemTag(short tagClass, short form, int idCode, IntHolder elemLen, boolean advance) {
      if (expired()) return false;
      int len = decodeBuffer.peekTagAndLength(tagHolder);
      if (!tagHolder.matches(tagClass, form, idCode)) return false;
      elemLen.value = advance ? decodeBuffer.decodeTagAndLength(tagHolder) : len;
      return true;
   }

   public boolean hasDecoded(Asn1Tag tag) {
      return tagList != null && tagList.contains(tag);
   }

   public void addTag(Asn1Tag tag) {
      if (tagList == null) tagList = new ArrayList();
      tagList.add(new Asn1Tag(tag.mClass, tag.mForm, tag.mIDCode));
   }
}
