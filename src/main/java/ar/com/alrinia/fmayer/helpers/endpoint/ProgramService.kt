package ar.com.alrinia.fmayer.helpers.endpoint

import ar.com.alrinia.fmayer.CustomObservable
import ar.com.alrinia.fmayer.helpers.IProgram
import ar.com.alrinia.fmayer.helpers.endpoint.service.IProgramService
import ar.com.alrinia.fmayer.models.Program

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProgramService : IProgram {
    override fun listPrograms(radio: String, observable: CustomObservable) {
        // The body is typed by the call, so Gson returns an ArrayList of Program models.
        EndPointFactory().getFactory().create(IProgramService::class.java).listPrograms(radio).enqueue(object : Callback<List<Program>> {
            override fun onResponse(call: Call<List<Program>>?, response: Response<List<Program>>?) {
                // An empty or unsuccessful response is reported like a failure
                val data = response?.body()
                observable.notifyObservers(data)
            }

            override fun onFailure(call: Call<List<Program>>?, t: Throwable?) {
                // A network failure also notifies null.
                observable.notifyObservers(null)
            }
        })
    }
}
