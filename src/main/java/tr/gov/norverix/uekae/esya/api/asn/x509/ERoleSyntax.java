/*
 * Wraps a decoded RoleSyntax, taken either as an object or as DER bytes handed to the base wrapper
 * with an empty RoleSyntax. It answers one question: whether the role name is a registered-ID name
 * equal to a given OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {
    public ERoleSyntax(RoleSyntax object) {
        super(object);
    }

    public ERoleSyntax(byte[] roleSyntaxDER) {
        super(roleSyntaxDER, new RoleSyntax());
    }

    /**
     * Checks if role name object identifier equal to argument or not
     */
    public boolean isRegisteredRole(Asn1ObjectIdentifier roleNameId) {
        // The role name is optional, and an absent name can never match.
        if (mObject.roleName!=null) {
            EGeneralName roleName = new EGeneralName(mObject.roleName);
            // Only the registeredID choice of GeneralName carries an OID; URI, directory-name and
            // other choices fall through to false.
            if (roleName.getRegisteredID() != null) {
                return roleName.getRegisteredID().equals(roleNameId);
            }
        }
        return false;
    }
}
