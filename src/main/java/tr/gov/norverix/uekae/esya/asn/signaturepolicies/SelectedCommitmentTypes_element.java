/*
 * Holds one choice: either an empty NULL marker or a recognized commitment type kept as an
 * Asn1OpenType. decode peeks at the next tag to pick the option and records it through setElement
 * with its choice number. encode writes whichever element is stored, print labels it with the name
 * getElemName gives for the current choice, and SignPolKeys.key is registered when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * An element of SelectedCommitmentTypes: CHOICE { empty NULL, recognizedCommitmentType CommitmentType }
 * (RFC 3125). The CommitmentType sequence is kept whole in an Asn1OpenType.
 */
public class SelectedCommitmentTypes_element extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _EMPTY = 1;
	public static final byte _RECOGNIZEDCOMMITMENTTYPE = 2;

	static {
		Asn1Type.setKey(SignPolKeys.key);
	}

	public SelectedCommitmentTypes_element() {
	}

	/**
	 * The choice number and element are stored as given, with no check that they agree.
	 */
	public SelectedCommitmentTypes_element(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	public void set_empty() {
		// Uses the static Asn1Null.NULL_VALUE rather than building a new NULL.
		setElement(_EMPTY, Asn1Null.NULL_VALUE);
	}

	public void set_recognizedCommitmentType(Asn1OpenType recognizedCommitmentType) {
		setElement(_RECOGNIZEDCOMMITMENTTYPE, recognizedCommitmentType);
	}

	@Override
	public String getElemName() {
		// Any choiceID other than 1 or 2 prints as UNDEFINED.
		switch (choiceID) {
		case _EMPTY: return "empty";
		case _RECOGNIZEDCOMMITMENTTYPE: return "recognizedCommitmentType";
		default: return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// The tag is only peeked, so the chosen option's explicit decode reads it again. A
		// universal NULL (tag 5) means empty, and a constructed SEQUENCE (tag 16) means a
		// recognized type.
		Asn1Tag tag = buffer.peekTag();
		if (tag.equals((short) 0, (short) 0, 5)) {
			Asn1Null empty = new Asn1Null();
			empty.decode(buffer, true, 0);
			setElement(_EMPTY, empty);
		} else if (tag.equals((short) 0, (short) 0x20, 16)) {
			Asn1OpenType recognizedCommitmentType = new Asn1OpenType();
			recognizedCommitmentType.decode(buffer, true, 0);
			setElement(_RECOGNIZEDCOMMITMENTTYPE, recognizedCommitmentType);
		} else {
			// Any other tag fails the decode and leaves the previously stored element in place.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Nothing has been chosen yet, so there is nothing to write.
		if (element == null) {
			throw new Asn1InvalidChoiceOptionException();
		}
		// The element is written with its own tag and no wrapper, since the choice adds no tag of
		// its own here.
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
