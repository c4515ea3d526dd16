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

/**
 * Sums up the shares of one coin over the 24h that the dashboard asks for: their count, the mean
 * and the largest sdiff, and the count per second of that period.
 */
fun shareStats(shares: List<ShareEntry>): ShareStats {
    if (shares.isEmpty()) return ShareStats()
    return ShareStats(
        totalShares = shares.size.toLong(),
        avgDiff = shares.sumOf { it.sdiff } / shares.size,
        maxDiff = shares.maxOf { it.sdiff },
        sharesPerSecond = shares.size / 86400.0,
    )
}
