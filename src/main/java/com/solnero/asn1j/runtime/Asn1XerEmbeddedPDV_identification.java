/*
 * Holds one of six ASN.1 CHOICE alternatives (syntaxes, syntax, presentation_context_id,
 * context_negotiation, transfer_syntax, fixed) and converts it to and from PER, BER and XER. The
 * inherited choiceID selects the alternative and the inherited element holds its value; every
 * encoder switches on choiceID and casts element to the matching type. Decoders build a fresh
 * component, decode into it and store it with setElement, or assign element directly in the PER
 * path. XML decoding goes through a lazily created SAX handler that parseXml installs on the
 * caller's XMLReader, and the BER and XER paths also report start and end events for the chosen
 * alternative to the context's event dispatcher.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class representing the ASN.1 type <I>Asn1XerEmbeddedPDV_identification</I>.
 *
 */
public class Asn1XerEmbeddedPDV_identification extends Asn1Choice {

	/**
	 * Leaves no alternative selected, so getElemName returns "UNDEFINED" and the encoders throw an
	 * invalid-choice exception until a setter or decode chooses one.
	 */
	public Asn1XerEmbeddedPDV_identification () {}
	/*
	 * Public constants (identification_element_choices enumeration)
	 */
	public static final byte _SYNTAXES = 1;
	/**
	 * These values are the choiceIDs stored by setElement; the PER index is always the choiceID
	 * minus one, so _SYNTAXES 1 is sent as index 0 and _FIXED 6 as index 5.
	 */
	public static final byte _SYNTAX = 2;
	public static final byte _PRESENTATION_CONTEXT_ID = 3;
	public static final byte _CONTEXT_NEGOTIATION = 4;
	public static final byte _TRANSFER_SYNTAX = 5;
	public static final byte _FIXED = 6;

	/*
	 * Private class members.
	 */
	private transient Asn1XerSaxHandler saxHandler = null;

	/*
	 * Constructors
	 */
	public Asn1XerEmbeddedPDV_identification(byte choiceid, Asn1Type element) {
		// The alternative is chosen at once, so the new instance can be encoded without calling a
		// setter.
		super();
		setElement (choiceid, element);
	}

	/**
	 * Shared by both XML decode overloads: the parser argument must be an XMLReader, or the cast
	 * throws ClassCastException, and the SAX handler fills this object as parsing proceeds.
	 */
	private void parseXml(Object parser, org.xml.sax.InputSource source)
		throws java.io.IOException
	{
		XMLReader xmlReader = (XMLReader)parser;

		try {
			Asn1XerSaxHandler saxHandler = getSaxHandler();

			// Clearing the element name before each parse keeps a name left from an earlier parse
			// from steering this one.
			saxHandler.setXMLElemName(null);

			// Set the content and error handlers and parse
			xmlReader.setContentHandler (saxHandler);
			// The same handler also receives parse errors, so any SAXException it raises is turned
			// into an Asn1Exception below, while IOException passes through unchanged.
			xmlReader.setErrorHandler (saxHandler);
			xmlReader.parse(source);
		} catch (SAXException se) {
			throw new Asn1Exception(se.toString());
		}
	}

	/**
	 * Reads the alternative index as a constrained whole number in 0..5, then decodes the matching
	 * component type from the same buffer.
	 */
	public void decode(Asn1PerDecodeBuffer per_buf)
	{
		/* decode choice index */
		int tag=(int)per_buf.decodeConsWholeNumber(6, "index");
		// The index is offset by one to get the choiceID; for example index 3 gives choiceID 4,
		// _CONTEXT_NEGOTIATION, and the case 3 branch below.
		this.choiceID = tag+1;
		switch(tag)
		{
		    case 0:
			/* component syntaxes */
			Asn1Type res_0 = new Asn1XerEmbeddedPDV_identification_syntaxes();
			res_0.decode(per_buf);
			element = res_0;
			break;
		    case 1:
			/* component syntax */
			Asn1Type res_1 = new Asn1ObjectIdentifier();
			res_1.decode(per_buf);
			element = res_1;
			break;
		    case 2:
			/* component presentation_context_id */
			Asn1Type res_2 = new Asn1Integer();
			res_2.decode(per_buf);
			element = res_2;
			break;
		    case 3:
			/* component context_negotiation */
			Asn1Type res_3 = new Asn1XerEmbeddedPDV_identification_context_negotiation();
			res_3.decode(per_buf);
			element = res_3;
			break;
		    case 4:
			/* component transfer_syntax */
			Asn1Type res_4 = new Asn1ObjectIdentifier();
			res_4.decode(per_buf);
			element = res_4;
			break;
		    case 5:
			/* component fixed */
			Asn1Type res_5 = Asn1Null.NULL_VALUE;
			res_5.decode(per_buf);
			element = res_5;
			break;
		    default:
			// An index above 5 can arrive because the constrained number's bit field holds more
			// values than the six alternatives.
			throw new Asn1InvalidChoiceOptionException(per_buf, tag);
		}
	}

