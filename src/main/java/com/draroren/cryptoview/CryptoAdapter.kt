/*
 * Shows the CryptoData list in a RecyclerView, with one item_crypto_data row per entry read by
 * position from cryptoList. Each view holder caches the three text views of its row. On every bind
 * it colours the row by comparing current prices with the stored previous ones: green for a rise,
 * red for a fall. Assigning a new cryptoList only appears on screen after a notify call on the
 * adapter.
 */
package com.draroren.cryptoview

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CryptoAdapter(var cryptoList: List<CryptoData>) :
        RecyclerView.Adapter<CryptoAdapter.CryptoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CryptoViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_crypto_data, parent, false)
        return CryptoViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: CryptoViewHolder, position: Int) {
        val item = cryptoList[position]
        holder.bindItems(item)
    }

    override fun getItemCount(): Int {
        return cryptoList.size
    }

    class CryptoViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val textViewSymbol: TextView = v.findViewById(R.id.textViewSymbol)
        val textViewAsk: TextView = v.findViewById(R.id.textViewAsk)
        val textViewBid: TextView = v.findViewById(R.id.textViewBid)
        /**
         * Captured before any bind changes a colour, so it keeps the layout's original symbol
         * colours, which are then used to reset all three views.
         */
        private val defaultColors = textViewSymbol.textColors

        fun bindItems(item: CryptoData) {
            textViewSymbol.text = item.symbol
            // Plain Double text, so a tiny price such as 0.00001 shows as 1.0E-5.
            textViewAsk.text = item.ask.toString()
            textViewBid.text = item.bid.toString()
            // A recycled row starts again from the default colour, which equal prices keep.
            textViewSymbol.setTextColor(defaultColors)
            textViewAsk.setTextColor(defaultColors)
            textViewBid.setTextColor(defaultColors)
            // Ask and bid are checked in turn and both colour the symbol, so bid wins when they
            // differ: ask rising from 1.0 to 1.2 while bid falls from 0.9 to 0.8 leaves the symbol
            // red.
            if (item.ask > item.previous_ask) {       // Si le dernier est plus haut
                textViewAsk.setTextColor(Color.GREEN)
                textViewSymbol.setTextColor(Color.GREEN)
            } else if (item.ask < item.previous_ask) {       // Si le dernier est plus bas
                textViewAsk.setTextColor(Color.RED)
                textViewSymbol.setTextColor(Color.RED)
            }
            if (item.bid > item.previous_bid) {       // Si le dernier est plus haut
                textViewBid.setTextColor(Color.GREEN)
                textViewSymbol.setTextColor(Color.GREEN)
            } else if (item.bid < item.previous_bid) {       // Si le dernier est plus bas
                textViewBid.setTextColor(Color.RED)
                textViewSymbol.setTextColor(Color.RED)
            }

        }
    }

}
