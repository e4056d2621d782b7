/*
 * Builds a device profile, encrypts it into the mobile query value of the collect URLs, and sends
 * JSON POST or GET requests through one shared OkHttp client. populateRequestParams fills a single
 * mutable DeviceInfo, the update methods patch single fields of it, and buildRequestParams
 * refreshes install days and network type before each encryption. encryptedMobile keeps the last
 * encrypted result and reuses it while the refreshed profile still matches the cached snapshot.
 * Every request path ends in parseResponse, which either returns the parsed result or hands it to
 * a ResultCallback. The cached fields and the profile are plain object state, with no locking
 * shown.
 */
package http

import android.annotation.SuppressLint
import android.os.Build
import app.commerce.CommercePrefs
import app.consent.AdLog
import app.consent.AppInfo
import app.consent.DeviceMemory
import app.consent.Encryptor
import app.consent.ScreenInfo
import tracking.AdRevenueTracker
import com.ez.commerce.EzCommerceSdk
import com.google.gson.Gson
import java.io.IOException
import java.net.Proxy
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import model.ApiResponse
import model.DeviceInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object HttpUtils {
    private const val TAG = "HttpUtils"

    /**
     * The one DeviceInfo that every update and populate method mutates in place;
     * buildRequestParams returns this same instance, not a copy.
     */
    private val requestParams = DeviceInfo()

    /**
     * These three cache fields are written together by encryptedMobile and read nowhere else in
     * the object.
     */
    private var cachedParams: DeviceInfo? = null
    private var cachedMobile: String? = null
    private var cachedJson: String? = null

    /**
     * Each call rebuilds the profile and may re-encrypt it, so the query value follows the latest
     * field updates.
     */
    fun collectUrl(): String = "${baseUrl()}/sp/api/ez/action/collect?mobile=${encryptedMobile()}"

    fun batchUrl(): String =
        "${baseUrl()}/sp/api/ez/action/collect/batch?mobile=${encryptedMobile()}"

    /**
     * With no SDK data the base is empty, so the collect URLs come out path-only.
     */
    fun baseUrl(): String = EzCommerceSdk.getData()?.getBaseUrl() ?: ""

    fun encryptedMobile(): String {
        val params = buildRequestParams()
        // Reuse needs a non-empty cached cipher, so an encryption that yielded "" is retried on
        // the next call even if the profile has not changed.
        if (cachedParams != null && cachedMobile.isNullOrEmpty().not() && params.matches(cachedParams!!)) {
            AdLog.debug(TAG, "使用缓存的加密结果 mobile = ${cachedJson}")
            return cachedMobile!!
        }
        val json = params.toJSONObject().toString()
        AdLog.info(TAG, "mobile = $json")
        val mobile = Encryptor.encrypt(json) ?: ""
        // A copy is stored because requestParams keeps changing in place; keeping the same
        // reference would make every later matches check compare the object with itself.
        cachedParams = params.copy()
        cachedJson = json
        cachedMobile = mobile
        return mobile
    }

    /**
     * Only the two fields that drift over time are refreshed here; all other fields keep whatever
     * populate or the update methods last wrote.
     */
    fun buildRequestParams(): DeviceInfo {
        requestParams.run {
            installDays = CommercePrefs.getDaysSinceFirstOpen()
            netType = AppInfo.getNetworkType()
        }
        return requestParams
    }

    fun updateGaid(gaid: String) {
        AdLog.info(TAG, "updateGaid: gaid = $gaid")
        requestParams.gaid = gaid
    }

    fun updateMoId(moId: String) {
        AdLog.info(TAG, "updateMoId: moId = $moId")
        requestParams.mobileId = moId
    }

    fun updateCountry(country: String) {
        // An unchanged country returns early, with no log line and no write.
        if (country == requestParams.country) return
        AdLog.info(TAG, "updateCountry: country = $country")
        requestParams.country = country
    }

    fun updateEcpm(ecpm: Double) {
        // For example 1.5 becomes "1.500000"; Locale.ENGLISH keeps the decimal point from turning
        // into a comma. The same string is saved to prefs, so populateRequestParams can restore it
        // later.
        val ecpmStr = String.format(Locale.ENGLISH, "%.6f", ecpm)
        AdLog.info(TAG, "updateMacMd5: ecpm = $ecpmStr")
        CommercePrefs.setRewardVideoEcpm(ecpmStr)
        requestParams.macMd5 = ecpmStr
    }

    /**
     * Reads every profile field from prefs, app info, screen metrics and Build, then overwrites
     * them all on requestParams, including any gaid or mobileId set earlier by the update methods.
     */
    fun populateRequestParams() {
        val context = EzCommerceSdk.getContext()
        val versionName = AppInfo.getVersionName(context)
        val versionCode = AppInfo.getVersionCode(context)
        val firstInstallVersionCode = CommercePrefs.getFirstInstallVersionCode()
        val packageName = EzCommerceSdk.getData()?.getPkgName() ?: context.packageName
        val moId = CommercePrefs.getMoId()
        val screenInch = ScreenInfo.screenInch(context)
        val screenWH = ScreenInfo.screenWH(context)
        val dpi = ScreenInfo.dpi(context)
        val upgradeUser = CommercePrefs.isAppUpdated()
        val country = CommercePrefs.getCountry()
        val language = AppInfo.getLocale(context)
        val firstDate = CommercePrefs.getFirstOpenTime()
        val installDays = CommercePrefs.getDaysSinceFirstOpen()
        // The first-open time is reported to the revenue tracker on every call, not only the first
        // one.
        AdRevenueTracker.trackFirstOpenTime(firstDate.toString())

        requestParams.run {
            appVersionName = versionName
            appVersion = versionCode
            appRawVersion = firstInstallVersionCode
            this.packageName = packageName
            mobileId = moId
            gaid = CommercePrefs.getGaid()
            osVersion = Build.VERSION.RELEASE
            phoneModel = Build.MODEL
            this.screenInch = screenInch
            this.screenWH = screenWH
            this.dpi = dpi
            this.upgradeUser = upgradeUser
            this.country = country
            lang = language
            this.firstDate = firstDate
            this.installDays = installDays

            // 计算内存大小（GB）
            val totalMemoryGB = DeviceMemory.getMemoryInfo(context).totalMem / (1024.0 * 1024.0 * 1024.0)
            // Total memory in GB to one decimal, for example 8,589,934,592 bytes / 2^30 = 8.0
            // gives "8.0", and 4,000,000,000 bytes gives 3.725…, which is "3.7".
            imeiMd5 = String.format(Locale.ENGLISH, "%.1f", totalMemoryGB)

            // Restores the eCPM string that updateEcpm last saved.
            macMd5 = CommercePrefs.getRewardVideoEcpm()
        }
    }

    private const val JSON_CONTENT_TYPE = "application/json; charset=utf-8"

    private val JSON_MEDIA_TYPE = JSON_CONTENT_TYPE.toMediaType()

    private val GSON = Gson()

    private val client: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .proxy(Proxy.NO_PROXY)

        // In debug builds, full request and response bodies are logged, including the JSON
        // payloads.
        if (EzCommerceSdk.debug) {
            builder.addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
        }

        val trustManager = PlatformTrustManager()
        // If the TLS context cannot be created, no socket factory is set and the builder keeps
        // OkHttp's default.
        val sslFactory: SSLSocketFactory? = try {
            SSLContext.getInstance("TLS").apply {
                init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            }.socketFactory
        } catch (e: Exception) {
            null
        }

        sslFactory?.let {
            builder.sslSocketFactory(it, trustManager)
        }

        client = builder.build()
    }

    /**
     * Blocks the calling thread, so it cannot run on Android's main thread. The body is always
     * parsed as ApiResponse, and the method throws on an HTTP error, on an API code other than
     * 20000, or on a parse failure.
     */
    fun postSync(url: String, json: String): Any {
        val body = json.toRequestBody(JSON_MEDIA_TYPE)
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        val response = client.newCall(request).execute()
        return parseResponse(response, ApiResponse::class.java, null)
            ?: throw IOException("Response is null")
    }

    fun <T> getAsync(
        url: String,
        responseType: Class<*>,
        callback: ResultCallback<T>
    ) {
        // The callback's type argument is the caller's promise that it matches responseType.
        @Suppress("UNCHECKED_CAST") val callback = callback as ResultCallback<Any?>
        // Errors thrown while the request is being built, such as a malformed URL, reach the
        // callback at once on the caller's thread.
        try {
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            // The enqueued callbacks run on OkHttp's worker threads, so the ResultCallback is
            // invoked off the caller's thread.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    reportFailure(e, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    parseResponse(response, responseType, callback)
                }
            })
        } catch (e: Exception) {
            reportFailure(e, callback)
        }
    }

    fun postAsync(
        url: String,
        json: String,
        callback: ResultCallback<ApiResponse>
    ) {
        try {
            val body = json.toRequestBody(JSON_MEDIA_TYPE)
            val request = Request.Builder()
                .url(url)
                .post(body)
                .build()
            // The adapter parses the response as ApiResponse, the same way getAsync does when it
            // is given that class.
            client.newCall(request).enqueue(SdkCallbackAdapter(callback))
        } catch (e: Exception) {
            reportFailure(e, callback)
        }
    }

    // Without a callback the result is returned (or the error thrown); with one, the callback gets it and null is returned.
    private fun parseResponse(
        response: Response,
        responseType: Class<*>?,
        callback: ResultCallback<Any?>?
    ): Any? {
        if (!response.isSuccessful) {
            val e = IOException("Unexpected code $response")
            response.close()
            // onFailure returns Unit, which is non-null, so the elvis throws only when there is no
            // callback. The same pattern is used throughout this method.
            callback?.onFailure(e) ?: throw e
            return null
        }

        if (response.body == null) {
            val e = IOException("empty body!")
            response.close()
            callback?.onFailure(e) ?: throw e
            return null
        }

        // string() reads and closes the body, so the success paths need no explicit close.
        return try {
            val json = response.body!!.string()
            when (responseType) {
                String::class.java -> {
                    callback?.onSuccess(json) ?: return json
                    null
                }
                ApiResponse::class.java -> {
                    val api = ApiResponse.ApiResponseParser.parse(json)
                    // Only code 20000 counts as success. A null parse result fails with "code =
                    // null".
                    if (api?.code == 20000) {
                        callback?.onSuccess(api) ?: return api
                        null
                    } else {
                        val e = IOException("response code = ${api?.code}, message = ${api?.message}")
                        callback?.onFailure(e) ?: throw e
                        null
                    }
                }
                else -> {
                    val result = GSON.fromJson(json, responseType)
                    callback?.onSuccess(result) ?: return result
                    null
                }
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by the callback's own onSuccess, so a callback
            // can receive onSuccess and then onFailure for the same response.
            callback?.onFailure(e) ?: throw e
            null
        }
    }

    /**
     * Throws the exception when there is no callback to receive it.
     */
    fun reportFailure(e: Exception, callback: ResultCallback<*>?) {
        callback?.onFailure(e) ?: throw e
    }

    interface ResultCallback<T> {
        fun onFailure(e: Exception)
        fun onSuccess(result: T)
    }

    // The okhttp Callback for postAsync: the body is parsed as an ApiResponse for the callback.
    private class SdkCallbackAdapter(private val callback: ResultCallback<ApiResponse>) : Callback {
        /**
         * Network failures reach the callback unchanged; they are thrown only if the callback were
         * null, which its non-null type rules out.
         */
        override fun onFailure(call: Call, e: IOException) = reportFailure(e, callback)

        @Suppress("UNCHECKED_CAST")
        override fun onResponse(call: Call, response: Response) {
            parseResponse(response, ApiResponse::class.java, callback as ResultCallback<Any?>)
        }
    }

    // Delegates certificate checks to the platform's default trust store.
    @SuppressLint("CustomX509TrustManager")
    private class PlatformTrustManager : X509TrustManager {
        /**
         * A TrustManagerFactory initialized with a null KeyStore uses the platform's default trust
         * store. first() throws if that store offers no X509TrustManager.
         */
        private val delegate: X509TrustManager = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()

        override fun checkClientTrusted(
            x509Certificates: Array<X509Certificate>,
            s: String
        ) = delegate.checkClientTrusted(x509Certificates, s)

        override fun checkServerTrusted(
            chain: Array<X509Certificate>,
            authType: String
        ) = delegate.checkServerTrusted(chain, authType)

        override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers
    }
}
