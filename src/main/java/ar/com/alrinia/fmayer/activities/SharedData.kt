/*
 * Holds the contact and program list fetched from the API in companion fields that the screens
 * read. Each update method asks its service for data and, when the callback gets a non-null
 * result, overwrites the matching companion field. create builds an instance from the companion's
 * current values and then starts both fetches.
 */
package ar.com.alrinia.fmayer.activities

import ar.com.alrinia.fmayer.CustomObservable
import ar.com.alrinia.fmayer.FmAyerConfig
import ar.com.alrinia.fmayer.helpers.endpoint.ContactService
import ar.com.alrinia.fmayer.helpers.endpoint.ProgramService
import ar.com.alrinia.fmayer.models.Contact
import ar.com.alrinia.fmayer.models.Program
import java.util.Observer

/**
 * The constructor properties copy the companion values at creation time; the callbacks write the
 * companion fields, not these.
 */
open class SharedData(var contact: Contact? = null, var programs: ArrayList<Program>? = null) {

    open fun updateContact() {
        val service = ContactService()
        service.get(FmAyerConfig.appForApi, CustomObservable(Observer { _, any ->
            if (any != null) {
                // Writes the companion's contact, which the fragments read.
                SharedData.contact = any as Contact
            }
        }))
    }

    open fun updatePrograms() {
        val service = ProgramService()
        service.listPrograms(FmAyerConfig.appForApi, CustomObservable(Observer { _, any ->
            if (any != null) {
                SharedData.programs = any as ArrayList<Program>
            }
        }))
    }

    companion object {

        @JvmField
        var contact: Contact? = null
        @JvmField
        var programs: ArrayList<Program>? = null

        @JvmStatic
        public fun create(): SharedData {
            val sd = SharedData(contact, programs)
            sd.updateContact()
            sd.updatePrograms()
            return sd
        }
    }
}
