/*
 * Hands observers a symbol-sorted LiveData query that emits again whenever cryptodata changes.
 */
package com.draroren.cryptoview

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CryptoViewModel : ViewModel() {
    fun getAllCryptoData(): LiveData<MutableList<CryptoData>> = App.db.CryptoDao().getLiveCryptoData()
}
