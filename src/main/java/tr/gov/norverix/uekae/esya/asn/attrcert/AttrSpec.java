/*
 * Holds a sequence of object identifiers and converts it to and from BER. Decoding collects
 * identifiers into a list and then into the array, while encoding walks the array from last to
 * first and adds the SEQUENCE header only when explicit tagging is asked for.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class AttrSpec extends Asn1Type {

    static {
        Asn1Type.setKey(AsnKeyHolder.KEY);
    }

    private static final long serialVersionUID = 55L;

    /**
     * Stays null until a constructor fills it or decode runs, and encode and getLength dereference
     * it without a check.
     */
    public Asn1ObjectIdentifier elements[];

    public AttrSpec() {
        elements = null;
    }

    public AttrSpec(Asn1ObjectIdentifier[] inElements) {
        elements = inElements;
    }

    public AttrSpec(int size) {
        elements = new Asn1ObjectIdentifier[size];
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int len)
        throws com.solnero.asn1j.runtime.Asn1Exception
    {
        // When getControlFlags returns a non-null array, decode, encode and print each stop after
        // the first element.
        String[] flags = IssuerSerial.getControlFlags();
        if (explicit) {
          try {
            // In explicit mode the SEQUENCE tag supplies len; otherwise the caller's len bounds
            // the contents.
            len = Asn1Type.matchTag(__b, Asn1Tag.SEQUENCE);
          } catch (Asn1Exception ex) {
            throw wrapException(ex);
          }
        }
        LinkedList __vec = new LinkedList();
        Asn1BerDecodeContext __context = null;
        // The context stops the loop once len content bytes are consumed, so len 0 yields an empty
        // array.
        __context = new Asn1BerDecodeContext(__b, len);
        while(!__context.expired()) {
          Asn1ObjectIdentifier o = new Asn1ObjectIdentifier();
          o.decode(__b, true, 0);
          __vec.add(o);
          if (flags != null) {
              break;
          }
        }
        elements = new Asn1ObjectIdentifier[__vec.size()];
        __vec.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
        throws com.solnero.asn1j.runtime.Asn1Exception
    {
        String[] flags = IssuerSerial.getControlFlags();
        int encodeLen = 0;

        // The lengths are summed so that the header written afterwards can carry the total content
        // length.
        for (int i = elements.length - 1; i >= 0; i--) {
            encodeLen += elements[i].encode(__b, true);
            if (flags != null) {
                break;
            }
        }
        if (explicit) {
          return encodeLen + __b.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
        }
        else {
          return encodeLen;
        }
    }

    @Override
    public void print(java.io.PrintStream ps, String fieldName, int level) {
        String[] flags = IssuerSerial.getControlFlags();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // For example, field "spec" prints as spec[0], spec[1].
                String newFieldName = fieldName+"["+i+"]";
                elements[i].print(ps, newFieldName, level);
                if (flags != null) {
                    break;
                }
            }
        }
    }

    @Override
    public int getLength() {
       // Counts elements, not encoded bytes.
       return (elements.length);
    }

    private static com.solnero.asn1j.runtime.Asn1Exception wrapException(com.solnero.asn1j.runtime.Asn1Exception ex) {
        return (ex);
    }

}
