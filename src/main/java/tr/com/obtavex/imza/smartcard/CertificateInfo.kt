/*
 * Turns an ECertificate read from a smart card into a flat, display-ready record of strings, flags
 * and numbers. fromECertificate first works out the key algorithm, then the digest algorithm from
 * it, then fills each field. Most reads sit in try/catch blocks, so a failing read gives a
 * placeholder ("Bilinmeyen", "?", "", 0, false) instead of throwing. The helper resolvers each
 * convert through asX509Certificate and fall back to their own defaults on any error.
 */
package tr.com.obtavex.imza.smartcard

import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg

/**
 * Represents certificate information.
 */
data class CertificateInfo(
    val index: Int,
    val commonName: String,
    val serialNumberAttribute: String?,
    val issuerCN: String,
    val subjectO: String,
    val issuerO: String,
    val serialNumber: String,
    val notBefore: String,
    val notAfter: String,
    val isQualified: Boolean,
    val isExpired: Boolean,
    val keyAlgorithm: String,
    val requiredDigestAlgorithm: String, // "SHA-256", "SHA-384", "SHA-512"
    val signatureAlgorithm: String,
    val keySize: Int,
    val keyUsage: List<String>,
    val validFrom: String,   // ISO 8601 format
    val validTo: String,     // ISO 8601 format
    val subjectDN: DistinguishedName,
    val issuerDN: DistinguishedName,
    // Raw ECertificate
    val certificate: ECertificate
) {
    /**
     * Holds the shared date formatters, the key-usage name table and the resolvers used by
     * fromECertificate.
     */
    companion object {
        /**
         * Shared date format instance for certificate dates (Turkish locale).
         */
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale("tr", "TR"))

        /**
         * ISO 8601 date format instance for certificate dates.
         */
        private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        /**
         * KeyUsage indices matching X509Certificate.getKeyUsage() boolean array:
         * [0] digitalSignature, [1] nonRepudiation, [2] keyEncipherment,
         * [3] dataEncipherment, [4] keyAgreement, [5] keyCertSign,
         * [6] cRLSign, [7] encipherOnly, [8] decipherOnly
         */
        private val KEY_USAGE_NAMES = listOf(
            "Dijital İmzalama",   // digitalSignature
            "Reddedilemezlik",     // nonRepudiation
            "Anahtar Şifreleme",   // keyEncipherment
            "Veri Şifreleme",      // dataEncipherment
            "Anahtar Anlaşması",   // keyAgreement
            "Sertifika İmzalama",  // keyCertSign
            "CRL İmzalama",        // cRLSign
            "Yalnızca Şifreleme",  // encipherOnly
            "Yalnızca Deşifreleme" // decipherOnly
        )

        /**
         * EC keys are sized by the bit length of the curve order and RSA keys by the modulus. For
         * example, a P-256 key gives 256 and a 2048-bit modulus gives 2048; any other key type or
         * any failure gives 0.
         */
        private fun resolveKeySize(certificate: ECertificate): Int {
            return try {
                val pub = certificate.asX509Certificate().publicKey
                when (pub) {
                    is ECPublicKey -> pub.params.order.bitLength()
                    is RSAPublicKey -> pub.modulus.bitLength()
                    else -> 0
                }
            } catch (_: Exception) { 0 }
        }

        private fun resolveKeyUsage(certificate: ECertificate): List<String> {
            return try {
                // A certificate without a key usage extension yields null here, which returns an
                // empty list.
                val usageArray = certificate.asX509Certificate().keyUsage
                    ?: return emptyList()
                // Keeps the names whose flag is true, in bit order; for example, flags [true,
                // true, false, …] give "Dijital İmzalama" and "Reddedilemezlik". The size check
                // guards arrays shorter than nine entries, and flags past the ninth are ignored.
                KEY_USAGE_NAMES.filterIndexed { i, _ ->
                    i < usageArray.size && usageArray[i]
                }
            } catch (_: Exception) { emptyList() }
        }

        private fun resolveRequiredDigestAlgorithm(certificate: ECertificate, keyAlgorithm: String): String {
            // Only ECDSA keys choose the digest by key size; RSA and anything else always get
            // SHA-256.
            if (keyAlgorithm != "ECDSA") return "SHA-256"
            return try {
                val publicKey = certificate.asX509Certificate().publicKey
                val order = (publicKey as? ECPublicKey)?.params?.order
                // If the key is not actually an EC key, order is null and the default of 256 leads
                // to SHA-256.
                val bitLength = order?.bitLength() ?: 256

                // The digest is matched to the curve order: a 256-bit order gives SHA-256, a
                // 384-bit order gives SHA-384, and a 521-bit order gives SHA-512.
                when {
                    bitLength <= 256 -> "SHA-256"
                    bitLength <= 384 -> "SHA-384"
                    else -> "SHA-512"
                }
            } catch (_: Exception) {
                "SHA-256"
            }
        }

        /**
         * Creates a CertificateInfo from an ECertificate.
         */
        fun fromECertificate(cert: ECertificate, index: Int): CertificateInfo {
            // Looks up the public key algorithm identifier and takes the first match. ECDSA is
            // labelled "ECDSA" and every other algorithm "RSA"; an empty result or any exception
            // also falls back to "RSA".
            val keyAlgorithm = try {
                val algorithmResult = SignatureAlg.fromAlgorithmIdentifier(cert.publicKeyAlgorithm)
                val signatureAlg = algorithmResult.first()
                when (signatureAlg.asymmetricAlg) {
                    AsymmetricAlg.ECDSA -> "ECDSA"
                    else -> "RSA"
                }
            } catch (_: Exception) {
                "RSA"
            }
            // This must run after keyAlgorithm is known, because the digest choice depends on it.
            val requiredDigestAlg = resolveRequiredDigestAlgorithm(cert, keyAlgorithm)

            // The serial number is shown in uppercase hex, so 255 becomes "FF". Dates are
            // formatted twice: dd.MM.yyyy for notBefore/notAfter and an ISO-style string for
            // validFrom/validTo. isExpired compares notAfter with the current time when this runs
            // and stays false if the date cannot be read.
            return CertificateInfo(
                index = index,
                commonName = cert.subject?.getCommonNameAttribute() ?: "Bilinmeyen",
                serialNumberAttribute = cert.subject?.getSerialNumberAttribute(),
                issuerCN = cert.issuer?.getCommonNameAttribute() ?: "Bilinmeyen",
                subjectO = cert.subject?.getOrganizationNameAttribute() ?: "",
                issuerO = cert.issuer?.getOrganizationNameAttribute() ?: "",
                serialNumber = cert.serialNumber?.toString(16)?.uppercase() ?: "",
                notBefore = try { dateFormat.format(cert.notBefore.time) } catch (_: Exception) { "?" },
                notAfter = try { dateFormat.format(cert.notAfter.time) } catch (_: Exception) { "?" },
                isQualified = try { cert.isQualifiedCertificate } catch (_: Exception) { false },
                isExpired = try { cert.notAfter.time.before(Date()) } catch (_: Exception) { false },
                keyAlgorithm = keyAlgorithm,
                requiredDigestAlgorithm = requiredDigestAlg,
                signatureAlgorithm = try { cert.signatureAlgorithm?.algorithm?.toString() ?: "" } catch (_: Exception) { "" },
                keySize = resolveKeySize(cert),
                keyUsage = resolveKeyUsage(cert),
                validFrom = try { isoFormat.format(cert.notBefore.time) } catch (_: Exception) { "" },
                validTo = try { isoFormat.format(cert.notAfter.time) } catch (_: Exception) { "" },
                subjectDN = DistinguishedName.from(cert.subject),
                issuerDN = DistinguishedName.from(cert.issuer),
                certificate = cert
            )
        }
    }
}
