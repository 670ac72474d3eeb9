/*
 * Shared helpers used across screens. They swap fragments with fixed animations, load an image
 * into a view, build the weekday list, format hours in a fixed time zone, and expose the API base
 * address and app name as read-only properties. Apart from the image loader singleton, no state is
 * kept between calls.
 */
package ar.com.alrinia.fmayer

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.util.Log
import android.widget.ImageView
import ar.com.alrinia.fmayer.models.DayOfWeek
import com.alrinia.fmayer.R
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object FmAyerConfig {

    fun goToFragment(
            fragment: Fragment?,
            fragmentManager: FragmentManager?,
            resource: Int,
            backStack: String?) {
        // If the manager or the fragment is null, the call does nothing.
        if (fragmentManager != null && fragment != null) {
            try {
                val ft = fragmentManager.beginTransaction()
                ft.setCustomAnimations(
                        R.anim.slide_out_left, R.anim.slide_in_right,
                        R.anim.slide_in_left, R.anim.slide_out_right)
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                // commitAllowingStateLoss lets the swap run even after the activity has saved its
                // state, but that saved state will not include the swap. Any exception is only
                // logged.
                ft.replace(resource, fragment).addToBackStack(backStack).commitAllowingStateLoss()
            } catch (e: Exception) {
                Log.d("TAG", e.message)
            }
        }
    }

    fun refreshImage(context: Context, image: String, view: ImageView) {
        // The loader's init runs on every call, before the display request, and the image string
        // is passed on as the URI to load.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context))
        ImageLoader.getInstance().displayImage(image, view)
    }

    fun getListOfDays(): ArrayList<DayOfWeek> {
        val listOfDays = ArrayList<DayOfWeek>()
        // Indexes count up from 0 to 6, so each day's index equals its position in the list.
        listOfDays.add(DayOfWeek("Lunes", 0))
        listOfDays.add(DayOfWeek("Martes", 1))
        listOfDays.add(DayOfWeek("Miercoles", 2))
        listOfDays.add(DayOfWeek("Jueves", 3))
        listOfDays.add(DayOfWeek("Viernes", 4))
        listOfDays.add(DayOfWeek("Sabado", 5))
        listOfDays.add(DayOfWeek("Domingo", 6))

        return listOfDays
    }

    fun getHour(date: Date): String {
        return getFormatHour().format(date)
    }

    private fun getFormatHour(): SimpleDateFormat {
        // Each call builds a new formatter, so callers never share one. The pattern gives 24-hour
        // time, for example 14:05:09.
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("America/Argentina/Cordoba")
        return simpleDateFormat
    }

    val url: String
        get() = "http://api.example/api/v1/"
    val appForApi: String
        get() = "fmayer"
}
