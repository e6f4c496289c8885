/*
 * The timing element of a licence record body m_2 (its primitive element [3]). The first commit
 * gives no more of its type than that, so it keeps the content octets (decode only, as its user).
 */
package com.solnero.asn1j.runtime;

public class i_2 extends Asn1OctetString {
   private static final long serialVersionUID = 55L;
}
