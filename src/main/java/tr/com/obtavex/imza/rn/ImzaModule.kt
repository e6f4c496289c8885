/*
 * Exposes smart card operations to JavaScript as the "Imza" native module. Each promise-based
 * entry point first makes sure the license is loaded. It then runs card work on a main-thread
 * coroutine scope, delegates it to SmartCardManager, and turns results into WritableMaps and
 * exceptions into string codes through CardErrorClassifier. Reader watching is separate: a
 * ReaderWatcher callback re-detects the reader and pushes the manager's snapshot as an
 * "imza:reader" event. On teardown, invalidate stops the watcher, closes the manager on its own IO
 * scope, and only then cancels the module scope.
 */
package tr.com.obtavex.imza.rn

import android.util.Base64
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import tr.com.obtavex.imza.core.Ma3License
import tr.com.obtavex.imza.smartcard.CardErrorClassifier
import tr.com.obtavex.imza.smartcard.CertificateInfo
import tr.com.obtavex.imza.smartcard.ReaderWatcher
import tr.com.obtavex.imza.smartcard.SmartCardManager

/**
 * React Native bridge for Imza. All smart card work is routed through
 * [SmartCardManager] on the module's coroutine scope.
 */
class ImzaModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private companion object {
        const val TAG = "ImzaModule"
        const val EVENT_READER = "imza:reader"
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling its siblings. Main.immediate runs a
     * launched block at once when the caller is already on the main thread. Each launch below
     * catches its own exceptions and turns them into a promise rejection.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The lambda lets the manager read the current activity each time it asks for it, rather than
     * receiving one value fixed when the module is built.
     */
    private val manager = SmartCardManager { currentActivity }
    /**
     * The flag is also the lock object in ensureLicense.
     */
    private val licenseLoaded = AtomicBoolean(false)
    /**
     * Non-null from startReaderWatch until stopReaderWatch or invalidate. startReaderWatch uses it
     * to ignore a second start.
     */
    private var watcher: ReaderWatcher? = null

    override fun getName(): String = "Imza"

    // ------------------------------------------------------------------ helpers

    /** Loads the MA3API license once, lazily. */
    private fun ensureLicense(): Boolean {
        // This is double-checked locking. The first check skips the lock once loaded, and the
        // second check inside the lock lets only one caller run initialize.
        if (licenseLoaded.get()) return true
        synchronized(licenseLoaded) {
            if (licenseLoaded.get()) return true
            // A false return from initialize leaves the flag unset, so the next call tries again.
            if (Ma3License.initialize(reactContext)) licenseLoaded.set(true)
        }
        return licenseLoaded.get()
    }

    private fun rejectLicense(promise: Promise) {
        promise.reject("LICENSE_ERROR", "MA3API license could not be loaded.")
    }

    private fun reject(promise: Promise, t: Throwable) {
        // Several categories collapse into one code: PIN_NOT_VERIFIED, CANCELLED and GENERIC all
        // reach JS as SIGNING_ERROR.
        val category = CardErrorClassifier.INSTANCE.category(t)
        val code = when (category) {
            CardErrorClassifier.Category.NO_CARD -> "CARD_NOT_PRESENT"
            CardErrorClassifier.Category.UNREADABLE_CARD -> "CARD_READ_ERROR"
            CardErrorClassifier.Category.UNSUPPORTED_CARD -> "CARD_NOT_SUPPORTED"
            CardErrorClassifier.Category.EMPTY_CARD -> "CERT_NOT_FOUND"
            CardErrorClassifier.Category.WRONG_PIN -> "PIN_INCORRECT"
            CardErrorClassifier.Category.PIN_LOCKED -> "PIN_LOCKED"
            CardErrorClassifier.Category.PIN_NOT_VERIFIED,
            CardErrorClassifier.Category.CANCELLED,
            CardErrorClassifier.Category.GENERIC -> "SIGNING_ERROR"
        }
        // Message leads with the category tag; the raw exception detail follows.
        val message = "$category: ${t.javaClass.simpleName}: ${t.message ?: ""}"
        // userInfo is built only for WRONG_PIN with a known count. For example, two attempts left
        // gives code PIN_INCORRECT with userInfo {remainingAttempts: 2}. Every other case passes
        // null.
        val userInfo = CardErrorClassifier.INSTANCE.remainingAttempts(t)
            ?.takeIf { category == CardErrorClassifier.Category.WRONG_PIN }
            ?.let { Arguments.createMap().apply { putInt("remainingAttempts", it) } }
        promise.reject(code, message, t, userInfo)
    }

