/*
 * Starts the app's commerce stack and keeps the application, its AppData and the debug flag for
 * later readers. init stores those three values, then starts the parts in order on the calling
 * thread, launching only UserIdSetup on the object's own IO scope. The consent request waits for
 * the first resumed activity.
 */
package com.ez.commerce

import android.app.Activity
import android.app.Application
import android.content.Context
import ads.AdManager
import app.adjust.AdjustMgr
import app.commerce.CommercePrefs
import app.config.BannerConfigManager
import app.consent.AdConfig
import app.consent.AdLog
import app.consent.AppInfo
import app.consent.ConsentManager
import app.consent.NetworkMonitor
import app.init.AdvertisingIdFetcher
import app.init.AppData
import app.init.FirebaseUserIdSetter
import app.init.MmkvInitializer
import app.init.UserIdSetup
import com.google.android.ump.UserMessagingPlatform
import http.CountryManager
import http.HttpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import lifecycle.ActivityLifecycleAdapter

object EzCommerceSdk {
    /**
     * Set only by init; reading it, or calling getContext, before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    private var data: AppData? = null
    var debug: Boolean = false

    /**
     * SupervisorJob, so one failing launch here doesn't cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun getContext(): Context = application

    /**
     * Null until init has run.
     */
    fun getData(): AppData? = data

    /** Returns (advertising id, error message). */
    suspend fun getAdvertisingId(app: Application): Pair<String?, String?> = AdvertisingIdFetcher(app).fetch()

    fun initFirebaseUserId(moId: String) {
        // Returns at once; the user id is set later on an IO thread.
        scope.launch { FirebaseUserIdSetter(moId).setUserId() }
    }

    /** The SDK's start: each part is set going after the parts whose values it reads. */
    fun init(application: Application, data: AppData, debug: Boolean) {
        this.application = application
        this.data = data
        this.debug = debug

        MmkvInitializer(application).initialize()
        CommercePrefs.recordStart(AppInfo.getVersionCode(application))
        AdConfig.registerCallbacks(application)
        NetworkMonitor.start(application)
        HttpUtils.populateRequestParams()
        CountryManager.tryGetCountryInfo(true, object : CountryManager.CountryCallback {
            override fun onFinished() {
                AdLog.info("EzCommerceSdk", "country info finished, country = ${CommercePrefs.getCountry()}")
            }
        })
        // Read before the launch, so setUp gets the flag as it stood at init, whatever setUp
        // changes later.
        val needCreateMoId = !CommercePrefs.isMoIdCreated()
        scope.launch { UserIdSetup(needCreateMoId).setUp() }
        AdManager.initSdk(application)
        AdManager.preloadAll()
        AdjustMgr.init(application)
        BannerConfigManager.refresh()

        // The consent flow starts with the first activity the app shows.
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityResumed(activity: Activity) {
                // Removed before the request is made, so only the first resume asks for consent
                // and later resumes do nothing.
                application.unregisterActivityLifecycleCallbacks(this)
                ConsentManager(UserMessagingPlatform.getConsentInformation(activity)).requestConsent(activity)
            }
        })
    }
}
