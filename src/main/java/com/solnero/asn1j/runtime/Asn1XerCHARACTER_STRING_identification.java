/*
 * Holds one CHARACTER STRING identification choice: a choice ID from 1 to 6 and the matching
 * element value. It moves that value between objects and BER (buffer and stream), PER and XER
 * forms, and reads it back from BER, PER and SAX-parsed XML. Each encoder and decoder switches on
 * the choice ID or on the decoded tag or index, converts the one element, and reports start and
 * end events named after the option to the context's event dispatcher. XML input goes through a
 * lazily built SAX handler that is bound to this instance.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XerCHARACTER_STRING_identification extends Asn1Choice {

	/**
	 * Option IDs run from 1 to 6 in declaration order. getElemName and the PER encode switch use
	 * the bare numbers, so renumbering these constants means changing those switches too. PER
	 * sends each ID as ID minus one, and BER uses ID minus one as the context tag number.
	 */
	public static final byte _SYNTAXES = (byte) 1;

	public static final byte _SYNTAX = (byte) 2;

	public static final byte _PRESENTATION_CONTEXT_ID = (byte) 3;

	public static final byte _CONTEXT_NEGOTIATION = (byte) 4;

	public static final byte _TRANSFER_SYNTAX = (byte) 5;

	public static final byte _FIXED = (byte) 6;

	/**
	 * It is built on first use and shared by every later XML decode. Because it is transient, it
	 * comes back null after deserialization and is rebuilt on demand.
	 */
	private transient Asn1XerSaxHandler saxHandler = null;

	private static final long serialVersionUID = 55L;

	public Asn1XerCHARACTER_STRING_identification() {
	}

	/**
	 * Registers one handler as both the content and the error handler, so parse errors reach the
	 * same object that fills this instance. The element name is cleared first so that no name left
	 * over from an earlier parse carries into this one. A SAXException is rethrown as
	 * Asn1Exception, and an IOException from the reader passes through unchanged.
	 */
	private void parse(Object readerObject, InputSource source) throws IOException {
		// The reader arrives as Object to match the overridden signatures, so anything that is not
		// an XMLReader fails here with ClassCastException.
		XMLReader reader = (XMLReader) readerObject;
		try {
			Asn1XerSaxHandler handler = this.getSaxHandler();
			handler.setXMLElemName(null);
			reader.setContentHandler(handler);
			reader.setErrorHandler(handler);
			reader.parse(source);
		} catch (SAXException e) {
			throw new Asn1Exception(e.toString());
		}
	}

	public Asn1XerCHARACTER_STRING_identification(byte choice, Asn1Type value) {
		setElement(choice, value);
	}

	@Override
	public void decode(Object reader, String systemId) throws IOException {
		parse(reader, new InputSource(systemId));
	}

	@Override
	public void decode(Object reader, InputStream stream) throws IOException {
		parse(reader, new InputSource(stream));
	}

	public void set_syntaxes(
			Asn1XerCHARACTER_STRING_identification_syntaxes value) {
		setElement(_SYNTAXES, value);
	}

	public void set_syntax(Asn1ObjectIdentifier value) {
		setElement(_SYNTAX, value);
	}

	public void set_presentation_context_id(Asn1Integer value) {
		setElement(_PRESENTATION_CONTEXT_ID, value);
	}

	public void set_context_negotiation(
			Asn1XerCHARACTER_STRING_identification_context_negotiation value) 
{
		setElement(_CONTEXT_NEGOTIATION, value);
	}

	public void set_transfer_syntax(Asn1ObjectIdentifier value) {
		setElement(_TRANSFER_SYNTAX, value);
	}

	/**
	 * Takes no argument, because the fixed option carries only the shared NULL value.
	 */
	public void set_fixed() {
		setElement(_FIXED, Asn1Null.NULL_VALUE);
	}

	// Each option falls into the next one only while the flag is set.
	@Override
	public void encode(Asn1BerOutputStream out, boolean explicit) throws IOException {
		boolean fallThrough = Asn1Exception.fallThrough;
		if (explicit) {
			// In explicit mode the outer tag is written with an indefinite length, and the EOC at
			// the end of the method closes it. The switch in between must emit exactly one option
			// for that pairing to hold.
			out.encodeTagAndIndefLen(TAG);
		}

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = (Asn1XerCHARACTER_STRING_identification_syntaxes) getElement();
			out.getContext().eventDispatcher.startElement("syntaxes", -1);
			// Passes explicit true so the nested type writes its own constructed tag. Primitive
			// options instead get their context tag written here and encode their content with
			// explicit false.
			syntaxes.encode(out, true);
			out.getContext().eventDispatcher.endElement("syntaxes", -1);
			if (!fallThrough)
				break;
		case _SYNTAX:
			Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier) getElement();
			out.getContext().eventDispatcher.startElement("syntax", -1);
			// Context-specific primitive tag [1]; each primitive option uses its choice ID minus
			// one as the tag number.
			out.encodeTag((short) 128, (short) 0, 1);
			syntax.encode(out, false);
			out.getContext().eventDispatcher.endElement("syntax", -1);
			if (!fallThrough)
				break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer presentationContextId = (Asn1Integer) getElement();
			out.getContext().eventDispatcher.startElement(
					"presentation_context_id", -1);
			out.encodeTag((short) 128, (short) 0, 2);
			presentationContextId.encode(out, false);
			out
					.getContext().eventDispatcher.endElement(
							"presentation_context_id", -1);
			if (!fallThrough)
				break;
		case _CONTEXT_NEGOTIATION:
			Asn1XerCHARACTER_STRING_identification_context_negotiation contextNegotiation = (Asn1XerCHARACTER_STRING_identification_context_negotiation) getElement();
			out.getContext().eventDispatcher.startElement("context_negotiation",
					-1);
			contextNegotiation.encode(out, true);
			out.getContext().eventDispatcher.endElement("context_negotiation",
					-1);
			if (!fallThrough)
				break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier transferSyntax = (Asn1ObjectIdentifier) getElement();
			out.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			out.encodeTag((short) 128, (short) 0, 4);
			transferSyntax.encode(out, false);
			out.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			if (!fallThrough)
				break;
		case _FIXED:
			Asn1Null fixed = (Asn1Null) getElement();
			out.getContext().eventDispatcher.startElement("fixed", -1);
			out.encodeTag((short) 128, (short) 0, 5);
			fixed.encode(out, false);
			out.getContext().eventDispatcher.endElement("fixed", -1);
			if (!fallThrough)
				break;
		default:
			// Reached when choiceID is outside 1 to 6.
			throw new Asn1InvalidChoiceOptionException();
		}

		if (explicit) {
			out.encodeEOC();
		}
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case 1:
			return "syntaxes";
		case 2:
			return "syntax";
		case 3:
			return "presentation_context_id";
		case 4:
			return "context_negotiation";
		case 5:
			return "transfer_syntax";
		case 6:
			return "fixed";
		default:
			break;
		}
		return "UNDEFINED";
	}

	/**
	 * The handler is created once, but init(0) runs on every call, so each parse starts from a
	 * reset handler state.
	 */
	public Asn1XerSaxHandler getSaxHandler() {
		if (saxHandler == null) {
			saxHandler = new CharacterStringIdentificationHandler(this);
		}
		saxHandler.init(0);
		return saxHandler;
	}

	@Override
	public void print(PrintStream out, String name, int level) {
		indent(out, level);
		out.println(new StringBuffer().append(name).append(" {").toString());

		Asn1Type value = this.element;
		if (value != null) {
			value.print(out, getElemName(), level + 1);
		}

		indent(out, level);
		out.println("}");
	}

	/**
	 * Context-specific constructed tag [0]; the explicit BER paths use it as the outer wrapper.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 0);

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		boolean fallThrough = Asn1Exception.fallThrough;
		int startCount = 0;
		int length = 0;
		int outerLength = 0;

		// The outer length is needed only to detect a trailing EOC. In implicit mode the caller's
		// length stands in for it.
		if (explicit) {
			outerLength = Asn1Type.matchTag(buffer, TAG);
		} else {
			outerLength = implicitLength;
		}

		Asn1Tag tag = new Asn1Tag();
		// Marks the buffer before reading the option's tag and length. The two constructed options
		// reset to this mark so that their own decode reads the tag again with explicit true.
		buffer.mark(8);
		length = buffer.decodeTagAndLength(tag);
		// The byte count is taken after the tag and length, so the check below compares only
		// content bytes. For example, a [1] syntax with length 3 whose identifier decode consumes
		// 3 bytes passes, while consuming 2 would throw.
		startCount = buffer.getByteCount();
		decoded: {
			// Constructed [0] selects syntaxes. The order of the checks does not matter, because
			// each tag matches at most one branch.
			if (tag.equals((short) 128, (short) 32, 0)) {
				buffer.reset();
				buffer.getContext().eventDispatcher.startElement("syntaxes", -1);
				Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = new Asn1XerCHARACTER_STRING_identification_syntaxes();
				syntaxes.decode(buffer, true, length);
				buffer.getContext().eventDispatcher.endElement("syntaxes", -1);
				setElement(_SYNTAXES, syntaxes);
				if (!fallThrough)
					break decoded;
			}

			// Primitive options decode their content with explicit false, using the length already
			// read, since their tag and length have been consumed.
			if (tag.equals((short) 128, (short) 0, 1)) {
				buffer.getContext().eventDispatcher.startElement("syntax", -1);
				Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
				syntax.decode(buffer, false, length);
				buffer.getContext().eventDispatcher.endElement("syntax", -1);
				setElement(_SYNTAX, syntax);
				if (!fallThrough)
					break decoded;
			}

			if (tag.equals((short) 128, (short) 0, 2)) {
				buffer.getContext().eventDispatcher.startElement(
						"presentation_context_id", -1);
				Asn1Integer presentationContextId = new Asn1Integer();
				presentationContextId.decode(buffer, false, length);
				buffer
						.getContext().eventDispatcher.endElement(
								"presentation_context_id", -1);
				setElement(_PRESENTATION_CONTEXT_ID, presentationContextId);
				if (!fallThrough)
					break decoded;
			}

			if (tag.equals((short) 128, (short) 32, 3)) {
				buffer.reset();
				buffer.getContext().eventDispatcher.startElement("context_negotiation",
						-1);
				Asn1XerCHARACTER_STRING_identification_context_negotiation contextNegotiation = new Asn1XerCHARACTER_STRING_identification_context_negotiation();
				contextNegotiation.decode(buffer, true, length);
				buffer.getContext().eventDispatcher.endElement("context_negotiation",
						-1);
				setElement(_CONTEXT_NEGOTIATION, contextNegotiation);
				if (!fallThrough)
					break decoded;
			}

			if (tag.equals((short) 128, (short) 0, 4)) {
				buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1);
				Asn1ObjectIdentifier transferSyntax = new Asn1ObjectIdentifier();
				transferSyntax.decode(buffer, false, length);
				buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1);
				setElement(_TRANSFER_SYNTAX, transferSyntax);
				if (!fallThrough)
					break decoded;
			}

			if (tag.equals((short) 128, (short) 0, 5)) {
				buffer.getContext().eventDispatcher.startElement("fixed", -1);
				Asn1Null fixed = new Asn1Null();
				fixed.decode(buffer, false, length);
				buffer.getContext().eventDispatcher.endElement("fixed", -1);
				setElement(_FIXED, fixed);
				if (!fallThrough)
					break decoded;
			}

			// Any tag that none of the six options claims ends decoding here, and no element is
			// stored.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		int endCount = buffer.getByteCount();
		int consumed = endCount - startCount;
		// The content check is skipped when the length is -9999, because the read length then
		// gives no byte count to compare against.
		if ((length != -9999) && (length != consumed))
			throw new Asn1InvalidLengthException();
		// When the explicit outer length is -9999, the encoding is closed by an end-of-contents
		// tag, which must be consumed here.
		if ((explicit) && (outerLength == -9999))
			Asn1Type.matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		boolean fallThrough = Asn1Exception.fallThrough;
		int length = 0;

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = (Asn1XerCHARACTER_STRING_identification_syntaxes) getElement();
			buffer.getContext().eventDispatcher.startElement("syntaxes", -1);
			length += syntaxes.encode(buffer, true);
			buffer.getContext().eventDispatcher.endElement("syntaxes", -1);
			if (!fallThrough)
				break;
		case _SYNTAX:
			Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier) getElement();
			buffer.getContext().eventDispatcher.startElement("syntax", -1);
			int syntaxLength = syntax.encode(buffer, false);
			// Adds both the content size and the size of the [1] tag and length header to the
			// total. For example, 3 content bytes plus a 2-byte header add 5.
			length += syntaxLength + buffer.encodeTagAndLength((short) 128, (short) 0, 1, syntaxLength);
			buffer.getContext().eventDispatcher.endElement("syntax", -1);
			if (!fallThrough)
				break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer presentationContextId = (Asn1Integer) getElement();
			buffer.getContext().eventDispatcher.startElement(
					"presentation_context_id", -1);
			int presentationContextIdLength = presentationContextId.encode(buffer, false);
			length += presentationContextIdLength + buffer.encodeTagAndLength((short) 128, (short) 0, 2, presentationContextIdLength);
			buffer
					.getContext().eventDispatcher.endElement(
							"presentation_context_id", -1);
			if (!fallThrough)
				break;
		case _CONTEXT_NEGOTIATION:
			Asn1XerCHARACTER_STRING_identification_context_negotiation contextNegotiation = (Asn1XerCHARACTER_STRING_identification_context_negotiation) getElement();
			buffer.getContext().eventDispatcher.startElement("context_negotiation",
					-1);
			length += contextNegotiation.encode(buffer, true);
			buffer.getContext().eventDispatcher.endElement("context_negotiation",
					-1);
			if (!fallThrough)
				break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier transferSyntax = (Asn1ObjectIdentifier) getElement();
			buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			int transferSyntaxLength = transferSyntax.encode(buffer, false);
			length += transferSyntaxLength + buffer.encodeTagAndLength((short) 128, (short) 0, 4, transferSyntaxLength);
			buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			if (!fallThrough)
				break;
		case _FIXED:
			Asn1Null fixed = (Asn1Null) getElement();
			buffer.getContext().eventDispatcher.startElement("fixed", -1);
			int fixedLength = fixed.encode(buffer, false);
			length += fixedLength + buffer.encodeTagAndLength((short) 128, (short) 0, 5, fixedLength);
			buffer.getContext().eventDispatcher.endElement("fixed", -1);
			if (!fallThrough)
				break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		// In explicit mode the outer [0] header is sized from the accumulated length and counted
		// in the returned total.
		return explicit ? length + buffer.encodeTagAndLength(TAG, length) : length;
	}

	@Override
	public void decode(Asn1PerDecodeBuffer buffer) {
		boolean fallThrough = Asn1Exception.fallThrough;
		int index = (int) buffer.decodeConsWholeNumber(6L, "index");
		// The choice ID is set before the option is decoded, so a failing decode leaves the new ID
		// with the old element.
		choiceID = (index + 1);
		switch (index) {
		case 0:
			Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = new Asn1XerCHARACTER_STRING_identification_syntaxes();
			syntaxes.decode(buffer);
			element = syntaxes;
			if (!fallThrough)
				return;
		case 1:
			Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
			syntax.decode(buffer);
			element = syntax;
			if (!fallThrough)
				return;
		case 2:
			Asn1Integer presentationContextId = new Asn1Integer();
			presentationContextId.decode(buffer);
			element = presentationContextId;
			if (!fallThrough)
				return;
		case 3:
			Asn1XerCHARACTER_STRING_identification_context_negotiation contextNegotiation = new Asn1XerCHARACTER_STRING_identification_context_negotiation();
			contextNegotiation.decode(buffer);
			element = contextNegotiation;
			if (!fallThrough)
				return;
		case 4:
			Asn1ObjectIdentifier transferSyntax = new Asn1ObjectIdentifier();
			transferSyntax.decode(buffer);
			element = transferSyntax;
			if (!fallThrough)
				return;
		case 5:
			// The fixed option has no PER content bits, and the shared NULL value is stored as the
			// element.
			Asn1Null fixed = Asn1Null.NULL_VALUE;
			fixed.decode(buffer);
			element = fixed;
			if (!fallThrough)
				return;
		}

		// Reached only for an index the constrained read did not limit to 0 to 5.
		throw new Asn1InvalidChoiceOptionException(buffer, index);
	}

	@Override
	public void encode(Asn1PerEncodeBuffer buffer) {
		boolean fallThrough = Asn1Exception.fallThrough;

		buffer.encodeConsWholeNumber(choiceID - 1, 6L, "index");
		buffer.getContext().eventDispatcher.startElement(getElemName(), -1);
		switch (choiceID) {
		case 1:
			Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = (Asn1XerCHARACTER_STRING_identification_syntaxes) element;
			syntaxes.encode(buffer);
			if (!fallThrough) {
				// The end event is sent inside each case before returning, because the switch has
				// no shared exit path.
				buffer.getContext().eventDispatcher.endElement(getElemName(), -1);
				return;
			}
		case 2:
			Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier) element;
			syntax.encode(buffer);
			if (!fallThrough) {
				buffer.getContext().eventDispatcher.endElement(getElemName(), -1);
				return;
			}
		case 3:
			Asn1Integer presentationContextId = (Asn1Integer) element;
			presentationContextId.encode(buffer);
			if (!fallThrough) {
				buffer.getContext().eventDispatcher.endElement(getElemName(), -1);
				return;
			}
		case 4:
			Asn1XerCHARACTER_STRING_identification_context_negotiation contextNegotiation = (Asn1XerCHARACTER_STRING_identification_context_negotiation) element;
			contextNegotiation.encode(buffer);
			if (!fallThrough) {
				buffer.getContext().eventDispatcher.endElement(getElemName(), -1);
				return;
			}
		case 5:
			Asn1ObjectIdentifier transferSyntax = (Asn1ObjectIdentifier) element;
			transferSyntax.encode(buffer);
			if (!fallThrough) {
				buffer.getContext().eventDispatcher.endElement(getElemName(), -1);
				return;
			}
		case 6:
			Asn1Null fixed = (Asn1Null) element;
			fixed.encode(buffer);
			if (!fallThrough) {
				buffer.getContext().eventDispatcher.endElement(getElemName(), -1);
				return;
			}
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public void encode(Asn1XerEncoder encoder, String name) throws IOException {
		boolean fallThrough = Asn1Exception.fallThrough;
		String elemName = null;
		if (name != null) {
			elemName = name;
		} else {
			elemName = "CHOICE";
		}

		if (elemName.length() > 0) {
			encoder.encodeStartElement(elemName);
			// The level is raised after the start tag and lowered before the end tag, so the
			// option's element is nested one level inside the wrapper.
			encoder.incrLevel();
		}

		switch (choiceID) {
		case _SYNTAXES:
			Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = (Asn1XerCHARACTER_STRING_identification_syntaxes) getElement();
			encoder.getContext().eventDispatcher.startElement("syntaxes", -1);
			syntaxes.encode(encoder, "syntaxes");
			encoder.getContext().eventDispatcher.endElement("syntaxes", -1);
			if (!fallThrough)
				break;
		case _SYNTAX:
			Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier) getElement();
			encoder.getContext().eventDispatcher.startElement("syntax", -1);
			syntax.encode(encoder, "syntax");
			encoder.getContext().eventDispatcher.endElement("syntax", -1);
			if (!fallThrough)
				break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer presentationContextId = (Asn1Integer) getElement();
			encoder.getContext().eventDispatcher.startElement(
					"presentation_context_id", -1);
			// XER element names use hyphens, while dispatcher events keep the underscore names
			// from getElemName.
			presentationContextId.encode(encoder, "presentation-context-id");
			encoder
					.getContext().eventDispatcher.endElement(
							"presentation_context_id", -1);
			if (!fallThrough)
				break;
		case _CONTEXT_NEGOTIATION:
			Asn1XerCHARACTER_STRING_identification_context_negotiation contextNegotiation = (Asn1XerCHARACTER_STRING_identification_context_negotiation) getElement();
			encoder.getContext().eventDispatcher.startElement("context_negotiation",
					-1);
			contextNegotiation.encode(encoder, "context-negotiation");
			encoder.getContext().eventDispatcher.endElement("context_negotiation",
					-1);
			if (!fallThrough)
				break;
		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier transferSyntax = (Asn1ObjectIdentifier) getElement();
			encoder.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			transferSyntax.encode(encoder, "transfer-syntax");
			encoder.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			if (!fallThrough)
				break;
		case _FIXED:
			Asn1Null fixed = (Asn1Null) getElement();
			encoder.getContext().eventDispatcher.startElement("fixed", -1);
			fixed.encode(encoder, "fixed");
			encoder.getContext().eventDispatcher.endElement("fixed", -1);
			if (!fallThrough)
				break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		// Repeats the length test from the start so that the end tag and the level decrease pair
		// with the start tag and the level increase.
		if (elemName.length() > 0) {
			encoder.decrLevel();
			encoder.encodeEndElement(elemName);
		}
	}
}
