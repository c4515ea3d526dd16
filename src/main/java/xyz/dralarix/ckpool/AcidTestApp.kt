package xyz.dralarix.ckpool

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

import xyz.dralarix.ckpool.ui.DashboardScreen
import xyz.dralarix.ckpool.ui.MatrixRain
import xyz.dralarix.ckpool.ui.theme.CKpoolTheme

/**
 * The whole app: the matrix rain in the theme's colours, with the dashboard drawn over it.
 */
@Composable
fun AcidTestApp() {
    CKpoolTheme {
        Box {
            MatrixRain()
            DashboardScreen()
        }
    }
}
