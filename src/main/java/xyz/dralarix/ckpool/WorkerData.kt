package xyz.dralarix.ckpool

/**
 * All fields default to zero or empty, so WorkerData() needs no arguments.
 */
data class WorkerData(
    val name: String = "",
    val address: String = "",
    val agent: String = "",
    val hashrate1m: Double = 0.0,
    val hashrate1h: Double = 0.0,
    val shares: Long = 0,
    val shares1m: Long = 0,
    val shares1h: Long = 0,
    val bestshare: Long = 0,
    val lastshare: Long = 0
)
