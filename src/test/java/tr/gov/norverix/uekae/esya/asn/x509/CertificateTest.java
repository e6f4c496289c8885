/*
 * Decodes openssl-made certificates, a CRL and a PKCS#8 key through the project's ASN.1 types.
 * Names, times, keys, extensions and revoked entries are compared with the JDK's parsers, and
 * re-encoding must give the original bytes. The tests also build distribution point and access
 * description structures from scratch and match them against the certificate's extension values.
 * They check the errors for a truncated TBSCertificate and an unknown GeneralName tag. Resources
 * are loaded from /asn1/ through read().
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;

/**
 * X.509 certificates, a CRL and a PKCS#8 key made with openssl, read through the project's ASN.1
 * types and checked against the JDK's own parser.
 */
public class CertificateTest {

  /**
   * Loads a test resource from /asn1/. A missing file gives a null stream, so readAllBytes fails
   * with a NullPointerException.
   */
  static byte[] read (String name) throws Exception {
    try (InputStream in = CertificateTest.class.getResourceAsStream("/asn1/" + name)) {
      return in.readAllBytes();
    }
  }

  static byte[] der (Asn1Type value) {
    Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
    value.encode(buffer, true);
    return buffer.getMsgCopy();
  }

  static String oid (Asn1ObjectIdentifier value) {
    StringBuilder text = new StringBuilder();
    for (int arc : value.value)
      text.append(text.length() == 0 ? "" : ".").append(arc);
    return text.toString();
  }

  /**
   * Returns the first extension with the given dotted OID, or fails the test with that OID as the
   * message.
   */
  static Extension extension (Extensions extensions, String id) {
    for (Extension e : extensions.elements)
      if (oid(e.extnID).equals(id))
        return e;
    throw new AssertionError(id);
  }

