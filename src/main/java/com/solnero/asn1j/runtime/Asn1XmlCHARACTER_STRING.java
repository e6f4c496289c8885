/*
 * Represents a value made of an identification, an optional data value descriptor and an
 * octet-string value, and converts it to and from PER, BER and XML. Every codec path handles the
 * three components in a fixed order and surrounds each one with startElement and endElement calls
 * on the context's event dispatcher. Each decode first resets all fields through init, so nothing
 * from an earlier value survives. XML decoding runs a SAX parse with a handler that is created on
 * first use and re-initialised on every call.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XmlCHARACTER_STRING extends Asn1Type {

   private static final long serialVersionUID = 55L;
   
   private transient Asn1XerSaxHandler saxHandler = null;

   /**
    * Lets code elsewhere in the package install the handler that getSaxHandler will then reuse,
    * and returns it so the call can be chained.
    */
   static Asn1XerSaxHandler setSaxHandler
      (Asn1XmlCHARACTER_STRING x,
       Asn1XerSaxHandler h)
   {
      x.saxHandler = h;
      return h;
   }

   public static final Asn1Tag TAG = new Asn1Tag ((short)0, (short)32, 29);

   public Asn1XmlCHARACTER_STRING_identification identification;
   public Asn1ObjectDescriptor data_value_descriptor;
   public Asn1OctetString string_value;

   public Asn1XmlCHARACTER_STRING () {
      init();
   }
   
   public void init() {
      identification = null;
      data_value_descriptor = null;
      string_value = null;
   }

   public void print (PrintStream ps, String indent, int indentLevel) {
      indent (ps, indentLevel);
      ps.println (indent + " {");
      if (identification != null) identification.print (ps, "identification", indentLevel+1);
      if (data_value_descriptor != null) data_value_descriptor.print (ps, "data_value_descriptor", indentLevel+1);
      if (string_value != null) string_value.print (ps, "string_value", indentLevel+1);
      indent (ps, indentLevel);
      ps.println ("}");
   }

   public void decode (Asn1PerDecodeBuffer b) {
      init();
      // The presence bit comes before any component because encode writes it first, and the
      // decoder must read fields in exactly the order they were written.
      boolean data_value_descriptorPresent = b.decodeBit ("data_value_descriptorPresent");
      
      identification = new Asn1XmlCHARACTER_STRING_identification();
      b.getContext ().eventDispatcher.startElement ("identification", -1);
      identification.decode (b);
      b.getContext ().eventDispatcher.endElement ("identification", -1);
      if (data_value_descriptorPresent) {
         data_value_descriptor = new Asn1ObjectDescriptor();
         b.getContext ().eventDispatcher.startElement ("data_value_descriptor", -1);
         data_value_descriptor.decode (b);
         b.getContext ().eventDispatcher.endElement ("data_value_descriptor", -1);
      } else data_value_descriptor = null;
      string_value = new Asn1OctetString ();
      b.getContext ().eventDispatcher.startElement ("string_value", -1);
      string_value.decode (b);
      b.getContext ().eventDispatcher.endElement ("string_value", -1);
   }
   
   public void encode (Asn1PerEncodeBuffer b) {
      // The bit is written before the required checks, so a missing identification or string_value
      // throws after the bit is already in the buffer.
      b.encodeBit (data_value_descriptor != null, null);
      if (identification != null) {
         b.getContext ().eventDispatcher.startElement
            ("identification", -1);
         identification.encode (b);
         b.getContext ().eventDispatcher.endElement
            ("identification", -1);
      }
      else throw new Asn1MissingRequiredException ("identification");
      if (data_value_descriptor != null) {
         b.getContext ().eventDispatcher.startElement
            ("data_value_descriptor", -1);
         data_value_descriptor.encode (b);
         b.getContext ().eventDispatcher.endElement
            ("data_value_descriptor", -1);
      }
      if (string_value != null) {
         b.getContext ().eventDispatcher.startElement
            ("string_value", -1);
         string_value.encode (b);
         b.getContext ().eventDispatcher.endElement
            ("string_value", -1);
      }
      else throw new Asn1MissingRequiredException ("string_value");
   }

   public void encode (Asn1BerOutputStream os, boolean explicit)
      throws IOException
   {
      // Explicit encoding uses an indefinite length, which is why the matching end-of-contents
      // marker is written at the very end.
      if (explicit) os.encodeTagAndIndefLen (TAG);
      os.getContext ().eventDispatcher.startElement
         ("identification", -1);
      identification.encode (os, true);
      os.getContext ().eventDispatcher.endElement
         ("identification", -1);
      if (data_value_descriptor != null) {
         os.getContext ().eventDispatcher.startElement
            ("data_value_descriptor", -1);
         // The descriptor gets tag number 1 here and its value is encoded with explicit false, so
         // only this tag precedes it. string_value gets tag number 2 in the same way, while
         // identification writes its own tag.
         os.encodeTag ((short)128, (short)0, 1);
         data_value_descriptor.encode (os, false);
         os.getContext ().eventDispatcher.endElement
            ("data_value_descriptor", -1);
      }
      os.getContext ().eventDispatcher.startElement
         ("string_value", -1);
      os.encodeTag ((short)128, (short)0, 2);
      string_value.encode (os, false);
      os.getContext ().eventDispatcher.endElement
         ("string_value", -1);
      if (explicit) os.encodeEOC();
   }

   public int encode (Asn1BerEncodeBuffer b, boolean explicit) {
      int size = 0, nbytes = 0;
      // Components are handled last to first, and each tag and length is written after its content
      // because encodeTagAndLength needs the content length nbytes. For example, 3 content bytes
      // and a 2-byte header add 5 to size.
      if (string_value != null) {
         b.getContext ().eventDispatcher.startElement
            ("string_value", -1);
         nbytes = string_value.encode (b, false);
         size += nbytes + b.encodeTagAndLength ((short)128, (short)0, 2, nbytes);
         b.getContext ().eventDispatcher.endElement
            ("string_value", -1);
      }
      else throw new Asn1MissingRequiredException ("string_value");
      if (data_value_descriptor != null) {
         b.getContext ().eventDispatcher.startElement
            ("data_value_descriptor", -1);
         nbytes = data_value_descriptor.encode (b, false);
         size += nbytes + b.encodeTagAndLength ((short)128, (short)0, 1, nbytes);
         b.getContext ().eventDispatcher.endElement
            ("data_value_descriptor", -1);
      }
      if (identification != null) {
         b.getContext ().eventDispatcher.startElement
            ("identification", -1);
         // identification is encoded with its own tag, so its returned count already includes its
         // header and nothing more is added here.
         nbytes = identification.encode (b, true);
         size += nbytes;
         b.getContext ().eventDispatcher.endElement
            ("identification", -1);
      }
      else throw new Asn1MissingRequiredException ("identification");
      // By this point size covers all components, and that total becomes the length under the
      // outer tag.
      if (explicit) size += b.encodeTagAndLength (TAG, size);
      return size;
   }
   
   public void decode (Asn1BerDecodeBuffer b, boolean explicit, int implTaglen)
   {
      int elemLen, totalDecoded;
      IntHolder lenHolder;
      Asn1BerDecodeContext censtop;

      elemLen = implTaglen;
      // With an explicit tag the length comes from matching TAG; otherwise the caller supplies it
      // in implTaglen.
      if (explicit) elemLen = matchTag (b, TAG) ;
     
      init();
     
      // censtop tracks the elemLen bytes of this value, and expired below tells whether any of
      // them remain.
      censtop = new Asn1BerDecodeContext (b, elemLen);
      lenHolder = new IntHolder();

      if (censtop.matchElemTag ((short)128, (short)32, 0, lenHolder, false)) {
         b.getContext ().eventDispatcher.startElement
            ("identification", -1);
         identification = new Asn1XmlCHARACTER_STRING_identification();
         identification.decode (b, true, lenHolder.value);
         b.getContext ().eventDispatcher.endElement
            ("identification", -1);
      }
      else {
         throw new Asn1MissingRequiredException (b, "identification");
      }

      if (censtop.matchElemTag ((short)128, (short)0, 1, lenHolder, true)) {
         // The byte count before and after decoding is compared with the declared length unless
         // that length is -9999, the indefinite form. For example, a declared length of 5 with
         // only 4 bytes consumed throws Asn1InvalidLengthException.
         totalDecoded = b.getByteCount();
         
         b.getContext ().eventDispatcher.startElement
            ("data_value_descriptor", -1);
         data_value_descriptor = new Asn1ObjectDescriptor();
         data_value_descriptor.decode (b, false, lenHolder.value);
         b.getContext ().eventDispatcher.endElement
            ("data_value_descriptor", -1);

         if ((b.getByteCount() - totalDecoded) != lenHolder.value &&
             lenHolder.value != -9999) 
            throw new Asn1InvalidLengthException ();
      }

      if (censtop.matchElemTag ((short)128, (short)0, 2, lenHolder, true)) {
         totalDecoded = b.getByteCount();
         
         b.getContext ().eventDispatcher.startElement
            ("string_value", -1);
         string_value = new Asn1OctetString();
         string_value.decode (b, false, lenHolder.value);
         b.getContext ().eventDispatcher.endElement
            ("string_value", -1);

         if ((b.getByteCount() - totalDecoded) != lenHolder.value &&
             lenHolder.value != -9999) 
            throw new Asn1InvalidLengthException ();
      } else {
         throw new Asn1MissingRequiredException (b, "string_value");
      }
      // If bytes remain and the next tag is one of the three component tags, a component is
      // repeated or out of order. Any other tag is left unread.
      if (!censtop.expired()) {
         Asn1Tag tag = b.peekTag ();
         if (tag.equals ((short)128, (short)32, 0) ||
            tag.equals ((short)128, (short)0, 1) ||
            tag.equals ((short)128, (short)0, 2)) throw new Asn1SeqOrderException();
      }
      
      // Indefinite length: consume the end-of-contents marker
      if (explicit == true && elemLen == -9999) matchTag (b, Asn1Tag.EOC);
   }

   public Asn1XmlCHARACTER_STRING (Asn1XmlCHARACTER_STRING_identification identification, Asn1OctetString string_value) {
      this.identification = identification;
      this.string_value = string_value;
   }

   public Asn1XmlCHARACTER_STRING (Asn1XmlCHARACTER_STRING_identification identification, Asn1ObjectDescriptor data_value_descriptor, Asn1OctetString string_value) {
      this.identification = identification;
      this.data_value_descriptor = data_value_descriptor;
      this.string_value = string_value;
   }

   /**
    * Wraps the raw string and bytes into their ASN.1 types. Unlike the other constructors, this
    * one always creates a descriptor object.
    */
   public Asn1XmlCHARACTER_STRING (Asn1XmlCHARACTER_STRING_identification identification, String data_value_descriptor, byte[] string_value) {
      this.identification = identification;
      this.data_value_descriptor = new Asn1ObjectDescriptor (data_value_descriptor);
      this.string_value = new Asn1OctetString (string_value);
   }

   public Asn1XmlCHARACTER_STRING (Asn1XmlCHARACTER_STRING_identification identification, byte[] string_value) {
      this.identification = identification;
      this.string_value = new Asn1OctetString (string_value);
   }

   public void encode (Asn1XmlEncoder enc, String elemName, String elemNamespaceURI)
 throws IOException {
      // A null element name defaults to "cHARACTER-STRING". Child elements use hyphenated names
      // and take the parent's namespace.
      if (elemName == null) elemName = "cHARACTER-STRING";
      enc.encodeStartElement (elemName, elemNamespaceURI, true);
      // incrLevel and decrLevel bracket the children, so they sit one level deeper than the
      // enclosing element.
      enc.incrLevel ();
      enc.getContext ().eventDispatcher.startElement
         ("identification", -1);
      identification.encode (enc, "identification", elemNamespaceURI);
      enc.getContext ().eventDispatcher.endElement
         ("identification", -1);
      if (this.data_value_descriptor != null) {
         enc.getContext ().eventDispatcher.startElement
            ("data_value_descriptor", -1);
         data_value_descriptor.encode (enc, "data-value-descriptor", elemNamespaceURI);
         enc.getContext ().eventDispatcher.endElement
            ("data_value_descriptor", -1);
      }
      enc.getContext ().eventDispatcher.startElement
         ("string_value", -1);
      string_value.encode (enc, "string-value", elemNamespaceURI);
      enc.getContext ().eventDispatcher.endElement
         ("string_value", -1);
      enc.decrLevel ();
      enc.encodeEndElement (elemName, elemNamespaceURI);
   }

   public void encode (Asn1XmlEncodeBuffer encBuf) throws IOException {

      // As an open type, the value is written as a bare element with no namespaces and no document
      // start or end.
      if (this.isOpenType ()) {
         encode (encBuf, "cHARACTER-STRING", null);
         return;
      }
      
      String elemNamespaceURI;
      Asn1XmlNamespace ns;
      
      // The element namespace is the same string as the prefix of the second namespace registered
      // below.
      elemNamespaceURI = "Asn1CharacterString";
      
      ns = new Asn1XmlNamespace ("asn1", "http://www.obj-sys.com/v1.0/XMLSchema/asn1.xsd");
      // Both namespaces are registered before encodeStartDocument, so they are known when the
      // document begins.
      encBuf.getHelper().encodeNamespace (ns);
      
      ns = new Asn1XmlNamespace ("Asn1CharacterString", "http://www.obj-sys.com/Asn1CharacterString");
      encBuf.getHelper().encodeNamespace (ns);
      
      encBuf.encodeStartDocument ();
      
      encode (encBuf, "cHARACTER-STRING", elemNamespaceURI);
      encBuf.encodeEndDocument ();
   }

   public void decode (Object parser, InputStream is) throws IOException {
      parse (parser, new InputSource (is));
   }
   public void decode (Object parser, String is) throws IOException {
      // The SAX InputSource string constructor takes a system identifier, so this string names
      // where to read the XML rather than holding the XML itself.
      parse (parser, new InputSource (is));
   }

   private void parse (Object parser, InputSource is) throws IOException {
      // parser must be an XMLReader; any other object fails the cast with ClassCastException.
      XMLReader xmlReader = (XMLReader) parser;
      try {
         Asn1XerSaxHandler saxHandler = getSaxHandler ();
         // The handler serves as both content handler and error handler. A SAXException from
         // parsing is rethrown as Asn1Exception, while IOException passes through unchanged.
         saxHandler.setXMLElemName (null);
         xmlReader.setContentHandler (saxHandler);
         xmlReader.setErrorHandler (saxHandler);
         xmlReader.parse (is);
      }
      catch (SAXException se) { throw new Asn1Exception (se.toString ()); }
   }

   public Asn1XerSaxHandler getSaxHandler () {
      if (saxHandler == null) 
         saxHandler = new CharacterStringSaxHandler (identification = new Asn1XmlCHARACTER_STRING_identification ());
      // init(0) runs on every call, not only on creation, so a reused handler starts each parse
      // from a clean state.
      saxHandler.init (0);
      return saxHandler;
   }

   public boolean equals (Object obj) {
      if (this == obj)
         return true;
      
      if (! (obj instanceof Asn1XmlCHARACTER_STRING))
         return false;
      
      Asn1XmlCHARACTER_STRING value = (Asn1XmlCHARACTER_STRING) obj;
      
      // Fields are compared pairwise: two nulls count as equal, and a null never equals a set
      // field.
      if (identification == null) {
         if (value.identification != null)
            return false;
      } else if (!identification.equals(value.identification))
         return false;
      
      if (data_value_descriptor == null) {
         if (value.data_value_descriptor != null)
            return false;
      } else if (!data_value_descriptor.equals(value.data_value_descriptor))
         return false;
      
      if (string_value == null) {
         if (value.string_value != null)
            return false;
      } else if (!string_value.equals(value.string_value))
         return false;
      
      return true;
   }
   
   public int hashCode() {
      // Null fields are skipped rather than mixed in, which stays consistent with equals. For
      // example, identification with hash 5 and the other fields null gives 31*1+5 = 36.
      int hashCode = 1;
      if (identification != null)
         hashCode = 31*hashCode + identification.hashCode();
      if (data_value_descriptor != null)
         hashCode = 31*hashCode + data_value_descriptor.hashCode();
      if (string_value != null)
         hashCode = 31*hashCode + string_value.hashCode();
      return hashCode;
   }

}
