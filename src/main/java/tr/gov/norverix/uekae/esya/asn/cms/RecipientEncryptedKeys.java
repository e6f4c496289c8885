/*
 * Holds a list of RecipientEncryptedKey values, BER-encodes it as a SEQUENCE, decodes it back into
 * the array and prints it. Each loop checks a flag from CMSVersion that can stop it after one
 * element. The public elements array is shared by all methods and must be non-null before encode
 * or getLength is called.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class RecipientEncryptedKeys extends Asn1Type {
	private static final long serialVersionUID = 55L;
	
	public RecipientEncryptedKey[] elements;
	
	public RecipientEncryptedKeys() {
		elements = null;
	}
	
	public RecipientEncryptedKeys(RecipientEncryptedKey itsElements[])
	{
		elements = itsElements;
	}
	
	public RecipientEncryptedKeys(int size)
	{
		elements = new RecipientEncryptedKey[size];
	}

	@Override
	public int encode (Asn1BerEncodeBuffer reBuf, boolean reverse)
    {
        int loopFlag = CMSVersion.getLoopFlag();
        int total = 0;
        
        // Elements are written from last to first. With loopFlag 0, only the last element is
        // encoded, and an empty array encodes nothing.
        for(int i = elements.length - 1; i >= 0; i--){
                total += elements[i].encode(reBuf, true);
                if (loopFlag == 0) break;
        }
        // The header length covers only the element bytes. For example, elements of 10 and 12
        // bytes give a total of 22, and the returned size adds the tag and length bytes to that.
        if (reverse)
                return total + reBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        
        return total;
    } // encode
        
    
    @Override
    public void decode (Asn1BerDecodeBuffer deBuf,	 boolean explicit, int aLen)
    {
        int loopFlag = CMSVersion.getLoopFlag();
    	
        if (explicit) {
			aLen = Asn1Type.matchTag(deBuf, Asn1Tag.SEQUENCE);
        }
        LinkedList list = new LinkedList();
        // expired() ends the loop at the end of the content whose length came from matchTag or the
        // caller's aLen.
        Asn1BerDecodeContext aContext = new Asn1BerDecodeContext (deBuf, aLen);
        while(!aContext.expired()) 
        {
        	RecipientEncryptedKey val = new RecipientEncryptedKey(); 
                val.decode(deBuf, true, 0);
                list.add(val);
                // With loopFlag 0, at most one element is decoded, so the array ends up with one
                // entry.
                if (loopFlag == 0) break;
        }
        elements = new RecipientEncryptedKey[list.size()];

        list.toArray(elements);
        
        // indefinite length: consume the end-of-contents marker
        if (explicit && aLen == -9999){
	Asn1Type.matchTag(deBuf, Asn1Tag.EOC);
        }
        return;
    } // decode
    
	@Override
	public int getLength() {
		// Returns the number of elements, not the number of encoded bytes.
		return elements.length;
	}
	
    @Override
    public void print (PrintStream ps, String varName, int indent)
	{
		int printFlag = CMSVersion.getPrintFlag();
		if( elements != null){ 
			for (int i=0; i<elements.length; i++){
				String itsName = varName + "[" + i + "]" ;
				elements[i].print(ps, itsName, indent);
				// A nonzero printFlag stops printing after the first element.
				if (printFlag != 0) break;
			}
		}
		return;
	}

	static
    {
    	// Runs once, when the class is loaded.
    	setKey(EssKeys.key);
    }
}
