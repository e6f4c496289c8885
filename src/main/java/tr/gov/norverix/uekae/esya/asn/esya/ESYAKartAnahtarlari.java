/*
 * Holds an array of ESYAKartAnahtar values and converts it to and from a BER SEQUENCE OF. decode
 * collects elements until the enclosing length is used up, then replaces the array; encode writes
 * the elements and returns the byte count. Flags read from _esyaValues can limit decode, encode
 * and print to a single element.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ESYAKartAnahtarlari extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Null after the no-arg constructor, so it must be set before encode or getLength is called.
    */
   public ESYAKartAnahtar[] elements;

   public ESYAKartAnahtarlari() {
      this.elements = null;
   }

   public ESYAKartAnahtarlari(int size) {
      this.elements = new ESYAKartAnahtar[size];
   }

   public ESYAKartAnahtarlari(ESYAKartAnahtar[] elements) {
      this.elements = elements;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) {
      boolean singleIteration = _esyaValues.isSingleIteration();

      try {
         if(explicit) {
            // When explicit, the SEQUENCE tag is matched here and its length replaces the length
            // argument; otherwise the caller-supplied length bounds the loop.
            length = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
         }

         LinkedList list = new LinkedList();
         Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

         while(!context.expired()) {
            ESYAKartAnahtar anahtar = new ESYAKartAnahtar();
            // Each element is decoded with explicit true, so it reads its own tag.
            anahtar.decode(buffer, true, 0);
            list.add(anahtar);
            if(singleIteration) {
               break;
            }
         }

         // An empty sequence gives a zero-length array, not null.
         this.elements = new ESYAKartAnahtar[list.size()];
         list.toArray(this.elements);
      } catch (Asn1Exception e) {
         throw wrapException(e);
      }
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int totalLength = 0;
      boolean singleIteration = _esyaValues.isSingleIteration();

      for(int index = this.elements.length - 1; index >= 0; --index) {
         // With singleIteration set, only the last element is written; for three elements that is
         // just elements[2].
         int elementLength = this.elements[index].encode(buffer, true);
         totalLength += elementLength;
         if(singleIteration) {
            break;
         }
      }

      if(explicit) {
         int tagLength = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
         totalLength += tagLength;
      }

      return totalLength;
   }

   public int getLength() {
      // Counts elements, not encoded bytes.
      return this.elements.length;
   }

   public void print(PrintStream stream, String name, int level) {
      boolean fullIteration = _esyaValues.isFullIteration();
      if(this.elements != null) {
         for(int index = 0; index < this.elements.length; ++index) {
            String elementName = name + "[" + index + "]";
            this.elements[index].print(stream, elementName, level);
            // Unless full iteration is set, only elements[0] is printed.
            if(!fullIteration) {
               break;
            }
         }
      }

   }

   private static Asn1Exception wrapException(Asn1Exception e) {
      return e;
   }

   // Registers the runtime key with the ASN.1 library
   static {
      Asn1Type.setKey(KeyHolder.key);
   }
}
