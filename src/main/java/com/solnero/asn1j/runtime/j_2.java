/*
 * The header of a licence record body m_2 (its primitive element [0]): an INTEGER, as the
 * constructor from a long that m_2 calls shows.
 */
package com.solnero.asn1j.runtime;

public class j_2 extends Asn1Integer {
   private static final long serialVersionUID = 55L;

   public j_2() {
   }

   public j_2(long value) {
      super(value);
   }
}
