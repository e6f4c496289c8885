/*
 * Converts RecipientEncryptedKey, a recipient identifier choice followed by an encrypted key octet
 * string. decode takes the first element whole as rid, whatever its tag, then requires a universal
 * OCTET STRING for encryptedKey; either one missing throws Asn1MissingRequiredException. encode
 * writes encryptedKey first and rid second because the buffer fills from its end, so rid leads on
 * the wire.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * RecipientEncryptedKey ::= SEQUENCE { rid KeyAgreeRecipientIdentifier, encryptedKey EncryptedKey
 * } (RFC 5652). The rid choice is kept whole, tag included, in an Asn1OpenType.
 */
public class RecipientEncryptedKey extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OpenType rid;

	public Asn1OctetString encryptedKey;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public RecipientEncryptedKey() {
		init();
	}

	public RecipientEncryptedKey(Asn1OpenType rid, Asn1OctetString encryptedKey) {
		this.rid = rid;
		this.encryptedKey = encryptedKey;
	}

	public void init() {
		rid = null;
		encryptedKey = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// rid is stored with its tag included, so every form of the choice passes through here
		// without being told apart.
		if (!context.expired()) {
			rid = new Asn1OpenType();
			rid.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "rid");
		}

		// Universal primitive tag 4 is OCTET STRING, and the tag is left for encryptedKey.decode
		// to read with explicit true. If rid used up the whole body, this match fails and the
		// method throws.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			encryptedKey = new Asn1OctetString();
			encryptedKey.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "encryptedKey");
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		if (encryptedKey != null) {
			len += encryptedKey.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("encryptedKey");
		}

		// A null rid throws after encryptedKey's bytes are already in the buffer.
		if (rid != null) {
			len += rid.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("rid");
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
		if (rid != null) rid.print(out, "rid", level + 1);
		if (encryptedKey != null) encryptedKey.print(out, "encryptedKey", level + 1);
		indent(out, level);
		out.println("}");
	}
}
