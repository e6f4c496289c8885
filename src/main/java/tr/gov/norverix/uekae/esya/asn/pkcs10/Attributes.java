/*
 * Reads and writes a SET OF Attribute values. decode takes the SET tag when explicit, decodes
 * Attribute elements until the content length is used up, and then stores them as an array. encode
 * DER-encodes each element into its own scratch buffer and keeps the bytes as octet strings. It
 * then sorts those strings, copies them into the output from last to first, and adds the SET
 * header if asked. All three methods read the shared static break flag once at entry, and a
 * non-null flag stops every element loop after one element.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class Attributes extends Asn1Type {
   // When non-null, element loops stop after the first element
   private static int[] breakOnFirstFlag;
   private static final long serialVersionUID = 55L;
   public Attribute[] elements = null;

   /**
    * Process-wide switch shared by all instances; decode, encode and print each read it once at
    * entry, so changing it during a call does not affect that call.
    */
   public static void setBreakOnFirst(int[] flag) {
      breakOnFirstFlag = flag;
   }

   public Attributes() {
   }

   public Attributes(int size) {
      this.elements = new Attribute[size];
   }

   public static int[] getBreakOnFirst() {
      return breakOnFirstFlag;
   }

   public Attributes(Attribute[] elements) {
      this.elements = elements;
   }

   /**
    * Returns the exception unchanged, so the catch block rethrows the same Asn1Exception.
    */
   private static Asn1Exception passThrough(Asn1Exception exception) {
      return exception;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int[] breakFlag = getBreakOnFirst();

      try {
         if (explicit) {
            // matchTag consumes the SET tag and returns the content length that bounds the element
            // loop below.
            implicitLength = matchTag(buffer, Asn1Tag.SET);
         }

         LinkedList list = new LinkedList();
         Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);

         while(!context.expired()) {
            Attribute attribute = new Attribute();
            attribute.decode(buffer, true, 0);
            list.add(attribute);
            if (breakFlag != null) {
               break;
            }
         }

         // The indefinite-length case leaves an end-of-contents tag after the last element, and it
         // must be consumed here.
         if (explicit && implicitLength == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
         }

         // Sizing from the list means an empty SET yields a zero-length array rather than null.
         this.elements = new Attribute[list.size()];
         list.toArray(this.elements);
      } catch (Asn1Exception exception) {
         throw passThrough(exception);
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int[] breakFlag = getBreakOnFirst();
      Asn1DerEncodeBuffer setBuffer = new Asn1DerEncodeBuffer();
      int length = 0;
      Asn1OctetString[] encodings = new Asn1OctetString[this.elements.length];
      int index = this.elements.length - 1;

      while(index >= 0) {
         // Each element is encoded alone so that getMsgCopy captures just its bytes; the reset
         // that follows keeps the next capture from including earlier elements.
         length += this.elements[index].encode(setBuffer, true);
         encodings[index] = new Asn1OctetString(setBuffer.getMsgCopy());
         setBuffer.reset();
         --index;
         if (breakFlag != null) {
            break;
         }
      }

      // SET OF members are written in sorted order; their length is already counted above
      Arrays.sort(encodings);
      index = this.elements.length - 1;

      while(index >= 0) {
         // Passing false writes only the octet content without an OCTET STRING header, so the raw
         // element encodings are copied into the output.
         encodings[index].encode(buffer, false);
         --index;
         if (breakFlag != null) {
            break;
         }
      }

      if (explicit) {
         // The SET tag and length bytes count toward the returned total only when explicit is
         // true.
         length += buffer.encodeTagAndLength(Asn1Tag.SET, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream stream, String name, int level) {
      int[] breakFlag = getBreakOnFirst();
      // A null elements array prints nothing and raises no error.
      if (this.elements != null) {
         for(int index = 0; index < this.elements.length; ++index) {
            String elementName = name + "[" + index + "]";
            this.elements[index].print(stream, elementName, level);
            if (breakFlag != null) {
               return;
            }
         }
      }

   }

   static {
      Asn1Type.setKey(Pkcs10AttrKeyHolder.KEY);
      setBreakOnFirst((int[])null);
   }
}
