/*
 * Fetches pool, network, block, share, price, status and worker data for two coins once, and shows
 * it as stacked panels. Each value lives in remembered state that starts at its data class's
 * defaults, so every panel draws with defaults at once and fills in as the LaunchedEffect assigns
 * real results, each assignment causing a recomposition. A text field filters the fetched workers
 * by address. Panel, Line and Stat build every card, so all text shares one 13 sp monospace style,
 * and tests can match it as whole lines.
 */
package xyz.dralarix.ckpool.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import xyz.dralarix.ckpool.ApiClient
import xyz.dralarix.ckpool.BlockEntry
import xyz.dralarix.ckpool.CoinData
import xyz.dralarix.ckpool.NetworkData
import xyz.dralarix.ckpool.PriceData
import xyz.dralarix.ckpool.ShareStats
import xyz.dralarix.ckpool.StatusData
import xyz.dralarix.ckpool.WorkerData
import xyz.dralarix.ckpool.shareStats
import xyz.dralarix.ckpool.ui.theme.CardBg
import xyz.dralarix.ckpool.ui.theme.MatrixGreenFaint
import xyz.dralarix.ckpool.ui.theme.PanelBg
import xyz.dralarix.ckpool.ui.theme.TextDim
import xyz.dralarix.ckpool.ui.theme.TextPrimary
import xyz.dralarix.ckpool.ui.theme.TextSecondary
import xyz.dralarix.ckpool.workers

/**
 * This order sets both the order of the fetches and the order of the panels; the lowercase keys go
 * to ApiClient as they are and are uppercased for titles.
 */
private val coins = listOf("btc", "bch")

/**
 * Loads everything once when it first shows, through ApiClient, and shows it in panels that
 * scroll over the rain. Until the data is in, a loading line stands at the top.
 */
