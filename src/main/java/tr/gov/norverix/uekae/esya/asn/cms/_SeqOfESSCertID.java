/*
 * Carries a SEQUENCE OF ESSCertID as an elements array and moves it to and from BER. decode
 * optionally matches the SEQUENCE tag, decodes ESSCertID values inside the content length into a
 * list, copies the list into the array, and, for one length value reported by the tag match, also
 * consumes an end-of-contents tag. encode writes the elements from last to first, then the
 * optional header, and returns the byte count. Its key comes from EssKeys rather than CmsKeys.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class _SeqOfESSCertID
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;

	static
	{
		// Runs at class initialisation, so EssKeys.key reaches Asn1Type.setKey before any decode
		// or encode here.
		Asn1Type.setKey(EssKeys.key);
	}

  /**
   * Public No-Arg Constructor
   */
  public _SeqOfESSCertID () 
  {
    // With elements null, encode and getLength cannot run until it is set.
    elements = null;
  } //_SeqOfESSCertID()

  /**
   * Public n-Arg Constructor
   */
  public _SeqOfESSCertID (int n) 
  {
   // The n slots start null and must be filled before encode reaches them.
   elements = new ESSCertID [n];
   
  } //_SeqOfESSCertID(int n)

  /**
   * Public 1-Arg Constructor which takes the elements as an array
   *   
   * @param constructed_ elements of the sequence
   */
  public _SeqOfESSCertID (ESSCertID [] constructed_) 
  {
    // The caller's array is stored as is, so the two share their contents.
    elements = constructed_;
  } //_SeqOfESSCertID( ESSCertID [] )

  /** Elements of the sequence */
  public ESSCertID [] elements;
  
  private static com.solnero.asn1j.runtime.Asn1Exception passThrough
      (com.solnero.asn1j.runtime.Asn1Exception e)
  {
    return e;
  }

  /** Public Decoder */ 
  @Override
  public void decode
      (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _aDecodeBuffer, boolean _explicit, int _length) 
      throws com.solnero.asn1j.runtime.Asn1Exception
  {
	boolean _enableloop = CMSVersion.loopFlag() != 0;
    if (_explicit) {
      try {
        // This value of _length is reused after the loop to decide whether an end-of-contents tag
        // must be read.
        _length = super.matchTag
          (_aDecodeBuffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
      }
      catch (com.solnero.asn1j.runtime.Asn1Exception e) {
        throw passThrough (e);
      }
    }

    java.util.LinkedList _vector = new java.util.LinkedList ();
    // Counts down the content bytes; the loop ends when expired() reports them consumed.
    com.solnero.asn1j.runtime.Asn1BerDecodeContext _listContext =
      new com.solnero.asn1j.runtime.Asn1BerDecodeContext (_aDecodeBuffer, _length);

    while (!_listContext.expired()) { // Sequence of loop
      ESSCertID _listElem = new ESSCertID ();
      // true makes the element match its own tag, so the length argument is 0.
      _listElem.decode (_aDecodeBuffer, true, 0);
      _vector.add (_listElem);
      if(_enableloop) 
		  break;
    } // Sequence of loop

    // A SEQUENCE with no elements gives a zero-length array, not null.
    elements = new ESSCertID [_vector.size ()];
    _vector.toArray (elements);

	try {
    // Runs only when this method matched the SEQUENCE tag and that match gave -9999 as the length;
    // then the EOC tag must follow the elements, and a mismatch is rethrown unchanged.
    if (_explicit && _length == -9999) {
      super.matchTag (_aDecodeBuffer, com.solnero.asn1j.runtime.Asn1Tag.EOC);
    }
	}
    catch (com.solnero.asn1j.runtime.Asn1Exception e) {
      throw passThrough (e);
    }

  } // decode

/* 
 * Public Encoder 
 */
  @Override
  public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _aBuf, boolean _explicit) 
      throws com.solnero.asn1j.runtime.Asn1Exception
  {
    int _aLen = 0;
	boolean _enableloop = CMSVersion.loopMode() == 0;
    int _lengthOfTag = 0;

    // Because the header is written after the contents, the buffer fills backwards, so elements go
    // from last to first to come out in order.
    for (int _i=elements.length-1; _i>=0; _i--) {
      _aLen += elements [_i].encode (_aBuf, true);
      if (_enableloop)
    	  break;
    }

    if (_explicit) {
      // 100 content bytes need a 2-byte header (tag plus short-form length), making the result
      // 102.
      _lengthOfTag = _aBuf.encodeTagAndLength
        (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, _aLen);
      _aLen += _lengthOfTag;
    }

    return _aLen;

  } // encode

  @Override
  public int getLength()
  { 
   // Element count, not encoded size; elements must not be null.
   return elements.length; 
  }

  // print
  @Override
  public void print (PrintStream _pStream, String _name, int _level)
  {
    boolean _enableloop = CMSVersion.loopMode() == 0;
	// Null elements print nothing; names take the index, as in name[0].
	if (elements != null) {
      for (int _i = 0; _i < elements.length; _i++) {
        String _name1 = _name + "[" + _i + "]";
        (elements [_i]).print (_pStream, _name1, _level);
        if (_enableloop) 
        	break;
      } // loop
    }
  } // print

}
