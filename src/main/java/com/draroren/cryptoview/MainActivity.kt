/*
 * Shows the stored crypto quotes as a list and starts a fetch for three fixed symbols. The adapter
 * starts empty, and each value of the observed LiveData replaces its whole list; fetched quotes
 * reach the screen only through the database, since this code never reads anything back from the
 * fetch calls.
 */
package com.draroren.cryptoview

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val adapter = CryptoAdapter(listOf())
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Room emits again on each write, so the list follows the table.
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CryptoViewModel::class.java)
        viewModel.getAllCryptoData().observe(this, Observer { cryptoList ->
            adapter.cryptoList = cryptoList
            adapter.notifyDataSetChanged()
        })

        val iexApiController = IexApiController()
        // Runs on every onCreate, including after a configuration change, so each recreation
        // fetches the three quotes again.
        for (symbol in listOf("BTCUSD", "ETHUSD", "LTCUSD")) {
            iexApiController.getCrypto(symbol, this)
        }
    }
}