    private fun certificateMap(info: CertificateInfo): WritableMap = Arguments.createMap().apply {
        putString("serialNumber", info.serialNumber)
        putString("commonName", info.commonName)
        putString("tcKimlikNo", info.serialNumberAttribute)
        putBoolean("qualified", info.isQualified)
        // Any key algorithm name not starting with "EC" is reported as RSA.
        putString("publicKeyAlgorithm", if (info.keyAlgorithm.startsWith("EC")) "ECDSA" else "RSA")
        putInt("keySize", info.keySize)
        putString("requiredDigestAlgorithm", info.requiredDigestAlgorithm)
        putString("signatureAlgorithm", info.signatureAlgorithm)
        putArray("keyUsage", Arguments.createArray().also { usage ->
            info.keyUsage.forEach { usage.pushString(it) }
        })
        putString("validFrom", info.validFrom)
        putString("validTo", info.validTo)
        putBoolean("isExpired", info.isExpired)
        putString("subject", info.subjectDN.dn)
        putString("issuer", info.issuerDN.dn)
        putString("subjectInfo", info.subjectDN.toJson())
        putString("issuerInfo", info.issuerDN.toJson())
        // The certificate's encoded bytes are sent as one-line Base64, because NO_WRAP omits line
        // breaks.
        putString("certificate", Base64.encodeToString(info.certificate.encoded, Base64.NO_WRAP))
    }

    private fun certificatesArray(list: List<CertificateInfo>): WritableArray =
        Arguments.createArray().also { array -> list.forEach { array.pushMap(certificateMap(it)) } }

    /**
     * Format and level are fixed strings, not values read from the signing result.
     */
    private fun signResultMap(signature: String, signingAlgorithm: String, info: CertificateInfo): WritableMap =
        Arguments.createMap().apply {
            putString("signature", signature)
            putString("signerCommonName", info.commonName)
            putString("signingAlgorithm", signingAlgorithm)
            putString("signatureFormat", "CAdES")
            putString("signatureLevel", "BES")
        }

    // Digest length in bytes for the supported SHA-2 algorithms.
    private fun expectedHashLength(algorithm: String): Int? = when (
        algorithm.uppercase().replace("-", "")
    ) {
        "SHA224" -> 28
        "SHA256" -> 32
        "SHA384" -> 48
        "SHA512" -> 64
        else -> null
    }

    // ----------------------------------------------------------------- exposed API

    /** Whether the device can host a USB smart card reader at all. */
    @ReactMethod
    fun isSupported(promise: Promise) {
        // This checks only for the USB host feature; no reader or card is queried.
        val supported = reactContext.packageManager.hasSystemFeature(
            android.content.pm.PackageManager.FEATURE_USB_HOST
        )
        promise.resolve(supported)
    }

    // Required by RN for event emitter bookkeeping; no-ops on Android.
    @ReactMethod
    fun addListener(eventName: String) {}

    @ReactMethod
    fun removeListeners(count: Int) {}

    /** The reader/card snapshot maintained by the native manager (no I/O). */
    @ReactMethod
    fun getReaderState(promise: Promise) = promise.resolve(readerStateMap())

