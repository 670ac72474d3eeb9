/*
 * Fetches a radio's contact details asynchronously and reports the outcome to a CustomObservable.
 * Each call builds a fresh Retrofit client, enqueues the request and returns at once. Observers
 * later receive the Contact, or null when the body is empty or the request fails, so they cannot
 * tell those cases apart.
 */
package ar.com.alrinia.fmayer.helpers.endpoint

import ar.com.alrinia.fmayer.CustomObservable
import ar.com.alrinia.fmayer.helpers.IContact
import ar.com.alrinia.fmayer.helpers.endpoint.service.IContactService
import ar.com.alrinia.fmayer.models.Contact

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactService : IContact {

    override fun get(radio: String, observable: CustomObservable) {
        EndPointFactory().getFactory().create(IContactService::class.java).get(radio)
                .enqueue(object : Callback<Contact> {
                    override fun onResponse(call: Call<Contact>?, response: Response<Contact>?) {
                        val contact = response?.body()
                        if (contact != null)
                            observable.notifyObservers(contact)
                        else
                            observable.notifyObservers(null)
                    }

                    override fun onFailure(call: Call<Contact>?, t: Throwable?) {
                        observable.notifyObservers(null)
                    }
                })
    }
}
