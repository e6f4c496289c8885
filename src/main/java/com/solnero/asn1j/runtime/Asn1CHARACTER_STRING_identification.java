/*
 * Holds one chosen option out of six identification alternatives and converts it to and from BER
 * (stream and buffer) and PER, plus an indented text dump. The selected option is tracked by the
 * inherited choiceID and element fields, which the constructor and the set_ methods fill together
 * through setElement. Each encoder switches on choiceID and casts element to that option's type,
 * so choiceID and element must agree, and an unset or unknown choiceID ends in
 * Asn1InvalidChoiceOptionException. Encode and decode paths report start and end events to the
 * context's eventDispatcher, and decoding a primitive option also passes the value's text through
 * invokeCharacters.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;

/**
 * Class representing the ASN.1 CHOICE identification of CHARACTER STRING.
 */
public class Asn1CHARACTER_STRING_identification extends Asn1Choice {
	// Choice ID of option "syntaxes"
	public static final byte _SYNTAXES = 1;
	// Choice ID of option "syntax"
	public static final byte _SYNTAX = 2;
	// Choice ID of option "presentation_context_id"
	public static final byte _PRESENTATION_CONTEXT_ID = 3;
	// Choice ID of option "context_negotiation"
	public static final byte _CONTEXT_NEGOTIATION = 4;
	// Choice ID of option "transfer_syntax"
	public static final byte _TRANSFER_SYNTAX = 5;
	// Choice ID of option "fixed"
	public static final byte _FIXED = 6;

	private static final long serialVersionUID = 55L;

	/**
	 * Context-specific, constructed tag number 0, written or matched only when encode or decode is
	 * called with explicit set to true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag ((short)0x80, (short)0x20, 0);

	/**
	 * Constructor for CHARACTER_STRING_identification; no choice option is set.
	 */
	public Asn1CHARACTER_STRING_identification () {}

	/**
	 * Constructor for CHARACTER_STRING_identification sets any choice option as a default.
	 */
	public Asn1CHARACTER_STRING_identification (byte contextTag, Asn1Type elem) {
		// The byte is stored as the choice ID, so it should be one of the _ constants above; any
		// other value makes getElemName return "UNDEFINED" and the encoders throw.
		setElement (contextTag, elem);
	}

	/**
	 * The name returned here is used both as the label in print and as the element name in every
	 * dispatcher event; an unset or unknown choiceID yields "UNDEFINED".
	 */
	public String getElemName () {
		switch (choiceID) {			
		case _SYNTAXES:
			return "syntaxes";			
		case _SYNTAX:
			return "syntax";			
		case _PRESENTATION_CONTEXT_ID:
			return "presentation_context_id";			
		case _CONTEXT_NEGOTIATION:
			return "context_negotiation";			
		case _TRANSFER_SYNTAX:
			return "transfer_syntax";			
		case _FIXED:
			return "fixed";			
		default:
			return "UNDEFINED";
		}
	}

	/**
	 * The selected option prints one level deeper, labelled with its option name; if no option is
	 * set, only the empty braces are written.
	 */
	public void print (PrintStream out, String varName, int level) {
		indent (out, level);
		out.println (varName + " {");
		if (element != null) {
			element.print (out, getElemName (), level + 1);
		}
		indent (out, level);
		out.println ("}");
	}

	public void set_syntaxes (Asn1CHARACTER_STRING_identification_syntaxes elem) {
		setElement (_SYNTAXES, elem);
	}

	public void set_syntax (Asn1ObjectIdentifier elem) {
		setElement (_SYNTAX, elem);
	}

	public void set_presentation_context_id (Asn1Integer elem) {
		setElement (_PRESENTATION_CONTEXT_ID, elem);
	}

	public void set_context_negotiation (Asn1CHARACTER_STRING_identification_context_negotiation elem) {
		setElement (_CONTEXT_NEGOTIATION, elem);
	}

	public void set_transfer_syntax (Asn1ObjectIdentifier elem) {
		setElement (_TRANSFER_SYNTAX, elem);
	}

	public void set_fixed () {
		// The fixed option carries no value, so the shared Asn1Null.NULL_VALUE instance is stored
		// instead of a new object.
		setElement (_FIXED, Asn1Null.NULL_VALUE);
	}

