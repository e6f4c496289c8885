/*
 * Finds the certificates, CRLs and OCSP responses in a signer's SignedData whose DER encodings
 * hash to values missing from the ATS hash index of the signer's last archive-timestamp-v3
 * attribute. checkATSHashIndex reads that index. Each collect method then encodes every candidate
 * element, digests it with the index's algorithm, and keeps the elements whose hash is not in the
 * matching index list. The three results replace the list fields. If any step throws,
 * loadSignedData refills all three fields with every certificate, CRL and basic OCSP response of
 * the SignedData.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EATSHashIndex;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoices;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * Signer icinde bulunup son arsiv zaman damgasinin ATS Hash Index'inde yer almayan sertifika, crl ve ocsp degerlerini toplar.
 */
public class ATSHashIndexCollector {

    /**
     * Log message written with the exception when checkATSHashIndex falls back; it is set once in
     * the static initializer.
     */
    private static final String logTag;
    protected static Logger logger;

    /**
     * Results of the most recent checkATSHashIndex call. They are package-visible and stay empty
     * lists until that call runs.
     */
    List<ECertificate> certificates = new ArrayList<ECertificate>();
    List<ECRL> crls = new ArrayList<ECRL>();
    List<EBasicOCSPResponse> ocspResponses = new ArrayList<EBasicOCSPResponse>();