@Composable
fun DashboardScreen() {
    // Turns true only after the last fetch below has returned, and it is the only thing that hides
    // the loading line; the tests' awaitDashboard waits for that line to disappear.
    var loaded by remember { mutableStateOf(false) }
    var pools by remember { mutableStateOf(CoinData()) }
    var networks by remember { mutableStateOf(emptyMap<String, NetworkData>()) }
    var blocks by remember { mutableStateOf(emptyMap<String, List<BlockEntry>>()) }
    var shares by remember { mutableStateOf(emptyMap<String, ShareStats>()) }
    var price by remember { mutableStateOf(PriceData()) }
    var status by remember { mutableStateOf(StatusData()) }
    var miners by remember { mutableStateOf(emptyList<WorkerData>()) }
    var address by remember { mutableStateOf("") }

    // Keyed on Unit, so the effect runs once while the screen stays composed and is not restarted
    // by recompositions. The calls run one after another, so earlier panels can show real data
    // while later ones still show defaults.
    LaunchedEffect(Unit) {
        pools = CoinData(btc = ApiClient.getPool("btc"), bch = ApiClient.getPool("bch"))
        networks = coins.associateWith { ApiClient.getNetwork(it) }
        blocks = coins.associateWith { ApiClient.getBlocks(it) }
        // shareStats folds each coin's raw share list into totals; sdiffs of 10.0 and 30.0 become
        // 2 shares, avg 20.0, max 30.0 and 2 / 86400.0 shares per second.
        shares = coins.associateWith { shareStats(ApiClient.getShares(it)) }
        price = ApiClient.getPrice()
        status = ApiClient.getStatus()
        miners = workers(ApiClient.getMiners())
        loaded = true
    }

    Column(
        Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(12.dp)
    ) {
        // Only an indicator: the field and all panels are drawn beneath it with default values.
        if (!loaded) Line("Loading...", TextDim)

        OutlinedTextField(
            value = address,
            onValueChange = { address = it },
            placeholder = addressFieldPlaceholder,
            singleLine = true,
            textStyle = TextStyle(color = TextPrimary, fontSize = 13.sp, fontFamily = FontFamily.Monospace),
            modifier = Modifier.fillMaxWidth()
        )
        // Trimming lets " alice " match "alice"; a blank field shows no worker section at all.
        val query = address.trim()
        if (query.isNotEmpty()) {
            // An exact, case-sensitive match, and several workers may share one address, such as
            // alice.rig1 and alice.rig2.
            val found = miners.filter { it.address == query }
            // Also shown while the miners are still loading, since miners starts as an empty list.
            if (found.isEmpty()) Line("No workers for $query", TextDim)
            found.forEach { w ->
                Panel("WORKER ${w.name}", CardBg) {
                    Stat("Agent", w.agent)
                    Stat("Hashrate 1m", w.hashrate1m)
                    Stat("Hashrate 1h", w.hashrate1h)
                    Stat("Shares", w.shares)
                    Stat("Shares 1m", w.shares1m)
                    Stat("Shares 1h", w.shares1h)
                    Stat("Best share", w.bestshare)
                    Stat("Last share", w.lastshare)
                }
            }
        }

        // Each coin gets four panels, in this order: pool, network, blocks and 24 h shares.
        for (coin in coins) {
            val name = coin.uppercase()
            // Only "btc" picks pools.btc; any other entry in coins would show pools.bch.
            val pool = if (coin == "btc") pools.btc else pools.bch
            Panel("POOL $name") {
                Stat("Hashrate 1m", pool.hashrate_1m)
                Stat("Hashrate 5m", pool.hashrate_5m)
                Stat("Hashrate 15m", pool.hashrate_15m)
                Stat("Hashrate 1hr", pool.hashrate_1hr)
                Stat("Hashrate 6hr", pool.hashrate_6hr)
                Stat("Hashrate 1d", pool.hashrate_1d)
                Stat("Hashrate 7d", pool.hashrate_7d)
                Stat("Users", pool.users)
                Stat("Workers", pool.workers)
                Stat("Idle", pool.idle)
                Stat("Disconnected", pool.disconnected)
                Stat("Accepted", pool.accepted)
                Stat("Rejected", pool.rejected)
                Stat("Best share", pool.bestshare)
                Stat("Diff", pool.diff)
                Stat("Shares/s 1m", pool.sps_1m)
                Stat("Runtime", pool.runtime)
            }
            // Before loading, or for a coin with no entry, the panel shows NetworkData's defaults.
            val network = networks[coin] ?: NetworkData()
            Panel("NETWORK $name") {
                Stat("Name", network.name)
                Stat("Height", network.height)
                Stat("Diff", network.diff)
                Stat("Hashrate", network.hashrate)
                Stat("Reward", network.reward)
                Stat("Connections", network.connections)
                Stat("Version", network.version)
                Stat("Blocks", network.blocks)
                Stat("Money supply", network.moneysupply)
                Stat("Testnet", network.testnet)
            }
            Panel("BLOCKS $name") {
                val list = blocks[coin].orEmpty()
                if (list.isEmpty()) Line("No blocks", TextDim)
                // When miner is empty, the worker name stands in, and the hash is cut to its first
                // 16 characters. A block with height 799999, status pending, no miner, worker
                // bob.s19 and no confirmations or reward reads "#799999 pending conf 0 reward 0.0
                // bob.s19 0000000000000000".
                list.forEach { b ->
                    Line(
                        "#${b.height} ${b.status} conf ${b.confirmations} reward ${b.reward} " +
                            "${b.miner.ifEmpty { b.worker }} ${b.hash.take(16)}",
                        TextSecondary
                    )
                }
            }
            val stats = shares[coin] ?: ShareStats()
            Panel("SHARES $name 24h") {
                Stat("Total shares", stats.totalShares)
                Stat("Avg diff", stats.avgDiff)
                Stat("Max diff", stats.maxDiff)
                Stat("Shares/s", stats.sharesPerSecond)
            }
        }

        Panel("PRICE") {
            Stat("USD", price.usd)
            Stat("EUR", price.eur)
            Stat("GBP", price.gbp)
        }
        Panel("STATUS") {
            Stat("BTC blocks", status.btc_blocks)
            Stat("BCH blocks", status.bch_blocks)
            Stat("BTC shares", status.btc_shares)
            Stat("BCH shares", status.bch_shares)
            Stat("ckpool version", status.ckpool_version)
            Stat("Uptime", status.uptime)
            Stat("Last update", status.last_update)
        }
    }
}

/**
 * Modifier order matters here. The first padding spaces the panels apart outside the background
 * and border, and the last padding insets the content inside them. The bold title is always the
 * first line.
 */
@Composable
private fun Panel(title: String, background: Color = PanelBg, content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .background(background)
            .border(1.dp, MatrixGreenFaint)
            .padding(10.dp)
    ) {
        Line(title, TextPrimary, FontWeight.Bold)
        content()
    }
}

/** One labelled value, a line of its own. */
@Composable
private fun Stat(label: String, value: Any) = Line("$label: $value", TextSecondary)

/**
 * Every text on the dashboard goes through here as one Text node, which is why a test can find a
 * whole line such as "Users: 12".
 */
@Composable
private fun Line(text: String, color: Color, weight: FontWeight = FontWeight.Normal) {
    Text(text, color = color, fontSize = 13.sp, fontFamily = FontFamily.Monospace, fontWeight = weight)
}
