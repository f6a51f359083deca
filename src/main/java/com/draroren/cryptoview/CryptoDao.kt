/*
 * Lists the Room queries on the cryptodata table: plain and observed reads sorted by symbol, a
 * lookup by symbol, a bulk delete, an insert-or-replace and an in-place price update.
 */
package com.draroren.cryptoview

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CryptoDao {

    @Query("SELECT * FROM cryptodata ORDER BY symbol ASC")
    fun getCryptoData(): MutableList<CryptoData>

    @Query("SELECT * FROM cryptodata ORDER BY symbol ASC")
    fun getLiveCryptoData(): LiveData<MutableList<CryptoData>>

    @Query("SELECT * FROM cryptodata WHERE symbol=:symbol")
    fun getCryptoDataBySymbolName(symbol: String): CryptoData

    @Query("DELETE FROM cryptodata")
    fun deletaAllCryptoData()

    /**
     * REPLACE deletes any row with the same symbol and inserts the new one, so this single call
     * both creates and updates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCryptoData(data: CryptoData)

    @Query("UPDATE cryptodata SET ask=:ask, bid=:bid, previous_ask=:previous_ask, previous_bid=:previous_bid WHERE symbol=:symbol")
    fun updateCryptoData(symbol: String, ask: Double, bid: Double, previous_ask: Double, previous_bid: Double)

}