	/**
	 * Outer tag used when the choice is encoded or decoded with explicit set: context class (128),
	 * constructed (32), tag number 0.
	 */
	public final static Asn1Tag TAG = new Asn1Tag((short)128,
	    (short)32, 0);

	/**
	 * Returns the number of bytes written; primitive alternatives get an implicit context tag
	 * numbered 1, 2, 4 or 5, while syntaxes and context_negotiation are encoded with explicit true
	 * so they write their own tags.
	 */
	public int encode(Asn1BerEncodeBuffer per_buf, boolean explicit)
	{
		int enc_len = 0;
		int ll, tl;

		switch (choiceID)
		{
		    case _SYNTAXES:
			    /* component syntaxes */
			    Asn1XerEmbeddedPDV_identification_syntaxes _SYNTAXES_val = (Asn1XerEmbeddedPDV_identification_syntaxes)getElement();
				per_buf.getContext().eventDispatcher.startElement("syntaxes", -1);
			    enc_len += _SYNTAXES_val.encode(per_buf, true);
				per_buf.getContext().eventDispatcher.endElement("syntaxes", -1);
			break;
		    case _SYNTAX:
			    /* component syntax */
			    Asn1ObjectIdentifier _SYNTAX_val = (Asn1ObjectIdentifier)getElement();
				per_buf.getContext().eventDispatcher.startElement("syntax", -1);
			    // The content is encoded first so its length ll is known when the tag-and-length
			    // header is written, and the header's size is added to enc_len with it.
			    ll = _SYNTAX_val.encode(per_buf, false);
			    enc_len += ll + per_buf.encodeTagAndLength ((short)128,
				 (short)0, 1, ll);
				per_buf.getContext().eventDispatcher.endElement("syntax", -1);
			break;
		    case _PRESENTATION_CONTEXT_ID:
			    /* component presentation_context_id */
			    Asn1Integer _PRESENTATION_CONTEXT_ID_val = (Asn1Integer)getElement();
				per_buf.getContext().eventDispatcher.startElement("presentation_context_id", -1);
			    ll = _PRESENTATION_CONTEXT_ID_val.encode(per_buf, false);
			    enc_len += ll + per_buf.encodeTagAndLength ((short)128,
				 (short)0, 2, ll);
				per_buf.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			break;
		    case _CONTEXT_NEGOTIATION:
			    /* component context_negotiation */
			    Asn1XerEmbeddedPDV_identification_context_negotiation _CONTEXT_NEGOTIATION_val = (Asn1XerEmbeddedPDV_identification_context_negotiation)getElement();
				per_buf.getContext().eventDispatcher.startElement("context_negotiation", -1);
			    enc_len += _CONTEXT_NEGOTIATION_val.encode(per_buf, true);
				per_buf.getContext().eventDispatcher.endElement("context_negotiation", -1);
			break;
		    case _TRANSFER_SYNTAX:
			    /* component transfer_syntax */
			    Asn1ObjectIdentifier _TRANSFER_SYNTAX_val = (Asn1ObjectIdentifier)getElement();
				per_buf.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			    ll = _TRANSFER_SYNTAX_val.encode(per_buf, false);
			    enc_len += ll + per_buf.encodeTagAndLength ((short)128,
				 (short)0, 4, ll);
				per_buf.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			break;
		    case _FIXED:
			    /* component fixed */
			    Asn1Null _FIXED_val = (Asn1Null)getElement();
				per_buf.getContext().eventDispatcher.startElement("fixed", -1);
			    ll = _FIXED_val.encode(per_buf, false);
			    enc_len += ll + per_buf.encodeTagAndLength ((short)128,
				 (short)0, 5, ll);
				per_buf.getContext().eventDispatcher.endElement("fixed", -1);
			break;
		    default:
			throw new Asn1InvalidChoiceOptionException();
		}
		// With explicit set, the whole choice is wrapped in TAG, whose length covers the
		// alternative including its own header.
		if (explicit)
		{
			tl = per_buf.encodeTagAndLength (TAG, enc_len);
			enc_len += tl;
		}
		return enc_len;
	}

