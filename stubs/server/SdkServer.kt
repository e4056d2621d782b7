// Replacement for the SDK's server (collect, batch, adjust match, config) and for the country
// service (ip-api's /json): a small in-process HTTP server on a free loopback port.
package server

import app.consent.Encryptor
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * Point the SDK at it with `ez.commerce.baseUrl` = [baseUrl] and `ez.commerce.countryUrl` =
 * [countryUrl]. What it receives is kept in [requests]; config values come from [config], the
 * country of a caller address from [countries]; [failNext] makes the next answers fail.
 */
class SdkServer : AutoCloseable {
    /** One request: path, the query parameters, `mobile` decrypted (null when absent), the body. */
    data class Received(val path: String, val params: Map<String, String>, val mobile: String?, val body: String)

    /** A country-service answer for one caller address. */
    data class Country(val countryCode: String, val country: String, val timezone: String)

    val requests = CopyOnWriteArrayList<Received>()
    val config = ConcurrentHashMap<String, String>()
    val countries = ConcurrentHashMap<String, Country>()

    @Volatile private var failures = 0
    @Volatile private var failCode = 0
    @Volatile private var failHttpStatus = 200

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl = "http://127.0.0.1:${http.address.port}"
    val countryUrl = "$baseUrl/json"

    init {
        for (path in listOf(COLLECT, BATCH, MATCH, CONFIG, "/json")) http.createContext(path) { answer(it) }
        http.start()
    }

    /** The next [times] requests answer HTTP [httpStatus] with `{"code": code}`. */
    fun failNext(times: Int, code: Int = 50000, httpStatus: Int = 200) {
        failCode = code
        failHttpStatus = httpStatus
        failures = times
    }

    /** Requests received on [path]. */
    fun received(path: String) = requests.filter { it.path == path }

    /** Waits up to [timeoutMs] until [count] requests reached [path], and returns those received. */
    fun await(path: String, count: Int, timeoutMs: Long = 5000): List<Received> {
        val end = System.currentTimeMillis() + timeoutMs
        while (received(path).size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return received(path)
    }

    override fun close() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        // '+' of the Base64 `mobile` arrives unescaped, so it is kept rather than read as a space.
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val value = it.substringAfter('=', "").replace("+", "%2B")
            it.substringBefore('=') to URLDecoder.decode(value, "UTF-8")
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        requests.add(Received(path, params, params["mobile"]?.let { Encryptor.decrypt(it) }, body))
        val (status, reply) = when {
            failures > 0 -> { failures--; failHttpStatus to JSONObject().put("code", failCode).put("message", "failure requested") }
            path == "/json" -> 200 to countryAnswer(exchange.remoteAddress.address.hostAddress)
            else -> 200 to JSONObject().put("code", 20000).put("message", "success")
                .put("content", if (path == CONFIG) JSONObject(config as Map<*, *>) else "")
        }
        val bytes = reply.toString().toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun countryAnswer(address: String): JSONObject {
        val c = countries[address] ?: return JSONObject().put("status", "fail").put("query", address)
        return JSONObject().put("status", "success").put("country", c.country)
            .put("countryCode", c.countryCode).put("timezone", c.timezone).put("query", address)
    }

    companion object {
        const val COLLECT = "/sp/api/ez/action/collect"
        const val BATCH = "/sp/api/ez/action/collect/batch"
        const val MATCH = "/sp/api/ez/v1/adjust/match"
        const val CONFIG = "/sp/api/ez/config"
    }
}