	/**
	 * Writes forward into the stream; when explicit, the choice is wrapped in TAG with indefinite
	 * length, which the EOC at the end closes.
	 */
	public void encode (Asn1BerOutputStream bs, boolean explicit) throws java.io.IOException {
		if (explicit) bs.encodeTagAndIndefLen (TAG);
		switch (choiceID) {
		case _SYNTAXES:
			Asn1CHARACTER_STRING_identification_syntaxes syntaxes_val = (Asn1CHARACTER_STRING_identification_syntaxes)getElement ();
            // syntaxes is encoded with explicit set to true, so the nested type writes its own
            // tag; the BER decoder below looks for constructed tag [0] for this option.
            bs.getContext ().eventDispatcher.startElement (getElemName (), -1);		
	        syntaxes_val.encode (bs, true);
        	bs.getContext ().eventDispatcher.endElement (getElemName (), -1);
    		break;

		case _SYNTAX:
			Asn1ObjectIdentifier syntax_val = (Asn1ObjectIdentifier)getElement ();
            bs.getContext ().eventDispatcher.startElement (getElemName (), -1);		
	        // The primitive options are written with an implicit context tag ([1], [2], [4] or
	        // [5]) placed before the value, whose own universal tag is suppressed by passing
	        // false.
	        bs.encodeTag ((short)0x80, (short)0x00, 0x01);
	        syntax_val.encode (bs, false);
        	bs.getContext ().eventDispatcher.endElement (getElemName (), -1);
    		break;

		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer presentation_context_id_val = (Asn1Integer)getElement ();
            bs.getContext ().eventDispatcher.startElement (getElemName (), -1);		
	        bs.encodeTag ((short)0x80, (short)0x00, 0x02);
	        presentation_context_id_val.encode (bs, false);
        	bs.getContext ().eventDispatcher.endElement (getElemName (), -1);
    		break;

		case _CONTEXT_NEGOTIATION:
			Asn1CHARACTER_STRING_identification_context_negotiation context_negotiation_val = (Asn1CHARACTER_STRING_identification_context_negotiation)getElement ();
            bs.getContext ().eventDispatcher.startElement (getElemName (), -1);		
	        // Like syntaxes, context_negotiation writes its own tag; the decoder expects
	        // constructed tag [3] here.
	        context_negotiation_val.encode (bs, true);
        	bs.getContext ().eventDispatcher.endElement (getElemName (), -1);
    		break;

		case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier transfer_syntax_val = (Asn1ObjectIdentifier)getElement ();
            bs.getContext ().eventDispatcher.startElement (getElemName (), -1);		
	        bs.encodeTag ((short)0x80, (short)0x00, 0x04);
	        transfer_syntax_val.encode (bs, false);
        	bs.getContext ().eventDispatcher.endElement (getElemName (), -1);
    		break;

		case _FIXED:
			Asn1Null fixed_val = (Asn1Null)getElement ();
            bs.getContext ().eventDispatcher.startElement (getElemName (), -1);		
	        bs.encodeTag ((short)0x80, (short)0x00, 0x05);
	        fixed_val.encode (bs, false);
        	bs.getContext ().eventDispatcher.endElement (getElemName (), -1);
    		break;

		default:
			throw new Asn1InvalidChoiceOptionException ();
		}
		// Terminates the indefinite-length encoding opened with TAG at the start, so the two
		// explicit checks must stay paired.
		if (explicit) bs.encodeEOC ();
	}

