/*
 * Builds the Retrofit instance the endpoint services use, with a new OkHttpClient created on every
 * call.
 */
package ar.com.alrinia.fmayer.helpers.endpoint

import ar.com.alrinia.fmayer.FmAyerConfig

import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class EndPointFactory {
    fun getFactory(): Retrofit {
        val logging = HttpLoggingInterceptor()
        // BASIC logs only the request and response lines, not headers or bodies.
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(logging)
                .build()
        return Retrofit.Builder()
                .baseUrl(FmAyerConfig.url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
                .build()
    }
}
