/*
 * Holds the values of a PKCS12 attribute as an array of open-type elements and converts them to
 * and from a BER SET. Decoding reads elements until the content length is used up; encoding writes
 * them last to first, then adds the SET tag and length. Decode, encode and print all stop after
 * one element whenever PKCS12Attribute.getLoopFlag() returns non-null.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class PKCS12Attribute_attrValues extends Asn1Type {
  private static final long serialVersionUID = 55L;
  public Asn1OpenType elements[];

  public PKCS12Attribute_attrValues() {
    elements = null;
  }

  /**
   * Slots start null and must be filled before encode or print.
   */
  public PKCS12Attribute_attrValues(int n) {
    elements = new Asn1OpenType[n];
  }

  public PKCS12Attribute_attrValues(Asn1OpenType elements[]) {
    this.elements = elements;
  }

  private static Asn1Exception passException(Asn1Exception e) {
    return e;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
  {
    LinkedList l = new LinkedList();

    String flag = PKCS12Attribute.getLoopFlag();

    try 
    {
      // matchTag consumes the SET tag and returns its content length, which replaces implicitLen.
      if (explicit)
      	implicitLen=Asn1Type.matchTag (buf, Asn1Tag.SET);

      Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, implicitLen);
      while (!context.expired()) {
        Asn1OpenType element;

        element = new Asn1OpenType ();
        element.decode (buf, true, 0);
        l.add (element);

        if (flag != null)
          break;
      }

      // An empty SET yields a zero-length array, not null.
      elements = new Asn1OpenType[l.size()];
      elements = (Asn1OpenType[])l.toArray(elements);

      // -9999 marks an indefinite length, closed by an end-of-contents tag
      if (explicit && (implicitLen == -9999))
         Asn1Type.matchTag(buf, Asn1Tag.EOC);
    }
    
    catch (Asn1Exception e)
    {
      throw passException (e);
    }
    
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
  {
    int elemsLen = 0;
     
    String flag = PKCS12Attribute.getLoopFlag();
    
    // Elements go in from last to first, and the SET header follows the contents because its
    // length must be known first.
    for (int i = elements.length - 1; i >= 0; i--) {
      elemsLen += elements[i].encode(buf, true);

      if (flag != null)
        break;
    }

    if (explicit) {
      // The header bytes are added so the result is the total length written.
      elemsLen += buf.encodeTagAndLength (Asn1Tag.SET, elemsLen);
    } 

    return elemsLen;
  }

  @Override
  public void print(PrintStream ps, String varName, int indentLevel)
  {
     
    String flag = PKCS12Attribute.getLoopFlag();

    // A null array prints nothing.
    if (elements != null){
      for (int i = 0; i < elements.length; i++)  {
        String elementName = varName + "[" + i + "]";
	    elements[i].print(ps, elementName, indentLevel);

        if (flag != null)
          break;
      }
    }
  }


  static {
    Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.pkcs12.KeyHolder.key);
  }

}
