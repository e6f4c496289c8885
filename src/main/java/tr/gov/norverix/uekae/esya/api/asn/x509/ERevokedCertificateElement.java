/*
 * Wraps one revoked-certificate entry of a CRL (serial number, revocation date and optional entry
 * extensions) around the decoded ASN.1 element held in mObject. Getters read straight from that
 * element, and setCrlEntryExtensions replaces the extensions on it. getCRLReason searches the
 * entry extensions for the reason-code extension and decodes its DER ENUMERATED value. Any missing
 * or undecodable reason is reported as 0, and the failure is logged through the class logger.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

/**
 * @see java.security.cert.X509CRLEntry
 */
public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {
    /**
     * Text logged when the reason extension cannot be decoded; assigned once in the static
     * initializer at the end of the class.
     */
    private static final String errorMessage;
    /**
     * @see CRLReason
     */
    public int getCRLReason() {
        // Entries without any extensions yield 0, the same value as the standard reason
        // unspecified(0), so callers cannot tell an absent reason from an explicit one.
        if (mObject.crlEntryExtensions==null || mObject.crlEntryExtensions.elements==null)
            return 0;

        for (Extension e : mObject.crlEntryExtensions.elements) {
            // Extension IDs are compared as raw OID component arrays, and the first reason-code
            // extension found decides the result.
            if (Arrays.equals(e.extnID.value, _ImplicitValues.id_ce_cRLReasons)) {
                byte[] os = e.extnValue.value;
                // extnValue carries the DER encoding of the ENUMERATED itself, so the whole octet
                // array is decoded as one value.
                Asn1BerDecodeBuffer buffer = new Asn1DerDecodeBuffer(os);

                try {
                    // Passing true makes the decoder check that the ENUMERATED tag is present
                    // before reading the value bytes.
                    return buffer.decodeEnumValue(Asn1Enumerated.TAG, true, os.length);
                }
                catch(Exception e1){
                    logger.error(errorMessage, e1);
                    // A malformed reason extension is logged and treated like a missing one rather
                    // than propagated to the caller.
                    return 0;
                }
            }
        }
        return 0;
    }

    public EExtensions getCrlEntryExtensions() {
        // Wraps the field as it stands, without the null check that ETBSCertList.getCrlExtensions
        // performs.
        return new EExtensions(mObject.crlEntryExtensions);
    }

    public Date getRevocationDate() {
        return UtilTime.timeToDate(mObject.revocationDate);
    }

    public BigInteger getUserCertificate() {
        return mObject.userCertificate.value;
    }

    public ERevokedCertificateElement(BigInteger userCertificate, ETime revocationDate) {
        // Builds an entry with only the serial and date, so the extensions field stays unset until
        // setCrlEntryExtensions is called.
        super(new TBSCertList_revokedCertificates_element(new Asn1BigInteger(userCertificate), revocationDate.getObject()));
    }

    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element object) {
        super(object);
    }

    public void setCrlEntryExtensions(EExtensions crlEntryExtensions) {
        // The argument is dereferenced, so a null value cannot be used here to clear the
        // extensions.
        mObject.crlEntryExtensions = crlEntryExtensions.getObject();
    }
    /**
     * Shared by every instance and used only by getCRLReason to report decode failures.
     */
    protected static Logger logger = LoggerFactory.getLogger(ERevokedCertificateElement.class);

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 63; break;
                case 1: key = 46; break;
                case 2: key = 63; break;
                case 3: key = 102; break;
                case 4: key = 13; break;
                case 5: key = 127; break;
                default: key = 107; break;
            }
            chars[i] = (char) (chars[i] ^ (0x6f ^ key));
        }
        errorMessage = new String(chars).intern();
    }
}
