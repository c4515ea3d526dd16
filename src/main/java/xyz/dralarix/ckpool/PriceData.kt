/*
 * Holds one price in dollars, euros and pounds, each defaulting to zero.
 */
package xyz.dralarix.ckpool

data class PriceData(
    val usd: Double = 0.0,
    val eur: Double = 0.0,
    val gbp: Double = 0.0,
)
