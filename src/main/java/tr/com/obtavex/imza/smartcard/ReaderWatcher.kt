/*
 * Listens for USB attach and detach broadcasts and, after a settle delay, calls onChanged on the
 * supplied coroutine scope so the caller can react to reader changes. start registers the receiver
 * and stop unregisters it, and the registered flag makes repeated calls to either one do nothing.
 * Each event launches its own delayed callback, so two quick events produce two calls.
 */
package tr.com.obtavex.imza.smartcard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReaderWatcher(
    private val context: Context,
    private val scope: CoroutineScope,
    private val settleDelayMs: Long = 500,
    private val onChanged: () -> Unit
) {
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context?, intent: Intent?) {
            when (intent?.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED,
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    Log.d(TAG, "USB event: ${intent?.action}")
                    // Wait for the reader to settle before notifying
                    scope.launch {
                        // With the default of 500, an attach at t=0 runs onChanged at about t=500
                        // ms, on whatever dispatcher the scope uses.
                        delay(settleDelayMs)
                        onChanged()
                    }
                }
            }
        }
    }

    fun start() {
        if (registered) return
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        context.registerReceiver(receiver, filter)
        registered = true
    }

    fun stop() {
        if (!registered) return
        // If unregistering fails, the error is logged and the flag is still cleared, so a later
        // start registers the receiver again.
        try { context.unregisterReceiver(receiver) } catch (e: Exception) {
            Log.w(TAG, "Receiver kaldırılamadı", e)
        }
        registered = false
    }

    private companion object { const val TAG = "ReaderWatcher" }
}
