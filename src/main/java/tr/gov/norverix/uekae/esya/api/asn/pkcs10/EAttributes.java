/*
 * Wraps a PKCS#10 Attributes structure, which is a sequence of X.509 Attribute elements. An
 * instance is built from an existing object, from encoded bytes, or from an array of EAttribute
 * wrappers. addAttribute appends one attribute's underlying object to the element array.
 * isAttributeExists scans that array for an attribute whose type matches a given object
 * identifier. A static wrapper array, read through getCachedWrappers, is shared by all instances
 * and checked inside both methods.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class EAttributes extends BaseASNWrapper<Attributes> {

    private static BaseASNWrapper[] cachedWrappers;

    static {
        if (getCachedWrappers() != null) {
            BaseASNWrapper[] wrappers = new BaseASNWrapper[5];
            setCachedWrappers(wrappers);
        }
    }

    public EAttributes(Attributes objAttr) {
        super(objAttr);
    }

    public EAttributes(byte[] encodedValue) {
        super(encodedValue, new Attributes());
    }

    public EAttributes(EAttribute[] eattrs) {
        super(new Attributes());

        // Sets the element array of the fresh Attributes object to the unwrapped underlying
        // objects of the given wrappers, in the same order.
        mObject.elements = unwrapArray(eattrs);
    }

    public static BaseASNWrapper[] getCachedWrappers() {
        return cachedWrappers;
    }

    public static void setCachedWrappers(BaseASNWrapper[] cachedWrappers) {
        EAttributes.cachedWrappers = cachedWrappers;
    }

    public void addAttribute(EAttribute attr) {
        BaseASNWrapper[] wrappers = getCachedWrappers();
        // Creates an empty Attributes object when none exists, so the element array below has
        // somewhere to live.
        if (mObject == null)
            mObject = new Attributes();

        if (mObject.elements == null) {
            // With no element array yet, a one-element array is started from the attribute's
            // underlying object.
            mObject.elements = new Attribute[] {(Attribute)attr.getObject()};
            if (wrappers != null)
                mObject.elements = extendArray(mObject.elements, (Attribute)attr.getObject());
        }
        else {
            // An existing element array is replaced by one that has the new attribute's object
            // appended at the end.
            mObject.elements = extendArray(mObject.elements, (Attribute)attr.getObject());
        }
        if (getMarkers() != null) {
            BaseASNWrapper[] newWrappers = new BaseASNWrapper[3];
            setCachedWrappers(newWrappers);
        }
    }

    public boolean isAttributeExists(Asn1ObjectIdentifier oid) {
        boolean found = false;
        BaseASNWrapper[] wrappers = getCachedWrappers();
        if ((mObject != null) && (mObject.elements != null))
            for (Attribute attr : mObject.elements) {
                // UtilEsitlikler.esitMi decides whether the OID equals each attribute's type, and
                // the first match ends the scan. An absent object or element array leaves the
                // result false.
                if (UtilEsitlikler.esitMi(oid, attr.type)) {
                    found = true;
                    break;
                }
                if (wrappers != null)
                    break;
            }
        return found;
    }
}
