/*
 * Decodes and encodes the revocation choice by the tag found on its element rather than by a tag
 * the caller supplies. choiceID and element come from Asn1Choice. set_crl and set_other fill them
 * with ids 1 and 2, and decode sets them the same way once an option is read. encode needs one of
 * these ids, since any other id throws Asn1InvalidChoiceOptionException.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * RevocationInfoChoice ::= CHOICE { crl CertificateList, other [1] IMPLICIT OtherRevocationInfoFormat }
 * (RFC 5652).
 */
public class RevocationInfoChoice extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _CRL = 1;
	public static final byte _OTHER = 2;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public RevocationInfoChoice() {
	}

	public RevocationInfoChoice(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	public void set_crl(CertificateList crl) {
		setElement(_CRL, crl);
	}

	public void set_other(OtherRevocationInfoFormat other) {
		setElement(_OTHER, other);
	}

	@Override
	public String getElemName() {
		// print uses this name, so an unset or unknown choiceID prints as UNDEFINED.
		switch (choiceID) {
		case _CRL: return "crl";
		case _OTHER: return "other";
		default: return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// The tag is only peeked here, so each branch decides who reads it.
		Asn1Tag tag = buffer.peekTag();
		// Universal constructed tag 16 means a plain CertificateList, which reads its own SEQUENCE
		// tag.
		if (tag.equals((short) 0, (short) 0x20, 16)) {
			CertificateList crl = new CertificateList();
			crl.decode(buffer, true, 0);
			setElement(_CRL, crl);
		} else if (tag.equals((short) 0x80, (short) 0x20, 1)) {
			// Under [1] IMPLICIT, the context tag takes the place of OtherRevocationInfoFormat's
			// SEQUENCE tag, so the tag is read here and the child decodes only its body with
			// explicit false. An indefinite length (-9999) leaves an end-of-contents marker, which
			// is read next.
			int len = matchTag(buffer, tag);
			OtherRevocationInfoFormat other = new OtherRevocationInfoFormat();
			other.decode(buffer, false, len);
			if (len == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
			setElement(_OTHER, other);
		} else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		switch (choiceID) {
		case _CRL:
			return element.encode(buffer, true);
		case _OTHER:
			// The body is written without its SEQUENCE tag, and the context-specific constructed
			// [1] tag goes in front of it, mirroring decode.
			int len = element.encode(buffer, false);
			return len + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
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
