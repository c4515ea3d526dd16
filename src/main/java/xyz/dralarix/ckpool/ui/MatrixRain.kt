/*
 * Draws falling columns of random characters over the full canvas. A launched effect keyed on
 * screen width builds one column per 18 px of width and then increments a tick state every 50 ms.
 * The canvas reads that tick, so it redraws on each increment. During each draw it moves every
 * column down by its speed and recycles any column that has fallen past the bottom. The column
 * list is plain remembered data, so its positions change only while drawing.
 */
package xyz.dralarix.ckpool.ui

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay

import kotlin.random.Random

/**
 * Picks uniformly from 60 characters: 46 katakana, 10 digits and 4 letters. The list is rebuilt on
 * every call.
 */
fun randomKatakana(): Char {
    val katakana = listOf(
        'ア', 'イ', 'ウ', 'エ', 'オ', 'カ', 'キ', 'ク', 'ケ', 'コ',
        'サ', 'シ', 'ス', 'セ', 'ソ', 'タ', 'チ', 'ツ', 'テ', 'ト',
        'ナ', 'ニ', 'ヌ', 'ネ', 'ノ', 'ハ', 'ヒ', 'フ', 'ヘ', 'ホ',
        'マ', 'ミ', 'ム', 'メ', 'モ', 'ヤ', 'ユ', 'ヨ',
        'ラ', 'リ', 'ル', 'レ', 'ロ', 'ワ', 'ヲ', 'ン',
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D'
    )
    return katakana[Random.nextInt(katakana.size)]
}

@Composable
fun MatrixRain(modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // This is not snapshot state, so mutating it schedules no redraw; the tick drives redraws
    // instead.
    val columns = remember { mutableListOf<RainColumn>() }
    var tick by remember { mutableStateOf(0L) }

    // A width change, such as rotation, cancels the running loop and rebuilds every column from
    // scratch.
    LaunchedEffect(screenWidthDp) {
        // Initialize columns across the whole screen width
        val screenWidthPx = with(density) { screenWidthDp.dp.toPx() }
        // The spacing round-trips through dp, so it stays 18 px on any density: a 1080 px wide
        // screen gets 1080 / 18 = 60 columns.
        val colSpacing = with(density) { 18.toDp().toPx() }
        // The count is truncated, so leftover width narrower than one spacing gets no column.
        val numColumns = (screenWidthPx / colSpacing).toInt()
        columns.clear()
        for (i in 0 until numColumns) {
            columns.add(
                RainColumn(
                    x = i * colSpacing,
                    y = Random.nextFloat() * -2000f, // staggered start
                    speed = 4f + Random.nextFloat() * 8f
                )
            )
        }

        // This runs until the effect is cancelled, either when the composable leaves composition
        // or when the width changes.
        while (true) {
            tick++
            delay(50)
        }
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        // Reading tick here makes the canvas redraw on every tick
        @Suppress("UNUSED_EXPRESSION")
        tick

        // The Int is treated as pixels and round-trips through sp, so glyphs are 14 px tall and
        // rows are spaced 14 px apart.
        val charHeightPx = with(density) { 14.toSp().toPx() }
        val canvasHeight = size.height

        drawIntoCanvas { canvas ->
            val paint = Paint().apply {
                typeface = Typeface.MONOSPACE
                textSize = charHeightPx
            }

            // Positions advance once per draw rather than once per tick, so any extra redraw also
            // moves the rain.
            columns.forEach { col ->
                // Move column down
                col.y += col.speed

                // Reset when off screen
                if (col.y > canvasHeight + 500f) {
                    // The 30-character trail reaches 29 × 14 = 406 px above the head, so a 500 px
                    // margin takes it fully off screen before the column restarts within [-800,
                    // 0). Its characters are kept.
                    col.y = Random.nextFloat() * -800f
                    col.speed = 4f + Random.nextFloat() * 8f
                    col.opacity = 0.1f + Random.nextFloat() * 0.5f
                }

                // Draw each character in the column
                col.chars.forEachIndexed { i, ch ->
                    val charY = col.y - i * charHeightPx

                    // Skip if off screen
                    if (charY > canvasHeight + charHeightPx || charY < -charHeightPx) return@forEachIndexed

                    // Head is bright green, trail fades
                    val brightness = when {
                        // The head ignores the column's opacity. For a trail character, i = 15 of
                        // 30 with opacity 0.4 gives 0.5 × 0.4 = 0.2, which is green 51 and alpha
                        // 30.
                        i == 0 -> 1f // head char is brightest
                        else -> (1f - i.toFloat() / col.chars.size) * col.opacity
                    }

                    val green = (255 * brightness).toInt().coerceIn(0, 255)
                    // Even the head is drawn at most at alpha 153 (255 × 0.6).
                    val alpha = (255 * brightness * 0.6f).toInt().coerceIn(0, 255)

                    paint.color = Color.argb(alpha, 0, green, 65)

                    // The y coordinate is the text baseline, so each glyph sits above charY.
                    canvas.nativeCanvas.drawText(
                        ch.toString(),
                        col.x,
                        charY,
                        paint
                    )
                }
            }
        }
    }
}
