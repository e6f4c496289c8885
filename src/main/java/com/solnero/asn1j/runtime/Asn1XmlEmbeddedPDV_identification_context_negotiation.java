/*
 * The context-negotiation alternative of the EMBEDDED PDV identification in its XML form: the
 * fields and the BER and PER codecs of the XER class it extends, with the XML encoding and the
 * XML SAX handler (PdvContextNegotiationSaxHandler).
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1XmlEmbeddedPDV_identification_context_negotiation
      extends Asn1XerEmbeddedPDV_identification_context_negotiation {
   private static final long serialVersionUID = 55L;
   private transient Asn1XerSaxHandler xmlSaxHandler;

   public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
      if (elemName == null) {
         elemName = "SEQUENCE";
      }
      encoder.encodeStartElement(elemName, nsPrefix, true);
      encoder.incrLevel();
      encoder.getContext().eventDispatcher.startElement("presentation_context_id", -1);
      presentation_context_id.encode(encoder, "presentation-context-id", nsPrefix);
      encoder.getContext().eventDispatcher.endElement("presentation_context_id", -1);
      encoder.getContext().eventDispatcher.startElement("transfer_syntax", -1);
      transfer_syntax.encode(encoder, "transfer-syntax", nsPrefix);
      encoder.getContext().eventDispatcher.endElement("transfer_syntax", -1);
      encoder.decrLevel();
      encoder.encodeEndElement(elemName, nsPrefix);
   }

   public Asn1XerSaxHandler getSaxHandler() {
      if (xmlSaxHandler == null) {
         xmlSaxHandler = new PdvContextNegotiationSaxHandler(this);
      }
      xmlSaxHandler.init(0);
      return xmlSaxHandler;
   }

   static Asn1XerSaxHandler setHandler(Asn1XmlEmbeddedPDV_identification_context_negotiation value,
         Asn1XerSaxHandler handler) {
      return value.xmlSaxHandler = handler;
   }
}