  @Test
  public void certificatesDecodeLikeTheJdkAndEncodeBackByteForByte () throws Exception {
    for (String file : new String[] { "rsa-cert.der", "ec-cert.der" }) {
      byte[] encoded = read(file);
      X509Certificate jdk = (X509Certificate)CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(encoded));
      Certificate cert = new Certificate();
      AsnIO.derOku(cert, encoded);
      TBSCertificate tbs = cert.tbsCertificate;

      // The stored value 2 is X.509 version 3.
      assertEquals(2, tbs.version.value);
      assertEquals(jdk.getSerialNumber(), tbs.serialNumber.value);
      // The JDK name is in RFC 2253 form, so name2String must produce the same text, order and
      // escaping.
      assertEquals(jdk.getSubjectX500Principal().getName(), UtilName.name2String(tbs.subject));
      assertEquals(jdk.getIssuerX500Principal().getName(), UtilName.name2String(tbs.issuer));
      assertEquals(jdk.getNotBefore(), UtilTime.timeToDate(tbs.validity.notBefore));
      assertEquals(jdk.getNotAfter(), UtilTime.timeToDate(tbs.validity.notAfter));
      assertEquals(jdk.getSigAlgOID(), oid(cert.signatureAlgorithm.algorithm));
      assertArrayEquals(jdk.getSignature(), cert.signature.value);
      // getEncoded returns the DER SubjectPublicKeyInfo, so the decoded key must re-encode to
      // those bytes.
      assertArrayEquals(jdk.getPublicKey().getEncoded(), der(tbs.subjectPublicKeyInfo));

      Set<String> critical = new HashSet<String>();
      Set<String> nonCritical = new HashSet<String>();
      // Every extension is sorted by its critical flag, and its value is checked against the JDK.
      for (Extension e : tbs.extensions.elements) {
        (e.critical.value ? critical : nonCritical).add(oid(e.extnID));
        // getExtensionValue returns the value still wrapped in its OCTET STRING, so the whole
        // extnValue is encoded rather than its contents.
        assertArrayEquals(jdk.getExtensionValue(oid(e.extnID)), der(e.extnValue));
      }
      assertEquals(jdk.getCriticalExtensionOIDs(), critical);
      assertEquals(jdk.getNonCriticalExtensionOIDs(), nonCritical);

      assertArrayEquals(encoded, der(cert));
    }
  }

  @Test
  public void aCertificateLackingARequiredPartRaisesMissingRequired () {
    // A TBSCertificate holding only its serial number.
    byte[] truncated = { 0x30, 0x03, 0x02, 0x01, 0x05 };
    assertThrows(Asn1MissingRequiredException.class,
      () -> new TBSCertificate().decode(new Asn1DerDecodeBuffer(truncated), true, 0));
  }

  @Test
  public void algorithmParametersAreKeptWhenPresentAndLeftOutWhenAbsent () throws Exception {
    Certificate rsa = new Certificate();
    AsnIO.derOku(rsa, read("rsa-cert.der"));
    // The RSA signature algorithm carries a NULL parameter (05 00), while the EC one has none, so
    // that field is null.
    assertArrayEquals(new byte[] { 5, 0 }, rsa.signatureAlgorithm.parameters.value);

    Certificate ec = new Certificate();
    AsnIO.derOku(ec, read("ec-cert.der"));
    assertNull(ec.signatureAlgorithm.parameters);
    AlgorithmIdentifier keyAlgorithm = ec.tbsCertificate.subjectPublicKeyInfo.algorithm;
    // 1.2.840.10045.2.1 is id-ecPublicKey.
    assertEquals("1.2.840.10045.2.1", oid(keyAlgorithm.algorithm));

    // The PKCS#8 file holds the private key of the EC certificate.
    byte[] encodedKey = read("ec-key.p8");
    PrivateKeyInfo key = new PrivateKeyInfo();
    AsnIO.derOku(key, encodedKey);
    assertEquals(0, key.version.value);
    // AlgorithmIdentifier equality compares content, so the key's algorithm and curve must match
    // the certificate's.
    assertEquals(keyAlgorithm, key.privateKeyAlgorithm);
    assertNull(key.attributes);
    assertArrayEquals(encodedKey, der(key));
  }

  @Test
  public void namesKeepTheirRdnsAndWriteSetMembersInDerOrder () throws Exception {
    byte[] encoded = read("rsa-cert.der");
    Certificate cert = new Certificate();
    AsnIO.derOku(cert, encoded);
    // Name is a choice, and getElement returns the chosen RDNSequence.
    RDNSequence subject = (RDNSequence)cert.tbsCertificate.subject.getElement();
    assertEquals(5, subject.elements.length);
    RelativeDistinguishedName last = subject.elements[4];
    assertEquals(2, last.elements.length);
    assertEquals("2.5.4.3", oid(last.elements[0].type));
    assertEquals("2.5.4.5", oid(last.elements[1].type));

    Name copy = new Name();
    copy.decode(new Asn1DerDecodeBuffer(der(cert.tbsCertificate.subject)), true, 0);
    // Equality is by value, so a freshly decoded copy equals the subject and differs from the
    // issuer.
    assertEquals(cert.tbsCertificate.subject, copy);
    assertTrue(!copy.equals(cert.tbsCertificate.issuer));

    // A SET OF given out of order still encodes sorted.
    last.elements = new AttributeTypeAndValue[] { last.elements[1], last.elements[0] };
    // Matching the file bytes after the swap shows that the encoder sorts SET OF members instead
    // of keeping their decoded order.
    assertArrayEquals(encoded, der(cert));
  }

  @Test
  public void generalNameAlternativesDecodeAndEncodeBack () throws Exception {
    Certificate cert = new Certificate();
    AsnIO.derOku(cert, read("rsa-cert.der"));
    Extensions extensions = cert.tbsCertificate.extensions;

    byte[] sanValue = extension(extensions, "2.5.29.17").extnValue.value;
    SubjectAltName san = new SubjectAltName();
    AsnIO.derOku(san, sanValue);
    GeneralName[] names = san.elements;
    assertEquals(7, names.length);
    assertEquals(GeneralName._RFC822NAME, names[0].getChoiceID());
    assertEquals("user@test.example", ((Asn1IA5String)names[0].getElement()).value);
    assertEquals(GeneralName._DNSNAME, names[1].getChoiceID());
    assertEquals("test.example", ((Asn1IA5String)names[1].getElement()).value);
    assertEquals(GeneralName._UNIFORMRESOURCEIDENTIFIER, names[2].getChoiceID());
    assertEquals("http://test.example/", ((Asn1IA5String)names[2].getElement()).value);
    assertEquals(GeneralName._IPADDRESS, names[3].getChoiceID());
    assertArrayEquals(new byte[] { (byte)192, 0, 2, 1 }, ((Asn1OctetString)names[3].getElement()).value);
    assertEquals(GeneralName._REGISTEREDID, names[4].getChoiceID());
    assertEquals("1.2.3.4", oid((Asn1ObjectIdentifier)names[4].getElement()));
    assertEquals(GeneralName._DIRECTORYNAME, names[5].getChoiceID());
    assertEquals("CN=Alt Name,C=TR", UtilName.name2String((Name)names[5].getElement()));
    assertEquals(GeneralName._OTHERNAME, names[6].getChoiceID());
    // otherName stays undecoded as an open type whose bytes start with its own [0] constructed
    // tag, 0xA0.
    assertEquals((byte)0xA0, ((Asn1OpenType)names[6].getElement()).value[0]);
    assertArrayEquals(sanValue, der(san));

    // Distribution points and access descriptions built as EFreshestCRL and ESubjectInfoAccessSyntax do.
    GeneralName uri = new GeneralName();
    uri.set_uniformResourceIdentifier(new Asn1IA5String("http://crl.test.example/ca.crl"));
    DistributionPointName pointName = new DistributionPointName();
    pointName.set_fullName(new GeneralNames(new GeneralName[] { uri }));
    DistributionPoint point = new DistributionPoint();
    point.distributionPoint = pointName;
    assertArrayEquals(extension(extensions, "2.5.29.31").extnValue.value,
      der(new FreshestCRL(new DistributionPoint[] { point })));

    // The caIssuers (48.2) and OCSP (48.1) entries are in the same order as in the certificate.
    // Encoded as SubjectInfoAccessSyntax, they must equal the authorityInfoAccess value, which
    // uses the same syntax.
    String[] uris = { "http://ca.test.example/ca.crt", "http://ocsp.test.example" };
    int[][] methods = { { 1, 3, 6, 1, 5, 5, 7, 48, 2 }, { 1, 3, 6, 1, 5, 5, 7, 48, 1 } };
    AccessDescription[] descriptions = new AccessDescription[2];
    for (int i = 0; i < 2; i++) {
      GeneralName location = new GeneralName();
      location.set_uniformResourceIdentifier(new Asn1IA5String(uris[i]));
      descriptions[i] = new AccessDescription(methods[i], location);
    }
    assertArrayEquals(extension(extensions, "1.3.6.1.5.5.7.1.1").extnValue.value,
      der(new SubjectInfoAccessSyntax(descriptions)));

    // [9] is no GeneralName alternative.
    assertThrows(Asn1InvalidChoiceOptionException.class,
      () -> new GeneralName().decode(new Asn1DerDecodeBuffer(new byte[] { (byte)0x89, 1, 0 }), true, 0));
  }

  @Test
  public void crlDecodesItsRevokedEntriesAndEncodesBack () throws Exception {
    byte[] encoded = read("crl.der");
    X509CRL jdk = (X509CRL)CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(encoded));
    CertificateList crl = new CertificateList();
    AsnIO.derOku(crl, encoded);
    TBSCertList tbs = crl.tbsCertList;

    // The stored value 1 is CRL version 2.
    assertEquals(1, tbs.version.value);
    assertEquals(jdk.getIssuerX500Principal().getName(), UtilName.name2String(tbs.issuer));
    assertEquals(jdk.getThisUpdate(), UtilTime.timeToDate(tbs.thisUpdate));
    assertEquals(jdk.getNextUpdate(), UtilTime.timeToDate(tbs.nextUpdate));
    assertEquals("2.5.29.20", oid(tbs.crlExtensions.elements[0].extnID));

    TBSCertList_revokedCertificates_element[] revoked = tbs.revokedCertificates.elements;
    assertEquals(2, revoked.length);
    for (TBSCertList_revokedCertificates_element entry : revoked) {
      // Each decoded entry is looked up in the JDK CRL by its serial, and the revocation dates
      // must agree.
      X509CRLEntry jdkEntry = jdk.getRevokedCertificate(entry.userCertificate.value);
      assertEquals(jdkEntry.getRevocationDate(), UtilTime.timeToDate(entry.revocationDate));
    }
    assertNull(revoked[0].crlEntryExtensions);
    Extension reason = revoked[1].crlEntryExtensions.elements[0];
    assertTrue(Arrays.equals(_ImplicitValues.id_ce_cRLReasons, reason.extnID.value));
    // The reason is DER ENUMERATED (tag 0x0A), length 1, with the keyCompromise value.
    assertArrayEquals(new byte[] { 0x0A, 1, CRLReason.keyCompromise }, reason.extnValue.value);
    // Reason code 7 has no named value, so valueOf returns null.
    assertNull(CRLReason.valueOf(7));

    // Re-encoding the whole CRL must give the file bytes.
    assertArrayEquals(encoded, der(crl));
  }
}
