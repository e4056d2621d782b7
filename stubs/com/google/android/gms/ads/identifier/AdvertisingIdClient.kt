// Stand-in for Play services AdvertisingIdClient: answers with the id a run gives, or fails as without Play services.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.io.IOException

object AdvertisingIdClient {
    /** The advertising id a run gives; when null the setting "play.services.advertisingId" is read. */
    @JvmStatic
    @Volatile
    var givenId: String? = null

    class Info(val id: String?)

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getAdvertisingIdInfo(context: Context): Info {
        val id = givenId ?: System.getProperty("play.services.advertisingId")
            ?: throw IOException("Google Play services is not available")
        return Info(id)
    }
}
