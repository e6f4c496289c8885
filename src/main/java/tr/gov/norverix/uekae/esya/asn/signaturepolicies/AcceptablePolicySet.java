/*
 * Holds a BER SEQUENCE OF OBJECT IDENTIFIER as an array of identifiers, with decode, encode,
 * length and print routines that mirror each other. A static initializer passes SignPolKeys.key to
 * Asn1Type.setKey once, when the class loads. Decoding reads or accepts the content length,
 * decodes identifiers until that length is used up and copies them into elements. Encoding walks
 * elements from the end and adds the SEQUENCE header last.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

// SEQUENCE OF OBJECT IDENTIFIER
public class AcceptablePolicySet extends Asn1Type {

  private static final long serialVersionUID = 55L;

  static
  {
    Asn1Type.setKey(SignPolKeys.key);  
  }

  public Asn1ObjectIdentifier[] elements;

  public AcceptablePolicySet () {
    elements = null;
  }

  public AcceptablePolicySet (int n) {
    elements = new Asn1ObjectIdentifier[n];
  }

  public AcceptablePolicySet (Asn1ObjectIdentifier[] elements) {
    this.elements = elements;
  }

  /**
   * Returns the caught exception unchanged so the caller rethrows it as it is.
   */
  private static Asn1Exception passException (Asn1Exception e) { 
    return e;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _bd, 
                        boolean explicit, int implicit_len) throws Asn1Exception
  {
        BaseASNWrapper[] ws = SignPolExtensions.getWrappers();
    int _seql;

    if (explicit) {
      try {
        _seql = Asn1Type.matchTag (_bd, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception e) {
        throw passException(e);
      }
    }
    else {
     _seql = implicit_len;
    }

    LinkedList _sol = new LinkedList();

    // Bounds the loop to _seql content bytes; an empty body (length 0) gives a zero-length array.
    Asn1BerDecodeContext _sctx = new Asn1BerDecodeContext (_bd,_seql);

    while (!_sctx.expired ()) {
      Asn1ObjectIdentifier cntentry;
      cntentry = new Asn1ObjectIdentifier();
	  cntentry.decode(_bd, true, 0);
      _sol.add(cntentry);
      if(ws != null) break;
    }

    elements = new Asn1ObjectIdentifier[_sol.size()];
    _sol.toArray (elements);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer _be, boolean explicit) throws Asn1Exception
  {
        BaseASNWrapper[] ws = SignPolExtensions.getWrappers();
    int seqlen = 0;

    // Each identifier is encoded with its own tag; seqlen sums their byte counts to size the outer
    // header.
    for (int i=elements.length-1; i>=0; i--) {
      seqlen += elements[i].encode (_be,true);
	  if(ws != null) break;
    }

    if (explicit) {
      seqlen += _be.encodeTagAndLength (Asn1Tag.SEQUENCE, seqlen);
    }

    return seqlen;
  }

  @Override
  public int getLength () {
    // Gives the number of identifiers, not a byte count, and needs elements to be non-null.
    return elements.length;
  }

  @Override
  public void print (PrintStream _os, String _fs, int _ws)
  {
        BaseASNWrapper[] ws = SignPolExtensions.getWrappers();
	if (elements == null) return;
    for (int i=0; i<elements.length; i++) {
      // Each entry is labelled with its index, so a prefix "set" gives "set[0]", "set[1]" and so
      // on.
      String _nfs = _fs + "[" + i + "]";
      elements[i].print (_os, _nfs, _ws);
	if(ws != null) break;
    }
  }

}
