/*
 * Pairs btc and bch PoolData, each defaulting to a new PoolData().
 */
package xyz.dralarix.ckpool

data class CoinData(
    val btc: PoolData = PoolData(),
    val bch: PoolData = PoolData()
)
