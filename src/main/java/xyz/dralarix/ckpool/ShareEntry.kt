/*
 * Holds one share record: creation date, two difficulties, worker name and result.
 */
package xyz.dralarix.ckpool

data class ShareEntry(
    val createdate: String = "",
    val sdiff: Double = 0.0,
    val diff: Double = 0.0,
    val workername: String = "",
    val result: String = "",
)
