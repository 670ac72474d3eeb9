/*
 * Retrofit endpoint that lists every Program for a station key, returning a list where the contact
 * lookup returns a single record.
 */
package ar.com.alrinia.fmayer.helpers.endpoint.service

import ar.com.alrinia.fmayer.models.Program
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface IProgramService {
    @Headers("Content-Type: application/json", "Cache-Control: max-age=640000")
    @GET("programs/{radio}/")
    fun listPrograms(@Path("radio") radio: String): Call<List<Program>>
}
