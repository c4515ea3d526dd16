/*
 * Holds network state such as difficulty, height, reward, hashrate and a testnet flag, with
 * defaults so NetworkData() needs no arguments.
 */
package xyz.dralarix.ckpool

data class NetworkData(
    val diff: Double = 0.0,
    val height: Long = 0,
    val reward: Double = 0.0,
    val name: String = "",
    val hashrate: String = "",
    val connections: Int = 0,
    val version: String = "",
    val blocks: Long = 0,
    val moneysupply: Double = 0.0,
    val testnet: Boolean = false
)
