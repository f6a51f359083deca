/*
 * Checks the quote list adapter by creating and binding view holders directly, without a layout
 * pass. Each CryptoData holds the current ask and bid followed by the previous ask and bid. A row
 * shows the symbol, ask and bid; ask and bid are each coloured by their own change, and the symbol
 * takes the bid's colour.
 */
package com.draroren.cryptoview

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CryptoAdapterTest {

    private val adapter = CryptoAdapter(listOf(
            CryptoData("BTCUSD", "", 105.0, 95.0, 100.0, 90.0),
            CryptoData("ETHUSD", "", 2.5, 2.4, 3.0, 2.9)))

    private val recyclerView = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@CryptoAdapterTest.adapter
    }

    /**
     * Creates a fresh holder on each call, so colours from one bind never carry into another
     * unless a test rebinds a holder itself.
     */
    private fun bind(position: Int): CryptoAdapter.CryptoViewHolder =
            adapter.createViewHolder(recyclerView, 0).also { adapter.bindViewHolder(it, position) }

    private fun texts(holder: CryptoAdapter.CryptoViewHolder) =
            listOf(holder.textViewSymbol, holder.textViewAsk, holder.textViewBid).map { it.text.toString() }

    private fun colours(holder: CryptoAdapter.CryptoViewHolder) =
            listOf(holder.textViewSymbol, holder.textViewAsk, holder.textViewBid).map { it.currentTextColor }

    @Test
    fun rowsShowPricesGreenOnRiseRedOnFall() {
        assertEquals(2, adapter.itemCount)
        val rise = bind(0)
        assertEquals(listOf("BTCUSD", "105.0", "95.0"), texts(rise))
        assertEquals(listOf(Color.GREEN, Color.GREEN, Color.GREEN), colours(rise))
        val fall = bind(1)
        assertEquals(listOf("ETHUSD", "2.5", "2.4"), texts(fall))
        assertEquals(listOf(Color.RED, Color.RED, Color.RED), colours(fall))
    }

    @Test
    fun symbolTakesTheBidTrendWhenAskAndBidDisagree() {
        // Ask 105 against 100 rises and bid 85 against 90 falls, so the ask is green and both the
        // bid and the symbol are red.
        adapter.cryptoList = listOf(CryptoData("BTCUSD", "", 105.0, 85.0, 100.0, 90.0))
        assertEquals(listOf(Color.RED, Color.GREEN, Color.RED), colours(bind(0)))
    }

    @Test
    fun equalPricesShowTheDefaultColoursAlsoOnARecycledRow() {
        // A holder straight from createViewHolder has the layout's own colours, which are the
        // expected colours for unchanged prices.
        val defaults = colours(adapter.createViewHolder(recyclerView, 0))
        val recycled = bind(0)
        // Binding row 0 first turned this holder green, so rebinding it with unchanged prices must
        // put the default colours back rather than leave green.
        adapter.cryptoList = listOf(CryptoData("BTCUSD", "", 100.0, 90.0, 100.0, 90.0))
        adapter.bindViewHolder(recycled, 0)
        assertEquals(listOf("BTCUSD", "100.0", "90.0"), texts(recycled))
        assertEquals(defaults, colours(recycled))
    }
}
