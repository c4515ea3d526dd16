package xyz.dralarix.ckpool

/**
 * An all-default instance reads as zero shares, zero difficulty and zero rate.
 */
data class ShareStats(
    val totalShares: Long = 0,
    val avgDiff: Double = 0.0,
    val maxDiff: Double = 0.0,
    val sharesPerSecond: Double = 0.0,
)
