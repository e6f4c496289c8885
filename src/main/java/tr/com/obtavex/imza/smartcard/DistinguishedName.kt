/*
 * Turns a parsed certificate name (EName) into a flat record of common name attributes and
 * serializes that record to a JSON string. from reads each attribute through fromSafe, so a getter
 * that throws or returns an empty string yields null instead of aborting the whole conversion.
 * toJson then writes every field under a fixed key, marking absent values as JSON null.
 */
package tr.com.obtavex.imza.smartcard

import org.json.JSONObject
import tr.gov.norverix.uekae.esya.api.asn.x509.EName

data class DistinguishedName(
    val commonName: String? = null,
    val surname: String? = null,
    val givenName: String? = null,
    val title: String? = null,
    val serialNumber: String? = null,
    val organization: String? = null,
    val organizationalUnit: String? = null,
    val organizationIdentifier: String? = null,
    val country: String? = null,
    val locality: String? = null,
    val stateOrProvince: String? = null,
    val email: String? = null,
    val dn: String? = null
) {

    companion object {
        // Reads one attribute; failures and empty values become null
        private fun fromSafe(block: () -> String?): String? {
            // Each getter is wrapped in a lambda so that it runs inside this try, which lets one
            // failing attribute become null while the other attributes are still read.
            return try {
                block()?.takeIf { it.isNotEmpty() }
            } catch (e: Exception) {
                null
            }
        }
        fun from(name: EName?): DistinguishedName {
            // A null name gives a record with every field null, and that record serializes to the
            // same keys as a name that has no attributes.
            if (name == null) return DistinguishedName()
            return DistinguishedName(
                commonName = fromSafe({ name.commonNameAttribute }),
                surname = fromSafe({ name.surnameAttribute }),
                givenName = fromSafe({ name.givenNameAttribute }),
                title = fromSafe({ name.titleAttribute }),
                serialNumber = fromSafe({ name.serialNumberAttribute }),
                organization = fromSafe({ name.organizationNameAttribute }),
                organizationalUnit = fromSafe({ name.organizationalUnitNameAttribute }),
                organizationIdentifier = fromSafe({ name.organizationIdentifierAttribute }),
                country = fromSafe({ name.countryNameAttribute }),
                locality = fromSafe({ name.localityNameAttribute }),
                stateOrProvince = fromSafe({ name.stateOrProvinceNameAttribute }),
                email = fromSafe({ name.emailAttribute }),
                dn = fromSafe({ name.stringValue() })
            )
        }
    }
    fun toJson(): String =
        JSONObject().apply {
            // org.json drops a key when it is put with a plain null, so JSONObject.NULL is used to
            // keep all 13 keys in the output, each holding either a string or null.
            put("commonName", commonName ?: JSONObject.NULL)
            put("surname", surname ?: JSONObject.NULL)
            put("givenName", givenName ?: JSONObject.NULL)
            put("title", title ?: JSONObject.NULL)
            put("serialNumber", serialNumber ?: JSONObject.NULL)
            put("organization", organization ?: JSONObject.NULL)
            put("organizationalUnit", organizationalUnit ?: JSONObject.NULL)
            put("organizationIdentifier", organizationIdentifier ?: JSONObject.NULL)
            put("country", country ?: JSONObject.NULL)
            put("locality", locality ?: JSONObject.NULL)
            put("stateOrProvince", stateOrProvince ?: JSONObject.NULL)
            put("email", email ?: JSONObject.NULL)
            put("dn", dn ?: JSONObject.NULL)
        }.toString()
}
