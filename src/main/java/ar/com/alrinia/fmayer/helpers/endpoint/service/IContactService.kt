/*
 * Retrofit endpoint that returns one Contact for the station key placed in the path.
 */
package ar.com.alrinia.fmayer.helpers.endpoint.service

import ar.com.alrinia.fmayer.models.Contact
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface IContactService {
    /**
     * max-age is in seconds, so 640000 lets a cache reuse the response for about 7.4 days.
     */
    @Headers("Content-Type: application/json", "Cache-Control: max-age=640000")
    @GET("radio-data/{radio}/")
    fun get(@Path("radio") radio: String): Call<Contact>

}
