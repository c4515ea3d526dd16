/*
 * Fetches mining-pool statistics as JSON over HTTP and turns each response into data objects,
 * lists or nested maps. Every public method builds a path, hands it to fetch, which runs a
 * blocking request on the IO dispatcher and returns the body as text, and then parses that text
 * with org.json. Missing fields fall back to zero, false or an empty string through the opt
 * getters. Any exception during fetch or parsing makes the method return a default-constructed
 * object or an empty collection, so callers cannot tell a failed request from an empty answer.
 */
package xyz.dralarix.ckpool

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object ApiClient {

    /** The default, unless the system property ckpool.api points the client at another server. */
    private val BASE_URL get() = System.getProperty("ckpool.api") ?: "https://mining-api.example"

    /**
     * Runs on Dispatchers.IO so the blocking connect and read never run on the caller's thread.
     * The path is appended to the base URL as given, with no encoding. For HTTP status 400 and
     * above, inputStream throws an IOException that reaches the callers' catch blocks.
     */
    private suspend fun fetch(path: String): String = withContext(Dispatchers.IO) {
        val url = URL("$BASE_URL$path")
        val conn = url.openConnection() as HttpURLConnection
        // Connect and read each time out after 10 seconds with an exception, which callers turn
        // into their default result.
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        conn.setRequestProperty("Accept", "application/json")
        try {
            conn.inputStream.bufferedReader().readText()
        } finally {
            // In finally so the connection is released whether reading succeeds or throws.
            conn.disconnect()
        }
    }

    suspend fun getPool(coin: String): PoolData {
        return try {
            // JSONObject throws if the body is not a JSON object, which sends control to the catch
            // below.
            val json = JSONObject(fetch("/api/pool/$coin"))
            PoolData(
                accepted = json.optLong("accepted", 0),
                rejected = json.optLong("rejected", 0),
                bestshare = json.optLong("bestshare", 0),
                diff = json.optDouble("diff", 0.0),
                hashrate_1m = json.optString("hashrate_1m", ""),
                hashrate_1hr = json.optString("hashrate_1hr", ""),
                hashrate_1d = json.optString("hashrate_1d", ""),
                hashrate_7d = json.optString("hashrate_7d", ""),
                sps_1m = json.optDouble("sps_1m", 0.0),
                users = json.optInt("users", 0),
                workers = json.optInt("workers", 0),
                idle = json.optInt("idle", 0),
                disconnected = json.optInt("disconnected", 0),
                runtime = json.optLong("runtime", 0),
                hashrate_5m = json.optString("hashrate_5m", ""),
                hashrate_15m = json.optString("hashrate_15m", ""),
                hashrate_6hr = json.optString("hashrate_6hr", "")
            )
        } catch (e: Exception) {
            // Network, timeout and parse failures all end here, with PoolData built from its own
            // defaults.
            PoolData()
        }
    }

    suspend fun getNetwork(coin: String): NetworkData {
        return try {
            // Same pattern as getPool: opt getters cover absent fields, and the catch covers a
            // failed request or a body that is not an object.
            val json = JSONObject(fetch("/api/network/$coin"))
            NetworkData(
                diff = json.optDouble("diff", 0.0),
                height = json.optLong("height", 0),
                reward = json.optDouble("reward", 0.0),
                name = json.optString("name", ""),
                hashrate = json.optString("hashrate", ""),
                connections = json.optInt("connections", 0),
                version = json.optString("version", ""),
                blocks = json.optLong("blocks", 0),
                moneysupply = json.optDouble("moneysupply", 0.0),
                testnet = json.optBoolean("testnet", false)
            )
        } catch (e: Exception) {
            NetworkData()
        }
    }

    suspend fun getBlocks(coin: String): List<BlockEntry> {
        return try {
            // getJSONObject throws if any element is not an object, so one bad element empties the
            // whole list instead of being skipped.
            val arr = JSONArray(fetch("/api/blocks/$coin"))
            (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                BlockEntry(
                    workinfoid = obj.optLong("workinfoid", 0),
                    height = obj.optLong("height", 0),
                    hash = obj.optString("hash", ""),
                    diff = obj.optDouble("diff", 0.0),
                    sdiff = obj.optDouble("sdiff", 0.0),
                    rounds = obj.optLong("rounds", 0),
                    shares = obj.optLong("shares", 0),
                    elapsed = obj.optLong("elapsed", 0),
                    started = obj.optString("started", ""),
                    sharewindow = obj.optDouble("sharewindow", 0.0),
                    blockdiff = obj.optDouble("blockdiff", 0.0),
                    networkhashrate = obj.optString("networkhashrate", ""),
                    miner = obj.optString("miner", ""),
                    worker = obj.optString("worker", ""),
                    shareproportion = obj.optDouble("shareproportion", 0.0),
                    elapseduntilblock = obj.optDouble("elapseduntilblock", 0.0),
                    reward = obj.optDouble("reward", 0.0),
                    confirmations = obj.optInt("confirmations", 0),
                    status = obj.optString("status", "")
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun getMiners(): Map<String, Any> {
        return try {
            // The response is turned into plain Kotlin maps and lists so callers need no org.json
            // types.
            jsonToMap(JSONObject(fetch("/api/miners")))
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * Recurses through nested objects and arrays; for example {"a":{"b":[1,{"c":2}]}} becomes a
     * map whose key a holds a map whose key b holds the list [1, {c=2}]. Other values, including
     * JSONObject.NULL, are stored as org.json returned them.
     */
    private fun jsonToMap(obj: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        for (key in obj.keys()) {
            val value = obj.get(key)
            map[key] = when (value) {
                is JSONObject -> jsonToMap(value)
                is JSONArray -> jsonToList(value)
                else -> value
            }
        }
        return map
    }

    /**
     * Keeps element order and converts nested containers with the same rules as jsonToMap.
     */
    private fun jsonToList(arr: JSONArray): List<Any> {
        return (0 until arr.length()).map { i ->
            when (val v = arr.get(i)) {
                is JSONObject -> jsonToMap(v)
                is JSONArray -> jsonToList(v)
                else -> v
            }
        }
    }

    suspend fun getPrice(): PriceData {
        return try {
            // A missing currency yields 0.0 rather than an error, so a zero price may mean the
            // field was absent.
            val json = JSONObject(fetch("/api/price"))
            PriceData(
                usd = json.optDouble("usd", 0.0),
                eur = json.optDouble("eur", 0.0),
                gbp = json.optDouble("gbp", 0.0)
            )
        } catch (e: Exception) {
            PriceData()
        }
    }

    suspend fun getStatus(): StatusData {
        return try {
            // Counts are read with optInt, so a value outside the Int range is narrowed by
            // org.json rather than rejected.
            val json = JSONObject(fetch("/api/status"))
            StatusData(
                btc_blocks = json.optInt("btc_blocks", 0),
                bch_blocks = json.optInt("bch_blocks", 0),
                btc_shares = json.optInt("btc_shares", 0),
                bch_shares = json.optInt("bch_shares", 0),
                last_update = json.optString("last_update", ""),
                ckpool_version = json.optString("ckpool_version", ""),
                uptime = json.optLong("uptime", 0)
            )
        } catch (e: Exception) {
            StatusData()
        }
    }

    suspend fun getShares(coin: String, period: String = "24h"): List<ShareEntry> {
        return try {
            // period goes into the query string unencoded; when the caller omits it, the default
            // is 24h.
            val arr = JSONArray(fetch("/api/shares/$coin?period=$period"))
            (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                ShareEntry(
                    createdate = obj.optString("createdate", ""),
                    sdiff = obj.optDouble("sdiff", 0.0),
                    diff = obj.optDouble("diff", 0.0),
                    workername = obj.optString("workername", ""),
                    result = obj.optString("result", "")
                )
            }
        } catch (e: Exception) {
            // An empty list here may mean either no shares or a failed request.
            emptyList()
        }
    }
}
