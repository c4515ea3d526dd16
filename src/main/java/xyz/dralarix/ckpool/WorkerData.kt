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

/**
 * Turns ApiClient.getMiners()'s map, keyed by worker name, into one WorkerData a worker. Numbers may
 * come as any Number; a missing or non-numeric value reads as zero, a missing text as empty.
 */
fun workers(miners: Map<String, Any>): List<WorkerData> = miners.map { (name, value) ->
    val fields = value as? Map<*, *> ?: emptyMap<String, Any>()
    fun number(key: String) = fields[key] as? Number ?: 0
    WorkerData(
        name = name,
        address = fields["address"] as? String ?: "",
        agent = fields["agent"] as? String ?: "",
        hashrate1m = number("hashrate1m").toDouble(),
        hashrate1h = number("hashrate1h").toDouble(),
        shares = number("shares").toLong(),
        shares1m = number("shares1m").toLong(),
        shares1h = number("shares1h").toLong(),
        bestshare = number("bestshare").toLong(),
        lastshare = number("lastshare").toLong()
    )
}
