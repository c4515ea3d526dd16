package xyz.dralarix.ckpool

import android.graphics.Bitmap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: opens MainActivity against the API that -Dckpool.api names, waits for the dashboard's
 * data, types the address that -Daddress gives, if any, prints what the screen shows and writes it
 * to target/app.png. Run by name, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppRun {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        rule.awaitDashboard()
        System.getProperty("address")?.let { rule.onNode(hasSetTextAction()).performTextInput(it) }
        println(rule.onRoot(useUnmergedTree = true).printToString(Int.MAX_VALUE))
        File("target/app.png").outputStream().use { rule.drawTicks(200).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
