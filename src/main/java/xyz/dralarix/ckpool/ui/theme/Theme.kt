/*
 * Wraps Compose content in a Material 3 dark scheme built from the matrix palette, and at runtime
 * paints the system bars black. The window styling runs in a SideEffect after each successful
 * composition, and MaterialTheme passes the scheme down to all descendants.
 */
package xyz.dralarix.ckpool.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = MatrixGreen,
    onPrimary = MatrixBlack,
    secondary = MatrixGreenDim,
    onSecondary = MatrixBlack,
    tertiary = MatrixGreenFaint,
    onTertiary = MatrixBlack,
    background = MatrixBlack,
    onBackground = MatrixGreen,
    surface = MatrixBlack,
    onSurface = MatrixGreen,
)

@Composable
fun CKpoolTheme(content: @Composable () -> Unit) {
    val view = LocalView.current
    // The preview editor provides no Activity, so the cast below is skipped there.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = MatrixBlack.toArgb()
            window.navigationBarColor = MatrixBlack.toArgb()
            // Black bars need light icons, so light status-bar appearance is turned off.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content,
    )
}
