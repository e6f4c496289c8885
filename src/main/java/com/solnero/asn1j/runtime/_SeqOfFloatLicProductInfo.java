package com.solnero.asn1j.runtime;

import java.util.LinkedList;

/**
 * Represents the contents of the decoded ASN.1 _SeqOfFloatLicProductInfo sequenceOf type.<br>
 *
 */
public class _SeqOfFloatLicProductInfo extends Asn1Type
{
    public FloatLicProductInfo elements[];

    static private final long serialVersionUID = 55L;

    /**
     * Instantiates a new instance of _SeqOfFloatLicProductInfo.
     */
    public _SeqOfFloatLicProductInfo()
    {
        elements = null;
    } // _SeqOfFloatLicProductInfo


    /**
     * Instantiates a new instance of _SeqOfFloatLicProductInfo.
     *
     * @param size
     *      Number of elements
     */
    public _SeqOfFloatLicProductInfo(int size)
    {
        elements = new FloatLicProductInfo[size];
    } // _SeqOfFloatLicProductInfo


    /**
     * Instantiates a new instance of _SeqOfFloatLicProductInfo.
     *
     * @param elements
     *      ASSIGNS elements.
     */
    public _SeqOfFloatLicProductInfo(FloatLicProductInfo[] elements)
    {
        this.elements = elements;
    } // _SeqOfFloatLicProductInfo


    /**
     * Decodes this object from the given encoding buffer.<br>
     *
     * @param decodeBuffer
     *      The buffer to decode from
     * @param explicit
     *      The explicitness of the encoding
     * @param implicitLength
     *      The length passed in by an enclosing implicit type
     * @exception com.solnero.asn1j.runtime.Asn1Exception
     */
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLength)
    {
        boolean flowFlag = Asn1Exception.flowFlag;
        if (explicit) {implicitLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);}

        LinkedList list = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, implicitLength);
        while (!context.expired())
        {
            FloatLicProductInfo info;
            info = new FloatLicProductInfo();
            info.decode(decodeBuffer, true, 0);
            list.add(info);
            if (flowFlag) {break;}
        }

        elements = new FloatLicProductInfo[list.size()];
        list.toArray(elements);
        if (explicit && implicitLength == -9999) {matchTag(decodeBuffer, Asn1Tag.EOC);}
    } // decode


    public int getLength() {
        return elements.length;
    } // getLength

}