    /** Lists the signing certificates on the inserted card. */
    @ReactMethod
    fun getCertificates(promise: Promise) {
        // A license failure rejects synchronously, before any coroutine is launched.
        if (!ensureLicense()) return rejectLicense(promise)
        scope.launch {
            try {
                // A null result means no supported reader; a result without cardPresent means no
                // session. Both are checked before any certificate is read.
                val info = manager.detectAndInitialize()
                when {
                    info == null -> promise.reject("READER_NOT_FOUND", "No supported USB smart card reader is attached.")
                    !info.cardPresent -> promise.reject("CARD_NOT_PRESENT", "No card session could be opened on the reader.")
                    // The certificate list is read twice on the success path, once for the
                    // emptiness check and once for the result.
                    manager.getCertificates().isEmpty() -> promise.reject("CERT_NOT_FOUND", "The card has no signing certificate.")
                    else -> promise.resolve(certificatesArray(manager.getCertificates()))
                }
            } catch (t: Exception) {
                reject(promise, t)
            }
        }
    }

    /**
     * Signs a pre-computed SHA-2 [hash] with the card private key.
     *
     * Request: { certSerialNumber, pin, algorithm, hash (Base64), purpose, contentId }
     * Resolves: { signature, signerCommonName, signingAlgorithm, signatureFormat, signatureLevel }
     */
    @ReactMethod
    fun sign(request: ReadableMap, promise: Promise) {
        if (!ensureLicense()) return rejectLicense(promise)
        scope.launch {
            try {
                // Each return@launch rejects the promise and ends the coroutine, so no later step
                // runs for an invalid request.
                val serial = request.getString("certSerialNumber")
                    ?: return@launch promise.reject("INVALID_REQUEST", "certSerialNumber is required.")
                val pin = request.getString("pin")
                    ?: return@launch promise.reject("INVALID_REQUEST", "pin is required.")
                val hash = request.getString("hash")
                    ?: return@launch promise.reject("INVALID_REQUEST", "hash is required.")
                // When no algorithm is given, the request defaults to SHA-256.
                val algorithm = request.getString("algorithm") ?: "SHA-256"
                // An absent key yields null, so optional fields reach the manager as null.
                val purpose = if (request.hasKey("purpose")) request.getString("purpose") else null
                val contentId = if (request.hasKey("contentId")) request.getString("contentId") else null

                // Detection runs only when nothing is cached. If it still finds no certificates,
                // the lookup below fails with CERT_NOT_FOUND.
                if (manager.getCertificates().isEmpty()) manager.detectAndInitialize()
                // The serial match ignores case, so "0a1b" selects a certificate listed as "0A1B".
                val certInfo = manager.getCertificates().find { it.serialNumber.equals(serial, ignoreCase = true) }
                    ?: return@launch promise.reject("CERT_NOT_FOUND", "No certificate with serial $serial on the card.")
                if (certInfo.isExpired) {
                    return@launch promise.reject("CERT_EXPIRED", "Certificate expired on ${certInfo.validTo}.")
                }

                // An EC key must be used with the digest its certificate requires;
                // reject a mismatch before touching the card.
                if (certInfo.keyAlgorithm.startsWith("EC")) {
                    // Both names are normalized before comparing, so "SHA-384" and "sha384" both
                    // become "SHA384" and are treated as equal.
                    val required = certInfo.requiredDigestAlgorithm.replace("-", "").uppercase()
                    val requested = algorithm.replace("-", "").uppercase()
                    if (required != requested) {
                        return@launch promise.reject(
                            "DIGEST_KEY_MISMATCH",
                            "Certificate key requires ${certInfo.requiredDigestAlgorithm}; $algorithm was requested.",
                        )
                    }
                }

                // Reject digests of the wrong length before touching the card;
                // a hash that cannot be decoded is passed on unchanged.
                val expectedLength = expectedHashLength(algorithm)
                // An algorithm outside the four SHA-2 names gets no length check and is handed to
                // the manager as given. For example, a SHA-256 request whose hash decodes to 48
                // bytes is rejected with "must be 32 bytes, got 48".
                if (expectedLength != null) {
                    // runCatching turns a decode exception into null, which skips the comparison.
                    val actualLength = runCatching { Base64.decode(hash, Base64.DEFAULT).size }.getOrNull()
                    if (actualLength != null && actualLength != expectedLength) {
                        return@launch promise.reject(
                            "HASH_LENGTH_MISMATCH",
                            "$algorithm hash must be $expectedLength bytes, got $actualLength.",
                        )
                    }
                }

                // The card is reached only after the request, certificate, digest and length
                // checks have all passed.
                val result = manager.sign(certInfo, pin, hash, algorithm, purpose, contentId)
                promise.resolve(signResultMap(result.signature, result.signingAlgorithm, certInfo))
            } catch (t: Exception) {
                reject(promise, t)
            }
        }
    }

