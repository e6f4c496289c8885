package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PKIStatus
	extends com.solnero.asn1j.runtime.Asn1Integer
{

	public
	PKIStatus()
	{
	} //constructor

	public
	PKIStatus(long val)
	{
		// Any long is accepted; nothing checks it against the status constants below.
		super(val);
	} //constructor

	/**
	 * Prints value of <code>PKIStatus</code> data structure.
	 * @param s <code>java.io.PrintStream</code> to print value to. 
	 * @param varName Name of ASN.1 type to print before value, 
	 *    may be <code>null</code>.
	 * @param indent Indentation level for pretty-printing.
	 */
	public void print (PrintStream s, String varName, int indent)
	{
		indent (s, indent);

		// A null varName is printed as the text "null" by string concatenation.
		s.println (varName + separator + toString());
	} // print ()

	/**
	 * A static constant integer object initialized with value
	 * <code>0</code>.
	 */
	final static public int	granted = 0;

	/**
	 * A static constant integer object initialized with value
	 * <code>1</code>.
	 */
	final static public int	grantedWithMods = 1;

	/**
	 * A static constant integer object initialized with value
	 * <code>2</code>.
	 */
	final static public int	rejection = 2;

	/**
	 * A static constant integer object initialized with value
	 * <code>3</code>.
	 */
	final static public int	waiting = 3;

	/**
	 * Constant integer object initialized with value
	 * <code>4</code>.
	 */
	final static public int	revocationWarning = 4;

	/**
	 * Constant integer object initialized with value
	 * <code>5</code>.
	 */
	final static public int	revocationNotification = 5;

	/**
	 * A static string object that is used in print() method.
	 */
	final static private String separator;

	static {
		// decode the obfuscated separator with a repeating 7-char XOR key
		char[] chars = ";S,".toCharArray();
		int length = chars.length;
		int i = 0;
		if (length <= 1 || length > i) {
			do {
				char c = chars[i];
				// The key repeats every seven characters, so index 8 uses the same key as index 1;
				// each key value is XORed with 0x3c before use.
				int keyIndex = i % 7;
				chars[i] = (char) (c ^ ((keyIndex != 0
						? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 1 : 16 : 54 : 116 : 48 : 82 : 39) ^ 0x3c));
			} while (length > ++i);
		}
		separator = new String(chars).intern();
		// This runs during class initialization, so the key is set before any PKIStatus is
		// constructed or printed.
		Asn1Type.setKey(KeyHolder.key);
	}

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 55L;

} // class
