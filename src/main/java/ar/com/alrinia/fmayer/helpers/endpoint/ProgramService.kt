package ar.com.alrinia.fmayer.helpers.endpoint

import ar.com.alrinia.fmayer.CustomObservable
import ar.com.alrinia.fmayer.helpers.IProgram
import ar.com.alrinia.fmayer.helpers.endpoint.service.IProgramService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProgramService : IProgram {
    override fun listPrograms(radio: String, observable: CustomObservable) {
        // The body is typed Any, so Gson returns generic maps and lists rather than models, and
        // callers must convert them.
        EndPointFactory().getFactory().create(IProgramService::class.java).listPrograms(radio).enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>?, response: Response<Any>?) {
                // An empty or unsuccessful response is reported like a failure
                val data = response?.body()
                observable.notifyObservers(data)
            }

            override fun onFailure(call: Call<Any>?, t: Throwable?) {
                // A network failure also notifies null.
                observable.notifyObservers(null)
            }
        })
    }
}