	/**
	 * Gives the underscored alternative name used in print output and as the PER event name; an
	 * unset or unknown choiceID gives "UNDEFINED".
	 */
	public String getElemName()
	{
	    String ret;

	    ret="UNDEFINED";
	    switch(choiceID)
	    {
		case _FIXED:
		    /* simple fixed */
		    ret="fixed";
		    break;
		case _CONTEXT_NEGOTIATION:
		    /* context_negotiation */
		    ret="context_negotiation";
		    break;
		case _PRESENTATION_CONTEXT_ID:
		    /* presentation_context_id */
		    ret="presentation_context_id";
		    break;
		case _SYNTAX:
		    /* syntax */
		    ret="syntax";
		    break;
		case _SYNTAXES:
		    /* syntaxes */
		    ret="syntaxes";
		    break;
		case _TRANSFER_SYNTAX:
		    /* transfer_syntax */
		    ret="transfer_syntax";
		    break;
	    }
	    return ret;
	}

	/**
	 * The handler is created once per instance and reused, but init(0) runs on every call so each
	 * parse starts from a reset state; because the field is transient it is rebuilt here after
	 * deserialization.
	 */
	public Asn1XerSaxHandler getSaxHandler() {
		if (saxHandler == null)
			saxHandler = new EmbeddedPdvIdentificationSaxHandler3(this);
		saxHandler.init(0);
		return saxHandler;
	}

	/**
	 * With no element chosen only the empty braces are printed, each line indented to the given
	 * level.
	 */
	public void print(PrintStream ps, String name, int level)
	{
		indent(ps, level);
		ps.println(name + " {");
		if (element != null)
			element.print(ps, getElemName(), level+1);
		indent(ps, level);
		ps.println("}");  
	}

	public void set_context_negotiation(Asn1XerEmbeddedPDV_identification_context_negotiation element)
	{
		setElement (_CONTEXT_NEGOTIATION, element);
	}

	public void set_fixed()
	{
		// The fixed alternative carries no data, so the shared Asn1Null.NULL_VALUE is stored
		// rather than a caller-supplied value.
		setElement (_FIXED, Asn1Null.NULL_VALUE);
	}

	public void set_presentation_context_id(Asn1Integer element)
	{
		setElement (_PRESENTATION_CONTEXT_ID, element);
	}

	public void set_syntax(Asn1ObjectIdentifier element)
	{
		setElement (_SYNTAX, element);
	}

	public void set_syntaxes(Asn1XerEmbeddedPDV_identification_syntaxes element)
	{
		setElement (_SYNTAXES, element);
	}

	public void set_transfer_syntax(Asn1ObjectIdentifier element)
	{
		setElement (_TRANSFER_SYNTAX, element);
	}

	/**
	 * Reads the XML from the stream through the caller's XMLReader.
	 */
	public void decode(Object parser, InputStream is)
		throws IOException
	{
		parseXml(parser, new InputSource (is));
	}

