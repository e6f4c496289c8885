/*
 * Converts a pair of INTEGER values, r and s, to and from a BER SEQUENCE. decode matches the
 * SEQUENCE tag when asked, clears both fields, then reads r and then s, and rejects a missing
 * element or a further INTEGER after them. encode writes s before r and then adds the SEQUENCE
 * header over their summed length. Both read a value from _algorithmsValues first and test it
 * after each element. print writes a header line, each present field one level deeper, and a
 * closing brace.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * The public fields may be null; decode and encode both treat a null or unmatched r or s as a
 * missing required element.
 */
public class Dss_Sig_Value extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1Integer   r;
	public Asn1Integer   s;
public Dss_Sig_Value () {
	init ();
}

/**
 * Each long is wrapped in a new Asn1Integer, so init is not needed here.
 */
public Dss_Sig_Value (long r, long s) {
	this.r = new Asn1Integer (r);
	this.s = new Asn1Integer (s);
}

/**
 * The references are stored as given, so a null passed here makes encode throw for that field.
 */
public Dss_Sig_Value (com.solnero.asn1j.runtime.Asn1Integer r, com.solnero.asn1j.runtime.Asn1Integer s) {
	this.r = r;
	this.s = s;
}

/**
 * Returns its argument unchanged, so each catch rethrows the same exception; since decode and
 * encode declare no throws clause, Asn1Exception must be unchecked.
 */
private static com.solnero.asn1j.runtime.Asn1Exception passThrough (com.solnero.asn1j.runtime.Asn1Exception e) {
   return e;
}

@Override
public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean implicit, int explicitLengthValue)
{
   // This value is read once, before parsing, and is checked after each element is decoded.
   int explicitLength = _algorithmsValues.flowFlag ();
   try {
      // If implicit is true, the SEQUENCE tag is matched here and its length replaces the caller's
      // length; otherwise the caller's length bounds the contents.
      if (implicit) {
         explicitLengthValue = matchTag (buf, Asn1Tag.SEQUENCE);
      }
   } catch (Asn1Exception ae) { throw passThrough (ae); }

   // Clears both fields before parsing, so nothing from an earlier decode survives; if s then
   // fails, r stays set from this call.
   init ();

   // The context keeps element matching inside the SEQUENCE contents of the given length.
   com.solnero.asn1j.runtime.Asn1BerDecodeContext  ctxt = new com.solnero.asn1j.runtime.Asn1BerDecodeContext 
      (buf, explicitLengthValue);

   // Reused for both elements; each successful match stores that element's content length here.
   com.solnero.asn1j.runtime.IntHolder  lenVal = new com.solnero.asn1j.runtime.IntHolder ();
try {
   // Tag class 0, form 0, number 2 is the universal primitive INTEGER tag; r must come first.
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
   // If bytes remain after s and the next tag is another INTEGER, the order is rejected; other
   // trailing tags are left unread.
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
   // Unlike decode, this reads flowGuard, and the test after each element throws when the value is
   // zero.
   int explicitLength = _algorithmsValues.flowGuard ();
   try {
// s is encoded first and sets len with plain assignment; r's length is then added.
if (this.s != null)
   {
      len = this.s.encode (buf, true);
      // a cleared guard flag marks the element as missing
      if (explicitLength == 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("s");
   }
else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("s");
if (this.r != null)
   {
      len += this.r.encode (buf, true);
      if (explicitLength == 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("r");
   }
else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("r");
      // Example: if r and s each encode to 3 bytes, len is 6, the one-byte tag and one-byte length
      // add 2, and 8 is returned.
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
   // varName and header are printed on one line; header is set in the static block.
   out.println (varName + header);
   // Null fields are skipped, so a partly decoded value prints without error.
   if (r != null) r.print (out, "r", indent + 1);
   if (s != null) s.print (out, "s", indent + 1);
   indent (out, indent);
   out.println ("}");
} catch (Asn1MissingRequiredException ae) { throw passThrough (ae); }
}

private  static final String header;

// decodes the print header and registers the runtime key
static {
// Runs once when the class loads; each char is XORed with two constants chosen by its index mod 7,
// so with two chars only the first two branches run.
char hi[] = { '*', 'L' };
		int lo = 0;
		int res = hi.length;
		if ((res <= 1) || (res > lo))
			do {
				if ((lo % 7 == 0))
					hi[lo] = (char) (hi[lo] ^ '\157' ^ '\145');
				else if ((lo % 7 == 1))
					hi[lo] = (char) (hi[lo] ^ '\157' ^ '\130');
				else if ((lo % 7 == 2))
					hi[lo] = (char) (hi[lo] ^ '\157' ^ '\161');
				else if ((lo % 7 == 3))
					hi[lo] = (char) (hi[lo] ^ '\157' ^ '\145');
				else if ((lo % 7 == 4))
					hi[lo] = (char) (hi[lo] ^ '\157' ^ '\157');
				else if ((lo % 7 == 5))
					hi[lo] = (char) (hi[lo] ^ '\157' ^ '\141');
				else
					hi[lo] = (char) (hi[lo] ^ '\157' ^ '\020');
			} while (res > ++lo);
		String out = new String (hi);
		header = out.intern ();
		// Called with the same constant each time one of these classes loads.
		setKey (AsnKeyConstants.KEY);

	}
}
