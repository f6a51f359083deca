/*
 * Drives IexApiController against an in-process QuoteServer and checks what it leaves in the
 * shared Room database. Fetches complete asynchronously, so each check polls with waitFor until
 * the stored row or a log entry appears. A first fetch stores zero previous prices, and a refetch
 * moves the stored ask and bid into the previous ones. A network failure is logged under the
 * CryptoView tag and leaves the row as it was, and an error status stores nothing.
 */
package com.draroren.cryptoview

import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class IexApiControllerTest {

    @Before
    fun setUp() = forgetSharedDatabase()

    private val server = QuoteServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls getDatabase again and so comes after setUp has forgotten the
     * previous test's instance.
     */
    private val dao get() = AppDatabase.getDatabase(context).CryptoDao()

    @After
    fun stop() {
        server.shutdown()
    }

    /**
     * getCrypto returns before the response is stored, so this polls for up to ten seconds for the
     * exact expected row.
     */
    private fun fetch(symbol: String, stored: CryptoData) {
        IexApiController().getCrypto(symbol, context)
        assertTrue(waitFor { dao.getCryptoDataBySymbolName(symbol) == stored })
    }

    @Test
    fun newSymbolIsStoredWithZeroPreviousPrices() {
        server.quotes["BTCUSD"] = Pair(100.5, 99.5)
        fetch("BTCUSD", CryptoData("BTCUSD", "", 100.5, 99.5, 0.0, 0.0))
    }

    @Test
    fun refetchMakesStoredPricesPrevious() {
        server.quotes["BTCUSD"] = Pair(100.0, 90.0)
        fetch("BTCUSD", CryptoData("BTCUSD", "", 100.0, 90.0, 0.0, 0.0))
        server.quotes["BTCUSD"] = Pair(105.0, 85.0)
        fetch("BTCUSD", CryptoData("BTCUSD", "", 105.0, 85.0, 100.0, 90.0))
    }

    @Test
    fun failedFetchIsLoggedAndChangesNothing() {
        server.quotes["BTCUSD"] = Pair(100.0, 90.0)
        fetch("BTCUSD", CryptoData("BTCUSD", "", 100.0, 90.0, 0.0, 0.0))
        // With the server down, the next call fails at the connection and takes the failure path
        // instead of producing a response.
        server.shutdown()
        IexApiController().getCrypto("BTCUSD", context)
        assertTrue(waitFor { ShadowLog.getLogsForTag("CryptoView").any { it.msg == "onFailure" } })
        assertEquals(listOf(CryptoData("BTCUSD", "", 100.0, 90.0, 0.0, 0.0)), dao.getCryptoData())
    }

    @Test
    fun errorStatusIsSkippedWithoutAnException() {
        // An exception on OkHttp's worker thread would not fail this test, so the test instead
        // looks for its trace in the captured System.err.
        val stderr = System.err
        val printed = ByteArrayOutputStream()
        System.setErr(PrintStream(printed, true))
        try {
            val controller = IexApiController()
            // XRPUSD is not in quotes, so the server answers 404.
            controller.getCrypto("XRPUSD", context)
            // There is no row to wait for, so the test reads the private client by reflection and
            // treats a dispatcher with no running calls as a sign that the response has been
            // handled.
            val client = IexApiController::class.java.getDeclaredField("okHttpClient")
                    .apply { isAccessible = true }.get(controller) as OkHttpClient
            assertTrue(waitFor { client.dispatcher.runningCallsCount() == 0 })
        } finally {
            System.setErr(stderr)
        }
        assertFalse(printed.toString().contains("NullPointerException"))
        assertEquals(listOf<CryptoData>(), dao.getCryptoData())
    }
}
