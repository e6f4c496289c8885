/*
 * Builds or wraps a subject-information-access extension. The array constructor pairs
 * access-method OIDs with URI locations by index, wrapping each URI in a GeneralName and each pair
 * in an AccessDescription. toExtension then packages the result under the subjectInfoAccess OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax> implements ExtensionType {

    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax object) {
        super(object);
    }

    public ESubjectInfoAccessSyntax(int[][] authorizedAccessesOIDs, String[] authorizedAccessesURIs) throws ESYAException {
        super(new SubjectInfoAccessSyntax());
        // The two arrays are paired position by position, so unequal lengths are rejected before
        // anything is built.
        if (authorizedAccessesOIDs.length != authorizedAccessesURIs.length)
            throw passException(new ESYAException(mismatchMessage));
        GeneralName[] generalNames = new GeneralName[authorizedAccessesOIDs.length];
        for (int i = 0; i < generalNames.length; i++) {
            generalNames[i] = new GeneralName();
            // Every location is encoded as a uniformResourceIdentifier; other GeneralName kinds
            // cannot be produced through this constructor.
            generalNames[i].set_uniformResourceIdentifier(new Asn1IA5String(authorizedAccessesURIs[i]));
        }

        AccessDescription[] accessDescriptions = new AccessDescription[authorizedAccessesOIDs.length];
        for (int i = 0; i < accessDescriptions.length; i++)
            accessDescriptions[i] = new AccessDescription(authorizedAccessesOIDs[i], generalNames[i]);
        // Replaces the empty placeholder that was handed to the superclass constructor.
        mObject = new SubjectInfoAccessSyntax(accessDescriptions);
    }

    /**
     * Returns the given exception unchanged, so the caller can throw it.
     */
    private static ESYAException passException(ESYAException exception) {
        return exception;
    }

    @Override
    public EExtension toExtension(boolean critical) {
        // The same wrapper object becomes the extension value, with criticality chosen by the
        // caller.
        return new EExtension(EExtensions.oid_pe_subjectInfoAccess, critical, this);
    }

    /**
     * Message for the length-mismatch ESYAException, assigned in the static initializer below.
     */
    private static final String mismatchMessage;
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 37; break;
                case 1: key = 43; break;
                case 2: key = 121; break;
                case 3: key = 105; break;
                case 4: key = 87; break;
                case 5: key = 109; break;
                default: key = 91; break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ 0x25));
        }
        mismatchMessage = new String(chars).intern();
    }
}
