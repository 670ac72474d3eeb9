/*
 * Mutable program record whose fields are all nullable, keeping times, the update stamp and days
 * as raw strings.
 */
package ar.com.alrinia.fmayer.models

class Program(
        var title: String?,
        var start_time: String?,
        var update_at: String?,
        var image_url_400x400: String?,
        var image_url_1600x1600: String?,
        var end_time: String?,
        var description: String?,
        var days: Array<String>?) {
}
