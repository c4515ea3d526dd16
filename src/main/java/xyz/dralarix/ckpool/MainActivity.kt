/*
 * Starts the app: when created, the activity enables edge-to-edge drawing and then shows the
 * AcidTestApp composable as its whole content.
 */
package xyz.dralarix.ckpool

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            AcidTestApp()
        }
    }
}
