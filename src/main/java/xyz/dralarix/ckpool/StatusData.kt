/*
 * Holds block and share counts and recent block lists for two chains, plus update time, version
 * and uptime.
 */
package xyz.dralarix.ckpool

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class StatusData(
    val btc_blocks: Int = 0,
    val bch_blocks: Int = 0,
    val btc_shares: Int = 0,
    val bch_shares: Int = 0,
    val btc_last10: List<BlockEntry> = emptyList(),
    val bch_last10: List<BlockEntry> = emptyList(),
    val last_update: String = "",
    val ckpool_version: String = "0.7",
    val uptime: Long = 0
)
