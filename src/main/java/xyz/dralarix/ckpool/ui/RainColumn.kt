package xyz.dralarix.ckpool.ui

import kotlin.random.Random

// ── Matrix Rain ──
data class RainColumn(
    val x: Float,
    var y: Float,
    var speed: Float,
    val chars: List<Char> = List(30) { randomKatakana() },
    var opacity: Float = 0.1f + Random.nextFloat() * 0.5f
)
