/*
 * Contract for fetching a radio's contact data, which is delivered through the observable.
 */
package ar.com.alrinia.fmayer.helpers

import ar.com.alrinia.fmayer.CustomObservable

interface IContact {
    operator fun get(radio: String, observable: CustomObservable)
}
