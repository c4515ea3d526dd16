/*
 * Supplies a dim monospace hint as a composable lambda, so it can be passed directly as a text
 * field's placeholder slot.
 */
package xyz.dralarix.ckpool.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import xyz.dralarix.ckpool.ui.theme.TextDim

internal val addressFieldPlaceholder: @Composable () -> Unit = {
    Text(
        text = "Enter address...",
        color = TextDim,
        fontSize = 13.sp,
        fontFamily = FontFamily.Monospace
    )
}
