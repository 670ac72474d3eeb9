package ar.com.alrinia.fmayer.models

// Model class for an Internet Radio Station.
class RadioStation(
        stationName: String?,
        stationStreamURL: String?,
        stationImageURL: String?,
        stationImageURLShort: String?,
        stationDesc: String?,
        stationLongDesc: String?
) {
    var stationName: String? = null // Name of the radio station.
    var stationStreamURL: String? = null // Live Stream URL of the radio station.
    var stationImageURL: String? = null //Image URL for radio station.
    var stationImageURLShort: String? = null //Image URL for radio station for small screen.
    var stationDesc: String? = null //Short description for radio station.
    var stationLongDesc: String? = null //Long description for radio station.


    /**
     * The null initializers above run first, then this block overwrites each one with its
     * constructor argument, so it must stay below them.
     */
    init {
        this.stationName = stationName
        this.stationStreamURL = stationStreamURL
        this.stationImageURL = stationImageURL
        this.stationImageURLShort = stationImageURLShort
        this.stationDesc = stationDesc
        this.stationLongDesc = stationLongDesc
    }
}
