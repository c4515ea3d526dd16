/*
 * Holds one found block's record as immutable values: height, hash, difficulties, share counts,
 * timing, reward, confirmations and status.
 */
package xyz.dralarix.ckpool

/**
 * Every property has a default, so BlockEntry() builds with zeros and empty strings.
 */
data class BlockEntry(
    val workinfoid: Long = 0,
    val height: Long = 0,
    val hash: String = "",
    val diff: Double = 0.0,
    val sdiff: Double = 0.0,
    val rounds: Long = 0,
    val shares: Long = 0,
    val elapsed: Long = 0,
    val started: String = "",
    val sharewindow: Double = 0.0,
    val blockdiff: Double = 0.0,
    val networkhashrate: String = "",
    val miner: String = "",
    val worker: String = "",
    val shareproportion: Double = 0.0,
    val elapseduntilblock: Double = 0.0,
    val reward: Double = 0.0,
    val confirmations: Int = 0,
    val status: String = ""
)
