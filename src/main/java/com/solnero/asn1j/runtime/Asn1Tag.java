/*
 * An ASN.1 tag: class and form as the bits of the BER identifier octet (class 0, 64, 128 or 192;
 * form 0 primitive or 32 constructed) and the tag number.
 */
package com.solnero.asn1j.runtime;

import java.io.Serializable;

public class Asn1Tag implements Serializable {
   private static final long serialVersionUID = 1L;
   public static final Asn1Tag EOC = new Asn1Tag((short)0, (short)0, 0);
   public static final Asn1Tag SEQUENCE = new Asn1Tag((short)0, (short)32, 16);
   public static final Asn1Tag SET = new Asn1Tag((short)0, (short)32, 17);

   public short mClass;
   public short mForm;
   public int mIDCode;

   public Asn1Tag() {
   }

   public Asn1Tag(short tagClass, short form, int idCode) {
      mClass = tagClass;
      mForm = form;
      mIDCode = idCode;
   }

   public boolean equals(short tagClass, short form, int idCode) {
      return mClass == tagClass && mForm == form && mIDCode == idCode;
   }

   /**
    * Like equals, but a constructed tag also matches a primitive one, since BER may send a
    * string in constructed segments under the tag of its primitive form.
    */
   boolean matches(short tagClass, short form, int idCode) {
      return mClass == tagClass && mIDCode == idCode && (mForm == form || form == 0);
   }

   public boolean equals(Object other) {
      if (!(other instanceof Asn1Tag)) return false;
      Asn1Tag tag = (Asn1Tag)other;
      return equals(tag.mClass, tag.mForm, tag.mIDCode);
   }

   public int hashCode() {
      return (mClass | mForm) * 31 + mIDCode;
   }

   public String toString() {
      String[] classes = { "UNIVERSAL", "APPLICATION", "CONTEXT", "PRIVATE" };
      return "[" + classes[(mClass >> 6) & 3] + " " + mIDCode + (mForm != 0 ? " constructed]" : "]");
   }
}
