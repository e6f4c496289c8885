package com.solnero.asn1j.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PerXmlJsonTest {

   static XMLReader xmlReader() throws Exception {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      return factory.newSAXParser().getXMLReader();
   }

   static ByteArrayInputStream in(String xml) {
      return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
   }

   @Test
   public void dateAndDateTimeRoundTripThroughAlignedPer() {
      Asn1PerEncodeBuffer out = new Asn1PerEncodeBuffer(true);
      new Asn1Date("2024-03-15").encode(out);
      // year 2024: choice 1 (2 bits), padding, 2024-2021 in one octet; month-1 in 4 bits, day-1 in 5
      assertArrayEquals(new byte[] {0x40, 0x03, 0x27, 0x00}, out.getMsgCopy());
      new Asn1DateTime("1999-12-31T23:59:60").encode(out);
      new Asn1Date("2300-01-01").encode(out);

      Asn1PerDecodeBuffer in = new Asn1PerDecodeBuffer(out.getMsgCopy(), true);
      Asn1Date date = new Asn1Date();
      date.decode(in);
      assertEquals("2024-03-15", date.value);
      Asn1DateTime dateTime = new Asn1DateTime();
      dateTime.decode(in);
      assertEquals("1999-12-31T23:59:60", dateTime.value);
      date.decode(in);
      assertEquals("2300-01-01", date.value);
      assertThrows(Asn1Exception.class, () -> new Asn1Date("15.03.2024").encode(new Asn1PerEncodeBuffer(true)));
   }

   @Test
   public void characterStringIdentificationRoundTripsThroughPer() {
      Asn1CHARACTER_STRING_identification_syntaxes syntaxes = new Asn1CHARACTER_STRING_identification_syntaxes();
      syntaxes.abstract_ = new Asn1ObjectIdentifier(new int[] {2, 5, 4, 3});
      syntaxes.transfer = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 1});
      Asn1CHARACTER_STRING_identification id = new Asn1CHARACTER_STRING_identification();
      id.set_syntaxes(syntaxes);
      Asn1NumericString number = new Asn1NumericString("12 34");

      Asn1PerEncodeBuffer out = new Asn1PerEncodeBuffer(true);
      id.encode(out);
      number.encode(out);
      number.encode(out, 5, 5);

      Asn1PerDecodeBuffer in = new Asn1PerDecodeBuffer(out.getMsgCopy(), true);
      Asn1CHARACTER_STRING_identification decoded = new Asn1CHARACTER_STRING_identification();
      decoded.decode(in);
      assertEquals(Asn1CHARACTER_STRING_identification._SYNTAXES, decoded.getChoiceID());
      assertEquals(syntaxes, decoded.getElement());
      Asn1NumericString readBack = new Asn1NumericString();
      readBack.decode(in);
      assertEquals("12 34", readBack.value);
      readBack.decode(in, 5, 5);
      assertEquals("12 34", readBack.value);
      assertThrows(Asn1Exception.class, () -> new Asn1NumericString("12a").encode(new Asn1PerEncodeBuffer(true)));
   }

   @Test
   public void perNumbersAndLengths() {
      Asn1PerEncodeBuffer out = new Asn1PerEncodeBuffer(true);
      out.encodeSmallNonNegWholeNumber(5);
      out.encodeSmallNonNegWholeNumber(300);
      out.encodeConsWholeNumber(70000, 100000, null);
      out.encodeLength(200);
      out.encodeUnconsInteger(-129);
      assertThrows(Asn1ConsVioException.class, () -> out.encodeConsWholeNumber(16, 16, "v"));

      Asn1PerDecodeBuffer in = new Asn1PerDecodeBuffer(out.getMsgCopy(), true);
      assertEquals(5, in.decodeSmallNonNegWholeNumber());
      assertEquals(300, in.decodeSmallNonNegWholeNumber());
      assertEquals(70000, in.decodeConsWholeNumber(100000, null));
      assertEquals(200, in.decodeLength());
      assertEquals(-129, in.decodeUnconsInteger());
      assertThrows(Asn1Exception.class, () -> in.decodeBit(null));
   }

   @Test
   public void xmlEncodingDecodesThroughXerHandler() throws Exception {
      Asn1XmlCHARACTER_STRING_identification_syntaxes value =
            new Asn1XmlCHARACTER_STRING_identification_syntaxes(new int[] {2, 5, 4, 3}, new int[] {1, 2, 3});
      Asn1XmlEncodeBuffer buffer = new Asn1XmlEncodeBuffer();
      buffer.encodeStartDocument();
      value.encode(buffer, "syntaxes", null);
      String xml = new String(buffer.getMsgCopy(), StandardCharsets.UTF_8);
      assertTrue(xml, xml.contains("<abstract>2.5.4.3</abstract>"));

      Asn1XerCHARACTER_STRING_identification_syntaxes decoded = new Asn1XerCHARACTER_STRING_identification_syntaxes();
      decoded.decode(xmlReader(), new ByteArrayInputStream(buffer.getMsgCopy()));
      assertEquals(value.abstract_, decoded.abstract_);
      assertEquals(value.transfer, decoded.transfer);

      String missing = "<syntaxes><transfer>1.2.3</transfer></syntaxes>";
      assertThrows(Asn1Exception.class, () -> decoded.decode(xmlReader(),
            new ByteArrayInputStream(missing.getBytes(StandardCharsets.UTF_8))));
      String unexpected = "<syntaxes><other>1</other></syntaxes>";
      assertThrows(Asn1Exception.class, () -> decoded.decode(xmlReader(),
            new ByteArrayInputStream(unexpected.getBytes(StandardCharsets.UTF_8))));
   }

   @Test
   public void anyElementTakesEachNewElementItIsGiven() throws Exception {
      Asn1XmlAnyElem any = new Asn1XmlAnyElem();
      for (String xml : new String[] {"<a x=\"1\"><b/></a>", "<c>t</c>"}) {
         XMLReader reader = xmlReader();
         reader.setContentHandler(any.getSaxHandler());
         reader.parse(new InputSource(new StringReader(xml)));
         assertEquals(xml, any.value);
      }
   }

   @Test
   public void namedBitDecodesFromTheNameItIsWrittenAs() throws Exception {
      Asn1XmlEncodeBuffer buffer = new Asn1XmlEncodeBuffer();
      new Asn1Xml__ABSTRACT_SYNTAX_property_default_Type(new boolean[] {true}).encode(buffer, "v", null);
      assertEquals("<v>handles-invalid-encodings</v>", new String(buffer.getMsgCopy(), StandardCharsets.UTF_8).trim());
      Asn1Xml__ABSTRACT_SYNTAX_property_default_Type decoded = new Asn1Xml__ABSTRACT_SYNTAX_property_default_Type();
      decoded.decode(xmlReader(), new ByteArrayInputStream(buffer.getMsgCopy()));
      assertTrue(decoded.isSet(Asn1Xml__ABSTRACT_SYNTAX_property_default_Type.handles_invalid_encodings));
      assertThrows(Asn1Exception.class, () -> decoded.decodeXML(" handles-invalid-encodings other ", null));
   }

   @Test
   public void xmlValuesDecodeAgainIntoTheSameObject() throws Exception {
      // The default reader is not namespace-aware: it gives each element an empty local name, which the
      // handlers whose element names are blank in the first commit take as their elements in turn.
      XMLReader plain = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      Asn1XmlEncodeBuffer buffer = new Asn1XmlEncodeBuffer();
      new Asn1XerCHARACTER_STRING_identification_context_negotiation(3, new int[] {1, 2, 3}).encode(buffer, null);
      String negotiation = new String(buffer.getMsgCopy(), StandardCharsets.UTF_8);
      String syntaxes = "<syntaxes><abstract>2.5.4.3</abstract><transfer>1.2.3</transfer></syntaxes>";
      Asn1XerCHARACTER_STRING characterString = new Asn1XerCHARACTER_STRING();
      Asn1XerCHARACTER_STRING_identification_context_negotiation xerNegotiation =
            new Asn1XerCHARACTER_STRING_identification_context_negotiation();
      Asn1XerCHARACTER_STRING_identification_syntaxes xerSyntaxes = new Asn1XerCHARACTER_STRING_identification_syntaxes();
      Asn1XerEmbeddedPDV_identification_syntaxes pdvSyntaxes = new Asn1XerEmbeddedPDV_identification_syntaxes();
      Asn1XmlEmbeddedPDV_identification_syntaxes xmlPdvSyntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
      Asn1XmlEmbeddedPDV_identification_context_negotiation xmlPdvNegotiation =
            new Asn1XmlEmbeddedPDV_identification_context_negotiation();
      for (int i = 0; i < 2; i++) {
         characterString.decode(plain, in("<CHARACTER-STRING><identification/><data-value-descriptor>d"
               + "</data-value-descriptor><string-value>4142</string-value></CHARACTER-STRING>"));
         assertArrayEquals(new byte[] {0x41, 0x42}, characterString.string_value.value);
         xerNegotiation.decode(xmlReader(), in(negotiation));
         assertArrayEquals(new int[] {1, 2, 3}, xerNegotiation.transfer_syntax.value);
         xerSyntaxes.decode(xmlReader(), in(syntaxes));
         assertArrayEquals(new int[] {1, 2, 3}, xerSyntaxes.transfer.value);
         pdvSyntaxes.decode(plain, in(syntaxes));
         assertArrayEquals(new int[] {1, 2, 3}, pdvSyntaxes.transfer.value);
         xmlPdvSyntaxes.decode(plain, in(syntaxes));
         assertArrayEquals(new int[] {1, 2, 3}, xmlPdvSyntaxes.transfer.value);
         xmlPdvNegotiation.decode(plain, in("<context-negotiation><presentation-context-id>3</presentation-context-id>"
               + "<transfer-syntax>1.2.3</transfer-syntax></context-negotiation>"));
         assertArrayEquals(new int[] {1, 2, 3}, xmlPdvNegotiation.transfer_syntax.value);
      }
   }

   @Test
   public void xmlExternalEncodingDecodesASingleAsn1Type() throws Exception {
      Asn1OpenType single = new Asn1OpenType();
      single.value = new byte[] {0x05, 0x00};
      Asn1XmlEncodeBuffer buffer = new Asn1XmlEncodeBuffer();
      new Asn1XmlExternal_encoding(Asn1XmlExternal_encoding._SINGLE_ASN1_TYPE, single).encode(buffer, "encoding", null);
      Asn1XmlExternal_encoding decoded = new Asn1XmlExternal_encoding();
      // the plain reader's empty local names reach the handler's blank element names, as above
      decoded.decode(SAXParserFactory.newInstance().newSAXParser().getXMLReader(),
            new ByteArrayInputStream(buffer.getMsgCopy()));
      assertEquals(Asn1XmlExternal_encoding._SINGLE_ASN1_TYPE, decoded.getChoiceID());
      assertArrayEquals(single.value, ((Asn1OpenType) decoded.getElement()).value);
   }

   @Test
   public void xerEncodesARealAndAnExternal() throws Exception {
      Asn1XmlEncodeBuffer buffer = new Asn1XmlEncodeBuffer();
      buffer.encodeStartElement("values");
      new Asn1Real10("1.5").encode(buffer, null);
      Asn1XerExternal_encoding encoding = new Asn1XerExternal_encoding();
      encoding.set_octet_aligned(new Asn1OctetString(new byte[] {0x0A, (byte) 0xBC}));
      Asn1XerExternal external = new Asn1XerExternal(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549}), null, null, encoding);
      external.encode(buffer, null);
      buffer.encodeEndElement("values");

      org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(buffer.getMsgCopy())).getDocumentElement();
      assertEquals(1.5, Double.parseDouble(root.getElementsByTagName("REAL").item(0).getTextContent()), 0);
      org.w3c.dom.Element ext = (org.w3c.dom.Element) root.getElementsByTagName("External").item(0);
      assertEquals("1.2.840.113549", ext.getElementsByTagName("direct-reference").item(0).getTextContent());
      org.w3c.dom.Element enc = (org.w3c.dom.Element) ext.getElementsByTagName("encoding").item(0);
      assertEquals("0ABC", enc.getElementsByTagName("octet-aligned").item(0).getTextContent());
   }

   @Test
   public void xmlExternalAndEmbeddedPdvDecodeThroughTheirHandlers() throws Exception {
      String external = "<External><direct-reference>1.2.3</direct-reference>"
            + "<indirect-reference>7</indirect-reference><data-value-descriptor>d</data-value-descriptor></External>";
      Asn1XmlExternal ext = new Asn1XmlExternal();
      ext.decode(xmlReader(), new ByteArrayInputStream(external.getBytes(StandardCharsets.UTF_8)));
      assertEquals(new Asn1ObjectIdentifier(new int[] {1, 2, 3}), ext.direct_reference);
      assertEquals(7, ext.indirect_reference.value);
      assertEquals("d", ext.data_value_descriptor.value);
      String outOfOrder = "<External><indirect-reference>7</indirect-reference><direct-reference>1.2</direct-reference></External>";
      assertThrows(Asn1Exception.class, () -> new Asn1XmlExternal().decode(xmlReader(),
            new ByteArrayInputStream(outOfOrder.getBytes(StandardCharsets.UTF_8))));

      // identification stays empty: its own handler's element names are blank in the first commit
      String pdv = "<EmbeddedPDV><identification/><data-value-descriptor>x</data-value-descriptor><data-value>0A1b</data-value></EmbeddedPDV>";
      Asn1XmlEmbeddedPDV value = new Asn1XmlEmbeddedPDV();
      value.decode(xmlReader(), new ByteArrayInputStream(pdv.getBytes(StandardCharsets.UTF_8)));
      assertEquals("x", value.data_value_descriptor.value);
      assertArrayEquals(new byte[] {0x0a, 0x1b}, value.data_value.value);
   }

   @Test
   public void licenseRecordDecodes() {
      LicenseRecord record = new LicenseRecord();
      record.decode(new Asn1BerDecodeBuffer(BerDerTest.hex(
            "30 1A A0 05 A0 03 04 01 AA A1 0C 02 01 01 02 01 02 02 01 03 02 01 04 83 01 05 84 00")), true, 0);
      assertEquals(1, record.entries.elements.length);
      assertArrayEquals(BerDerTest.hex("04 01 AA"), record.entries.elements[0].value);
      assertEquals(4, record.details.d[3].value);
      assertEquals(5, record.code.value);
      assertEquals(Asn1Null.NULL_VALUE, record.marker);
      // details must hold four INTEGERs
      assertThrows(Asn1ConsVioException.class, () -> new LicenseRecord().decode(new Asn1BerDecodeBuffer(
            BerDerTest.hex("30 0B A1 09 02 01 01 02 01 02 02 01 03")), true, 0));
   }

   @Test
   public void jsonStringRoundTrip() throws Exception {
      String text = "a \"quoted\" \\path\\ \n\t\r\b\f \u0001\u001f end";
      Asn1JsonOutputBuffer out = new Asn1JsonOutputBuffer();
      out.encodeString(text);
      out.flush();
      String json = new String(out.getBytes(), StandardCharsets.UTF_8);
      assertEquals("\"a \\\"quoted\\\" \\\\path\\\\ \\n\\t\\r\\b\\f \\u0001\\u001f end\"", json);
      assertEquals(text, new Asn1JsonDecodeBuffer(new ByteArrayInputStream(out.getBytes())).readString());
      assertThrows(Asn1Exception.class, () -> new Asn1JsonDecodeBuffer(new StringReader("\"open")).readString());
   }

   @Test
   public void hexDumpWritesOffsetsBytesAndTextAndRestoresDiag() {
      byte[] data = new byte[18];
      for (int i = 0; i < data.length; i++) data[i] = (byte)('A' + i);
      data[1] = 0x00;
      ByteArrayOutputStream text = new ByteArrayOutputStream();
      boolean before = Diag.instance().setEnabled(false);
      Asn1MessageBufferBase.hexDump(new ByteArrayInputStream(data), new PrintStream(text, true));
      String[] lines = text.toString().split("\n");
      assertEquals(2, lines.length);
      assertTrue(lines[0], lines[0].startsWith("00000000  41 00 43 44"));
      assertTrue(lines[0], lines[0].endsWith("A.CDEFGHIJKLMNOP"));
      assertTrue(lines[1], lines[1].startsWith("00000010  51 52   "));
      assertEquals(false, Diag.instance().setEnabled(before));
   }

   @Test
   public void elementTrackerFollowsDecodeEvents() {
      Asn1XerCHARACTER_STRING_identification_syntaxes value = new Asn1XerCHARACTER_STRING_identification_syntaxes(
            new int[] {2, 5, 4, 3}, new int[] {1, 2, 3});
      Asn1BerEncodeBuffer out = new Asn1BerEncodeBuffer();
      value.encode(out, true);

      final Asn1BerDecodeBuffer in = new Asn1BerDecodeBuffer(out.getMsgCopy());
      in.getContext().enableElementTracking();
      final List<String> seen = new ArrayList<String>();
      in.addNamedEventHandler(new Asn1NamedEventHandler() {
         public void startElement(String name, int featureId) {
            seen.add(in.getContext().getCurrentElement());
         }

         public void endElement(String name, int featureId) {
         }

         public void characters(String chars, short featureId) {
         }
      });
      new Asn1XerCHARACTER_STRING_identification_syntaxes().decode(in, true, 0);
      assertEquals(2, seen.size());
      assertEquals("transfer", seen.get(1));
      assertNull(in.getContext().getCurrentElement());
   }
}
