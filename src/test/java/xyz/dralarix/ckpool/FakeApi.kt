package xyz.dralarix.ckpool

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource

/**
 * An HTTP server on 127.0.0.1 that ApiClient is pointed at for one test: it answers each request
 * (path and query) from routes, and 404 to any other. Without routes the API is down: nothing
 * listens on its port.
 */
class FakeApi(private val routes: Map<String, String>? = null) : ExternalResource() {
    private var server: HttpServer? = null

    override fun before() {
        val port = if (routes == null) ServerSocket(0).use { it.localPort } else {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also { server = it }
            server.createContext("/") { exchange ->
                val body = routes[exchange.requestURI.toString()]
                val bytes = (body ?: "{}").toByteArray()
                exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            server.start()
            server.address.port
        }
        System.setProperty("ckpool.api", "http://127.0.0.1:$port")
    }

    override fun after() {
        server?.stop(0)
    }
}

/** Waits until the dashboard has loaded its data. */
fun AndroidComposeTestRule<*, *>.awaitDashboard() =
    waitUntil(10_000) { onAllNodesWithText("Loading...").fetchSemanticsNodes().isEmpty() }

/** Fails unless each text stands on the screen, alone on its line. */
fun AndroidComposeTestRule<*, *>.shows(vararg texts: String) =
    texts.forEach { assertTrue(it, onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty()) }

/**
 * Lets n ticks of 50 ms pass, drawing the window after each as a device does (Robolectric draws
 * only when asked), and returns the last drawing.
 */
fun AndroidComposeTestRule<*, *>.drawTicks(n: Int): Bitmap {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    repeat(n) {
        mainClock.advanceTimeBy(50)
        view.draw(Canvas(bitmap.apply { eraseColor(0) }))
    }
    return bitmap
}
