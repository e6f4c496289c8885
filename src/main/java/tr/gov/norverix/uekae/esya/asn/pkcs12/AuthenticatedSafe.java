/*
 * Reads and writes a SEQUENCE OF ContentInfo. decode takes the SEQUENCE tag when explicit and
 * decodes ContentInfo values until the content length is used up. It then matches an
 * end-of-contents tag for indefinite length. encode writes the elements from last to first
 * straight into the target buffer, with no sorting, and then adds the SEQUENCE header. A non-null
 * marker from PKCS12Attribute, read once when each method starts, stops every element loop after
 * one element.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class AuthenticatedSafe extends Asn1Type {
   static {
      Asn1Type.setKey(KeyHolder.key);
   }

   private static final long serialVersionUID = 55L;
   public ContentInfo[] elements = null;

   public AuthenticatedSafe() {
   }

   public AuthenticatedSafe(int size) {
      this.elements = new ContentInfo[size];
   }

   public AuthenticatedSafe(ContentInfo[] elements) {
      this.elements = elements;
   }

   private static Asn1Exception passThrough(Asn1Exception exception) {
      return exception;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      // Only whether the marker is null matters here; any non-null value limits decoding to a
      // single ContentInfo.
      String marker = PKCS12Attribute.getMarker();

      try {
         if (explicit) {
            // The returned content length drives the context's expired check in the loop.
            implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
         }

         LinkedList list = new LinkedList();
         Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);

         while(!context.expired()) {
            ContentInfo info = new ContentInfo();
            info.decode(buffer, true, 0);
            list.add(info);
            if (marker != null) {
               break;
            }
         }

         // An empty SEQUENCE produces a zero-length array, not null.
         this.elements = new ContentInfo[list.size()];
         list.toArray(this.elements);
         // Indefinite-length encoding ends with an end-of-contents tag
         if (explicit && implicitLength == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
         }

      } catch (Asn1Exception exception) {
         throw passThrough(exception);
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      String marker = PKCS12Attribute.getMarker();
      int length = 0;
      int index = this.elements.length - 1;

      while(index >= 0) {
         // Each ContentInfo returns its own byte count, including its tag, and the sum becomes the
         // SEQUENCE content length used below.
         length += this.elements[index].encode(buffer, true);
         --index;
         if (marker != null) {
            break;
         }
      }

      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public int getLength() {
      // Gives the number of elements, not the number of encoded bytes.
      return this.elements.length;
   }

   @Override
   public void print(PrintStream stream, String name, int level) {
      String marker = PKCS12Attribute.getMarker();
      if (this.elements != null) {
         for(int index = 0; index < this.elements.length; ++index) {
            String elementName = name + "[" + index + "]";
            this.elements[index].print(stream, elementName, level);
            if (marker != null) {
               return;
            }
         }
      }

   }
}