	/**
	 * Returns the number of bytes added; each value is encoded before its tag so its length is
	 * known when encodeTagAndLength is called.
	 */
	public int encode (Asn1BerEncodeBuffer bb, boolean explicit) {
		int totalLen = 0;
		switch (choiceID) {		
		case _SYNTAXES:
			Asn1CHARACTER_STRING_identification_syntaxes syntaxes_val = (Asn1CHARACTER_STRING_identification_syntaxes)getElement ();
        	bb.getContext ().eventDispatcher.startElement (getElemName (), -1);
        	totalLen += syntaxes_val.encode (bb, true);
        	bb.getContext ().eventDispatcher.endElement (getElemName (), -1);
        	// At this point totalLen is the whole option including its tag, so the explicit TAG
        	// wraps exactly the option encoding.
        	if (explicit) totalLen += bb.encodeTagAndLength (TAG, totalLen);
        	break;

        case _SYNTAX:
			Asn1ObjectIdentifier syntax_val = (Asn1ObjectIdentifier)getElement ();
        	bb.getContext ().eventDispatcher.startElement (getElemName (), -1);
        	int syntax_encodedLen = syntax_val.encode (bb, false);
        	totalLen += syntax_encodedLen;
			// Example, assuming both calls return bytes written: a 3-byte object identifier
			// content gives syntax_encodedLen 3, a one-byte tag and one-byte length add 2, so
			// totalLen is 5; with explicit, TAG and its length add 2 more, giving 7.
			totalLen += bb.encodeTagAndLength ((short)0x80, (short)0x00, 0x01, syntax_encodedLen);
        	bb.getContext ().eventDispatcher.endElement (getElemName (), -1);
        	if (explicit) totalLen += bb.encodeTagAndLength (TAG, totalLen);
        	break;

        case _PRESENTATION_CONTEXT_ID:
			Asn1Integer presentation_context_id_val = (Asn1Integer)getElement ();
        	bb.getContext ().eventDispatcher.startElement (getElemName (), -1);
        	int presentation_context_id_encodedLen = presentation_context_id_val.encode (bb, false);
        	totalLen += presentation_context_id_encodedLen;
			totalLen += bb.encodeTagAndLength ((short)0x80, (short)0x00, 0x02, presentation_context_id_encodedLen);
        	bb.getContext ().eventDispatcher.endElement (getElemName (), -1);
        	if (explicit) totalLen += bb.encodeTagAndLength (TAG, totalLen);
        	break;

        case _CONTEXT_NEGOTIATION:
			Asn1CHARACTER_STRING_identification_context_negotiation context_negotiation_val = (Asn1CHARACTER_STRING_identification_context_negotiation)getElement ();
        	bb.getContext ().eventDispatcher.startElement (getElemName (), -1);
        	totalLen += context_negotiation_val.encode (bb, true);
        	bb.getContext ().eventDispatcher.endElement (getElemName (), -1);
        	if (explicit) totalLen += bb.encodeTagAndLength (TAG, totalLen);
        	break;

        case _TRANSFER_SYNTAX:
			Asn1ObjectIdentifier transfer_syntax_val = (Asn1ObjectIdentifier)getElement ();
        	bb.getContext ().eventDispatcher.startElement (getElemName (), -1);
        	int transfer_syntax_encodedLen = transfer_syntax_val.encode (bb, false);
        	totalLen += transfer_syntax_encodedLen;
			totalLen += bb.encodeTagAndLength ((short)0x80, (short)0x00, 0x04, transfer_syntax_encodedLen);
        	bb.getContext ().eventDispatcher.endElement (getElemName (), -1);
        	if (explicit) totalLen += bb.encodeTagAndLength (TAG, totalLen);
        	break;

        case _FIXED:
			Asn1Null fixed_val = (Asn1Null)getElement ();
        	bb.getContext ().eventDispatcher.startElement (getElemName (), -1);
        	int fixed_encodedLen = fixed_val.encode (bb, false);
        	totalLen += fixed_encodedLen;
			totalLen += bb.encodeTagAndLength ((short)0x80, (short)0x00, 0x05, fixed_encodedLen);
        	bb.getContext ().eventDispatcher.endElement (getElemName (), -1);
        	if (explicit) totalLen += bb.encodeTagAndLength (TAG, totalLen);
        	break;

		default:
			throw new Asn1InvalidChoiceOptionException ();
		}
		return totalLen;
	}

	/**
	 * PER form: a constrained index from 0 to 5 followed by the option's own encoding; for example
	 * _CONTEXT_NEGOTIATION (4) is sent as index 3.
	 */
	public void encode (Asn1PerEncodeBuffer pb) {
		// Encode the choice index
		pb.encodeConsWholeNumber (choiceID - 1, 6L, "index");
		// The start event is raised after the index is written, so it covers only the option
		// value.
		pb.getContext ().eventDispatcher.startElement (getElemName (), -1);

		switch (choiceID) {
		case _SYNTAXES:
			((Asn1CHARACTER_STRING_identification_syntaxes)element).encode (pb);
			break;
		case _SYNTAX:
			((Asn1ObjectIdentifier)element).encode (pb);
			break;
		case _PRESENTATION_CONTEXT_ID:
			((Asn1Integer)element).encode (pb);
			break;
		case _CONTEXT_NEGOTIATION:
			((Asn1CHARACTER_STRING_identification_context_negotiation)element).encode (pb);
			break;
		case _TRANSFER_SYNTAX:
			((Asn1ObjectIdentifier)element).encode (pb);
			break;
		case _FIXED:
			((Asn1Null)element).encode (pb);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException ();
		}
		pb.getContext ().eventDispatcher.endElement (getElemName (), -1);
	}

