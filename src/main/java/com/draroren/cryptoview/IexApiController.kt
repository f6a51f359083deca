package com.draroren.cryptoview

import android.content.Context
import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class IexApiController {

    /**
     * Logs full request and response bodies.
     */
    private val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)).build()

    private val retrofit = Retrofit.Builder()
            .baseUrl(IexApiService.ENDPOINT)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

    private val iexApiServices: IexApiService = retrofit.create(IexApiService::class.java)

/**
 * Fetches one quote asynchronously and stores it under its symbol.
 */
fun getCrypto(cryptoname: String, context: Context) {
    iexApiServices.getCryptoNew(cryptoname).enqueue(object : Callback<ResultCrypto> {
        override fun onResponse(call: Call<ResultCrypto>, response: Response<ResultCrypto>) {
            // An error status (unknown symbol, invalid token, exceeded quota) has no body: stored rows stay unchanged.
            if (response.body() == null) return
            val dao = AppDatabase.getDatabase(context).CryptoDao()
            // Teste si l'enregistrement existe
            val dataCrypto = dao.getCryptoDataBySymbolName(response.body()!!.symbol)
            if (dataCrypto == null) {   // Si l'enregistrement n'existe pas en base, je le créé
                // A new row starts with zero previous prices, so its first display counts as a
                // rise: ask 100 against 0 shows green.
                val newCryptoData = CryptoData(
                    response.body()!!.symbol,
                    "",
                    response.body()!!.askPrice,
                    response.body()!!.bidPrice,
                    0.0,
                    0.0)
                Thread { App.db.CryptoDao().insertCryptoData(newCryptoData) }.start()
            } else {    // Si le résultat existe, je mets le nouveau prix en prix actuel, et l'ancien prix comme prix précédent
                // Shifts prices one step: stored ask 100 and new ask 105 give ask 105 with
                // previous_ask 100.
                val updatedCryptoData = CryptoData(
                    response.body()!!.symbol,
                    "",
                    response.body()!!.askPrice,
                    response.body()!!.bidPrice,
                    dataCrypto.ask,
                    dataCrypto.bid
                )
                Thread { App.db.CryptoDao().insertCryptoData(updatedCryptoData) }.start()
            }
        }
        // Failures are only logged, and stored rows stay unchanged.
        override fun onFailure(call: Call<ResultCrypto>, t: Throwable) {
            Log.d("CryptoView", "onFailure")
        }
    })
}
}
