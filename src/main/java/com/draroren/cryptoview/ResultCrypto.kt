package com.draroren.cryptoview

/**
 * One crypto quote as Gson reads it from the quote server's JSON.
 */
data class ResultCrypto(

        var symbol: String,

        var askPrice: Double,

        var bidPrice: Double
)
