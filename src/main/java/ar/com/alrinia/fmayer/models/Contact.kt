/*
 * Mutable holder for a station's contact channels, where every field may be null except email,
 * which the constructor requires.
 */
package ar.com.alrinia.fmayer.models

class Contact(
    phone: String?,
    twitter: String?,
    streaming: String?,
    facebook: String?,
    address: String?,
    email: String) {
    var phone: String? = phone
    var twitter: String? = twitter
    var streaming: String? = streaming
    var facebook: String? = facebook
    var address: String? = address
    var email: String = email
}
