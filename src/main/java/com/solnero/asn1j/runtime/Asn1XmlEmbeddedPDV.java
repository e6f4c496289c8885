/*
 * EMBEDDED PDV in its XML form: the required identification, an optional data value descriptor
 * and the required data value. It writes XML with the element names of its XER twin
 * (Asn1XerEmbeddedPDV) and reads it back through EmbeddedPdvSaxHandler2.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XmlEmbeddedPDV extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1XmlEmbeddedPDV_identification identification;
   public Asn1ObjectDescriptor data_value_descriptor;
   public Asn1OctetString data_value;
   private transient Asn1XerSaxHandler saxHandler;

   public Asn1XmlEmbeddedPDV() {
   }

   public Asn1XmlEmbeddedPDV(Asn1XmlEmbeddedPDV_identification identification,
         Asn1ObjectDescriptor data_value_descriptor, Asn1OctetString data_value) {
      this.identification = identification;
      this.data_value_descriptor = data_value_descriptor;
      this.data_value = data_value;
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      if (elemName == null) {
         elemName = "EmbeddedPDV";
      }
      if (identification == null) {
         throw new Asn1MissingRequiredException("identification");
      }
      if (data_value == null) {
         throw new Asn1MissingRequiredException("data_value");
      }
      encoder.encodeStartElement(elemName, nsPrefix, true);
      identification.encode(encoder, "identification", nsPrefix);
      if (data_value_descriptor != null) {
         data_value_descriptor.encode(encoder, "data-value-descriptor", nsPrefix);
      }
      data_value.encode(encoder, "data-value", nsPrefix);
      encoder.encodeEndElement(elemName, nsPrefix);
   }

   public Asn1XerSaxHandler getSaxHandler() {
      if (saxHandler == null) {
         saxHandler = new EmbeddedPdvSaxHandler2(this);
      }
      saxHandler.init(0);
      return saxHandler;
   }

   /** Replaces the cached SAX handler of value (null drops it) and returns it. */
   static Asn1XerSaxHandler setInternalField(Asn1XmlEmbeddedPDV value, Asn1XerSaxHandler handler) {
      return value.saxHandler = handler;
   }

   public void decode(Object parser, InputStream source) throws IOException {
      parse(parser, new InputSource(source));
   }

   public void decode(Object parser, String systemId) throws IOException {
      parse(parser, new InputSource(systemId));
   }

   /** Parses with the given XMLReader, this value's SAX handler receiving the events. */
   private void parse(Object parser, InputSource source) throws IOException {
      XMLReader reader = (XMLReader) parser;
      try {
         Asn1XerSaxHandler handler = getSaxHandler();
         handler.setXMLElemName(null);
         reader.setContentHandler(handler);
         reader.setErrorHandler(handler);
         reader.parse(source);
      } catch (SAXException e) {
         throw new Asn1Exception(e.toString());
      }
   }
}