	/**
	 * Reverses the PER encode: reads the index, builds a fresh value of the matching type and
	 * stores it in element.
	 */
	public void decode (Asn1PerDecodeBuffer pb) {
		Asn1ObjectIdentifier syntax_val;
		Asn1Integer presentation_context_id_val;
		Asn1Null fixed_val;
		// Decode the choice index
		int idx = (int)pb.decodeConsWholeNumber (6, "index");		
		// choiceID is set before the start event so that getElemName already returns the decoded
		// option's name.
		choiceID = idx+1;
        pb.getContext ().eventDispatcher.startElement (getElemName (), -1);
		
		switch (idx) {
		// _SYNTAXES
		case 0:
			Asn1CHARACTER_STRING_identification_syntaxes syntaxes_val = new Asn1CHARACTER_STRING_identification_syntaxes ();
			syntaxes_val.decode (pb);
			element = syntaxes_val;
            break;
		// _SYNTAX
		case 1:
			syntax_val = new Asn1ObjectIdentifier ();
			syntax_val.decode (pb);
			pb.invokeCharacters (syntax_val.toString ());
			element = syntax_val;
            break;
		// _PRESENTATION_CONTEXT_ID
		case 2:
			presentation_context_id_val = new Asn1Integer ();
			presentation_context_id_val.decode (pb);
			pb.invokeCharacters (presentation_context_id_val.toString ());
			element = presentation_context_id_val;
            break;
		// _CONTEXT_NEGOTIATION
		case 3:
			Asn1CHARACTER_STRING_identification_context_negotiation context_negotiation_val = new Asn1CHARACTER_STRING_identification_context_negotiation ();
			context_negotiation_val.decode (pb);
			element = context_negotiation_val;
            break;
		// _TRANSFER_SYNTAX
		case 4:
			// Reuses the syntax_val local, but choiceID is already 5, so the option is recorded as
			// transfer_syntax.
			syntax_val = new Asn1ObjectIdentifier ();
			syntax_val.decode (pb);
			pb.invokeCharacters (syntax_val.toString ());
			element = syntax_val;
            break;
		// _FIXED
		case 5:
			fixed_val = Asn1Null.NULL_VALUE;
			fixed_val.decode (pb);
			pb.invokeCharacters (fixed_val.toString ());
			element = fixed_val;
            break;
		default:
			// An index outside 0 to 5 is reported with the buffer and the index; choiceID has
			// already been set to idx+1 by then.
			throw new Asn1InvalidChoiceOptionException (pb, idx);
		}
        pb.getContext ().eventDispatcher.endElement (getElemName (), -1);
	}