    /** Releases the SDK session and reader. */
    @ReactMethod
    fun closeSession(promise: Promise) {
        scope.launch {
            // The promise resolves with null on success. A failure goes through the same
            // classification as signing errors.
            try { manager.closeGuarded(); promise.resolve(null) } catch (t: Exception) { reject(promise, t) }
        }
    }

    // ----------------------------------------------------------- reader watch

    private fun readerStateMap(): WritableMap {
        // Without reader info, the map carries a null name, a null handler and cardPresent false.
        val info = manager.getReaderInfo()
        return Arguments.createMap().apply {
            putString("readerName", info?.name)
            putString("handler", info?.type?.let { handlerName(it) })
            putBoolean("cardPresent", info?.cardPresent ?: false)
        }
    }

    private fun handlerName(type: SmartCardManager.ReaderType): String = when (type) {
        SmartCardManager.ReaderType.ATLANTIS -> "Atlantis"
        SmartCardManager.ReaderType.ACS -> "ACS"
        SmartCardManager.ReaderType.CCID -> "CCID"
    }

    private fun emitReader() {
        // Emitting is skipped when no React instance is active, so no event is sent into a
        // torn-down context.
        if (!reactContext.hasActiveReactInstance()) return
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_READER, readerStateMap())
    }

    @ReactMethod
    fun startReaderWatch() {
        // Repeated calls are no-ops while a watcher exists.
        if (watcher != null) return
        // The result is ignored here; refreshAndEmit tries the license again on every refresh.
        ensureLicense()
        // Each watcher callback launches a fresh refresh on the module scope. Because that scope
        // is a supervisor, one failed refresh does not stop later ones.
        watcher = ReaderWatcher(reactContext, scope) {
            scope.launch { refreshAndEmit() }
        }.also { it.start() }
        // An initial refresh gives JS the current state without waiting for the first watcher
        // callback.
        scope.launch { refreshAndEmit() }
    }

    @ReactMethod
    fun stopReaderWatch() {
        // The watcher is stopped before its reference is dropped, so startReaderWatch can create a
        // new one afterwards.
        watcher?.stop()
        watcher = null
    }

    /** Re-detects the reader and emits the current reader state. */
    private suspend fun refreshAndEmit() {
        ensureLicense()
        // A detection failure is only logged. emitReader still runs, so listeners get whatever
        // snapshot the manager holds.
        try { manager.detectAndInitialize() } catch (t: Exception) {
            Log.w(TAG, "Okuyucu yenilenemedi", t) // the current state is still emitted
        }
        emitReader()
    }

    override fun invalidate() {
        watcher?.stop()
        watcher = null
        // Release the reader/session outside the module scope, which is cancelled next.
        CoroutineScope(Dispatchers.IO).launch { manager.closeGuarded() }
        // Cancelling the job stops every pending launch, including reader refreshes and unfinished
        // sign or getCertificates calls.
        scope.coroutineContext[Job]?.cancel()
        super.invalidate()
    }
}
