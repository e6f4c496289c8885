/*
 * Holds a SEQUENCE OF ESYAParametre as an array and converts it to and from BER. decode reads
 * elements until the given content length is used up, gathering them in a list and then copying
 * them into the array. encode writes the elements from last to first and adds the SEQUENCE tag and
 * length when implicit is true. print writes each element under an indexed name. In all three
 * loops a flag from _esyaValues can stop the loop after one element.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ASN.1 Definition:
 * 
 * ESYAParametreleri ::= SEQUENCE OF ESYAParametre
 * 
 */
public class ESYAParametreleri extends Asn1Type {
  /**
   * Values
   */
  public ESYAParametre elements[];
  
  /**
   * Leaves elements null, so elements must be set before encode or getLength, since both read its
   * length.
   */
  public ESYAParametreleri() {
		elements = null;
  }

  public ESYAParametreleri(ESYAParametre[] elments) {
    this.elements = elments;
  }

  /**
   * All slots start null and must be filled before encode or print reaches them.
   */
  public ESYAParametreleri(int size) {
    this.elements = new ESYAParametre[size];
  }

  /**
   * Returns the same exception object, so decode rethrows it unchanged.
   */
  private static Asn1Exception passThrough(Asn1Exception e) {
    return e;
  }
  static {
    setKey(KeyHolder.key);
  } 
  private static final long serialVersionUID = 0x37L;

  public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean implicit, int length){
    Asn1BerDecodeContext context;
    // When this flag is true the loop stops after one element, even if content bytes remain.
    boolean decodingSet = _esyaValues.shouldBreak();
    try {
      // the tag is only read when it is not implicit to the caller
      if (implicit) {
        // matchTag checks the SEQUENCE tag and returns the content length, which replaces the
        // length argument.
        length = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
      }
      java.util.List list_ = new LinkedList();
      // expired() turns true once length content bytes have been consumed, which ends the loop.
      context = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
      while (!context.expired()) {
        ESYAParametre _elem = new ESYAParametre();
        _elem.decode(asn1BerDecodeBuffer, true, 0);
        list_.add(_elem);
        if (decodingSet) break;
      }
      // With empty contents, elements becomes a zero-length array, not null.
      Object[] items = list_.toArray();
      elements = new ESYAParametre[items.length];
      for (int i = 0;i < elements.length;i++) {
        elements[i] = (ESYAParametre)items[i];
      }
    } catch (Asn1Exception e) {
      throw passThrough(e);
    }
  }

  public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean implicit){
    int totalEncodedBytes = 0;
    int contentsLength = 0;
    // When this flag is false, only the last element is written.
    boolean decodingSet = _esyaValues.shouldContinue();
    // BER encoding is written backwards, so the last element goes first
    for (int i = elements.length-1;i >= 0;i--) {
      // Sums the content bytes, e.g. elements of 5 and 7 bytes give 12, which the length header
      // then covers.
      contentsLength += elements[i].encode(asn1BerEncodeBuffer, true);
      if (!decodingSet) break;
    }
    totalEncodedBytes += contentsLength;
    if (implicit) {
      // The header is written after the contents into the backward-filled buffer, so it comes
      // first in the output.
      totalEncodedBytes += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, contentsLength);
    }
    return totalEncodedBytes;
  }

  /**
   * Counts elements, not encoded bytes.
   */
  public int getLength() {
	    return this.elements.length;
	}
	  
  public void print(PrintStream _ps, String _varName, int _level) {
    boolean decodingSet = _esyaValues.shouldBreak();
    if (this.elements != null)
    {
    for (int i = 0;i < this.elements.length;i++) {
      // Builds names such as "p[0]" and "p[1]" for a _varName of "p".
      String _elemName = _varName + "[" + i + "]";
      this.elements[i].print(_ps, _elemName, _level);
      if (decodingSet) break;
    }
    }
  }
}
