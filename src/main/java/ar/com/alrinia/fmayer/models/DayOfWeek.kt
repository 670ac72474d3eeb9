/*
 * Day with an id and a name that holds its programs; the list defaults to empty but may be null.
 */
package ar.com.alrinia.fmayer.models

class DayOfWeek(name: String, id: Int, list: ArrayList<Program>? = ArrayList<Program>()) {
    var id = id
    var name = name
    var list: ArrayList<Program>? = list
}
