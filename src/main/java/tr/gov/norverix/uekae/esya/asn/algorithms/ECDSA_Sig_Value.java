/*
 * Holds the two INTEGER values r and s and converts them to and from a BER SEQUENCE. decode
 * optionally matches the SEQUENCE tag, clears the fields, then reads r and then s. It rejects a
 * missing element or a further INTEGER after s. encode writes s, then r, then optionally the
 * SEQUENCE header. Decode and encode both read flowFlag first and throw a missing-element error
 * after any element when it is nonzero. print lists the present fields under a header line.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class ECDSA_Sig_Value extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Both fields may be null; a null or unmatched element is reported as a missing required
	 * element by encode or decode.
	 */
	public Asn1Integer   r;
	public Asn1Integer   s;
public ECDSA_Sig_Value () {
	init ();
}

/**
 * Wraps each long in a new Asn1Integer; init is not called because both fields are assigned.
 */
public ECDSA_Sig_Value (long r, long s) {
	this.r = new Asn1Integer (r);
	this.s = new Asn1Integer (s);
}

/**
 * Stores the given references directly, so passing null makes encode fail for that field.
 */
public ECDSA_Sig_Value (com.solnero.asn1j.runtime.Asn1Integer r, com.solnero.asn1j.runtime.Asn1Integer s) {
	this.r = r;
	this.s = s;
}

/**
 * Returns the exception unchanged; throw passThrough(e) rethrows the original, and Asn1Exception
 * must be unchecked because no throws clause is declared.
 */
private static com.solnero.asn1j.runtime.Asn1Exception passThrough (com.solnero.asn1j.runtime.Asn1Exception e) {
   return e;
}

@Override
public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean implicit, int explicitLengthValue)
{
   // Read once and tested after each decoded element, with the same nonzero test as encode.
   int explicitLength = _algorithmsValues.flowFlag ();
   try {
      // When implicit is true, the SEQUENCE tag is consumed and its length bounds the contents;
      // otherwise the passed length is used.
      if (implicit) {
         explicitLengthValue = matchTag (buf, Asn1Tag.SEQUENCE);
      }
   } catch (Asn1Exception ae) { throw passThrough (ae); }

   // Fields are nulled first; if s fails to decode, r keeps the value read in this call.
   init ();

   com.solnero.asn1j.runtime.Asn1BerDecodeContext  ctxt = new com.solnero.asn1j.runtime.Asn1BerDecodeContext 
      (buf, explicitLengthValue);

   // Shared by both matches; each match writes the content length of the element just found.
   com.solnero.asn1j.runtime.IntHolder  lenVal = new com.solnero.asn1j.runtime.IntHolder ();
try {
   // Matches universal class, primitive form, tag number 2 (INTEGER); if r's tag is absent,
   // decoding stops with a missing-required error.
   if
 (ctxt.matchElemTag
 ((short)0, (short)0, 2, lenVal, false)) {
this.r = new com.solnero.asn1j.runtime.Asn1Integer ();
      this.r.decode (buf, true, lenVal.value);
      // a set control flag marks the element as missing
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "r");
}
   else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "r");
} catch (Asn1Exception e) { throw passThrough (e); }
try {
   if
 (ctxt.matchElemTag
 ((short)0, (short)0, 2, lenVal, false)) {
this.s = new com.solnero.asn1j.runtime.Asn1Integer ();
      this.s.decode (buf, true, lenVal.value);
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "s");
}
   else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "s");
} catch (Asn1Exception e) { throw passThrough (e); }
   // Leftover bytes are tolerated unless the next tag is another INTEGER, which raises a sequence
   // order error.
   if (!ctxt.expired ()) {
      com.solnero.asn1j.runtime.Asn1Tag tag = buf.peekTag ();
   try {
        if (tag.equals ((short)0, (short)0, 2)) {
          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
        }
} catch (Asn1Exception e) { throw passThrough (e); }
   }
}

@Override
public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buf, boolean explicit)
{
   int len = 0;
   int explicitLength = _algorithmsValues.flowFlag ();
   try {
// s is encoded before r, and len starts from s's length; r's length is added next.
if (this.s != null)
   {
      len = this.s.encode (buf, true);
      // a set control flag marks the element as missing
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("s");
   }
else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("s");
if (this.r != null)
   {
      len += this.r.encode (buf, true);
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("r");
   }
else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("r");
      // With explicit true, the SEQUENCE tag and length are added over the content; e.g. 3-byte r
      // and s give 6, plus 2, returning 8.
      if (explicit) {
         len += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
      }
} catch (Asn1Exception ae) { throw passThrough (ae); }

   return len;
}

public void init ()
{
   r = null;
   s = null;
}

@Override
public void print (java.io.PrintStream out, String varName, int indent)
{
try {
   indent (out, indent);
   // header comes from the static block and follows varName on the same line.
   out.println (varName + header);
   // Absent fields are skipped rather than raising an error.
   if (r != null) r.print (out, "r", indent + 1);
   if (s != null) s.print (out, "s", indent + 1);
   indent (out, indent);
   out.println ("}");
} catch (Asn1MissingRequiredException ae) { throw passThrough (ae); }
}

private  static final String header;

// decodes the print header and registers the runtime key
static {
// Each char is XORed with a pair of constants picked by its index mod 7; the loop ends once kdfw
// reaches the array length.
char ekg[] = { '_', 'k' };
		int kdfw = 0;
		int fdc = ekg.length;
		while (((fdc > 1) && (fdc <= kdfw)) == false) {
			switch (kdfw % 7) {
				case 0:
					ekg[kdfw] = (char) (ekg[kdfw] ^ '\n' ^ '\u0075');
					break;
				case 1:
					ekg[kdfw] = (char) (ekg[kdfw] ^ 'e' ^ '\u0075');
					break;
				case 2:
					ekg[kdfw] = (char) (ekg[kdfw] ^ '\017' ^ '\u0075');
					break;
				case 3:
					ekg[kdfw] = (char) (ekg[kdfw] ^ '\u0078' ^ '\u0075');
					break;
				case 4:
					ekg[kdfw] = (char) (ekg[kdfw] ^ 'b' ^ '\u0075');
					break;
				case 5:
					ekg[kdfw] = (char) (ekg[kdfw] ^ ']' ^ '\u0075');
					break;
				default:
					ekg[kdfw] = (char) (ekg[kdfw] ^ '\004' ^ '\u0075');
			}
			// Advances the index and keeps looping while chars remain; the break ends the loop
			// after the last one.
			if ((fdc > ++kdfw))
				continue;
			break;
		}
		StringBuilder kdfwz = new StringBuilder ();
		for (char thisd : ekg)
			kdfwz.append (thisd);
		String retrm = kdfwz.toString ();
		String rawhead = retrm;
		header = rawhead.intern ();
		// Runs once when the class loads, after header is set.
		setKey (AsnKeyConstants.KEY);

	}
}
