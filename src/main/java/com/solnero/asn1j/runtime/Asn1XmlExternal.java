/*
 * EXTERNAL in its XML form: optional direct and indirect references and data value descriptor, and
 * the required encoding. It writes XML with the element names of its XER twin (Asn1XerExternal)
 * and reads it back through Asn1XmlExternalSaxHandler.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XmlExternal extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier direct_reference;
   public Asn1Integer indirect_reference;
   public Asn1ObjectDescriptor data_value_descriptor;
   public Asn1XmlExternal_encoding encoding;
   private transient Asn1XerSaxHandler saxHandler;

   public Asn1XmlExternal() {
   }

   public Asn1XmlExternal(Asn1ObjectIdentifier direct_reference, Asn1Integer indirect_reference,
         Asn1ObjectDescriptor data_value_descriptor, Asn1XmlExternal_encoding encoding) {
      this.direct_reference = direct_reference;
      this.indirect_reference = indirect_reference;
      this.data_value_descriptor = data_value_descriptor;
      this.encoding = encoding;
   }

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      if (elemName == null) {
         elemName = "External";
      }
      if (encoding == null) {
         throw new Asn1MissingRequiredException("encoding");
      }
      encoder.encodeStartElement(elemName, nsPrefix, true);
      if (direct_reference != null) {
         direct_reference.encode(encoder, "direct-reference", nsPrefix);
      }
      if (indirect_reference != null) {
         indirect_reference.encode(encoder, "indirect-reference", nsPrefix);
      }
      if (data_value_descriptor != null) {
         data_value_descriptor.encode(encoder, "data-value-descriptor", nsPrefix);
      }
      encoding.encode(encoder, "encoding", nsPrefix);
      encoder.encodeEndElement(elemName, nsPrefix);
   }

   public Asn1XerSaxHandler getSaxHandler() {
      if (saxHandler == null) {
         saxHandler = new Asn1XmlExternalSaxHandler(this);
      }
      saxHandler.init(0);
      return saxHandler;
   }

   /** Replaces the cached SAX handler of value (null drops it) and returns it. */
   static Asn1XerSaxHandler finishGroup(Asn1XmlExternal value, Asn1XerSaxHandler handler) {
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
