/*
 * Keeps a cached type that is "wifi", "mobile" or "none", and tells listeners only when the
 * connected state flips. start seeds the cache from the active network; the default network
 * callback then keeps it current, with capability changes reclassifying and a loss setting "none".
 * currentNetworkType reads the cache, while isNetworkAvailable and networkType query the system
 * each time.
 */
package app.consent

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.util.concurrent.CopyOnWriteArrayList

/** The current network type, kept by a ConnectivityManager callback registered at the SDK start. */
object NetworkMonitor {
    interface NetworkListener {
        fun onNetworkChanged(isConnected: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    @Volatile
    private var networkType = "none"

    fun start(context: Context) {
        // Without a ConnectivityManager, nothing is seeded or registered and the cache stays
        // "none".
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        networkType = networkType(context)
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                update(typeOf(capabilities))
            }

            override fun onLost(network: Network) {
                update("none")
            }
        })
    }

    /**
     * Compares connected states, not types: switching from wifi to mobile, or writing the same
     * type again, notifies nobody.
     */
    private fun update(type: String) {
        val wasConnected = networkType != "none"
        networkType = type
        val connected = type != "none"
        if (connected != wasConnected) {
            listeners.forEach { it.onNetworkChanged(connected) }
        }
    }

    fun currentNetworkType(): String = networkType

    fun isNetworkAvailable(context: Context): Boolean = networkType(context) != "none"

    /**
     * add, not addIfAbsent, so a listener added twice is called twice.
     */
    fun addListener(listener: NetworkListener) {
        listeners.add(listener)
    }

    internal fun networkType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        return typeOf(cm.getNetworkCapabilities(cm.activeNetwork))
    }

    /**
     * Wifi wins when both transports are present; no capabilities, or neither transport, gives
     * "none".
     */
    private fun typeOf(capabilities: NetworkCapabilities?): String = when {
        capabilities == null -> "none"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
        else -> "none"
    }
}
