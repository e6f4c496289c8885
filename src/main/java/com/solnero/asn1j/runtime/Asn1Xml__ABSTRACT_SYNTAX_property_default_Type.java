/*
 * Wraps a BIT STRING whose only named bit, number 0, is handles-invalid-encodings, and adds XML
 * decoding and encoding on top of Asn1BitString's BER handling. XML input comes either through a
 * SAX XMLReader that uses the handler from getSaxHandler, or as text passed to decodeXML, where
 * space-separated bit names become set bits. XML output either writes a bare element for open
 * types or wraps it in a full document with namespaces, and both paths end in the named-bit
 * encoder fed by the parallel name and value tables.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1Xml__ABSTRACT_SYNTAX_property_default_Type extends Asn1BitString {

	public static final int handles_invalid_encodings = 0;

	private static final long serialVersionUID = 55;
	/**
	 * Parallel to namedBitValues: the name at index i is written for the bit number at the same
	 * index, so both arrays must keep the same length and order.
	 */
	static final String[] namedBitNames = { "handles-invalid-encodings" };
	static final int[] namedBitValues = { 0 };
	private transient Asn1XerSaxHandler saxHandler = null;

	public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type() {
		trimZeroBits = true;
	}

	public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(BitSet bitSet) {
		super(bitSet);
		trimZeroBits = true;
	}

	public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(boolean[] data) {
		super(data);
		trimZeroBits = true;
	}

	public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(byte[] data) {
		// Every byte supplies eight bits, so a two-byte array yields a 16-bit string.
		this(data.length*8, data);
	}

	public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(int numBits, byte[] data) {
		super(numBits, data);
		trimZeroBits = true;
	}

	public Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(String value) {
		super(value);
		trimZeroBits = true;
	}

	public void decode(Object saxParser, String fileName) throws IOException {
		parseSource(saxParser, new InputSource(fileName));
	}

	public void decode(Object saxParser, InputStream is) throws IOException {
		parseSource(saxParser, new InputSource(is));
	}

	private void parseSource(Object sp, InputSource src) throws IOException {
		// The parser arrives as Object and is cast here, so anything other than an XMLReader fails
		// with ClassCastException.
		XMLReader reader = (XMLReader)sp;

		try {
			Asn1XerSaxHandler handler = getSaxHandler();

			handler.setXMLElemName(null);
			reader.setContentHandler(handler);
			reader.setErrorHandler(handler);
			reader.parse(src);
		} catch (SAXException e) {
			throw new Asn1Exception(e.toString());
		}
	}

	public void decodeXML (String xmlbuf, String tname)
	{
		// check if this is a named bit string enumeration
		if (isNamedBitStr (xmlbuf)) {

			// Split into parts
			String[] bit_names = xmlbuf.trim().split("\\s+");

			// Walk list names and set the bits
			for (int ii = 0; ii < bit_names.length; ++ii) {
				// Every whitespace-separated token must be this name: "handles-invalid-encodings"
				// sets bit 0, repeating it sets the same bit again, and any other token throws
				// Asn1Exception after earlier bits are already set.
				if (bit_names[ii].equals ("handles-invalid-encodings")) {

					set (handles_invalid_encodings, true);

				}
				else
					throw new Asn1Exception("Invalid identifier in named BIT STRING: " + bit_names[ii]);
			}
		}
		else
			super.decodeXML (xmlbuf, tname);

	}

	public int encode(Asn1BerEncodeBuffer encodeBuf, boolean explicit) {
		int len = super.encode(encodeBuf, explicit);
		return len;
	}

	public Asn1XerSaxHandler getSaxHandler() {
		if (saxHandler == null) {
			saxHandler = new Asn1XmlSaxSimpleType(this);
		}
		// init(0) runs on every call, so a reused handler is reset before each parse.
		saxHandler.init(0);
		return saxHandler;
	}

	public void decode(Asn1BerDecodeBuffer decodeBuf, boolean explicit, int implTagCode) {
		super.decode(decodeBuf, explicit, implTagCode);
	}

	public void encode(Asn1XmlEncodeBuffer encodeBuf) throws IOException {
		// Open types skip the namespace setup and the document start and end, writing just the
		// element.
		if (isOpenType()) {		// open type: encode element without document envelope
			encode(encodeBuf, "__ABSTRACT_SYNTAX_property_default_Type", (String)null);	// no namespace
		}
		else {		// Set default namespace in encode buffer and output document envelope
			Asn1XmlNamespace ns = new Asn1XmlNamespace("", "");
			encodeBuf.getHelper().encodeNamespace(ns);

			Asn1XmlNamespace xsi = new Asn1XmlNamespace("RtClass", "");
			encodeBuf.getHelper().encodeNamespace(xsi);

			String root_name = new String("RtClass");
			encodeBuf.encodeStartDocument();
			encode(encodeBuf, "__ABSTRACT_SYNTAX_property_default_Type", root_name);
			encodeBuf.encodeEndDocument();
		}
	}

	public void encode(Asn1XmlEncoder encodeBuf, String tname, String ns_pfx) throws IOException {
		// A null name falls back to the type name, so callers may pass null to get the default
		// element name.
		if (tname == null)
			tname = "__ABSTRACT_SYNTAX_property_default_Type";	// Set to type name

		// Encode using named bit enumeration
		super.encode(encodeBuf, tname, ns_pfx, namedBitNames, namedBitValues);
	}

}
