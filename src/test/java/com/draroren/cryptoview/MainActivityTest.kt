/*
 * Launches MainActivity against a QuoteServer that holds all three symbols and checks the texts of
 * the rows that end up on screen. The fetches may finish in any order, so expecting BTCUSD, ETHUSD
 * and then LTCUSD checks that the list comes out sorted by symbol.
 */
package com.draroren.cryptoview

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = forgetSharedDatabase()

    @Test
    fun launchShowsAFetchedRowForEachSymbolSortedBySymbol() {
        // Created before the launch, because building it sets the iex.endpoint property that the
        // fetches started in onCreate use.
        val server = QuoteServer()
        server.quotes.putAll(mapOf("LTCUSD" to Pair(71.5, 71.25), "BTCUSD" to Pair(43210.5, 43200.0), "ETHUSD" to Pair(2301.75, 2300.5)))
        val rows = rowsOnScreen(launchMainActivity(3)).map { row ->
            listOf(row.textViewSymbol, row.textViewAsk, row.textViewBid).map { it.text.toString() }
        }
        assertEquals(listOf(
                listOf("BTCUSD", "43210.5", "43200.0"),
                listOf("ETHUSD", "2301.75", "2300.5"),
                listOf("LTCUSD", "71.5", "71.25")), rows)
        server.shutdown()
    }
}
