/*
 * An INTEGER subtype whose print writes the variable name, a fixed header and the value on one
 * line. Its static block builds that header and calls setKey when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

public class ECPVer extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	/**
	 * Passes the value to the Asn1Integer constructor.
	 */
	public ECPVer (long value) {
		super (value);
	}

	@Override
	public void print (java.io.PrintStream out, String varName, int indent)
	{
		  indent (out, indent);
		  // Unlike the SEQUENCE types, the value is printed on the same line as the name, with no
		  // nested block.
		  out.println (varName + header + toString ());
	}

	private  static final String header;

	// decodes the print header and registers the runtime key
	static {
		// Three chars, each XORed with two constants chosen by index mod 7; only the first three
		// branches run.
		char cs[] = { '=', '|', 'o' };
		int idx = 0;
		int len = cs.length;
		if ((len <= 1) || (len > idx))
			do {
				if ((idx % 7 == 0))
					cs[idx] = (char) (cs[idx] ^ '\056' ^ '\063');
				else if ((idx % 7 == 1))
					cs[idx] = (char) (cs[idx] ^ '\056' ^ '\157');
				else if ((idx % 7 == 2))
					cs[idx] = (char) (cs[idx] ^ '\056' ^ '\141');
				else if ((idx % 7 == 3))
					cs[idx] = (char) (cs[idx] ^ '\056' ^ '\003');
				else if ((idx % 7 == 4))
					cs[idx] = (char) (cs[idx] ^ '\056' ^ '\156');
				else if ((idx % 7 == 5))
					cs[idx] = (char) (cs[idx] ^ '\056' ^ '\146');
				else
					cs[idx] = (char) (cs[idx] ^ '\056' ^ '\002');
			} while (len > ++idx);
		String head = new String (cs);
		header = head.intern ();
		Asn1Type.setKey (AsnKeyConstants.KEY);
	}
	public ECPVer () {
	}

	/**
	 * Constant 1, available for constructing a value of this type.
	 */
	public  static final int ecpVer1 = 1;
}
