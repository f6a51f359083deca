/*
 * Defines the Retrofit quote call for one crypto symbol.
 */
package com.draroren.cryptoview

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface IexApiService {

    @Headers("Content-Type: application/json")
    @GET("crypto/{cryptoname}/quote/?token=YOUR_IEX_API_TOKEN")
    fun getCryptoNew(@Path("cryptoname") cryptoname: String ): Call<ResultCrypto>

    companion object {
        // A getter: the iex.endpoint system property is read again on each access, and the default
        // base URL applies when it is unset.
        val ENDPOINT: String get() = System.getProperty("iex.endpoint", "https://cloud.iexapis.com/v1/")
    }

}
