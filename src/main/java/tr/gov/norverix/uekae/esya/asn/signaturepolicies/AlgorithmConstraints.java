/*
 * Holds a SEQUENCE OF AlgAndLength as a plain array and converts it to and from BER. decode
 * gathers elements into a list until the declared content length is used up, then copies them into
 * an array. encode writes them back and adds the SEQUENCE header when explicit, and print labels
 * each element with its index.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class AlgorithmConstraints extends Asn1Type {

    static {
        // Runs once when the class is loaded, before any instance is used.
        Asn1Type.setKey(SignPolKeys.key);
    }

    public AlgAndLength[] elements;

    public AlgorithmConstraints() {
        elements = null;
    }

    public AlgorithmConstraints(final int n) {
        elements = new AlgAndLength[n];
    }

    public AlgorithmConstraints(final AlgAndLength[] v) {
        elements = v;
    }

    public void decode(final Asn1BerDecodeBuffer __b, final boolean __explicit, int __len) throws Asn1Exception {
        BaseASNWrapper[] asnWrappers = SignPolExtensions.getWrappers();
        try {
            if (__explicit) {
                // With an explicit header the SEQUENCE tag is checked, and the content length it
                // returns replaces the length the caller passed.
                __len = Asn1Type.matchTag(__b, Asn1Tag.SEQUENCE);
            }

            LinkedList<AlgAndLength> v = new LinkedList<AlgAndLength>();
            Asn1BerDecodeContext __lcontext = new Asn1BerDecodeContext(__b, __len);
            while (! __lcontext.expired()) {
                AlgAndLength element = new AlgAndLength();

                // Each element reads its own tag and length, so zero is passed as the length.
                element.decode(__b, true, 0);
                v.add(element);


                if (asnWrappers != null) {
                    break;
                }
            }
            // If the content length is zero the result is an empty array, not null.
            elements = new AlgAndLength[v.size()];
            v.toArray(elements);

        } catch (Asn1Exception _ex) {
            throw AlgorithmConstraints.passException(_ex);
        }
    } 

    public int encode(final Asn1BerEncodeBuffer __b, final boolean __explicit) throws Asn1Exception {
        BaseASNWrapper[] asnWrappers = SignPolExtensions.getWrappers();
        int __encodeLength = 0;

        // The header is written after the content, so the buffer fills from the end; going from
        // last to first keeps the original element order.
        for (int i = elements.length - 1; i >= 0; i--) {
            __encodeLength += elements[i].encode(__b, true);

            if (asnWrappers != null) {
                break;
            }
        }
        if (__explicit) {
            __encodeLength += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __encodeLength);
        }

        return __encodeLength;
    } 


    public int getLength() {
        // Throws if the object was built with the no-argument constructor and never decoded.
        return elements.length;
    }


    public void print(final PrintStream _ps, final String _varName, final int _indent) {
        BaseASNWrapper[] asnWrappers = SignPolExtensions.getWrappers();
        if (elements != null) {
            for (int i = 0; i < (elements.length); i++) {
                String elementName = _varName + "[" + i + "]";
                elements[i].print(_ps, elementName, _indent);

                if (asnWrappers != null) {
                    break;
                }
            }
        }
    }

    private static Asn1Exception passException(final Asn1Exception _ex) {
        return _ex;
    }

    private static final long serialVersionUID = 55;
}
