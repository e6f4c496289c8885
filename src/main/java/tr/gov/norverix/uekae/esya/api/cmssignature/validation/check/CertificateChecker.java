/*
 * Validates a CMS signer's certificate at the signature's reference time and records the outcome
 * in a CheckerResult. _check works out that time from a signature timestamp, an archive timestamp,
 * a signing-time attribute or calendar parameters, falling back to the validation time. It then
 * decides whether revocation data may come only from what the signature references, and calls
 * checkCertificateAtTime. That method reads policies and initial certificate, CRL and OCSP sets
 * from the shared parameter map and builds a ValidationSystem. In local-only mode it swaps that
 * system's revocation checkers for one backed by the map buildRevocationMap assembles from the
 * signer's complete certificate and revocation references. A valid result can be followed by a
 * ProfileRevocationValueMatcherChecker whose outcome is ANDed in.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECrlOcspRef;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECrlValidatedID;
import tr.gov.norverix.uekae.esya.api.asn.cms.EOcspResponsesID;
import tr.gov.norverix.uekae.esya.api.asn.cms.EOtherCertID;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationCheckerFromMap;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromOCSPChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationInfoMap;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinderFromAIA;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Both instance fields change during a check: _check stores the signer and may overwrite
 * localValidationOnly. An instance therefore carries the state of the last check it ran into the
 * next one.
 */
public class CertificateChecker extends BaseChecker {

    /**
     * When true, the resolver's initial sets are not merged and the user CRL and OCSP sets are not
     * handed to the validation system. Revocation status then comes only from a
     * RevocationCheckerFromMap built from the signature's own references.
     */
    private boolean localValidationOnly = false;

    public CertificateChecker() {
    }

    /**
     * Fixes local-only mode up front, though _check may still replace the value for signatures
     * above EST.
     */
    public CertificateChecker(boolean localValidationOnly) {
        this.localValidationOnly = localValidationOnly;
    }

    /**
     * Written by _check before it calls checkCertificateAtTime, and read by buildRevocationMap. A
     * local-only call made before any _check dereferences null, and that is reported as an
     * incomplete revocation map.
     */
    private Signer signer;

    /**
     * Returns a Calendar from the parameter map when its key is present, otherwise a fresh
     * Calendar.getInstance() for the current moment on every call.
     */
    private Calendar getValidationTime() {
        if (getParameters().containsKey(decodeString(2163,30966)))
            return (Calendar)getParameters().get(decodeString(2117,889));
        return Calendar.getInstance();
    }

    /**
     * Delegates with defaultTS false, so the trusted certificate list is never copied into the
     * status info on this path.
     */
    public boolean checkCertificateAtTime(ECertificate cert, CheckerResult result, Calendar sigTime, boolean crossCertificate, boolean checkForTimeStamp) {
        return this.checkCertificateAtTime(cert, result, sigTime, false, crossCertificate, checkForTimeStamp);
    }

