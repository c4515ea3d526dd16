/*
 * Starts MainActivity under Robolectric with FakeApi run without routes, so the API address points
 * at a port where nothing listens. The tests check that the launcher intent resolves to
 * MainActivity, that the system bars take the theme's black, that the rain keeps moving across a
 * wide window, and that every panel falls back to defaults.
 */
package xyz.dralarix.ckpool

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import xyz.dralarix.ckpool.ui.theme.MatrixBlack

/** Jobs 1 to 3 and 11: the app starts, in its theme, over the rain, with the API down. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    /**
     * Order 0 makes FakeApi set ckpool.api before the activity rule, at order 1, starts
     * MainActivity.
     */
    @get:Rule(order = 0) val api = FakeApi()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launcherOpensTheDashboard() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        rule.onNodeWithText("Enter address...").assertExists()
        rule.onNodeWithText("POOL BTC").assertExists()
    }

    @Test
    fun themeMakesTheSystemBarsBlack() {
        assertEquals(MatrixBlack.toArgb(), rule.activity.window.statusBarColor)
        assertEquals(MatrixBlack.toArgb(), rule.activity.window.navigationBarColor)
    }

    @Test
    @Config(qualifiers = "w1600dp-h600dp-mdpi")
    fun rainFallsBetweenTicks() {
        rule.awaitDashboard()
        // First frame after 200 ticks of 50 ms, then a second frame one tick later.
        val before = rule.drawTicks(200).copy(Bitmap.Config.ARGB_8888, false)
        val after = rule.drawTicks(1)
        // A blinking cursor changes a few pixels; the rain moves thousands, across the whole width.
        val width = after.width
        // Walks the pixels in row order. Index i maps to x = i % width and y = i / width, so at
        // width 1600, index 3201 is pixel (1, 2).
        val moved = (0 until width * after.height).filter { before.getPixel(it % width, it / width) != after.getPixel(it % width, it / width) }
        assertTrue("${moved.size} pixels moved", moved.size > 1000)
        // Requires more than 1000 changed pixels at x ≥ 1080, so the rain must cover the full 1600
        // px width.
        assertTrue("rain beyond 1080 px", moved.count { it % width >= 1080 } > 1000)
    }

    @Test
    fun apiDownShowsTheDefaults() {
        rule.awaitDashboard()
        // With the API down, each panel must show its defaults, and the blocks panel must show its
        // "No blocks" line.
        rule.shows("Users: 0", "Hashrate 1m: 0", "Height: 0", "No blocks", "Total shares: 0", "USD: 0.0", "ckpool version: 0.7")
    }
}
