package com.solnero.asn1j.runtime;

/**
 * An Integer subclass with predefined integer constants.
 */
public class ConstantInteger extends Asn1Integer {
  private static final long serialVersionUID = 55L;
  public static final int CODE_1710 = 1710;
  public static final int CODE_2580 = 2580;
  public static final int CODE_4788 = 4788;


  /**
   * Default constructor.
   */
  public ConstantInteger() {
    super();
  }

  /**
   * Constructs an Integer with a long value.
   * @param intValue integer value
   */
  public ConstantInteger(final long intValue) {
    super(intValue);
  }
}
