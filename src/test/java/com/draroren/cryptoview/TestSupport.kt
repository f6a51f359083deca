/*
 * Shared helpers for the Robolectric tests: a local quote server, polling of the main looper,
 * launching MainActivity, reading its rows, and resetting the database singleton. Constructing a
 * QuoteServer points iex.endpoint at it, so the server must exist before any fetch. waitFor
 * advances both the looper, for LiveData and view updates, and real time, for OkHttp's threads.
 */
package com.draroren.cryptoview

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A quote server on 127.0.0.1 that the iex.endpoint setting points at: it answers
 * crypto/{symbol}/quote/ with the JSON of [quotes], and 404 for a symbol it doesn't hold.
 */
class QuoteServer {
    val quotes = mutableMapOf<String, Pair<Double, Double>>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // With the server's root as base, /crypto/BTCUSD/quote/ splits into crypto,
                // BTCUSD, quote and an empty segment, so index 1 gives BTCUSD.
                val symbol = request.requestUrl!!.pathSegments[1]
                val (ask, bid) = quotes[symbol] ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody("""{"symbol":"$symbol","askPrice":$ask,"bidPrice":$bid}""")
            }
        }
        start()
        // Each new server overwrites the property, so fetches reach the last one constructed.
        System.setProperty("iex.endpoint", url("/").toString())
    }

    fun shutdown() = server.shutdown()
}

/** Runs the main looper until [done] holds, for at most ten seconds. */
fun waitFor(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    // The condition is checked before each wait and once more after the loop, so a condition met
    // during the last round still counts.
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }
    return done()
}

/** Launches MainActivity as the launcher does and waits until the list shows [rows] rows. */
fun launchMainActivity(rows: Int): RecyclerView {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val recyclerView: RecyclerView = activity.findViewById(R.id.recyclerView)
    // The result is ignored: after ten seconds the view is returned with however many rows it has.
    waitFor { recyclerView.childCount == rows }
    return recyclerView
}

fun rowsOnScreen(recyclerView: RecyclerView): List<CryptoAdapter.CryptoViewHolder> =
        (0 until recyclerView.childCount).map { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) as CryptoAdapter.CryptoViewHolder }

/**
 * Robolectric builds a new App, with a new database file, for each test, while
 * AppDatabase.getDatabase keeps the instance of the first: forget it before each test.
 */
fun forgetSharedDatabase() = AppDatabase::class.java.getDeclaredField("INSTANCE").run {
    isAccessible = true
    set(null, null)
}
