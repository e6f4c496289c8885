package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class Dss_Parms extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Asn1Integer   p;
	public Asn1Integer   q;
	public Asn1Integer   g;
public Dss_Parms () {
	init ();
}

public Dss_Parms (long p, long q, long g) {
	this.p = new Asn1Integer (p);
	this.q = new Asn1Integer (q);
	this.g = new Asn1Integer (g);
}

public Dss_Parms (com.solnero.asn1j.runtime.Asn1Integer p, com.solnero.asn1j.runtime.Asn1Integer q, com.solnero.asn1j.runtime.Asn1Integer g) {
	this.p = p;
	this.q = q;
	this.g = g;
}

private static com.solnero.asn1j.runtime.Asn1Exception passThrough (com.solnero.asn1j.runtime.Asn1Exception e) {
   return e;
}

@Override
public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean implicit, int explicitLengthValue)
{
   int explicitLength = _algorithmsValues.flowFlag ();
   try {
      if (implicit) {
         explicitLengthValue = matchTag (buf, Asn1Tag.SEQUENCE);
      }
   } catch (Asn1Exception ae) { throw passThrough (ae); }

   init ();

   com.solnero.asn1j.runtime.Asn1BerDecodeContext  ctxt = new com.solnero.asn1j.runtime.Asn1BerDecodeContext 
      (buf, explicitLengthValue);

   com.solnero.asn1j.runtime.IntHolder  lenVal = new com.solnero.asn1j.runtime.IntHolder ();
try {
   if
 (ctxt.matchElemTag
 ((short)0, (short)0, 2, lenVal, false)) {
this.p = new com.solnero.asn1j.runtime.Asn1Integer ();
      this.p.decode (buf, true, lenVal.value);
      // a set control flag marks the element as missing
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "p");
}
   else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "p");
} catch (Asn1Exception e) { throw passThrough (e); }
try {
   if
 (ctxt.matchElemTag
 ((short)0, (short)0, 2, lenVal, false)) {
this.q = new com.solnero.asn1j.runtime.Asn1Integer ();
      this.q.decode (buf, true, lenVal.value);
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "q");
}
   else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "q");
} catch (Asn1Exception e) { throw passThrough (e); }
try {
   if
 (ctxt.matchElemTag
 ((short)0, (short)0, 2, lenVal, false)) {
this.g = new com.solnero.asn1j.runtime.Asn1Integer ();
      this.g.decode (buf, true, lenVal.value);
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "g");
}
   else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buf, "g");
} catch (Asn1Exception e) { throw passThrough (e); }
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
if (this.g != null)
   {
      len = this.g.encode (buf, true);
      // a set control flag marks the element as missing
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("g");
   }
else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("g");
if (this.q != null)
   {
      len += this.q.encode (buf, true);
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("q");
   }
else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("q");
if (this.p != null)
   {
      len += this.p.encode (buf, true);
      if (explicitLength != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("p");
   }
else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException ("p");
      if (explicit) {
         len += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
      }
} catch (Asn1Exception ae) { throw passThrough (ae); }

   return len;
}

public void init ()
{
   p = null;
   q = null;
   g = null;
}

@Override
public void print (java.io.PrintStream out, String varName, int indent)
{
try {
   indent (out, indent);
   out.println (varName + header);
   if (p != null) p.print (out, "p", indent + 1);
   if (q != null) q.print (out, "q", indent + 1);
   if (g != null) g.print (out, "g", indent + 1);
   indent (out, indent);
   out.println ("}");
} catch (Asn1MissingRequiredException ae) { throw passThrough (ae); }
}

private  static final String header;

// decodes the print header and registers the runtime key
static {
char fg[] = { '\u0006', '\014' };
		int abc = 0;
		int xyz = fg.length;
		if ((xyz <= 1) || (xyz > abc))
			do {
				if ((abc % 7 == 0))
					fg[abc] = (char) (fg[abc] ^ '\u001a' ^ '\074');
				else if ((abc % 7 == 1))
					fg[abc] = (char) (fg[abc] ^ '\u001a' ^ '\155');
				else if ((abc % 7 == 2))
					fg[abc] = (char) (fg[abc] ^ '\u001a' ^ '\u000f');
				else if ((abc % 7 == 3))
					fg[abc] = (char) (fg[abc] ^ '\u001a' ^ '\073');
				else if ((abc % 7 == 4))
					fg[abc] = (char) (fg[abc] ^ '\u001a' ^ '\u0017');
				else if ((abc % 7 == 5))
					fg[abc] = (char) (fg[abc] ^ '\u001a' ^ '\u006a');
				else
					fg[abc] = (char) (fg[abc] ^ '\u001a' ^ '\057');
			} while (xyz > ++abc);
		String head = new String (fg);
		String res = head;
		header = res.intern ();
		setKey (AsnKeyConstants.KEY);
	}
}
