/*
 * Contract for listing a radio's programs, with results delivered through the observable.
 */
package ar.com.alrinia.fmayer.helpers

import ar.com.alrinia.fmayer.CustomObservable

interface IProgram {
    fun listPrograms(radio: String, observable: CustomObservable)
}
