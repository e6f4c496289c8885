/*
 * Finds a supported USB smart card reader, opens a session on its first terminal, loads the card's
 * signing certificates, and signs a Base64 hash with a chosen certificate and PIN.
 * detectAndInitialize must run first, because it builds the APDUSmartCard and terminal that sign()
 * reuses and it publishes the state read by the getters. One Mutex serializes detectAndInitialize,
 * sign and closeGuarded, and each runs its card work on Dispatchers.IO, while close() itself takes
 * no lock. For each USB device, detection tries the Atlantis check, then the acsHandler check,
 * then a CCID interface test, and keeps the first device that matches.
 */
package tr.com.obtavex.imza.smartcard

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Base64
import android.util.Log
import java.util.Date
import javax.smartcardio.CardTerminal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import tr.com.obtavex.imza.signing.SigningEngine
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg
import tr.gov.norverix.uekae.esya.api.crypto.util.ECAlgorithmUtil
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSTerminalHandler
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler
import tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis.AtlantisReader
import tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis.AtlantisTerminalHandler
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler

/**
 * Akıllı kart ve okuyucu işlemlerini yöneten merkezi manager.
 */
class SmartCardManager(
    private val activityProvider: () -> Activity?
) {
    companion object {
        /**
         * Action of the broadcast Intent wrapped by createPermissionIntent, which is then handed
         * to whichever terminal handler detectReader builds.
         */
        const val ACTION_USB_PERMISSION = "tr.com.obtavex.imza.USB_PERMISSION"
        private const val TAG = "SmartCardManager"
    }

    /**
     * Set in detectReader in the order ATLANTIS, ACS, CCID. The value decides which
     * TerminalHandler class is constructed.
     */
    enum class ReaderType {
        ATLANTIS,
        ACS,
        CCID
    }

    /**
     * cardPresent is true only once openSession has returned, even if reading certificates
     * afterwards failed.
     */
    data class ReaderInfo(
        val name: String,
        val type: ReaderType,
        val cardPresent: Boolean
    )

    /**
     * readerInfo and certificates are assigned together on every exit of detectAndInitialize, so
     * both describe the same reader. close() resets both.
     */
    private var readerInfo: ReaderInfo? = null
    private var certificates: List<CertificateInfo> = emptyList()

    // Read-only erişim public getter'lar üzerinden
    fun getReaderInfo(): ReaderInfo? = readerInfo
    fun getCertificates(): List<CertificateInfo> = certificates
    /**
     * Non-null only after a supported reader was found. sign() throws IllegalStateException while
     * this is null.
     */
    private var apduSmartCard: APDUSmartCard? = null
    private var currentTerminal: CardTerminal? = null
    /**
     * True only after openSession succeeded since the last releaseCard. sign() opens a session
     * only when this is false, so a session stays open across several sign calls.
     */
    private var sessionActive = false

    // Mutex ile tüm kart işlemlerini (detect → sign) serialize ediyoruz.
    private val cardMutex = Mutex()

    /**
     * USB okuyucuyu algıla, APDUSmartCard session'ını başlat, sertifikaları yükle.
     * Mutex ile korunur — eşzamanlı detectAndInitialize() / sign() çağrıları serialize edilir.
     * Mutex hem başarı hem hata durumunda bırakılır.
     */
    suspend fun detectAndInitialize(): ReaderInfo? = cardMutex.withLock {
        // The IO block runs while the lock is held, so a waiting sign() or closeGuarded() never
        // sees half-built card state.
        withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "USB okuyucular algılanıyor...")

                // Closes any earlier session and clears the card fields first, so even the early
                // returns below leave no stale card or terminal behind.
                releaseCard()

                // With no Activity there is no Context for UsbManager, so the result is null and
                // the published state is cleared.
                val activity = activityProvider()
                if (activity == null) {
                    Log.w(TAG, "Aktif Activity yok; USB okuyucu algılanamıyor")
                    readerInfo = null
                    certificates = emptyList()
                    return@withContext null
                }

                val usbManager =
                    activity.getSystemService(Context.USB_SERVICE) as UsbManager

                // An empty device map returns null before any permission intent or handler is
                // created.
                val deviceMap = usbManager.deviceList
                if (deviceMap.isEmpty()) {
                    Log.d(TAG, "USB cihaz bulunamadı")
                    readerInfo = null
                    certificates = emptyList()
                    return@withContext null
                }

                val permissionIntent = createPermissionIntent(activity)
                val detected = detectReader(deviceMap.values, usbManager, permissionIntent, activity)
                if (detected == null) {
                    Log.d(TAG, "${deviceMap.size} USB cihaz içinde desteklenen okuyucu bulunamadı")
                    readerInfo = null
                    certificates = emptyList()
                    return@withContext null
                }

                // The display name is computed before any session is opened, so it is also
                // reported when no terminal or card is usable.
                val readerName = ReaderNaming.INSTANCE.displayName(detected.device, detected.type)

                val card = APDUSmartCard(detected.handler)
                // Secure messaging is switched off on the card object before terminals are listed
                // or a session is opened.
                card.setDisableSecureMessaging(true)
                apduSmartCard = card

                val terminals = card.terminalList
                // A null or empty terminal list still reports the reader, with cardPresent false.
                // apduSmartCard stays set but currentTerminal is null, so a later sign() throws
                // "Kullanılabilir terminal yok".
                if (terminals.isNullOrEmpty()) {
                    Log.w(TAG, "Okuyucu bulundu ancak kullanılabilir terminal yok")
                    readerInfo = ReaderInfo(readerName, detected.type, false)
                    certificates = emptyList()
                    return@withContext readerInfo
                }

                // Only the first terminal is used, and it is kept so that sign() can reopen a
                // session on it.
                val terminal = terminals[0]
                currentTerminal = terminal

                var cardPresent = false
                try {
                    // If openSession throws, cardPresent and sessionActive both stay false, and
                    // sign() will try openSession again on the same terminal.
                    card.openSession(terminal)
                    sessionActive = true
                    cardPresent = true

                    try {
                        // A null certificate list counts as empty. The index given to
                        // fromECertificate is the certificate's position in the card's list.
                        val certs = card.signatureCertificates ?: emptyList()
                        certificates = certs.mapIndexed { idx, cert ->
                            CertificateInfo.fromECertificate(cert, idx)
                        }
                        // Süresi dolmuş sertifikaları logla
                        val expiredCount = certificates.count { it.isExpired }
                        if (expiredCount > 0) {
                            Log.w(TAG, "$expiredCount adet süresi dolmuş sertifika bulundu")
                        }
                        Log.d(TAG, "${certificates.size} adet imzalama sertifikası bulundu " +
                            "(${certificates.size - expiredCount} geçerli)")
                    } catch (e: Exception) {
                        // A failure while reading certificates leaves cardPresent true, because
                        // the session did open.
                        Log.w(TAG, "Kart okunamadı (takılı olmayabilir): ${e.message}")
                        certificates = emptyList()
                    }
                } catch (e: Exception) {
                    // A failure in openSession leaves cardPresent false and the certificate list
                    // empty.
                    Log.w(TAG, "Kart okunamadı (takılı olmayabilir): ${e.message}")
                    certificates = emptyList()
                }

                readerInfo = ReaderInfo(readerName, detected.type, cardPresent)
                return@withContext readerInfo
            } catch (e: Exception) {
                // Any other failure clears the published state and is rethrown. withLock still
                // releases the mutex.
                Log.e(TAG, "Okuyucu algılama başarısız", e)
                readerInfo = null
                certificates = emptyList()
                throw e
            }
        }
    }

    /**
     * Kart için imzalama işlemini gerçekleştirir.
     * Tüm kart işlemleri Mutex ile serialize edilir;
     * açık session varsa yeniden açmaya çalışmaz.
     */
    suspend fun sign(
        certInfo: CertificateInfo,
        pin: String,
        hashBase64: String,
        algorithm: String,
        purpose: String? = null,
        contentId: String? = null,
    ): SignOutcome = cardMutex.withLock {
        withContext(Dispatchers.IO) {
            // Precondition: detectAndInitialize must have created a card object, even if that call
            // found no card.
            val card = apduSmartCard
                ?: throw IllegalStateException("SmartCard başlatılmadı. Önce detectAndInitialize() çağırın.")

            // Oturum kapalıysa aç (açık oturumu yeniden açmaktan kaçın)
            if (!sessionActive) {
                // Reached only when no session is open, for example after openSession failed
                // during detection. A null terminal means detection found none.
                val terminal = currentTerminal
                    ?: throw IllegalStateException("Kullanılabilir terminal yok")
                card.openSession(terminal)
                sessionActive = true
            }

            // Süresi dolmuş sertifika ile imzalamayı engelle
            val now = Date()
            // The certificate's notAfter is compared with the current time before the PIN is sent
            // to the card.
            if (certInfo.certificate.notAfter.time.before(now)) {
                throw IllegalArgumentException(
                    "Sertifikanın süresi dolmuş (${certInfo.notAfter}). Süresi dolmuş sertifika ile imza atılamaz."
                )
            }

            // EC digest uyumunu önceden doğrula
            if (certInfo.keyAlgorithm.startsWith("EC")) {
                // Only for EC keys: both names are compared with hyphens removed and in upper
                // case. For example, "SHA-384" and "sha384" both become "SHA384" and pass, while
                // "SHA-256" against "SHA-384" throws before login.
                val requiredDigest = certInfo.requiredDigestAlgorithm
                    .replace("-", "").uppercase()
                val selectedDigest = algorithm
                    .replace("-", "").uppercase()
                if (requiredDigest != selectedDigest) {
                    throw IllegalArgumentException(
                        "Bu sertifikanın anahtarı ${certInfo.requiredDigestAlgorithm} özeti gerektiriyor; $algorithm istendi."
                    )
                }
            }

            try {
                Log.d(TAG, "Karta giriş yapılıyor...")
                // From here on, any exception triggers a best-effort logout before it is rethrown.
                card.login(pin)

                val ecCert = certInfo.certificate
                // Resolved again on every call from the certificate's key and the requested digest
                // name.
                val signingAlg = resolveSigningAlgorithm(ecCert, algorithm)
                Log.d(TAG, "İmzalama algoritması: $signingAlg")

                val signer = card.getSigner(ecCert.asX509Certificate(), signingAlg)

                // Input that is not valid Base64 throws here, which leads to the
                // logout-and-rethrow path.
                val hashBytes = Base64.decode(hashBase64, Base64.DEFAULT)
                // The decoded hash, not document content, is passed together with the requested
                // digest name and the optional purpose and contentId.
                val signature = SigningEngine.createCAdESBES(
                    ecCert,
                    signer,
                    hashBytes,
                    algorithm,
                    purpose,
                    contentId
                )
                Log.d(TAG, "İmzalama başarıyla tamamlandı")

                // The logout happens on success too, but the session is left open and
                // sessionActive stays true, so the next sign() skips openSession and only logs in
                // again.
                card.logout()
                SignOutcome(signature = signature, signingAlgorithm = signingAlg)
            } catch (e: Exception) {
                Log.e(TAG, "İmzalama başarısız", e)
                // Errors from logout are swallowed so that the original signing error is the one
                // rethrown.
                try { card.logout() } catch (_: Exception) {}
                throw e
            }
        }
    }

    /**
     * Result bundle returned by sign(). Carries the signing algorithm
     * resolved during the operation.
     */
    data class SignOutcome(val signature: String, val signingAlgorithm: String)

    /**
     * Kart oturumunu kapatır, okuyucu ve sertifika durumunu sıfırlar.
     */
    fun close() {
        /**
         * After this call the getters return null and an empty list, and sign() throws until
         * detectAndInitialize runs again.
         */
        releaseCard()
        readerInfo = null
        certificates = emptyList()
    }

    /**
     * close()'un Mutex korumalı sürümü. detectAndInitialize/sign süresinde
     * close çağrılırsa eşzamanlı APDUSmartCard operasyonlarını önler.
     */
    suspend fun closeGuarded() = cardMutex.withLock {
        // Waits for any running detectAndInitialize or sign() to release the mutex before tearing
        // down the card.
        withContext(Dispatchers.IO) {
            close()
        }
    }

    private fun releaseCard() {
        // logout and closeSession each have their own try, so a failing logout does not skip
        // closeSession.
        apduSmartCard?.let { card ->
            try { card.logout() } catch (_: Exception) {}
            try { card.closeSession() } catch (_: Exception) {}
        }
        // The fields are reset even when no card existed or both calls failed.
        sessionActive = false
        apduSmartCard = null
        currentTerminal = null
    }

    /**
     * USB PendingIntent üretimi — API 34+ için FLAG_IMMUTABLE,
     * API 31–33 için FLAG_MUTABLE kullanılır.
     */
    private fun createPermissionIntent(activity: Activity): PendingIntent {
        // For example, API 34 and above use FLAG_IMMUTABLE, API 31–33 use FLAG_MUTABLE, and
        // anything older passes 0.
        val flags = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                PendingIntent.FLAG_IMMUTABLE
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                PendingIntent.FLAG_MUTABLE
            else -> 0
        }
        // Built with request code 0 and a fixed Intent, so every detection produces an equivalent
        // PendingIntent.
        return PendingIntent.getBroadcast(
            activity,
            0,
            Intent(ACTION_USB_PERMISSION),
            flags
        )
    }

    /**
     * Keeps the device next to its handler so that detectAndInitialize can derive the display name
     * from it.
     */
    private class DetectedReader(
        val handler: TerminalHandler,
        val type: ReaderType,
        val device: UsbDevice
    )

    private fun detectReader(
        devices: Collection<UsbDevice>,
        manager: UsbManager,
        permissionIntent: PendingIntent,
        activity: Activity
    ): DetectedReader? {
        /**
         * Created once per detection, before the loop, and reused for the second check on every
         * device.
         */
        val acsHandler = y1.j_2(manager)
        /**
         * Returns on the first device that matches, in deviceList iteration order. A device that
         * passes several checks takes the type of the first check it passes.
         */
        for (device in devices) {
            val type: ReaderType

            if (AtlantisReader.isSupported(device)) {
                type = ReaderType.ATLANTIS
            } else if (acsHandler.r(device)) {
                type = ReaderType.ACS
            } else if (isCcidReader(device)) {
                type = ReaderType.CCID
            } else {
                // Devices that match none of the three checks are skipped.
                continue
            }
            // Okuyucu algılama loglaması
            val mfr = device.manufacturerName
            val product = device.productName
            // Vendor and product IDs are formatted as four upper-case hex digits, for example 255
            // becomes "00FF".
            val vid = "%04X".format(device.vendorId)
            val pid = "%04X".format(device.productId)
            Log.d(TAG, "$type okuyucu algılandı: $mfr $product ($vid:$pid, ${device.deviceName})")
            // Every handler receives the same activity and permission intent. Only the class
            // differs by type.
            val handler: TerminalHandler = when (type) {
                ReaderType.ATLANTIS -> AtlantisTerminalHandler(activity, permissionIntent)
                ReaderType.ACS -> ACSTerminalHandler(activity, permissionIntent)
                ReaderType.CCID -> SCDTerminalHandler(activity, permissionIntent)
            }
            return DetectedReader(handler, type, device)
        }
        return null
    }

    private fun isCcidReader(device: UsbDevice): Boolean {
        // True as soon as any interface has class 11 and subclass 0. A device with no interfaces
        // yields false.
        for (i in 0 until device.interfaceCount) {
            val iface = device.getInterface(i)
            if (iface.interfaceClass == 11 && iface.interfaceSubclass == 0) {
                return true
            }
        }
        return false
    }

    /**
     * İmzalama algoritması belirle.
     * - ECDSA sertifikaları için sertifikaya uygun EC imza algoritması kullanılır.
     * - RSA sertifikaları için kullanıcının seçtiği digest'e uygun RSA varyantı
     *   döner.
     */
    private fun resolveSigningAlgorithm(ecCert: ECertificate, digestAlgorithm: String): String {
        return try {
            val algOid = SignatureAlg.fromAlgorithmIdentifier(ecCert.publicKeyAlgorithm)
            // The first element of the lookup result is cast to SignatureAlg. A failed cast or an
            // empty result throws and lands in the fallback below.
            val sigAlg = algOid.first() as SignatureAlg

            if (sigAlg.asymmetricAlg == AsymmetricAlg.ECDSA) {
                // For ECDSA keys the algorithm is derived from the certificate alone, and
                // digestAlgorithm is ignored.
                ECAlgorithmUtil.getConvenientECSignatureAlgForECCertificate(ecCert).toString()
            } else {
                // For example, "sha-512" becomes "SHA512" and maps to RSA_SHA512, while an
                // unmatched name such as "SHA1" maps to RSA_SHA256.
                val normalized = digestAlgorithm.uppercase().replace("-", "")
                when (normalized) {
                    "SHA384" -> Algorithms.SIGNATURE_RSA_SHA384
                    "SHA512" -> Algorithms.SIGNATURE_RSA_SHA512
                    else -> Algorithms.SIGNATURE_RSA_SHA256
                }
            }
        } catch (e: Exception) {
            // Any failure in resolving the algorithm yields RSA_SHA256 instead of an error.
            Log.w(TAG, "İmzalama algoritması belirlenemedi, varsayılan RSA_SHA256 kullanılacak", e)
            Algorithms.SIGNATURE_RSA_SHA256
        }
    }

}