	/**
	 * -9999 is treated as the indefinite-length marker: when the explicit TAG has that length, an
	 * EOC is matched at the end, and when the option has it, the length check is skipped.
	 */
	public void decode (Asn1BerDecodeBuffer rbuf, boolean explicit, int elmLen) {
		boolean unmatched = true;
		int totalLen, len;

		if (explicit) {
			totalLen = Asn1Type.matchTag (rbuf, TAG);
		}
		else totalLen = elmLen;
		Asn1Tag aTag = new Asn1Tag ();
		// The position is marked before the option tag is read so the constructed options can
		// rewind and let their nested decoder read the tag again with explicit set to true;
		// primitive options carry on from after the tag and decode only their content.
		rbuf.mark (8);
		int elemLen = rbuf.decodeTagAndLength (aTag);
		// Byte count just after the option's tag and length, used below to measure how much the
		// option consumed.
		int start = rbuf.getByteCount ();
		// Each branch clears unmatched, so only the first tag that matches is decoded even though
		// the checks are separate if statements.
		if ((aTag.equals ((short)0x80, (short)0x20, 0x00))&&(unmatched)) {
			unmatched = false;
			rbuf.reset ();
			rbuf.getContext ().eventDispatcher.startElement ("syntaxes", -1);				
			Asn1CHARACTER_STRING_identification_syntaxes syntaxes_val = new Asn1CHARACTER_STRING_identification_syntaxes ();
			syntaxes_val.decode (rbuf, true, elemLen);
			rbuf.getContext ().eventDispatcher.endElement ("syntaxes", -1);				
			setElement (_SYNTAXES, syntaxes_val);
		}
		if ((aTag.equals ((short)0x80, (short)0x00, 0x01))&&(unmatched)) {
			unmatched = false;
			rbuf.getContext ().eventDispatcher.startElement ("syntax", -1);								
			Asn1ObjectIdentifier syntax_val = new Asn1ObjectIdentifier ();
			syntax_val.decode (rbuf, false, elemLen);
			rbuf.invokeCharacters (syntax_val.toString ());
			rbuf.getContext ().eventDispatcher.endElement ("syntax", -1);								
			setElement (_SYNTAX, syntax_val);
		}
		if ((aTag.equals ((short)0x80, (short)0x00, 0x02))&&(unmatched)) {
			unmatched = false;
			rbuf.getContext ().eventDispatcher.startElement ("presentation_context_id", -1);								
			Asn1Integer presentation_context_id_val = new Asn1Integer ();
			presentation_context_id_val.decode (rbuf, false, elemLen);
			rbuf.invokeCharacters (presentation_context_id_val.toString ());
			rbuf.getContext ().eventDispatcher.endElement ("presentation_context_id", -1);								
			setElement (_PRESENTATION_CONTEXT_ID, presentation_context_id_val);
		}
		// Constructed context tag [3] selects context_negotiation, matching the tag that option
		// writes for itself when encoded.
		if ((aTag.equals ((short)0x80, (short)0x20, 0x03))&&(unmatched)) {
			unmatched = false;
			rbuf.reset ();
			rbuf.getContext ().eventDispatcher.startElement ("context_negotiation", -1);								
			Asn1CHARACTER_STRING_identification_context_negotiation context_negotiation_val = new Asn1CHARACTER_STRING_identification_context_negotiation ();
			context_negotiation_val.decode (rbuf, true, elemLen);
			rbuf.getContext ().eventDispatcher.endElement ("context_negotiation", -1);								
			setElement (_CONTEXT_NEGOTIATION, context_negotiation_val);
		}
		if ((aTag.equals ((short)0x80, (short)0x00, 0x04))&&(unmatched)) {
			unmatched = false;
			rbuf.getContext ().eventDispatcher.startElement ("transfer_syntax", -1);								
			Asn1ObjectIdentifier transfer_syntax_val = new Asn1ObjectIdentifier ();
			transfer_syntax_val.decode (rbuf, false, elemLen);
			rbuf.invokeCharacters (transfer_syntax_val.toString ());
			rbuf.getContext ().eventDispatcher.endElement ("transfer_syntax", -1);								
			setElement (_TRANSFER_SYNTAX, transfer_syntax_val);
		}
		if ((aTag.equals ((short)0x80, (short)0x00, 0x05))&&(unmatched)) {
			unmatched = false;
			rbuf.getContext ().eventDispatcher.startElement ("fixed", -1);								
			// Unlike the PER decode, a new Asn1Null is created here rather than the shared
			// NULL_VALUE.
			Asn1Null fixed_val = new Asn1Null ();
			fixed_val.decode (rbuf, false, elemLen);
			rbuf.invokeCharacters (fixed_val.toString ());
			rbuf.getContext ().eventDispatcher.endElement ("fixed", -1);								
			setElement (_FIXED, fixed_val);
		}
		// None of the six option tags matched; the exception carries the tag that was read.
		if (unmatched) {
			throw new Asn1InvalidChoiceOptionException (rbuf, aTag);
		}
		// Check the consumed length against the decoded element length
		len = rbuf.getByteCount ()-start;
		if (elemLen != -9999) {
			if (elemLen != len) throw new Asn1InvalidLengthException ();
		}
		if (explicit) {
			// Only an explicit, indefinite-length wrapper needs its closing EOC consumed here; a
			// definite-length wrapper needs nothing more.
			if (totalLen == -9999) Asn1Type.matchTag (rbuf, Asn1Tag.EOC);
		}
	}

}