    static {
        // XOR ile kodlanmis metnin cozulmesi
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length > 0 && (length <= 1 || length > index)) {
            do {
                int position = index;
                while (true) {
                    char ch = chars[index];
                    int keyIndex = position % 7;
                    chars[index] = (char) (ch ^ (keyIndex != 0
                            ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 32 : 73 : 66 : 101 : 58 : 27 : 127));
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        logTag = new String(chars).intern();
        logger = LoggerFactory.getLogger(ATSHashIndexCollector.class);
    }

    private List<ECertificate> collectCertificates(Signer signer, EATSHashIndex atshashindex) {
        List<ECertificate> extracertificates = new ArrayList<ECertificate>();

        // The list's contains method compares the Asn1OctetString hashes from the index through
        // equals.
        List<?> certificatesHashIndexList = Arrays.asList(atshashindex.getCertificatesHashIndex());

        // The index's own hash algorithm is used so that locally computed digests can be compared
        // with the stored ones.
        DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(atshashindex.gethashIndAlgorithm());

        // A single DER buffer is reused for every item, so it must be reset after each digest;
        // otherwise a later digest would also cover bytes of earlier items.
        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();

        SignedData signedData = (SignedData) signer.getBaseSignedData().getSignedData().getObject();
        CertificateSet certificateSet = signedData.certificates;
        if (certificateSet != null && certificateSet.elements != null)
            for (CertificateChoices item : certificateSet.elements) {
                if (item != null) {
                    item.encode(buf);

                    // The whole CertificateChoices encoding, including its choice tag, is what
                    // gets hashed and compared.
                    byte[] hash = DigestUtil.digest(digestAlg, buf.getMsgCopy());
                    Asn1OctetString octetString = new Asn1OctetString(hash);
                    buf.reset();

                    if (!certificatesHashIndexList.contains(octetString)) {
                        // This cast assumes a plain certificate choice. A ClassCastException here
                        // reaches the catch in checkATSHashIndex, which replaces all results with
                        // the full SignedData contents.
                        ECertificate certificate = new ECertificate((Certificate) item.getElement());
                        extracertificates.add(certificate);
                    }
                }
            }
        return extracertificates;
    }

    private void loadSignedData(Signer signer) throws Exception {
        // The fallback copies the signer's values wholesale, with no index filtering. Full OCSP
        // responses are unwrapped to their basic responses so the field type matches
        // collectOcspResponses.
        certificates = signer.getBaseSignedData().getSignedData().getCertificates();
        crls = signer.getBaseSignedData().getSignedData().getCRLs();
        List<EBasicOCSPResponse> basicOCSPResponses = new ArrayList<EBasicOCSPResponse>();
        for (EOCSPResponse ocspResponse : signer.getBaseSignedData().getSignedData().getOSCPResponses()) {
            basicOCSPResponses.add(ocspResponse.getBasicOCSPResponse());
        }
        ocspResponses = basicOCSPResponses;
    }

    private List<ECRL> collectCrls(Signer signer, EATSHashIndex atshashindex) {
        List<ECRL> extracrls = new ArrayList<ECRL>();
        List<?> crlHashIndexList = Arrays.asList(atshashindex.getCrlsHashIndex());

        DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(atshashindex.gethashIndAlgorithm());
        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();

        SignedData signedData = (SignedData) signer.getBaseSignedData().getSignedData().getObject();
        RevocationInfoChoices revocationInfoChoices = signedData.crls;
        if (revocationInfoChoices != null && revocationInfoChoices.elements != null)
            for (RevocationInfoChoice item : revocationInfoChoices.elements) {
                // secim 1: CertificateList
                if (item != null && item.getChoiceID() == 1) {

                    // CRLs share the crls field with other revocation formats. Choice 2 entries
                    // are skipped here and handled by collectOcspResponses.
                    item.encode(buf);

                    byte[] hash = DigestUtil.digest(digestAlg, buf.getMsgCopy());
                    Asn1OctetString octetString = new Asn1OctetString(hash);
                    buf.reset();

                    if (!crlHashIndexList.contains(octetString)) {

                        // The same cast-and-fallback rule as for certificates applies if the
                        // element is not a CertificateList.
                        ECRL crl = new ECRL((CertificateList) item.getElement());

                        extracrls.add(crl);
                    }
                }
            }
        return extracrls;
    }

    private List<EBasicOCSPResponse> collectOcspResponses(Signer signer, EATSHashIndex atshashindex) {

        // Full OCSPResponse wrappers are gathered here and unwrapped only after the loop.
        List<EOCSPResponse> extraOcspResponses = new ArrayList<EOCSPResponse>();
        // OCSP cevaplari da crls alaninda tutuldugundan crl hash index'i ile karsilastirilir
        List<?> crlHashIndexList = Arrays.asList(atshashindex.getCrlsHashIndex());

        DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(atshashindex.gethashIndAlgorithm());
        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();

        SignedData signedData = (SignedData) signer.getBaseSignedData().getSignedData().getObject();
        // Basic responses found directly in the field go straight into the result list.
        List<EBasicOCSPResponse> cikartilacakOCSPlar = new ArrayList<EBasicOCSPResponse>();
        RevocationInfoChoices revocationInfoChoices = signedData.crls;

        if (revocationInfoChoices != null && revocationInfoChoices.elements != null)
            for (RevocationInfoChoice item : revocationInfoChoices.elements) {
                // secim 2: OtherRevocationInfoFormat
                if (item != null && item.getChoiceID() == 2) {
                    item.encode(buf);

                    byte[] hash = DigestUtil.digest(digestAlg, buf.getMsgCopy());
                    Asn1OctetString octetString = new Asn1OctetString(hash);
                    buf.reset();

                    // Only unindexed entries have their format checked. An unindexed entry with a
                    // format other than the two tested below is dropped.
                    if (!crlHashIndexList.contains(octetString)) {

                        OtherRevocationInfoFormat otherRevInfo = (OtherRevocationInfoFormat) item.getElement();
                        // This format carries a complete OCSPResponse, parsed from the raw value
                        // bytes.
                        if (otherRevInfo.otherRevInfoFormat.equals(new Asn1ObjectIdentifier(_cmsValues.id_ri_ocsp_response))) {
                            EOCSPResponse ocspResponse = new EOCSPResponse(otherRevInfo.otherRevInfo.value);
                            extraOcspResponses.add(ocspResponse);
                        }


                        // This format carries a bare BasicOCSPResponse, so no unwrapping is
                        // needed.
                        if (otherRevInfo.otherRevInfoFormat.equals(new Asn1ObjectIdentifier(_ocspValues.id_pkix_ocsp_basic))) {
                            EBasicOCSPResponse basicOCSPResponse = new EBasicOCSPResponse(otherRevInfo.otherRevInfo.value);
                            cikartilacakOCSPlar.add(basicOCSPResponse);

                        }
                    }
                }
            }


        // Unwrapped responses are appended after the direct basic ones. Example: unindexed entries
        // [full response A, basic B] yield [B, basic part of A].
        if (extraOcspResponses.size() != 0)
            for (EOCSPResponse ocspResponse : extraOcspResponses) {
                cikartilacakOCSPlar.add(ocspResponse.getBasicOCSPResponse());
            }


        return cikartilacakOCSPlar;
    }

    /**
     * Verilen signer'daki son arsiv zaman damgasinin ATS Hash Index'inde yer almayan sertifika, crl ve ocsp degerlerini toplar.
     * Hata olmasi durumunda signer'da bulunan tum sertifika, crl ve ocsp degerleri alinir.
     *
     * @param signer Sertifika, crl ve ocsp degerleri toplanacak signer objesi
     * @throws Exception signer'daki degerler okunamazsa
     */
    public void checkATSHashIndex(Signer signer) throws Exception {

        try {
            // Only v3 archive timestamps are considered. If this lookup yields no entries, the get
            // below throws and the catch falls back.
            List<EAttribute> signerArchiveTimeStamps = signer.getSignerInfo().getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3);
            // The attribute that comes last in the unsigned attributes is treated as the latest
            // archive timestamp.
            EAttribute lastArchiveTimeStamp = signerArchiveTimeStamps.get(signerArchiveTimeStamps.size() - 1);

            // The attribute's first value is the timestamp token's ContentInfo. The index is read
            // from the first unsigned ATSHashIndex attribute of the token's first signer.
            EContentInfo archTSContentInfo = new EContentInfo(lastArchiveTimeStamp.getValue(0));
            ESignedData archTSSignedData = new ESignedData(archTSContentInfo.getContent());
            EAttribute archHashIndexAttr = (EAttribute)
                    (archTSSignedData.getSignerInfo(0).getUnsignedAttribute(AttributeOIDs.id_aa_ATSHashIndex)).get(0);
            EATSHashIndex atsHashIndex = new EATSHashIndex(archHashIndexAttr.getValue(0));

            // The three fields are assigned one after another. If a later step throws,
            // loadSignedData overwrites any fields already assigned, so the results stay
            // consistent.
            certificates = collectCertificates(signer, atsHashIndex);

            crls = collectCrls(signer, atsHashIndex);
            ocspResponses = collectOcspResponses(signer, atsHashIndex);


        } catch (Exception ex) {
            // Only exceptions from the index lookup and the collect methods are caught here.
            // Exceptions thrown by loadSignedData propagate to the caller.
            logger.error(logTag, ex);
            loadSignedData(signer);
        }

    }

}
