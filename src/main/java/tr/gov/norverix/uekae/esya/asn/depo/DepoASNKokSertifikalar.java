/*
 * Holds a sequence of DepoASNKokSertifika values and converts it to and from BER as a SEQUENCE.
 * decode reads the optional SEQUENCE header, then decodes elements until the content length runs
 * out. encode writes elements back to front and then prepends the header. print labels each
 * element by its index. How many elements each pass handles depends on flags read from
 * KokSertifikaTipi.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class DepoASNKokSertifikalar
    extends Asn1Type
{

	private static final long serialVersionUID = 55L;
    public DepoASNKokSertifika elements[];

    public DepoASNKokSertifikalar() {
    	elements = null;
    }

    public DepoASNKokSertifikalar(int i) {
    	elements = new DepoASNKokSertifika[i];
    }

    public DepoASNKokSertifikalar(DepoASNKokSertifika aDepoASNKokSertifika[]) {
    	elements = aDepoASNKokSertifika;
    }

    private static Asn1Exception rethrow(Asn1Exception asn1exception) {
        return asn1exception;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i) {
        // A nonzero value makes the loop below stop after the first decoded element.
        int all = KokSertifikaTipi.getDecodeFlag();

    	if(flag) {
            try {
                // With an explicit tag, the SEQUENCE header is consumed and its content length
                // replaces i, which then bounds the decode context.
                i = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch(Asn1Exception _ex) {
                throw rethrow(_ex);
            }
    	}
        java.util.List strings = new LinkedList();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i);
        for(; !asn1BerDecodeContext.expired(); )
    	{
    	    DepoASNKokSertifika depoasnkoksertifika = new DepoASNKokSertifika();
    	    depoasnkoksertifika.decode(asn1BerDecodeBuffer, true, 0);
    	    strings.add(depoasnkoksertifika);
            if(all != 0) break; 
    	}

        // An empty sequence yields a zero-length array, not null.
        elements = new DepoASNKokSertifika[strings.size()];
        strings.toArray(elements);

        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)  {
    	int i = 0;
        // When this is zero, the loop stops after one pass, so only the last element is encoded.
        int all = KokSertifikaTipi.getEncodeFlag();

    	// Runs from the end because the encode buffer is filled back to front, so elements come
    	// out in their original order.
    	for(int j = elements.length-1; j >= 0; j--) {
    	    i += elements[j].encode(asn1BerEncodeBuffer, true);
            if(all == 0) break; 
    	}

    	if(flag) {
            // The header length i counts only the element bytes; the returned total then adds the
            // header bytes as well.
            i += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
    	}
        return i;
    }

    @Override
    public int getLength()
    {
        // Counts elements, not encoded bytes.
        return elements.length;
    }

    @Override
    public void print(PrintStream printstream, String s, int i) {
    	int j = 0;
        int all = KokSertifikaTipi.getDecodeFlag();

        if(elements != null) {
            for(; j < elements.length; j++) {
        	    String s1 = s + "[" + j + "]";
        	    elements[j].print(printstream, s1, i);
                if(all != 0) break; 
        	}
        }
    }

    static  {
        // Runs once when the class loads, before any instance is used.
        Asn1Type.setKey(Asn1KeyConstants.KEY);
    }
}
