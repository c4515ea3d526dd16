/*
 * Holds one snapshot of pool statistics: accepted and rejected shares, best share, difficulty,
 * hashrates over several windows, and counts of users and workers.
 */
package xyz.dralarix.ckpool

/**
 * Every field has a default, so a no-argument instance holds zeros; hashrates stay as strings.
 */
data class PoolData(
    val accepted: Long = 0,
    val rejected: Long = 0,
    val bestshare: Long = 0,
    val diff: Double = 0.0,
    val hashrate_1m: String = "0",
    val hashrate_1hr: String = "0",
    val hashrate_1d: String = "0",
    val hashrate_7d: String = "0",
    val sps_1m: Double = 0.0,
    val users: Int = 0,
    val workers: Int = 0,
    val idle: Int = 0,
    val disconnected: Int = 0,
    val runtime: Long = 0,
    val hashrate_5m: String = "0",
    val hashrate_15m: String = "0",
    val hashrate_6hr: String = "0",
)
