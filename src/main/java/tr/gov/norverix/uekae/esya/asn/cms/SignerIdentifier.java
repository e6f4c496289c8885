/*
 * Models the CMS SignerIdentifier CHOICE, holding either an IssuerAndSerialNumber or a
 * subjectKeyIdentifier octet string as the inherited element, with choiceID 1 or 2. decode picks
 * the alternative from the next tag without consuming it. encode dispatches on choiceID, and print
 * labels the element through getElemName. The CHOICE itself carries no tag, so decode ignores its
 * explicit and length arguments.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * SignerIdentifier ::= CHOICE { issuerAndSerialNumber IssuerAndSerialNumber,
 * subjectKeyIdentifier [0] IMPLICIT SubjectKeyIdentifier } (RFC 5652).
 */
public class SignerIdentifier extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _ISSUERANDSERIALNUMBER = 1;
	public static final byte _SUBJECTKEYIDENTIFIER = 2;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public SignerIdentifier() {
	}

	public SignerIdentifier(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	public void set_issuerAndSerialNumber(IssuerAndSerialNumber issuerAndSerialNumber) {
		setElement(_ISSUERANDSERIALNUMBER, issuerAndSerialNumber);
	}

	public void set_subjectKeyIdentifier(Asn1OctetString subjectKeyIdentifier) {
		setElement(_SUBJECTKEYIDENTIFIER, subjectKeyIdentifier);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _ISSUERANDSERIALNUMBER: return "issuerAndSerialNumber";
		case _SUBJECTKEYIDENTIFIER: return "subjectKeyIdentifier";
		default: return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		Asn1Tag tag = buffer.peekTag();
		// A universal constructed tag 16 is a SEQUENCE, which only the issuerAndSerialNumber
		// alternative has; that type's decode is called with explicit true so it reads the
		// SEQUENCE tag itself.
		if (tag.equals((short) 0, (short) 0x20, 16)) {
			IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber();
			issuerAndSerialNumber.decode(buffer, true, 0);
			setElement(_ISSUERANDSERIALNUMBER, issuerAndSerialNumber);
		} else if (tag.equals((short) 0x80, (short) 0, 0)) {
			// Only the primitive [0] form is taken here. matchTag consumes the [0] tag and returns
			// the content length, and the octet string then reads that many bytes with no tag of
			// its own.
			int len = matchTag(buffer, tag);
			Asn1OctetString subjectKeyIdentifier = new Asn1OctetString();
			subjectKeyIdentifier.decode(buffer, false, len);
			setElement(_SUBJECTKEYIDENTIFIER, subjectKeyIdentifier);
		} else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		switch (choiceID) {
		case _ISSUERANDSERIALNUMBER:
			return element.encode(buffer, true);
		case _SUBJECTKEYIDENTIFIER:
			int len = element.encode(buffer, false);
			// The buffer is filled from the back, so the bare octet string is written first and
			// the [0] tag and length are then put in front; a 20-byte identifier gives 20 + 2 =
			// 22.
			return len + buffer.encodeTagAndLength((short) 0x80, (short) 0, 0, len);
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (element != null) {
			element.print(out, getElemName(), level + 1);
		}
		indent(out, level);
		out.println("}");
	}
}
