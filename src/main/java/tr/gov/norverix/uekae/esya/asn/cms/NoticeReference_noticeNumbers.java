/*
 * Holds the noticeNumbers of a NoticeReference as an array of ASN.1 INTEGERs and converts it to
 * and from BER as a SEQUENCE OF INTEGER. Decoding reads integers until the content length runs
 * out, while encoding writes them last to first and then adds the SEQUENCE header if asked.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class NoticeReference_noticeNumbers extends Asn1Type {

	public Asn1Integer[] elements;

	private static final long serialVersionUID = 55L;

	public NoticeReference_noticeNumbers() {
		elements = null;
	}

	public NoticeReference_noticeNumbers(Asn1Integer[] elements) {
		this.elements = elements;
	}

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	/**
	 * Leaves n null slots, which must be filled before encode or print dereferences them.
	 */
	public NoticeReference_noticeNumbers(int n) {
		elements = new Asn1Integer[n];
	}

	private static Asn1Exception passThrough(Asn1Exception e) {
		return e;
	}

	// Decode
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int l)
			throws Asn1Exception {
		LinkedList elementList;
		int factor1 = CMSVersion.breakFlag();
		Asn1BerDecodeContext _lc;
		if (explicit) {
			try {
				// With an explicit tag the SEQUENCE header is consumed here and its content length
				// replaces l.
				l = Asn1Type.matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw passThrough(e);
			}
		}
		elementList = new LinkedList();

		// The loop ends when l bytes are consumed, so zero length gives an empty array.
		_lc = new Asn1BerDecodeContext(_b, l);
		while (!_lc.expired()) {
			Asn1Integer elem = new Asn1Integer();
			elem.decode(_b, true, 0);
			elementList.add(elem);
			if (factor1 != 0) {
				break;
			}
		}
		this.elements = new Asn1Integer[elementList.size()];
		elementList.toArray(this.elements);
	}

	// Encode
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int _enclen = 0;
		int i;
		int factor1 = CMSVersion.continueFlag();
		// Going backward makes elements come out in array order, since the BER encode buffer fills
		// from its end.
		for (i = this.elements.length - 1; i >= 0; i--) {
			_enclen += this.elements[i].encode(_b, true);

			if (factor1 == 0) {
				break;
			}
		}
		if (explicit) {
			_enclen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
		}
		return _enclen;
	}

	public int getLength() {
		return elements.length;
	}

	// Print
	public void print(PrintStream _p, String _var, int level) {
		int i;
		int factor1 = CMSVersion.continueFlag();
		if (elements != null) {
			for (i = 0; i < elements.length; i++) {
				// Element 2 of "nums" prints as "nums[2]".
				String _xvar = _var + "[" + i + "]";
				elements[i].print(_p, _xvar, level);

				if (factor1 == 0) {
					break;
				}
			}
		}
	}

}
