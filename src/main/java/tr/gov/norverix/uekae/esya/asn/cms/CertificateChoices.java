/*
 * Decodes and encodes the CHOICE of certificate forms that a certificate set may hold. decode
 * peeks at the next tag without consuming it: a universal SEQUENCE becomes a parsed Certificate,
 * and a context-specific tag numbered 0 to 3 becomes an Asn1OpenType holding the raw element.
 * encode and print delegate to whichever element setElement last stored, and getElemName supplies
 * the printed label.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * CertificateChoices ::= CHOICE { certificate Certificate, extendedCertificate [0] IMPLICIT ...,
 * v1AttrCert [1] IMPLICIT ..., v2AttrCert [2] IMPLICIT ..., other [3] IMPLICIT ... } (RFC 5652).
 * The tagged alternatives are kept whole, tag included, in an Asn1OpenType.
 */
public class CertificateChoices extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _CERTIFICATE = 1;
	public static final byte _EXTENDEDCERTIFICATE = 2;
	public static final byte _V1ATTRCERT = 3;
	public static final byte _V2ATTRCERT = 4;
	public static final byte _OTHER = 5;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public CertificateChoices() {
	}

	/**
	 * choiceId should be one of the five constants above; getElemName reports UNDEFINED for any
	 * other value.
	 */
	public CertificateChoices(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	public void set_certificate(Certificate certificate) {
		setElement(_CERTIFICATE, certificate);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _CERTIFICATE: return "certificate";
		case _EXTENDEDCERTIFICATE: return "extendedCertificate";
		case _V1ATTRCERT: return "v1AttrCert";
		case _V2ATTRCERT: return "v2AttrCert";
		case _OTHER: return "other";
		default: return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		Asn1Tag tag = buffer.peekTag();
		// Only the universal SEQUENCE tag selects the certificate alternative, and the tag stays
		// in the buffer so Certificate.decode reads it itself.
		if (tag.equals((short) 0, (short) 0x20, 16)) {
			Certificate certificate = new Certificate();
			certificate.decode(buffer, true, 0);
			setElement(_CERTIFICATE, certificate);
		} else if (tag.mClass == (short) 0x80 && tag.mIDCode >= 0 && tag.mIDCode <= 3) {
			Asn1OpenType other = new Asn1OpenType();
			other.decode(buffer, true, 0);
			setElement(_EXTENDEDCERTIFICATE + tag.mIDCode, other);
		} else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// With no alternative set there is nothing to write. The explicit flag is ignored because
		// every alternative carries its own tag, and the open types write back their stored
		// encoding with the tag included.
		if (element == null) {
			throw new Asn1InvalidChoiceOptionException();
		}
		return element.encode(buffer, true);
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