	/**
	 * Reads the outer length from TAG when explicit, otherwise takes implLen from the caller, then
	 * chooses the alternative from the next tag it reads.
	 */
	public void decode(Asn1BerDecodeBuffer per_buf, boolean explicit, int implLen)
	{
		int len;
		int startCount;
		int elemLen;
		int lid;
		Asn1Tag id = new Asn1Tag();

		if (explicit)
			len = (int)Asn1Type.matchTag (per_buf, TAG);
		else
			len = implLen;

		// The mark allows a rewind to the alternative's tag, which the constructed alternatives
		// need because they decode their own tag with explicit true.
		per_buf.mark (8);
		elemLen = per_buf.decodeTagAndLength (id);
		// startCount is taken after the alternative's header, so the check below compares the
		// content bytes consumed against elemLen.
		startCount = per_buf.getByteCount ();

		if (id.equals ((short)128, (short)32, 0))
		{
		    /* Component syntaxes */
			per_buf.reset ();
			per_buf.getContext().eventDispatcher.startElement("syntaxes", -1);
		    Asn1Type components = new Asn1XerEmbeddedPDV_identification_syntaxes();
		    components.decode(per_buf, true, elemLen);
			per_buf.getContext().eventDispatcher.endElement("syntaxes", -1);
		    setElement(_SYNTAXES, components);
		}

		else if (id.equals ((short)128, (short)0, 1))
		{
		    /* Component syntax */
			per_buf.getContext().eventDispatcher.startElement("syntax", -1);
		    Asn1Type components = new Asn1ObjectIdentifier();
		    // Primitive alternatives are decoded with explicit false, using the length already
		    // read from their context tag.
		    components.decode(per_buf, false, elemLen);
			per_buf.getContext().eventDispatcher.endElement("syntax", -1);
		    setElement(_SYNTAX, components);
		}

		else if (id.equals ((short)128, (short)0, 2))
		{
		    /* Component presentation_context_id */
			per_buf.getContext().eventDispatcher.startElement("presentation_context_id", -1);
		    Asn1Type components = new Asn1Integer();
		    components.decode(per_buf, false, elemLen);
			per_buf.getContext().eventDispatcher.endElement("presentation_context_id", -1);
		    setElement(_PRESENTATION_CONTEXT_ID, components);
		}

		else if (id.equals ((short)128, (short)32, 3))
		{
		    /* Component context_negotiation */
			per_buf.reset ();
			per_buf.getContext().eventDispatcher.startElement("context_negotiation", -1);
		    Asn1Type components = new Asn1XerEmbeddedPDV_identification_context_negotiation();
		    components.decode(per_buf, true, elemLen);
			per_buf.getContext().eventDispatcher.endElement("context_negotiation", -1);
		    setElement(_CONTEXT_NEGOTIATION, components);
		}

		else if (id.equals ((short)128, (short)0, 4))
		{
		    /* Component transfer_syntax */
			per_buf.getContext().eventDispatcher.startElement("transfer_syntax", -1);
		    Asn1Type components = new Asn1ObjectIdentifier();
		    components.decode(per_buf, false, elemLen);
			per_buf.getContext().eventDispatcher.endElement("transfer_syntax", -1);
		    setElement(_TRANSFER_SYNTAX, components);
		}

		else if (id.equals ((short)128, (short)0, 5))
		{
		    /* Component fixed */
			per_buf.getContext().eventDispatcher.startElement("fixed", -1);
		    Asn1Type components = new Asn1Null();
		    components.decode(per_buf, false, elemLen);
			per_buf.getContext().eventDispatcher.endElement("fixed", -1);
		    setElement(_FIXED, components);
		}

		else throw new Asn1InvalidChoiceOptionException (per_buf, id);

		lid = per_buf.getByteCount() - startCount;
		// A length of -9999 marks an indefinite length, so the byte count check is skipped in that
		// case; otherwise a mismatch throws Asn1InvalidLengthException.
		if (elemLen != -9999 && elemLen != lid)
			throw new Asn1InvalidLengthException();

		/* If the length of this choice type is indef and explicit tag prefix.. */
		if (explicit && len == -9999)
			lid = (int)Asn1Type.matchTag (per_buf, Asn1Tag.EOC);
	}

