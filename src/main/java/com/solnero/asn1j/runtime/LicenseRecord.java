/*
 * Holds and BER-decodes a record of five fields, each marked by a context-specific tag numbered 0
 * to 4 and each allowed to be absent. decode clears every field, then tries the tags in order.
 * Each present field is decoded with its implicit length, and the bytes it consumed must equal the
 * announced length. A tag from this record that turns up after its slot raises a sequence-order
 * error.
 */
package com.solnero.asn1j.runtime;

public class LicenseRecord extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public ElementList                                               entries;
    
    public o_2                                    details;
    
    public FloatLicInfo                                              licInfo;
    
    public Asn1Integer                                               code;
    
    public Asn1Null                                                  marker;

    /**
     * The long code is wrapped in a new Asn1Integer, and the other arguments are stored as given.
     */
    public LicenseRecord(ElementList _entries,o_2 _details,FloatLicInfo _licInfo,long _code,Asn1Null _marker) 
    {
        this.entries = _entries;
        this.details = _details;
        this.licInfo = _licInfo;
        this.code = new Asn1Integer(_code);
        this.marker = _marker;
    }
    
    /**
     * All five fields become null, so any field missing from the input stays null after decode.
     */
    public void clear()
    {
        entries = null;
        details = null;
        licInfo = null;
        code = null;
        marker = null;
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen) 
    {
        if(explicit) tlen = matchTag(buffer, Asn1Tag.SEQUENCE);
        
        // Clearing first keeps a reused instance from holding a field left over from an earlier
        // decode.
        clear();
        
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, tlen);

        Asn1Tag tag = null;
        
        IntHolder l = new IntHolder();
        
        int tstart = 0, elemLength = 0;
        
        // A tag that does not match skips this block, and the next tag is tried; matchElemTag
        // leaves the element's length in l.
        if (context.matchElemTag((short)128,(short)32,0,l,true))  // entries
        {
            tstart = buffer.getByteCount();
            
            entries = new ElementList();
            entries.decode(buffer, false, l.value);
            
            // Bytes consumed by the nested decode. For example, with l.value 12 and the byte
            // counter moving from 40 to 52, elemLength is 12 and passes. A length of -9999 skips
            // the comparison and instead requires an end-of-contents tag.
            elemLength = buffer.getByteCount() - tstart;
            
            if (elemLength != l.value && l.value != -9999)
                throw new Asn1InvalidLengthException();
            
            if (l.value == -9999) matchTag(buffer, Asn1Tag.EOC);
        }
            
        if (context.matchElemTag((short)128,(short)32,1,l,true))  // details
        {
            tstart = buffer.getByteCount();
            
            details = new o_2();
            details.decode(buffer, false, l.value);
            
            elemLength = buffer.getByteCount() - tstart;
            
            if (elemLength != l.value && l.value != -9999)
                throw new Asn1InvalidLengthException();
            
            if (l.value == -9999) matchTag(buffer, Asn1Tag.EOC);
        }
            
        if (context.matchElemTag((short)128,(short)32,2,l,true))  // licInfo
        {
            tstart = buffer.getByteCount();
            
            licInfo = new FloatLicInfo();
            licInfo.decode(buffer, false, l.value);
            
            elemLength = buffer.getByteCount() - tstart;
            
            if (elemLength != l.value && l.value != -9999)
                throw new Asn1InvalidLengthException();
            
            if (l.value == -9999) matchTag(buffer, Asn1Tag.EOC);
        }
            
        // Tags 3 and 4 are matched in primitive form (0 rather than 32), and these blocks consume
        // no end-of-contents tag.
        if (context.matchElemTag((short)128,(short)0,3,l,true))  // code
        {
            tstart = buffer.getByteCount();
            
            code = new Asn1Integer();
            code.decode(buffer, false, l.value);
            
            elemLength = buffer.getByteCount() - tstart;
            
            if (elemLength != l.value && l.value != -9999)
                throw new Asn1InvalidLengthException();
        }
            
        if (context.matchElemTag((short)128,(short)0,4,l,true))  // marker
        {
            tstart = buffer.getByteCount();
            
            marker = new Asn1Null();
            marker.decode(buffer, false, l.value);
            
            elemLength = buffer.getByteCount() - tstart;
            
            if (elemLength != l.value && l.value != -9999)
                throw new Asn1InvalidLengthException();
        }
            
        // Remaining content raises an error here only if it begins with one of this record's own
        // tags, which means a field came out of order, for example tag 1 after tag 3.
        if(!context.expired())  // more elements found
        {
            tag = buffer.peekTag();
            if(
                (tag.equals((short)128,(short)32,0)) ||
                (tag.equals((short)128,(short)32,1)) ||
                (tag.equals((short)128,(short)32,2)) ||
                (tag.equals((short)128,(short)0,3)) ||
                (tag.equals((short)128,(short)0,4)) 
              )
            {
                throw new Asn1SeqOrderException();
            }
        }
            
        // With an explicit outer tag of length -9999, the record's own end-of-contents tag is
        // consumed last.
        if(explicit && tlen == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    /**
     * Stores all five objects as given, unlike the constructor that takes the code as a long.
     */
    public LicenseRecord(ElementList entries,o_2 details,FloatLicInfo licInfo,Asn1Integer code,Asn1Null marker) {
        this.entries = entries;
        this.details = details;
        this.licInfo = licInfo;
        this.code = code;
        this.marker = marker;
    }

    /**
     * Starts with every field null.
     */
    public LicenseRecord() {
        clear();
    }
}
