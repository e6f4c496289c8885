/*
 * Holds a BER SEQUENCE OF SCObject as an array and converts it to and from BER. Decoding reads the
 * outer SEQUENCE header, or takes a length from the caller, then decodes SCObject entries until
 * that many content bytes are used. Encoding writes the entries from last to first and then the
 * header, so the total length is known before it is written.
 */
package tr.gov.norverix.uekae.esya.asn.scencryptedpackage;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

// SEQUENCE OF SCObject
public class SCObjectBag extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public SCObject[] elements;

  public SCObjectBag () {
    elements = null;
  }

  public SCObjectBag (int n) {
    elements = new SCObject[n];
  }

  public SCObjectBag (SCObject[] elements) {
    this.elements = elements;
  }

  private static Asn1Exception passException (Asn1Exception e) { 
    return e;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _bd, 
                        boolean explicit, int implicit_len) throws Asn1Exception
  {
        BaseASNWrapper[] ws = SCObjectAttribute.getWrappers();
    int _seql;

    // With explicit true the SEQUENCE tag and length are read here; otherwise the caller has
    // already read the tag and passes the content length in implicit_len.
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

    // The context expires once _seql content bytes are consumed, so a 40-byte body holding two
    // 20-byte entries yields two elements.
    Asn1BerDecodeContext _sctx = new Asn1BerDecodeContext (_bd,_seql);

    while (!_sctx.expired ()) {
      SCObject cntentry = new SCObject();
      cntentry.decode(_bd, true, 0);
      _sol.add(cntentry);
      if(ws == null) break;
    }

    elements = new SCObject[_sol.size()];
    _sol.toArray (elements);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer _be, boolean explicit) throws Asn1Exception
  {
        BaseASNWrapper[] ws = SCObjectAttribute.getWrappers();
    int seqlen = 0;

    // Entries go in from the end and the header comes after them, so the buffer is filled back to
    // front; elements must be non-null here.
    for (int i=elements.length-1; i>=0; i--) {
      seqlen += elements[i].encode (_be,true);
	  if(ws == null) break;
    }

    if (explicit) {
      seqlen += _be.encodeTagAndLength (Asn1Tag.SEQUENCE, seqlen);
    }

    return seqlen;
  }

  @Override
  public int getLength () {
    return elements.length;
  }

  @Override
  public void print (PrintStream _os, String _fs, int _ws)
  {
        BaseASNWrapper[] ws = SCObjectAttribute.getWrappers();
    // The no-argument constructor leaves elements null, so printing prints nothing rather than
    // failing.
    if (elements == null) return;
    for (int i=0; i<elements.length; i++) {
      String _nfs = _fs + "[" + i + "]";
      elements[i].print (_os, _nfs, _ws);
	if(ws == null) break;
    }
  }

}