	/**
	 * The stream variant writes front to back, so the explicit wrapper uses an indefinite length
	 * opened here and closed by encodeEOC at the end instead of a computed length.
	 */
	public void encode(Asn1BerOutputStream ber_out, boolean explicit)
		throws IOException
	{
		if (explicit)
		{
			ber_out.encodeTagAndIndefLen (TAG);
		}
		switch (choiceID)
		{
		    case _CONTEXT_NEGOTIATION:
				/* Encode component context_negotiation */
				Asn1XerEmbeddedPDV_identification_context_negotiation _CONTEXT_NEGOTIATION_val = (Asn1XerEmbeddedPDV_identification_context_negotiation)getElement();
				ber_out.getContext().eventDispatcher.startElement("context_negotiation", -1);
				_CONTEXT_NEGOTIATION_val.encode(ber_out, true);
				ber_out.getContext().eventDispatcher.endElement("context_negotiation", -1);
			break;
		    case _FIXED:
				/* Encode component fixed */
				Asn1Null _FIXED_val = (Asn1Null)getElement();
				ber_out.getContext().eventDispatcher.startElement("fixed", -1);
				// Primitive alternatives write their context tag here and encode the value with
				// explicit false so it adds no universal tag; constructed alternatives pass true
				// and write their own tag.
				ber_out.encodeTag((short)128, (short)0, 5);
				_FIXED_val.encode(ber_out, false);
				ber_out.getContext().eventDispatcher.endElement("fixed", -1);
			break;
		    case _PRESENTATION_CONTEXT_ID:
				/* Encode component presentation_context_id */
				Asn1Integer _PRESENTATION_CONTEXT_ID_val = (Asn1Integer)getElement();
				ber_out.getContext().eventDispatcher.startElement("presentation_context_id", -1);
				ber_out.encodeTag((short)128, (short)0, 2);
				_PRESENTATION_CONTEXT_ID_val.encode(ber_out, false);
				ber_out.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			break;
		    case _SYNTAX:
				/* Encode component syntax */
				Asn1ObjectIdentifier _SYNTAX_val = (Asn1ObjectIdentifier)getElement();
				ber_out.getContext().eventDispatcher.startElement("syntax", -1);
				ber_out.encodeTag((short)128, (short)0, 1);
				_SYNTAX_val.encode(ber_out, false);
				ber_out.getContext().eventDispatcher.endElement("syntax", -1);
			break;
		    case _SYNTAXES:
				/* Encode component syntaxes */
				Asn1XerEmbeddedPDV_identification_syntaxes _SYNTAXES_val = (Asn1XerEmbeddedPDV_identification_syntaxes)getElement();
				ber_out.getContext().eventDispatcher.startElement("syntaxes", -1);
				_SYNTAXES_val.encode(ber_out, true);
				ber_out.getContext().eventDispatcher.endElement("syntaxes", -1);
			break;
		    case _TRANSFER_SYNTAX:
				/* Encode component transfer_syntax */
				Asn1ObjectIdentifier _TRANSFER_SYNTAX_val = (Asn1ObjectIdentifier)getElement();
				ber_out.getContext().eventDispatcher.startElement("transfer_syntax", -1);
				ber_out.encodeTag((short)128, (short)0, 4);
				_TRANSFER_SYNTAX_val.encode(ber_out, false);
				ber_out.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			break;
		    default:
				throw new Asn1InvalidChoiceOptionException();
		}

		if (explicit)
		{
			ber_out.encodeEOC ();
		}
	}