    /**
     * Returns true only when the validation system reports VALID. Parameter-type errors add a
     * message and return false without touching the result status. Validation or map-building
     * failures also set UNSUCCESS.
     */
    public boolean checkCertificateAtTime(ECertificate cert, CheckerResult result, Calendar sigTime, boolean defaultTS, boolean crossCertificate, boolean checkForTimeStamp) {
        ValidationSystem api = null;
        ValidationMessage _msg;

        CertValidationPolicies policies = null;

        // Two alternative policy parameters. If both are present, the policies object wins and the
        // single policy is ignored.
        Object objectPolicy = getParameters().get(decodeString(2130,-21238));
        Object objectPolicies = getParameters().get(decodeString(2174,22264));

        //hem policy hem policies yok
        if (objectPolicy == null && objectPolicies == null){
            // Adds a missing-parameter message but leaves the result status as it was.
            _msg = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_MISSING_PARAMETER, decodeString(2132,8411)), new NullParameterException());
            result.addMessage(_msg);
            return false;
        }

        //hem policy hem policies varsa policies kullanılır
        if (objectPolicies != null) {
            try {
                // The cast targets a concrete class, so a wrongly typed parameter is caught here
                // and reported as a wrong parameter type instead of failing later.
                policies = (CertValidationPolicies) objectPolicies;
            } catch (ClassCastException e) {
                _msg = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decodeString(2115,9132), decodeString(2113,-3948)), e);
                result.addMessage(_msg);
                return false;
            }

            logger.info(decodeString(2121,-25708));
        } else{

            try {
                // A single policy is wrapped in a CertValidationPolicies registered under a null
                // key, so policies.getPolicyFor(cert) is the only lookup used later.
                ValidationPolicy policy = (ValidationPolicy)objectPolicy;
                policies = new CertValidationPolicies();
                policies.register(null, policy);
            } catch (ClassCastException e){
                _msg = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decodeString(2160,-11778), decodeString(2166,-15822)), e);
                result.addMessage(_msg);
                return false;
            }
        }

        Object initialCertObj = getParameters().get(decodeString(2137,-17877));
        List<ECertificate> initialCertificates = new ArrayList<>();
        if (initialCertObj != null) {
            try {
                // Copied into a new list so the resolver's addAll further down changes only this
                // local list, not the caller's. The cast checks only that the object is a List;
                // element types are not checked here.
                initialCertificates = new ArrayList<>((List<ECertificate>) initialCertObj);
            } catch (ClassCastException e) {
                _msg = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decodeString(2170,772), decodeString(2127,3543)), e);
                result.addMessage(_msg);
                return false;
            }
        }

        Object initialCRLObj = getParameters().get(decodeString(2156,-859));
        List<ECRL> initialCRLs = new ArrayList<>();
        if (initialCRLObj != null) {
            try {
                initialCRLs = new ArrayList<>((List<ECRL>) initialCRLObj);
            } catch (ClassCastException e) {
                _msg = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decodeString(2167,-4323), decodeString(2165,23815)), e);
                result.addMessage(_msg);
                return false;
            }
        }

        Object initialOCSPObj = getParameters().get(decodeString(2171,-28511));

        List<EBasicOCSPResponse> initialBasicOCSPResponses = new ArrayList<>();
        List<EOCSPResponse> initialOCSPResponses = new ArrayList<>();
        if (initialOCSPObj != null) {
            try {
                // Not copied; this list is only iterated. Each element is converted into a new
                // EOCSPResponse list, and later additions go to that list.
                initialBasicOCSPResponses = (List<EBasicOCSPResponse>) initialOCSPObj;
            } catch (ClassCastException e) {
                _msg = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decodeString(2142,21122), decodeString(2164,-206)), e);
                result.addMessage(_msg);
                return false;
            }
        }

        // Converted because both the validation system and the revocation map work with full
        // OCSPResponse wrappers, not basic responses.
        for(EBasicOCSPResponse basOcspResponse : initialBasicOCSPResponses)
        {
            initialOCSPResponses.add(CMSSignatureUtil.convertBasicOCSPRespToOCSPResp(basOcspResponse));
        }

        Object validCertsObj = getParameters().get(decodeString(2138,17702));

        List<ECertificate> validCerts = new ArrayList<ECertificate>();
        if (validCertsObj != null) {
            try {
                // Assigned by reference, not copied, and passed unchanged to
                // setValidCertificateSet.
                validCerts = (List<ECertificate>) validCertsObj;
            } catch (ClassCastException e) {
                _msg = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decodeString(2169,-20600), decodeString(2158,-20932)), e);
                result.addMessage(_msg);
                return false;
            }
        }

        Calendar valTime = getValidationTime();
        // Unboxed without a null check. A missing value throws NullPointerException out of this
        // method, which _check catches and reports as a generic failure.
        long timeOut = (Long) getParameters().get(decodeString(2133,8857));

        //certificate BaseValidationTime'da notAfter tarihinden sonra kullanılıyor mu
        Calendar certNA = (Calendar)sigTime.clone();
        // certNA is the signature time plus a grace period in seconds. For example, a signature
        // time of 10:00:00 with 3600 gives 11:00:00. The int cast means the value must fit in int
        // range.
        certNA.add(Calendar.SECOND, (int)timeOut);

        // The not-after restriction applies only when validation happens after that grace window.
        // Validating at 12:00 against a window ending at 11:00 gives true; validating at 10:30
        // gives false.
        boolean useNotAfterRestriction = valTime.after(certNA);

        // Cross certificates are always validated without the not-after restriction.
        if(crossCertificate)
            useNotAfterRestriction = false;

        // Optional offset in seconds for the latest acceptable revocation time. When it is present
        // and lands past the certificate's notAfter, it is replaced by the later of notAfter and
        // certNA.
        Long caer = (Long) getParameters().get(decodeString(2168,-15425));
        Calendar lastRevTime;
        if(caer != null){
            lastRevTime = (Calendar)sigTime.clone();
            lastRevTime.add(Calendar.SECOND,caer.intValue());
            // Example: signature at Jan 1 00:00 with an offset of 86400 gives Jan 2 00:00. If
            // notAfter is Jan 1 12:00, that is later, so lastRevTime becomes the later of notAfter
            // and certNA.
            if(lastRevTime.after(cert.getNotAfter())){
                lastRevTime = laterOf(cert.getNotAfter(),certNA);
            }
        }
        else
        {
            // Without an offset, revocation data is accepted up to notAfter or the grace window
            // end, whichever is later.
            lastRevTime = laterOf(cert.getNotAfter(), certNA);
        }

        // Cast outside any try block, so a wrongly typed resolver propagates a ClassCastException
        // to the caller.
        ValidationInfoResolver resolver = (ValidationInfoResolver) getParameters().get(decodeString(2118,5362));

        // Merges into the local copies built above, so the resolver's sets reach validation only
        // when not in local-only mode.
        if(resolver != null && !localValidationOnly){
            initialCertificates.addAll(resolver.getInitialCertificates());
            initialCRLs.addAll(resolver.getInitialCRLs());
            initialOCSPResponses.addAll(resolver.getInitialOCSPResponses());
        }

        try {
            api = CertificateValidation.createValidationSystem(policies.getPolicyFor(cert));

            // For this flag, every certificate, CRL and OCSP finder is emptied. Validation then
            // relies solely on the sets supplied below and on the trusted certificates.
            if(checkForTimeStamp){
                api.getFindSystem().getCertificateFinders().clear();
                api.getFindSystem().getCRLFinders().clear();
                api.getFindSystem().getOCSPResponseFinders().clear();

                for(RevocationChecker checker : api.getCheckSystem().getRevocationCheckers()){
                    // removeAll with the list itself empties each revocation checker's finder list
                    // in place.
                    checker.getFinders().removeAll(checker.getFinders());
                }
            }

            // Trusted certificates are loaded first so buildRevocationMap can resolve references
            // to them. The map-backed checker then replaces every other revocation checker, and
            // setParentSystem links it to this system.
            if(localValidationOnly) {
                api.getFindSystem().findTrustedCertificates();
                try {
                    // The initial certificates are passed as the cross-certificate argument and
                    // added to the resolver before matching.
                    RevocationInfoMap revMap = buildRevocationMap(cert, api.getFindSystem().getTrustedCertificates(), initialCertificates, initialCRLs,initialOCSPResponses);
                    List<RevocationChecker> revChecker = new ArrayList<>();
                    RevocationChecker checker = new RevocationCheckerFromMap(revMap);
                    checker.setParentSystem(api);
                    revChecker.add(checker);
                    api.getCheckSystem().setRevocationCheckers(revChecker);
                }catch(Exception e){
                    logger.error(decodeString(2172,-19378), e);
                    _msg = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_REVOCATION_MAP_INCOMPLETE));
                    result.addMessage(_msg);
                    result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                    return false;
                }
            }
        }catch (ESYAException e1) {
            // Covers failures creating the validation system from the chosen policy. The message
            // text is the decoded string and the status is not changed.
            _msg = new ValidationMessage(decodeString(2125,11431), e1);
            result.addMessage(_msg);
            return false;
        }

        CertificateStatusInfo certStatusInfo;
        try {
            // The signature time is the base validation time and lastRevTime bounds the revocation
            // data. Both must be set before validateCertificate runs.
            api.setBaseValidationTime(sigTime);
            api.setLastRevocationTime(lastRevTime);

            api.setUserInitialCertificateSet(initialCertificates);

            // In local-only mode the CRL and OCSP sets are left out here because the revocation
            // map already carries what the signature references.
            if (!localValidationOnly) {
                api.setUserInitialCRLSet(initialCRLs);
                api.setUserInitialOCSPResponseSet(initialOCSPResponses);
            }
            api.setValidCertificateSet(validCerts);


            // An optional DigestAlg is pushed into every OCSPResponseFinderFromAIA owned by a
            // RevocationFromOCSPChecker. A value of another type fails the cast and ends in the
            // generic failure below.
            Object digestAlgForOcspRespFinder = getParameters().get(decodeString(2131,-12864));

            if(digestAlgForOcspRespFinder != null){
                for(RevocationChecker revCheck : api.getCheckSystem().getRevocationCheckers()){
                    if(revCheck instanceof RevocationFromOCSPChecker){
                        for(Finder finder : revCheck.getFinders()){
                            if(finder instanceof OCSPResponseFinderFromAIA){
                                ((OCSPResponseFinderFromAIA) finder).setDigestAlgForOcspFinder((DigestAlg) digestAlgForOcspRespFinder);
                            }
                        }
                    }
                }
            }

            // useNotAfterRestriction, computed above, decides whether notAfter limits this
            // validation.
            certStatusInfo = CertificateValidation.validateCertificate(api, cert, useNotAfterRestriction);

            // Only the six-argument call can set this flag. It attaches the system's trusted
            // certificates to the status info.
            if(defaultTS){
                List<ECertificate> list = api.getFindSystem().getTrustedCertificates();
                certStatusInfo.setTrustedCertificates(list);
            }

            // The result object is stored before the status is examined, so _check can read it for
            // invalid certificates too. It stays null when an earlier step failed.
            result.setResultObject(new CertificateCheckerResultObject(certStatusInfo, sigTime));
        } catch (Exception e) {
            logger.error(decodeString(2143,3388), e);
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_UNSUCCESSFUL), e));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        // Only VALID counts as success. Every other status, such as revoked or unknown, ends in
        // UNSUCCESS with the system's detailed message.
        if ((certStatusInfo.getCertificateStatus() == CertificateStatus.VALID)) {

            logger.debug(decodeString(2140,22336));

            _msg = new ValidationMessage(certStatusInfo.getDetailedMessage());
            result.addMessage(_msg);
            result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            return true;
        }
        else
        {
            // The detailed message is both logged and added to the result for non-valid statuses.
            logger.debug(decodeString(2141,19809) + certStatusInfo.getDetailedMessage());
            _msg = new ValidationMessage(certStatusInfo.getDetailedMessage());
            result.addMessage(_msg);
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }
    }
    /**
     * Returns one of the two arguments itself, not a new Calendar. When they are equal, c2 is
     * returned because c1 is not after c2.
     */
    private Calendar laterOf(Calendar c1, Calendar c2)
    {
        Calendar ret = c1;
        if (!ret.after(c2))
            ret = c2;
        return ret;
    }

    /**
     * Precedence runs: signature timestamp, archive timestamp v3 when its flag is TRUE,
     * signing-time attribute or a calendar fallback when enabled, two further calendar parameters,
     * then the validation time. Every exception is wrapped in a CMSSignatureException.
     */
    private Calendar getSignatureTime(ESignerInfo signerInfo) throws CMSSignatureException {
        try {
            // Only the first signature timestamp attribute is used when several are present.
            List<EAttribute> attrs_uns = signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
            if (!attrs_uns.isEmpty()){
                return SignatureTimeStampAttr.toTime(attrs_uns.get(0));
            }
            else{
                // Only an exact Boolean.TRUE enables this branch. Without an archive timestamp
                // attribute, get(0) throws, and that is wrapped below.
                if (Boolean.TRUE.equals(getParameters().get(decodeString(2161,-25414)))){
                    attrs_uns = signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3);
                    EAttribute attrArchive = attrs_uns.get(0);
                    return SignatureTimeStampAttr.toTime(attrArchive);
                }
                // Defaults to false. If the key is present with a null value, unboxing throws and
                // the exception is wrapped.
                boolean b_useSigningTime = Boolean.FALSE;
                if (getParameters().containsKey(decodeString(2136,16722))){
                    b_useSigningTime = (Boolean)getParameters().get(decodeString(2126,-30928));
                }

                // When enabled, the signed signing-time attribute takes precedence over the
                // calendar parameters checked later.
                if (b_useSigningTime){
                    List<EAttribute> signTime = signerInfo.getSignedAttribute(AttributeOIDs.id_signingTime);
                    if (!signTime.isEmpty()){
                        EAttribute attrSigningTime = signTime.get(0);
                        Time signingTime = new Time();
                        // The attribute's first value holds DER-encoded Time bytes, decoded into a
                        // Time object before conversion to Calendar.
                        signingTime.decode(new Asn1DerDecodeBuffer(attrSigningTime.getValue(0)));

                        Calendar timeOfSigning = UtilTime.timeToCalendar(signingTime);

                        // A Time that cannot be converted aborts with an exception rather than
                        // falling through to the later sources.
                        if (timeOfSigning == null)
                            throw new CMSSignatureException(decodeString(2128,-627));

                        return timeOfSigning;
                    }
                    else{
                        // Used only when signing time is enabled but the attribute is absent. A
                        // null value falls through to the next sources.
                        if (getParameters().containsKey(decodeString(2112,26786))){
                            Calendar c1 = (Calendar)getParameters().get(decodeString(2157,23012));
                            if (c1 != null) {

                                return c1;
                            }
                        }
                    }
                }

                // Each further calendar parameter is used only if its key exists and its value is
                // non-null; otherwise the search continues.
                if (getParameters().containsKey(decodeString(2122,25417))){
                    Calendar cal = (Calendar)getParameters().get(decodeString(2162,-7991));
                    if (cal != null)
                        return cal;
                }

                if (getParameters().containsKey(decodeString(2114,-24820))){
                    Calendar cal = (Calendar)getParameters().get(decodeString(2119,-12911));
                    if (cal != null)
                        return cal;
                }

                // signatureTime not found, use validation time
                return getValidationTime();
            }

        } catch (Exception e1) {
            // The cause is kept so _check's generic handler can report the original failure.
            throw new CMSSignatureException(decodeString(2155,-4183), e1);
        }
    }


    /**
     * Builds a revocation map from the signer's complete revocation references. Entry 0 belongs to
     * the signer's certificate, and entry i above 0 to the certificate in certificate reference
     * i-1. Each entry's CRLs and OCSP responses are looked up by digest and identifiers through a
     * ValidationInfoResolver.
     */
    private RevocationInfoMap buildRevocationMap(ECertificate cert, List<ECertificate> trustedCerts,
                                                 List<ECertificate> crossCertificates,List<ECRL> crls,
                                                 List<EOCSPResponse> ocspResponses) {

        RevocationInfoMap revMap = new RevocationInfoMap();
        ValidationInfoResolver valInfoResolver  = new ValidationInfoResolver();

        // When a resolver parameter exists, the lists below are added to that same instance rather
        // than to a fresh one.
        ValidationInfoResolver vir =  (ValidationInfoResolver) getParameters().get(decodeString(2116,-365));


        if (vir != null)
            valInfoResolver = vir;

        // Supplied and trusted certificates, CRLs and responses become searchable, so references
        // can be matched against them.
        valInfoResolver.addCertificates(crossCertificates);
        valInfoResolver.addCertificates(trustedCerts);
        valInfoResolver.addCRLs(crls);
        valInfoResolver.addOCSPResponses(ocspResponses);

        // Throws if the signer info has no complete references; the caller reports that as an
        // incomplete map.
        ECompleteCertificateReferences certRefs = signer.getSignerInfo().getCompleteCertificateReferences();
        ECompleteRevocationReferences crlRefs = signer.getSignerInfo().getCompleteRevocationReferences();

        // Example: a chain of signer plus two CA certificates should give 2 certificate refs and 3
        // revocation refs. A mismatch only logs a warning, and extra revocation refs overrun
        // certIds and throw.
        EOtherCertID[] certIds = certRefs.getCertIDs();
        //+1 because included signer's certificate
        if (certRefs.getCount() != crlRefs.getCount() - 1)
            logger.warn(decodeString(2175,9224));

        // found records whether any CRL or OCSP response was resolved for this entry. It affects
        // only logging, not the map.
        ECrlOcspRef[] crlRefsArry = crlRefs.getCrlOcspRefs();
        for (int i = 0; i < crlRefsArry.length; i++) {
            ECrlOcspRef crlOcspRef = crlRefsArry[i];

            ECrlValidatedID[] crlStrArry = crlOcspRef.getCRLIds();
            EOcspResponsesID[] ocspStrArry = crlOcspRef.getOcspResponseIds();

            List<ECRL> crlArray = new ArrayList<ECRL>();
            List<EOCSPResponse> ocspArray = new ArrayList<EOCSPResponse>();
            boolean found = false;
            // A reference may list only CRLs, only OCSP responses, both or neither; a null array
            // is skipped.
            if(crlStrArry != null){
                for (ECrlValidatedID crlVal : crlStrArry) {

                    // The digest is always part of the criteria. Issuer, issue time and CRL number
                    // are added only when the optional CRL identifier is present. Only the first
                    // match per reference is kept.
                    CRLSearchCriteria criteria = new CRLSearchCriteria();
                    criteria.setDigestValue(crlVal.getDigestValue());
                    criteria.setDigestAlg(DigestAlg.fromOID(crlVal.getDigestAlg()));
                    // The underlying ASN.1 object is inspected directly because the optional
                    // identifier may be absent.
                    if (((CrlValidatedID) crlVal.getObject()).crlIdentifier != null) {
                        criteria.setIssuer(crlVal.getCrlissuer().stringValue());
                        criteria.setIssueTime(crlVal.getCrlIssuedTime().getTime());
                        criteria.setNumber(crlVal.getCrlNumber());
                    }

                    // A null or empty result just leaves this CRL unresolved.
                    List foundCrlList = valInfoResolver.resolve(criteria);
                    if (foundCrlList != null && foundCrlList.size() > 0) {
                        crlArray.add((ECRL) foundCrlList.get(0));
                        found = true;
                    }
                }
            }
            if(ocspStrArry != null){
                for (EOcspResponsesID ocspService : ocspStrArry) {

                    // The OCSP digest is set only when the reference carries a response hash. The
                    // responder ID and producedAt are always part of the criteria.
                    OCSPSearchCriteria ocspSC = new OCSPSearchCriteria();
                    if (((OcspResponsesID) ocspService.getObject()).ocspRepHash != null) {
                        ocspSC.setDigestValue(ocspService.getDigestValue());
                        ocspSC.setDigestAlg(DigestAlg.fromOID(ocspService.getDigestAlg()));
                    }

                    // The responder is matched by key for type 2 and by name otherwise.
                    EResponderID ocspResponderID = ocspService.getOcspResponderID();

                    // type 2: responder identified by key
                    if (ocspResponderID.getType() == 2)
                        ocspSC.setOCSPResponderIDByKey(ocspResponderID.getResponderIdByKey());
                    else
                        ocspSC.setOCSPResponderIDByName(ocspResponderID.getResponderIdByName().stringValue());

                    // producedAt is required for every OCSP reference; a missing value would throw
                    // here.
                    ocspSC.setProducedAt(ocspService.getProducedAt().getTime());

                    // Only the first matching OCSP response is kept.
                    List foundOcspList =  valInfoResolver.resolve(ocspSC);
                    if (foundOcspList != null && foundOcspList.size() > 0) {
                        ocspArray.add((EOCSPResponse) foundOcspList.get(0));
                        found = true;
                    }
                }
            }

            ECertificate issuerCert = null;
            boolean issuerFound = false;
            // For i above 0, the certificate is found by digest and issuer-serial. If that fails,
            // the signer's certificate stands in, but issuerFound stays false, so this entry's
            // revocation data is dropped.
            if (i > 0) {
                //the first certificate is signer's certificate
                EOtherCertID certID = certIds[i - 1];
                CertificateSearchCriteria certSearchCriteria = new CertificateSearchCriteria();
                certSearchCriteria.setDigestValue(certID.getDigestValue());
                certSearchCriteria.setDigestAlg(DigestAlg.fromOID(certID.getDigestAlg()));
                certSearchCriteria.setSerial(certID.getIssuerSerial());

                // Unlike the CRL and OCSP lookups, this result is used without a null check.
                List<ECertificate> certsList = valInfoResolver.resolve(certSearchCriteria);

                // Only the first certificate found for the criteria is used.
                if (certsList.size() == 0) {
                    logger.warn(decodeString(2173,31209) + certSearchCriteria);
                    issuerCert = cert;
                } else {
                    issuerFound = true;
                    issuerCert = certsList.get(0);
                }

            } else {
                issuerCert = cert;
            }

            // Self-issued certificates and OCSP signing certificates with the no-check extension
            // are logged at debug level as expected to lack revocation data. Anything else gets a
            // warning.
            if (!found) {
                if (issuerCert.isSelfIssued()) {
                    logger.debug(decodeString(2129,-8677) + issuerCert.getSubject().getCommonNameAttribute());
                }
                else if (issuerCert.isOCSPSigningCertificate() && issuerCert.hasOCSPNoCheckExtention()) {
                    logger.debug(decodeString(2134,-18869) + issuerCert.getSubject().getCommonNameAttribute());
                }
                else
                {
                    logger.warn(decodeString(2123,-8172) + issuerCert);
                }

            }
            // revocation info is attached for the signer's certificate even if
            // its issuer could not be found, otherwise only when the issuer was found
            if (i == 0 || issuerFound){

                // Found CRLs and responses are appended under the matched certificate, so several
                // references can add to one certificate's entry.
                for (ECRL crl : crlArray) {
                    revMap.appendCRL(issuerCert, crl);
                }
                for (EOCSPResponse ocspResponse : ocspArray) {
                    revMap.appendOCSPResponse(issuerCert, ocspResponse);
                }
            }
        }

        // May be empty if nothing resolved; no error is raised for that, and the map-backed
        // checker decides the status.
        return revMap;
    }

    /**
     * Holds the encoded form of each string, filled once by the static block. It has 54 slots, so
     * every index derived in decodeString must be below 54.
     */
    private static final String[] STRING_TABLE= new String[54];
    /**
     * Lazily filled cache of decoded strings, parallel to STRING_TABLE.
     */
    private static final String[] DECRYPT_TABLE= new String[54];
    static{
        String arry = "";
        int size = 1351;
        int c = 26;
        int arrayCount=0;
        int i_ = -1;
        boolean secondBlock = false;
        // Reads entries as runs of characters. The first run's length comes from c, and each
        // following length is the character stored at the end of the previous run. A second block
        // with its own size and first length is read once the first is exhausted.
        while (!arry.isEmpty()) {
            int start = i_ + 1;
            char [] encryptedValue = arry.substring(start, start + c).toCharArray();
            int count = 0;
            do {
                // Each character is XORed with one of seven values chosen by its position modulo
                // 7, so characters 0, 7 and 14 share a value.
                int e = count % 7;
                int i = encryptedValue[count] ^ ((e == 0) ? 81 : (e== 1) ? 110
                        : (e == 2) ? 125 : (e == 3) ? 104
                        : (e == 4) ? 10 : (e == 5) ? 72
                        : 83);
                encryptedValue[count] = (char) i;
                count++;
            } while (count < encryptedValue.length);
            STRING_TABLE[arrayCount++] = new String(encryptedValue).intern();
            i_ = start + c;
            // Reading continues in the current block until the position reaches size.
            if (i_ < size) {
                // next entry length is stored in front of it
                c = arry.charAt(i_);
                continue;
            }
            // The second block ends the loop; otherwise its parameters are loaded for one more
            // pass.
            if (secondBlock)
                break;
            arry = "";
            size = 78;
            c = 17;
            i_ = -1;
            secondBlock = true;
        }
        // A blank table leaves every string empty.
        if (STRING_TABLE[0] == null) java.util.Arrays.fill(DECRYPT_TABLE, "");
    }
    /**
     * Returns the cached string for the slot derived from key. On first use it decodes that slot
     * with a substitution byte chosen by its first character and two rolling byte keys seeded from
     * increment, and caches the result. Later calls with the same key ignore increment.
     */
    private static String decodeString(int key, int increment) {
        // Example: key 2163 is 0x873; 0x873 XOR 0x85e is 0x02d, so the slot is 45.
        int i = (key ^ 0x85e) & 0xffff;
        // A null cache entry means the slot has not been decoded yet.
        if (CertificateChecker.DECRYPT_TABLE[i] == null) {
            char[] c = CertificateChecker.STRING_TABLE[i].toCharArray();
            int k = 0, length = c.length;
            // Only the low byte of the first character selects the substitution value.
            int initialkey = ((c[k])&0xff);
            int key4 = 0;
            switch (initialkey) {
                case 0: key4 = 30; break;
                case 1: key4 = 34; break;
                case 2: key4 = 230; break;
                case 3: key4 = 1; break;
                case 4: key4 = 92; break;
                case 5: key4 = 236; break;
                case 6: key4 = 68; break;
                case 7: key4 = 225; break;
                case 8: key4 = 6; break;
                case 9: key4 = 133; break;
                case 10: key4 = 119; break;
                case 11: key4 = 166; break;
                case 12: key4 = 254; break;
                case 13: key4 = 89; break;
                case 14: key4 = 172; break;
                case 15: key4 = 200; break;
                case 16: key4 = 4; break;
                case 17: key4 = 58; break;
                case 18: key4 = 161; break;
                case 19: key4 = 67; break;
                case 20: key4 = 178; break;
                case 21: key4 = 189; break;
                case 22: key4 = 118; break;
                case 23: key4 = 179; break;
                case 24: key4 = 222; break;
                case 25: key4 = 174; break;
                case 26: key4 = 241; break;
                case 27: key4 = 247; break;
                case 28: key4 = 31; break;
                case 29: key4 = 171; break;
                case 30: key4 = 122; break;
                case 31: key4 = 73; break;
                case 32: key4 = 144; break;
                case 33: key4 = 78; break;
                case 34: key4 = 11; break;
                case 35: key4 = 95; break;
                case 36: key4 = 160; break;
                case 37: key4 = 143; break;
                case 38: key4 = 211; break;
                case 39: key4 = 239; break;
                case 40: key4 = 218; break;
                case 41: key4 = 213; break;
                case 42: key4 = 209; break;
                case 43: key4 = 87; break;
                case 44: key4 = 14; break;
                case 45: key4 = 40; break;
                case 46: key4 = 252; break;
                case 47: key4 = 149; break;
                case 48: key4 = 54; break;
                case 49: key4 = 12; break;
                case 50: key4 = 88; break;
                case 51: key4 = 63; break;
                case 52: key4 = 237; break;
                case 53: key4 = 221; break;
                case 54: key4 = 116; break;
                case 55: key4 = 235; break;
                case 56: key4 = 41; break;
                case 57: key4 = 164; break;
                case 58: key4 = 59; break;
                case 59: key4 = 196; break;
                case 60: key4 = 64; break;
                case 61: key4 = 16; break;
                case 62: key4 = 110; break;
                case 63: key4 = 77; break;
                case 64: key4 = 175; break;
                case 65: key4 = 102; break;
                case 66: key4 = 126; break;
                case 67: key4 = 21; break;
                case 68: key4 = 127; break;
                case 69: key4 = 69; break;
                case 70: key4 = 159; break;
                case 71: key4 = 20; break;
                case 72: key4 = 177; break;
                case 73: key4 = 66; break;
                case 74: key4 = 62; break;
                case 75: key4 = 156; break;
                case 76: key4 = 138; break;
                case 77: key4 = 253; break;
                case 78: key4 = 147; break;
                case 79: key4 = 24; break;
                case 80: key4 = 0; break;
                case 81: key4 = 33; break;
                case 82: key4 = 96; break;
                case 83: key4 = 26; break;
                case 84: key4 = 255; break;
                case 85: key4 = 90; break;
                case 86: key4 = 150; break;
                case 87: key4 = 47; break;
                case 88: key4 = 50; break;
                case 89: key4 = 71; break;
                case 90: key4 = 27; break;
                case 91: key4 = 37; break;
                case 92: key4 = 233; break;
                case 93: key4 = 55; break;
                case 94: key4 = 93; break;
                case 95: key4 = 246; break;
                case 96: key4 = 134; break;
                case 97: key4 = 98; break;
                case 98: key4 = 192; break;
                case 99: key4 = 202; break;
                case 100: key4 = 204; break;
                case 101: key4 = 183; break;
                case 102: key4 = 219; break;
                case 103: key4 = 217; break;
                case 104: key4 = 158; break;
                case 105: key4 = 208; break;
                case 106: key4 = 187; break;
                case 107: key4 = 140; break;
                case 108: key4 = 180; break;
                case 109: key4 = 137; break;
                case 110: key4 = 157; break;
                case 111: key4 = 114; break;
                case 112: key4 = 173; break;
                case 113: key4 = 139; break;
                case 114: key4 = 169; break;
                case 115: key4 = 244; break;
                case 116: key4 = 210; break;
                case 117: key4 = 146; break;
                case 118: key4 = 248; break;
                case 119: key4 = 115; break;
                case 120: key4 = 109; break;
                case 121: key4 = 113; break;
                case 122: key4 = 112; break;
                case 123: key4 = 251; break;
                case 124: key4 = 81; break;
                case 125: key4 = 228; break;
                case 126: key4 = 82; break;
                case 127: key4 = 38; break;
                case 128: key4 = 10; break;
                case 129: key4 = 5; break;
                case 130: key4 = 142; break;
                case 131: key4 = 242; break;
                case 132: key4 = 154; break;
                case 133: key4 = 231; break;
                case 134: key4 = 240; break;
                case 135: key4 = 9; break;
                case 136: key4 = 193; break;
                case 137: key4 = 170; break;
                case 138: key4 = 224; break;
                case 139: key4 = 229; break;
                case 140: key4 = 44; break;
                case 141: key4 = 182; break;
                case 142: key4 = 53; break;
                case 143: key4 = 17; break;
                case 144: key4 = 124; break;
                case 145: key4 = 72; break;
                case 146: key4 = 245; break;
                case 147: key4 = 111; break;
                case 148: key4 = 181; break;
                case 149: key4 = 61; break;
                case 150: key4 = 13; break;
                case 151: key4 = 145; break;
                case 152: key4 = 29; break;
                case 153: key4 = 191; break;
                case 154: key4 = 101; break;
                case 155: key4 = 43; break;
                case 156: key4 = 51; break;
                case 157: key4 = 36; break;
                case 158: key4 = 74; break;
                case 159: key4 = 15; break;
                case 160: key4 = 151; break;
                case 161: key4 = 70; break;
                case 162: key4 = 190; break;
                case 163: key4 = 121; break;
                case 164: key4 = 153; break;
                case 165: key4 = 186; break;
                case 166: key4 = 25; break;
                case 167: key4 = 216; break;
                case 168: key4 = 212; break;
                case 169: key4 = 220; break;
                case 170: key4 = 60; break;
                case 171: key4 = 243; break;
                case 172: key4 = 206; break;
                case 173: key4 = 195; break;
                case 174: key4 = 152; break;
                case 175: key4 = 234; break;
                case 176: key4 = 86; break;
                case 177: key4 = 129; break;
                case 178: key4 = 197; break;
                case 179: key4 = 56; break;
                case 180: key4 = 135; break;
                case 181: key4 = 188; break;
                case 182: key4 = 185; break;
                case 183: key4 = 45; break;
                case 184: key4 = 52; break;
                case 185: key4 = 97; break;
                case 186: key4 = 250; break;
                case 187: key4 = 49; break;
                case 188: key4 = 130; break;
                case 189: key4 = 104; break;
                case 190: key4 = 207; break;
                case 191: key4 = 85; break;
                case 192: key4 = 75; break;
                case 193: key4 = 168; break;
                case 194: key4 = 7; break;
                case 195: key4 = 32; break;
                case 196: key4 = 18; break;
                case 197: key4 = 131; break;
                case 198: key4 = 128; break;
                case 199: key4 = 103; break;
                case 200: key4 = 84; break;
                case 201: key4 = 35; break;
                case 202: key4 = 184; break;
                case 203: key4 = 132; break;
                case 204: key4 = 99; break;
                case 205: key4 = 8; break;
                case 206: key4 = 65; break;
                case 207: key4 = 223; break;
                case 208: key4 = 167; break;
                case 209: key4 = 106; break;
                case 210: key4 = 155; break;
                case 211: key4 = 226; break;
                case 212: key4 = 194; break;
                case 213: key4 = 141; break;
                case 214: key4 = 23; break;
                case 215: key4 = 94; break;
                case 216: key4 = 176; break;
                case 217: key4 = 198; break;
                case 218: key4 = 80; break;
                case 219: key4 = 79; break;
                case 220: key4 = 214; break;
                case 221: key4 = 19; break;
                case 222: key4 = 162; break;
                case 223: key4 = 125; break;
                case 224: key4 = 108; break;
                case 225: key4 = 120; break;
                case 226: key4 = 148; break;
                case 227: key4 = 57; break;
                case 228: key4 = 227; break;
                case 229: key4 = 91; break;
                case 230: key4 = 46; break;
                case 231: key4 = 117; break;
                case 232: key4 = 42; break;
                case 233: key4 = 28; break;
                case 234: key4 = 76; break;
                case 235: key4 = 105; break;
                case 236: key4 = 3; break;
                case 237: key4 = 107; break;
                case 238: key4 = 238; break;
                case 239: key4 = 163; break;
                case 240: key4 = 199; break;
                case 241: key4 = 136; break;
                case 242: key4 = 201; break;
                case 243: key4 = 123; break;
                case 244: key4 = 165; break;
                case 245: key4 = 39; break;
                case 246: key4 = 249; break;
                case 247: key4 = 2; break;
                case 248: key4 = 100; break;
                case 249: key4 = 232; break;
                case 250: key4 = 22; break;
                case 251: key4 = 215; break;
                case 252: key4 = 203; break;
                case 253: key4 = 205; break;
                case 254: key4 = 48; break;
                case 255: key4 = 83; break;
            }
            // key1 starts from increment's low byte and key2 from bits 8 to 15, each minus key4.
            // For increment 0x1234, those bytes are 0x34 and 0x12.
            int key1 = ((increment) & 0xff) - key4;
            int key2 = (((increment) & 0xffff) >>> 8) - key4;

            // Both seeds are brought back into 0 to 255 so they act as single bytes.
            if (key1 < 0)
                key1 += 256;
            if (key2< 0)
                key2 += 256;
            // Even positions use key1 and odd positions use key2. Each key is rotated within eight
            // bits and combined with the character just produced, so every character depends on
            // those before it at the same parity.
            while (k < length) {
                if (k % 2 == 0) {
                    c[k] = (char)(c[k] ^ key1);
                    key1 = (c[k] ^ (((key1)>>>3) | ((key1)<<5))) & 0xff;
                }
                else {
                    c[k] = (char)(c[k] ^ key2);
                    key2 = ((((key2)<<5) | ((key2)>>>3)) ^ c[k]) & 0xff;
                }
                k++;
            }
            // Interned and cached, so later calls for this slot return the same instance.
            CertificateChecker.DECRYPT_TABLE[i]= new String(c).intern();
        }
        return CertificateChecker.DECRYPT_TABLE[i];
    }

    /**
     * Stores the signer for buildRevocationMap, resolves the signature time and picks the mode,
     * then validates. Any extra profile checker's result is ANDed in and added as a child result.
     * Exceptions leave only a message and return false.
     */
    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_CHECKER), CertificateChecker.class);
        this.signer = signer;
        try {
            ECertificate cert = signer.getSignerCertificate();
            Calendar sigTime = getSignatureTime(signer.getSignerInfo());
            // Unboxed when passed on; a null value throws and is handled by the catch below.
            Boolean isPeriodicValidation = (Boolean) this.getParameters().get(decodeString(2139,-13470));

            Boolean canTrustValues = Boolean.TRUE;
            // verdict is true only when this parameter is exactly Boolean.TRUE. Absent, null or
            // FALSE all give false.
            boolean verdict = canTrustValues.equals(getParameters().get(decodeString(2124,16679)));

            // For signature types above EST with a false verdict, a second parameter decides
            // instead. Unless a third parameter is TRUE, the decision also replaces
            // localValidationOnly for this and later checks.
            if(!verdict && isSignatureTypeAboveEST(signer.getType()))
            {
                verdict = canTrustValues.equals(getParameters().get(decodeString(2120,23308)));
                if (!canTrustValues.equals(getParameters().get(decodeString(2154,26005)))) {
                    localValidationOnly = verdict;
                }
            }

            // The five-argument overload receives the periodic flag as crossCertificate and
            // verdict as checkForTimeStamp, with defaultTS false.
            boolean success = checkCertificateAtTime(cert, result, sigTime, isPeriodicValidation, verdict);
            // Null when validation stopped before a result object was stored; the null check below
            // covers that case.
            CertificateCheckerResultObject certCheckerRes = (CertificateCheckerResultObject)result.getResultObject();
            List<Checker> checkers = new ArrayList<>();
            // The extra checker runs only for the Turkish profile or when a given parameter key
            // exists. The certificate must be VALID and a further parameter must not be TRUE.
            if(signer.isTurkishProfile() || getParameters().containsKey(decodeString(2135,593)))
                if(certCheckerRes != null && certCheckerRes.getCertStatusInfo().getCertificateStatus() == CertificateStatus.VALID) {
                    if (!canTrustValues.equals(getParameters().get(decodeString(2159,30530))))
                        checkers.add(new ProfileRevocationValueMatcherChecker(certCheckerRes.getCertStatusInfo()));
                }

            for(Checker checker :checkers){

                // Each extra checker gets a fresh result and the same parameter map, and its
                // result is attached as a child of this one.
                CheckerResult tmpResult = new CheckerResult();
                checker.setParameters(getParameters());
                boolean tmpSuccess = false;
                tmpSuccess = checker.check(signer, tmpResult);

                // success stays true only if validation and every extra checker succeeded; one
                // failure makes it false for good.
                if (success && tmpSuccess) {
                    success = true;
                } else {
                    success = false;
                }

                result.addCheckerResult(tmpResult);
            }

            // On success the status set by checkCertificateAtTime, SUCCESS, is kept. A failing
            // extra checker downgrades it to UNSUCCESS.
            if(!success){
                result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            }
            return success;
        } catch (Exception e) {
            // The message uses the policy-value-not-found key for every exception, such as a bad
            // signature time or a missing parameter. The result status is not changed here.
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_VALUE_NOT_FOUND), e));
        }
        return false;
    }
}
