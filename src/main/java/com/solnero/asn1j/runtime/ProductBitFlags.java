/*
 * The flags of a floating-licence product entry (FloatLicProductInfo, primitive element [4]): a
 * BIT STRING, one bit a flag.
 */
package com.solnero.asn1j.runtime;

public class ProductBitFlags extends Asn1BitString {
   private static final long serialVersionUID = 55L;
}
