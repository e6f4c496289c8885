/*
 * Decodes a BER-encoded run of SecurityInfo values into the public elements array. Each item must
 * carry a context-specific constructed tag 0 (class 128, form 32). Each item is decoded with an
 * implicit length, and the results are then copied into an array sized to their count.
 */
package com.solnero.asn1j.runtime;

import java.util.LinkedList;

public class ElementList extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    
    public SecurityInfo[] elements = null;
    
    public ElementList() {}
    
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen) 
    {
        int elemLength = 0;
        
        // When explicit, the outer SEQUENCE length replaces tlen; otherwise the caller's tlen
        // bounds the loop.
        if(explicit) tlen = matchTag(buffer, Asn1Tag.SEQUENCE);
    
        LinkedList list = new LinkedList();
        
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, tlen);

        // The context ends the loop once tlen bytes of content have been consumed.
        while(!context.expired())
        {
            elemLength = matchTag(buffer, (short)128, (short)32, 0);

            SecurityInfo _element = new SecurityInfo();
            _element.decode(buffer, false, elemLength);

            list.add(_element);
            
            // A length of -9999 makes the code expect an end-of-contents tag after the item.
            if(elemLength == -9999)
            {
            	Asn1Type.matchTag(buffer, Asn1Tag.EOC);
            }
            	
        }

        elements = new SecurityInfo [list.size()];

        list.toArray(elements);
        
        if(explicit && tlen == -9999) 
        	matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int getLength() {
        return (this.elements.length);
    }
    
    public ElementList(int size) {
        this.elements = new SecurityInfo[size];
    }
    
    public ElementList(SecurityInfo[] values) {
        this.elements = values;
    }
    
}
