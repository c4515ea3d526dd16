/*
 * Serves a fixed answer for every endpoint of both coins from FakeApi and waits in @Before until
 * the dashboard has loaded. Each test then checks, through shows, that given lines stand on screen
 * as whole text nodes. The answers for bch are mostly partial, so the same checks also cover the
 * defaults for missing keys. The worker test drives the address field to check filtering, trimming
 * and the message shown when nothing matches.
 */
package xyz.dralarix.ckpool

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 4 to 10: what the dashboard shows of an API that answers, for both coins. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Keys hold the path and the query, because FakeApi matches both: the share routes only answer
     * with ?period=24h. The bch pool has just two keys, so its other values fall back to defaults.
     */
    @get:Rule(order = 0) val api = FakeApi(
        mapOf(
            "/api/pool/btc" to """{"hashrate_1m": "1.5P", "hashrate_5m": "1.4P", "hashrate_15m": "1.3P", "hashrate_1hr": "1.2P",
                "hashrate_6hr": "1.1P", "hashrate_1d": "1.0P", "hashrate_7d": "900T", "users": 12, "workers": 30, "idle": 2,
                "disconnected": 1, "accepted": 1000, "rejected": 7, "bestshare": 5555, "diff": 0.5, "sps_1m": 1.25, "runtime": 3600}""",
            "/api/pool/bch" to """{"hashrate_1m": "20T", "users": 3}""",
            "/api/network/btc" to """{"name": "main", "height": 900001, "diff": 1.5E14, "hashrate": "1.0Z", "reward": 3.125,
                "connections": 10, "version": "/Satoshi:28.1.0/", "blocks": 900002, "moneysupply": 1.99E7, "testnet": false}""",
            "/api/network/bch" to """{"name": "test", "height": 800001, "testnet": true}""",
            "/api/blocks/btc" to """[{"height": 899990, "status": "confirmed", "confirmations": 12, "reward": 3.125,
                "miner": "alice", "worker": "alice.rig1", "hash": "00000000000000000abcdef"}]""",
            "/api/blocks/bch" to """[{"height": 799999, "status": "pending", "worker": "bob.s19", "hash": "0000000000000000111"}]""",
            "/api/shares/btc?period=24h" to """[{"sdiff": 10.0}, {"sdiff": 30.0}]""",
            "/api/shares/bch?period=24h" to """[{"sdiff": 5.0}]""",
            "/api/price" to """{"usd": 100000.5, "eur": 90000.25, "gbp": 80000.75}""",
            "/api/status" to """{"btc_blocks": 2, "bch_blocks": 1, "btc_shares": 40, "bch_shares": 9, "ckpool_version": "0.9.8",
                "uptime": 3600, "last_update": "2026-12-18T00:00:00Z"}""",
            "/api/miners" to """{"alice.rig1": {"address": "alice", "agent": "cgminer/4.12", "hashrate1m": 105.5, "hashrate1h": 98,
                "shares": 51234, "shares1m": 12, "shares1h": 701, "bestshare": 45678901, "lastshare": 9797555600},
                "alice.rig2": {"address": "alice"}, "bob.s19": {"address": "bob"}}"""
        )
    )
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Runs after both rules have started, so each test begins with all fetches done.
     */
    @Before
    fun load() = rule.awaitDashboard()

    /**
     * The last two lines can only come from the bch pool panel, because shows matches whole lines.
     */
    @Test
    fun pool() = rule.shows(
        "Hashrate 1m: 1.5P", "Hashrate 5m: 1.4P", "Hashrate 15m: 1.3P", "Hashrate 1hr: 1.2P", "Hashrate 6hr: 1.1P",
        "Hashrate 1d: 1.0P", "Hashrate 7d: 900T", "Users: 12", "Workers: 30", "Idle: 2", "Disconnected: 1", "Accepted: 1000",
        "Rejected: 7", "Best share: 5555", "Diff: 0.5", "Shares/s 1m: 1.25", "Runtime: 3600", "Hashrate 1m: 20T", "Users: 3"
    )

    /**
     * Values print as the parsed Kotlin values convert to text, so 1.5E14 stays in exponent form.
     */
    @Test
    fun network() = rule.shows(
        "Name: main", "Height: 900001", "Diff: 1.5E14", "Hashrate: 1.0Z", "Reward: 3.125", "Connections: 10",
        "Version: /Satoshi:28.1.0/", "Blocks: 900002", "Money supply: 1.99E7", "Testnet: false", "Name: test", "Testnet: true"
    )

    /**
     * The bch block has no miner, confirmations or reward, so it shows its worker, conf 0 and
     * reward 0.0. Both hashes are cut to 16 characters.
     */
    @Test
    fun blocks() = rule.shows(
        "#899990 confirmed conf 12 reward 3.125 alice 0000000000000000", "#799999 pending conf 0 reward 0.0 bob.s19 0000000000000000"
    )

    @Test
    fun price() = rule.shows("USD: 100000.5", "EUR: 90000.25", "GBP: 80000.75")

    @Test
    fun status() = rule.shows(
        "BTC blocks: 2", "BCH blocks: 1", "BTC shares: 40", "BCH shares: 9", "ckpool version: 0.9.8", "Uptime: 3600",
        "Last update: 2026-12-18T00:00:00Z"
    )

    /**
     * btc sdiffs 10.0 and 30.0 give 2 shares, avg 20.0 and max 30.0. bch has a single 5.0. The
     * rates are built by the same Double division so the text matches exactly.
     */
    @Test
    fun sharesOfTheLast24h() = rule.shows(
        "Total shares: 2", "Avg diff: 20.0", "Max diff: 30.0", "Shares/s: ${2 / 86400.0}",
        "Total shares: 1", "Avg diff: 5.0", "Max diff: 5.0", "Shares/s: ${1 / 86400.0}"
    )

    /**
     * Typing " alice " with spaces must still match. The whole set of values belongs to
     * alice.rig1, while alice.rig2 gives only the address and so only its title is checked.
     */
    @Test
    fun addressShowsItsWorkers() {
        rule.onNodeWithText("WORKER alice.rig1").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextInput(" alice ")
        rule.shows(
            "WORKER alice.rig1", "WORKER alice.rig2", "Agent: cgminer/4.12", "Hashrate 1m: 105.5", "Hashrate 1h: 98.0",
            "Shares: 51234", "Shares 1m: 12", "Shares 1h: 701", "Best share: 45678901", "Last share: 9797555600"
        )
        // bob's worker has a different address, so it stays hidden.
        rule.onNodeWithText("WORKER bob.s19").assertDoesNotExist()
        // Replacing the text, rather than appending to it, leaves just "carol", which matches no
        // worker.
        rule.onNode(hasSetTextAction()).performTextReplacement("carol")
        rule.shows("No workers for carol")
    }
}
