/*
 * Reads and writes IssuerAndSerialNumber, the pair that identifies a certificate by its issuer's
 * name and its serial number. decode requires a universal SEQUENCE for the issuer and then an
 * INTEGER for the serial, and throws if either is missing. encode writes the serial first and the
 * issuer after it because the buffer fills from its end, then adds the outer header when explicit
 * is set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * IssuerAndSerialNumber ::= SEQUENCE { issuer Name, serialNumber CertificateSerialNumber } (RFC
 * 5652).
 */
public class IssuerAndSerialNumber extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Name issuer;

	public Asn1BigInteger serialNumber;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public IssuerAndSerialNumber() {
		init();
	}

	public IssuerAndSerialNumber(Name issuer, Asn1BigInteger serialNumber) {
		this.issuer = issuer;
		this.serialNumber = serialNumber;
	}

	public void init() {
		issuer = null;
		serialNumber = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Name is decoded from the universal SEQUENCE tag (class 0, constructed, number 16), and
		// the issuer must come first.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			issuer = new Name();
			issuer.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "issuer");
		}

		// Universal tag 2 is INTEGER, and the serial must follow the issuer directly.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "serialNumber");
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// The serial is checked and written before the issuer, so an instance missing both reports
		// serialNumber.
		if (serialNumber != null) {
			len += serialNumber.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("serialNumber");
		}

		if (issuer != null) {
			len += issuer.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("issuer");
		}

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		// Null fields are skipped, so a partly filled instance still prints.
		if (issuer != null) issuer.print(out, "issuer", level + 1);
		if (serialNumber != null) serialNumber.print(out, "serialNumber", level + 1);
		indent(out, level);
		out.println("}");
	}
}
