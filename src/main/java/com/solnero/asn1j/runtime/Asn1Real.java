/*
 * REAL held in a double, with the canonical text form that XER and XML write for it.
 */
package com.solnero.asn1j.runtime;

import java.math.BigDecimal;

public class Asn1Real extends Asn1Type {
   private static final long serialVersionUID = 1L;
   public double value;

   public Asn1Real(double value) {
      this.value = value;
   }

   /**
    * A finite non-zero value as mantissa and exponent, one non-zero digit before the point and no
    * trailing zeros: 150.0 gives "1.5E2", 0.25 gives "2.5E-1", -3.0 gives "-3E0".
    */
   public static String normalizedRealValueToString(double value) {
      BigDecimal bd = new BigDecimal(Double.toString(value)).stripTrailingZeros();
      String digits = bd.unscaledValue().abs().toString();
      int exponent = digits.length() - 1 - bd.scale();
      String mantissa = digits.length() > 1 ? digits.charAt(0) + "." + digits.substring(1) : digits;
      return (bd.signum() < 0 ? "-" : "") + mantissa + "E" + exponent;
   }
}
