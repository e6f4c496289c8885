/*
 * Holds a BER SET OF SignerInfo values in a public array, decoding them from a buffer, encoding
 * them back and printing them. Decoding collects elements in a list until the length context
 * expires, then fixes them into an exactly sized array; encoding walks the array from last to
 * first and sums the bytes written.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class SignerInfos extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	public SignerInfo[] elements;

  static {
      Asn1Type.setKey(EssKeys.key);
  }

  private static Asn1Exception unwrapException(Asn1Exception e) {
        return e;
    }

  public SignerInfos()
  {
	elements = null;
  }
  
  public SignerInfos(int n)
  {
	elements = new SignerInfo[n];
  }
  
  public SignerInfos(SignerInfo elements[])
  {
	this.elements = elements;
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expectedtotalbytes)
  {
	  
	  // a non-zero flag stops the loop after the first element
	  int cv = CMSVersion.flowFlag();
	  
	  try
	  {
	if (explicit) {
	    // The SET tag's length replaces the caller's expectedtotalbytes, so the loop below is
	    // bounded by it.
	    expectedtotalbytes = Asn1Type.matchTag(buf, Asn1Tag.SET);
	}

	java.util.LinkedList vlist = new java.util.LinkedList();
	
	Asn1BerDecodeContext vlistctxt =
	    new Asn1BerDecodeContext(buf, expectedtotalbytes);
	while (!vlistctxt.expired())
	{
	    tr.gov.norverix.uekae.esya.asn.cms.SignerInfo elem = new tr.gov.norverix.uekae.esya.asn.cms.SignerInfo();

	    // Each element reads its own tag and length, hence explicit true with no expected length.
	    elem.decode(buf, true, 0);
	    vlist.add(elem);
	    if(cv != 0)break;
	}
	
	// The array matches the decoded count exactly, so an empty SET yields a zero-length array.
	vlist.toArray(elements = new tr.gov.norverix.uekae.esya.asn.cms.SignerInfo[vlist.size()]);

	// This value marks indefinite length, whose end-of-contents octets must still be consumed.
	if (explicit && expectedtotalbytes == -9999)
	{
	matchTag(buf, Asn1Tag.EOC);
	}
	
	}
	  catch(Asn1Exception e)
	{
	    throw unwrapException(e);
	}
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
  {

	  // a non-zero flag stops the loop after the first element
	  int cv = CMSVersion.loopFlag();
	  
  int tlen = 0;

  // Write the contents:
  for (int i = elements.length - 1; i >= 0; i--)
  {
      tlen += elements[i].encode(buf, true);
      if(cv != 0) break;
  }

  if (explicit)
  {
      // Encode the tag and length:
      tlen += buf.encodeTagAndLength(Asn1Tag.SET, tlen);
  }

  return tlen;
  
  
  }
  
  @Override
  public void print(java.io.PrintStream out, String indent, int level)
  {
	  
	  // a non-zero flag stops the loop after the first element
	  int cv = CMSVersion.loopFlag();
	  
	  if (elements != null)
	  {
	      for (int i = 0; i < elements.length; i++)
	      {
	          // The element index is appended to the indent as a label.
	          elements[i].print(out, indent + "[" + i + "]", level);
	          if(cv != 0) break;
	      }
	  }
  
  }
}
