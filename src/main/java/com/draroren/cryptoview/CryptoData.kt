/*
 * Holds one Room row per crypto symbol, which is the primary key, with the latest ask and bid plus
 * the values they replaced, which the list uses to colour a rise or fall.
 */
package com.draroren.cryptoview

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cryptodata")
data class CryptoData(

        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "symbol")
        var symbol: String,

        @ColumnInfo(name = "company_name")
        var company_name: String,

        @ColumnInfo(name = "ask")
        var ask: Double,

        @ColumnInfo(name = "bid")
        var bid: Double,

        @ColumnInfo(name = "previous_ask")
        var previous_ask: Double,

        @ColumnInfo(name = "previous_bid")
        var previous_bid: Double
)
