/*
 * Runs under Robolectric against a FakeApi that serves no pool route (a 404), a price body that is
 * not JSON, a network object with only a height, and a block list with a bare number in it. Each
 * failure must give back the data class defaults, keeping whatever fields did parse.
 */
package xyz.dralarix.ckpool

import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that the dashboard rests on: ApiClient's fallbacks, and the sums of shares and workers. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule val api = FakeApi(
        mapOf(
            "/api/price" to "not json",
            "/api/network/btc" to """{"height": 5}""",
            "/api/blocks/btc" to """[{"height": 1}, 2]"""
        )
    )

    @Test
    fun failuresGiveDefaults() = runBlocking {
        assertEquals("HTTP error", PoolData(), ApiClient.getPool("btc"))
        assertEquals("malformed body", PriceData(), ApiClient.getPrice())
        assertEquals("missing keys", NetworkData(height = 5), ApiClient.getNetwork("btc"))
        assertEquals("a block that is no object", emptyList<BlockEntry>(), ApiClient.getBlocks("btc"))
    }

    @Test
    fun noSharesGiveEmptyStats() = assertEquals(ShareStats(), shareStats(emptyList()))

    /**
     * Numbers arrive as BigDecimal, Int, Long and Double and must be converted to the fields'
     * types. The missing agent and the text lastshare must end up as defaults.
     */
    @Test
    fun workerNumbersOfAnyType() = assertEquals(
        listOf(WorkerData("w", "a", "", 1.5, 2.0, shares = 3, shares1m = 4, bestshare = 5)),
        workers(mapOf("w" to mapOf("address" to "a", "hashrate1m" to BigDecimal("1.5"), "hashrate1h" to 2, "shares" to 3L,
            "shares1m" to 4.0, "bestshare" to 5, "lastshare" to "soon")))
    )
}
