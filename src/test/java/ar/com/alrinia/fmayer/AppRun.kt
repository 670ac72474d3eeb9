/*
 * Walks the app as a device would, with a real API reached through the proxy properties given on
 * the command line. It runs the splash, follows the activity it starts, and then taps each of the
 * three bottom-bar buttons in turn, printing what each screen shows. It asserts nothing, and a
 * wait that times out still prints whatever is shown. The tall screen qualifier lets a day's page
 * lay out more cards, since cardsOn reads only the rows that are laid out.
 */
package ar.com.alrinia.fmayer

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import ar.com.alrinia.fmayer.activities.MainActivity
import ar.com.alrinia.fmayer.activities.SplashActivity
import com.alrinia.fmayer.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Starts the app the way a device does, against the API that -Dhttp.proxyHost and
 * -Dhttp.proxyPort point at, taps each tab of the bottom bar and prints what each screen shows.
 * run.sh runs it; the plain test run doesn't.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class AppRun {

    /**
     * No Api is started here, so the proxy properties must point at a server that is already
     * running.
     */
    @Test
    fun run() {
        // The device's part: its media player plays whatever stream it is given.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash starts the main screen only after its loading is done; peek leaves the intent
        // queued for the next line, which takes it.
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // The main screen is built from the splash's own intent, so it gets whatever extras the
        // splash set.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        fun text(id: Int) = main.findViewById<TextView>(id).text

        // The schedule ends in " hs" only when a programme is shown, e.g. "00:00 a 00:00 hs",
        // rather than a connecting or error text.
        idleUntil { text(R.id.program_scheduler).endsWith(" hs") }
        println("== ${text(R.id.txtMenu01)}: ${text(R.id.toolbar_title)}")
        // A null player prints as "null" rather than failing.
        println("${text(R.id.program_title)}, ${text(R.id.program_scheduler)}, playing: ${main.mediaPlayer?.isPlaying}")

        main.findViewById<View>(R.id.menuAccount).performClick()
        // The programme tab's pager exists only once its fragment is attached.
        idleUntil { main.findViewById<View>(R.id.viewpager) != null }
        println("== ${text(R.id.txtMenu02)}: ${text(R.id.toolbar_title)}")
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        for (day in 0 until tabs.tabCount) {
            // One line for each day tab, with its cards joined by "; ".
            println("${tabs.getTabAt(day)!!.text}: ${cardsOn(pager, day).joinToString("; ")}")
        }

        main.findViewById<View>(R.id.menuMovements).performClick()
        idleUntil { main.findViewById<View>(R.id.txtContact) != null }
        println("== ${text(R.id.txtMenu03)}: ${text(R.id.toolbar_title)}")
        // Each field is labelled with its resource entry name, so the output names the view that
        // each value came from.
        for (id in listOf(R.id.program_name, R.id.program, R.id.txtContact, R.id.txtPhone, R.id.txtFacebook, R.id.txtTwitter, R.id.txtEmail)) {
            println("${main.resources.getResourceEntryName(id)}: ${text(id)}")
        }
    }
}