	/**
	 * Wraps the alternative in an element named s, or "CHOICE" when s is null; an empty s writes
	 * no wrapper and leaves the indent level unchanged.
	 */
	public void encode(Asn1XerEncoder xer_out, String s)
		throws IOException
	{
	    String xmlTag = s;

		if (xmlTag == null)
			xmlTag = "CHOICE";

		if (xmlTag.length() > 0) {
			xer_out.encodeStartElement(xmlTag);
			xer_out.incrLevel(); }

		switch (choiceID)
		{
		    case _FIXED:
				/* Encode component fixed */
				Asn1Null _FIXED_val = (Asn1Null)getElement();
				xer_out.getContext().eventDispatcher.startElement("fixed", -1);
				_FIXED_val.encode(xer_out, "fixed");
				xer_out.getContext().eventDispatcher.endElement("fixed", -1);
			break;
		    case _CONTEXT_NEGOTIATION:
				/* Encode component context_negotiation */
				Asn1XerEmbeddedPDV_identification_context_negotiation _CONTEXT_NEGOTIATION_val = (Asn1XerEmbeddedPDV_identification_context_negotiation)getElement();
				xer_out.getContext().eventDispatcher.startElement("context_negotiation", -1);
				// The XML element names use hyphens, such as "context-negotiation", while the
				// event dispatcher receives the underscored name.
				_CONTEXT_NEGOTIATION_val.encode(xer_out, "context-negotiation");
				xer_out.getContext().eventDispatcher.endElement("context_negotiation", -1);
			break;
		    case _PRESENTATION_CONTEXT_ID:
				/* Encode component presentation_context_id */
				Asn1Integer _PRESENTATION_CONTEXT_ID_val = (Asn1Integer)getElement();
				xer_out.getContext().eventDispatcher.startElement("presentation_context_id", -1);
				_PRESENTATION_CONTEXT_ID_val.encode(xer_out, "presentation-context-id");
				xer_out.getContext().eventDispatcher.endElement("presentation_context_id", -1);
			break;
		    case _SYNTAX:
				/* Encode component syntax */
				Asn1ObjectIdentifier _SYNTAX_val = (Asn1ObjectIdentifier)getElement();
				xer_out.getContext().eventDispatcher.startElement("syntax", -1);
				_SYNTAX_val.encode(xer_out, "syntax");
				xer_out.getContext().eventDispatcher.endElement("syntax", -1);
			break;
		    case _SYNTAXES:
				/* Encode component syntaxes */
				Asn1XerEmbeddedPDV_identification_syntaxes _SYNTAXES_val = (Asn1XerEmbeddedPDV_identification_syntaxes)getElement();
				xer_out.getContext().eventDispatcher.startElement("syntaxes", -1);
				_SYNTAXES_val.encode(xer_out, "syntaxes");
				xer_out.getContext().eventDispatcher.endElement("syntaxes", -1);
			break;
		    case _TRANSFER_SYNTAX:
				/* Encode component transfer_syntax */
				Asn1ObjectIdentifier _TRANSFER_SYNTAX_val = (Asn1ObjectIdentifier)getElement();
				xer_out.getContext().eventDispatcher.startElement("transfer_syntax", -1);
				_TRANSFER_SYNTAX_val.encode(xer_out, "transfer-syntax");
				xer_out.getContext().eventDispatcher.endElement("transfer_syntax", -1);
			break;
		    default:
				throw new Asn1InvalidChoiceOptionException();
		}

		if (xmlTag.length() > 0) {
			xer_out.decrLevel();
			xer_out.encodeEndElement(xmlTag);
		}
	}

	/**
	 * SAX treats the String given to InputSource as a system identifier, so s names where to read
	 * the XML from rather than holding the XML text itself.
	 */
	public void decode(Object parser, String s)
		throws IOException
	{
		parseXml(parser, new InputSource (s));
	}

	public void encode(Asn1PerEncodeBuffer per_buf)
	{
		// Writes the index in 0..5 first; for example _TRANSFER_SYNTAX 5 is sent as 4, which the
		// PER decode above maps back to choiceID 5.
		per_buf.encodeConsWholeNumber(  (int)(choiceID-1), 6, "index");
		// getElemName is read before the switch, so an unset choiceID reaches the dispatcher as
		// "UNDEFINED" just before the default case throws.
		per_buf.getContext().eventDispatcher.startElement(getElemName(), -1);
		switch (choiceID)
		{
		    case _FIXED:
				((Asn1Null)element).encode(per_buf);
			break;
		    case _CONTEXT_NEGOTIATION:
				((Asn1XerEmbeddedPDV_identification_context_negotiation)element).encode(per_buf);
			break;
		    case _PRESENTATION_CONTEXT_ID:
				((Asn1Integer)element).encode(per_buf);
			break;
		    case _SYNTAX:
				((Asn1ObjectIdentifier)element).encode(per_buf);
			break;
		    case _SYNTAXES:
				((Asn1XerEmbeddedPDV_identification_syntaxes)element).encode(per_buf);
			break;
		    case _TRANSFER_SYNTAX:
				((Asn1ObjectIdentifier)element).encode(per_buf);
			break;
		    default:
			throw new Asn1InvalidChoiceOptionException();
		}
		per_buf.getContext().eventDispatcher.endElement(getElemName(), -1);
	}

	/**
	 * Fixed serialization version for this class.
	 */
	private static final long serialVersionUID = 55L;

} /*-- <I>Asn1XerEmbeddedPDV_identification</I> --*/
