/*
 * Robolectric tests of the app's screens against an Api started fresh for each test. setUp fills
 * SharedData as the splash would, with a contact and one all-day programme, and registers the
 * stream with ShadowMediaPlayer so that preparing it succeeds. Most tests call open(), which waits
 * until the live screen shows a schedule, and then tap bottom-bar buttons and wait with idleUntil
 * before asserting. Tests that need missing data, a failing stream or a dead server change this
 * shared state before building the activity.
 */
package ar.com.alrinia.fmayer

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import ar.com.alrinia.fmayer.activities.MainActivity
import ar.com.alrinia.fmayer.activities.SharedData
import ar.com.alrinia.fmayer.activities.SplashActivity
import ar.com.alrinia.fmayer.fragments.home.FragmentHome
import ar.com.alrinia.fmayer.fragments.home.FragmentHomeBlank
import ar.com.alrinia.fmayer.fragments.home.FragmentHomeContact
import ar.com.alrinia.fmayer.fragments.home.FragmentHomeLive
import ar.com.alrinia.fmayer.fragments.home.FragmentHomeProgram
import ar.com.alrinia.fmayer.models.Contact
import ar.com.alrinia.fmayer.models.Program
import com.alrinia.fmayer.R
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.util.Calendar
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val stream = "http://stream.example/fmayer"
    /**
     * Day codes as the API sends them; the programmes tab shows "0" on the Monday tab and "6" on
     * the Sunday tab.
     */
    private val allDays = arrayOf("0", "1", "2", "3", "4", "5", "6")
    private lateinit var api: Api

    /**
     * Times carry seconds, e.g. "08:00:00", and the screens show them without seconds as "08:00".
     */
    private fun program(title: String, start: String, end: String, vararg days: String) =
            Program(title, start, null, "http://api.example/img.png", null, end, null, arrayOf(*days))

    /** The programmes that the API serves and the splash has loaded. */
    private fun serve(vararg programs: Program) {
        // Sets both places, so screens reading SharedData and any fresh fetch from the API see the
        // same list; api must exist first.
        SharedData.programs = arrayListOf(*programs)
        api.programs = Gson().toJson(programs)
    }

    private fun open(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The safe calls let the wait poll before the live view exists.
        idleUntil { main.findViewById<TextView>(R.id.program_scheduler)?.text?.endsWith(" hs") == true }
        return main
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Before
    fun setUp() {
        // twitter is empty, which the contact tab shows as "-".
        api = Api("""{"phone":"351 555 0101","twitter":"","streaming":"$stream","facebook":"fmayer",
            "address":"San Martin 100","email":"radio@fmayer.example"}""", "[]").start()
        SharedData.contact = Contact("351 555 0101", "", stream, "fmayer", "San Martin 100", "radio@fmayer.example")
        // A programme from 00:00 to 00:00 on every day, which these tests expect to be on air at
        // any hour.
        serve(program("Siempre", "00:00:00", "00:00:00", *allDays))
        // MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay, so the stream
        // prepares and plays at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), ShadowMediaPlayer.MediaInfo(1000, 0))
    }

    @After
    fun tearDown() = api.stop()

    @Test
    fun splashLoadsTheApiAndOpensTheLiveProgramme() {
        // Clearing SharedData makes the splash fetch both the contact and the programmes itself.
        SharedData.contact = null
        SharedData.programs = null
        // Programmes answer after 3 s, within idleUntil's 10 s, so the splash is checked to wait
        // for a slow response.
        api.delay = 3000
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }

        assertEquals("351 555 0101", SharedData.contact?.phone)
        assertEquals("Siempre", SharedData.programs?.single()?.title)
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)

        api.delay = 0
        // A marker value; the wait below holds only once the main screen has fetched the contact
        // again and replaced it.
        SharedData.contact!!.phone = "viejo"
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { main.text(R.id.program_scheduler) == "00:00 a 00:00 hs" && SharedData.contact?.phone != "viejo" }
        assertEquals("Siempre", main.text(R.id.program_title))
        assertEquals("00:00 a 00:00 hs", main.text(R.id.program_scheduler))
        assertTrue(main.mediaPlayer!!.isPlaying)
        assertEquals("351 555 0101", SharedData.contact?.phone)
    }

    @Test
    fun mainKeepsItsScreenWhenRecreatedAndReleasesWhatItHolds() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Kept from the first instance; after recreate its END state shows that it was released.
        val player = controller.get().mediaPlayer
        fun shown() = controller.get().supportFragmentManager.findFragmentById(R.id.home_home)
        // Counts observers of system settings; one is registered while the live screen is shown,
        // and none once another screen replaces it.
        fun observers() = shadowOf(controller.get().contentResolver).getContentObservers(Settings.System.CONTENT_URI).size
        assertEquals(1, observers())
        controller.get().findViewById<View>(R.id.menuAccount).performClick()
        idleUntil { shown() is FragmentHomeProgram }
        assertEquals(0, observers())

        // The new activity gets the programme screen back from the fragment manager and lights its
        // button again.
        controller.recreate()
        val main = controller.get()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertTrue(shown() is FragmentHomeProgram)
        assertEquals(PorterDuffColorFilter(ContextCompat.getColor(main, R.color.colorAccentPrimary), PorterDuff.Mode.SRC_ATOP),
                main.findViewById<ImageView>(R.id.imgMenu02).colorFilter)

        // The first back returns to the live screen, which registers its observer again; the
        // second, with nothing left to pop, finishes the activity.
        main.onBackPressed()
        idleUntil { shown() is FragmentHomeLive }
        assertEquals(1, observers())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun eachTabOpensItsScreenAndLightsOnlyItsOwnButton() {
        val main = open()
        val tabs = listOf(
                Triple(R.id.menuHome, FragmentHomeLive::class, R.id.imgMenu01 to R.id.txtMenu01),
                Triple(R.id.menuAccount, FragmentHomeProgram::class, R.id.imgMenu02 to R.id.txtMenu02),
                Triple(R.id.menuMovements, FragmentHomeContact::class, R.id.imgMenu03 to R.id.txtMenu03))
        fun color(id: Int) = ContextCompat.getColor(main, id)
        // Reversed, so that the first tap is not on the live screen that is already shown and
        // every tap changes the screen.
        for ((menu, fragment, button) in tabs.reversed()) {
            main.findViewById<View>(menu).performClick()
            idleUntil { fragment.isInstance(main.supportFragmentManager.findFragmentById(R.id.home_home)) }
            assertTrue(fragment.isInstance(main.supportFragmentManager.findFragmentById(R.id.home_home)))
            for ((_, _, other) in tabs) {
                val active = other == button
                // Only the active button gets the accent icon tint and a white label; the others
                // get the menu item colour on both.
                val icon = PorterDuffColorFilter(color(if (active) R.color.colorAccentPrimary else R.color.colorItemMenu), PorterDuff.Mode.SRC_ATOP)
                assertEquals(icon, main.findViewById<ImageView>(other.first).colorFilter)
                assertEquals(color(if (active) R.color.colorWhite else R.color.colorItemMenu), main.findViewById<TextView>(other.second).currentTextColor)
            }
            assertEquals("FM Ayer", main.text(R.id.toolbar_title))
        }
    }

    @Test
    fun liveShowsTheFirstProgrammeOnAirNow() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the API's codes start with "0"
        // for Monday: Monday gives (2+5)%7 = 0 and Sunday gives (1+5)%7 = 6.
        val today = ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7).toString()
        val otherDays = allDays.filter { it != today }.toTypedArray()
        // One programme is on other days only and one ended a second after midnight. "Ahora" and
        // "Despues" both match now, so a title of "Ahora" shows that the first match in list order
        // wins.
        serve(program("Otro dia", "00:00:00", "00:00:00", *otherDays),
                program("Termino", "00:00:00", "00:00:01", today),
                program("Ahora", "00:00:00", "00:00:00", today),
                program("Despues", "00:00:00", "00:00:00", *allDays))
        val main = open()

        assertEquals("Ahora", main.text(R.id.program_title))
        assertEquals("00:00 a 00:00 hs", main.text(R.id.program_scheduler))
    }

    @Test
    fun liveWithoutAStreamShowsTheConnectionError() {
        // With the server down, the main screen's own fetch fails as well.
        api.server.shutdown()
        SharedData.contact!!.streaming = ""
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Checked right after setup with no wait, so the error is already shown once setup
        // returns.
        assertEquals("Error de conexión", main.text(R.id.program_scheduler))
        assertFalse(main.mediaPlayer!!.isPlaying)

        // A stream that fails to prepare, and no data at all from the API, which can't be reached.
        ShadowMediaPlayer.addException(DataSource.toDataSource(stream), IOException("unreachable"))
        SharedData.contact!!.streaming = stream
        // Two rounds: one with the programmes loaded, then one with no programmes. The contact is
        // cleared after the first round, so the second has no data at all.
        for (programs in listOf(SharedData.programs, null)) {
            SharedData.programs = programs
            val failed = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // "Conectando…" is the text shown while the stream connects; the wait ends once it is
            // replaced.
            idleUntil { failed.text(R.id.program_scheduler) != "Conectando…" }
            assertEquals("Error de conexión", failed.text(R.id.program_scheduler))
            assertFalse(failed.mediaPlayer!!.isPlaying)
            SharedData.contact = null
        }
    }

    @Test
    fun stopAndPlayTheStream() {
        val main = open()
        val play = main.findViewById<View>(R.id.play)
        val stop = main.findViewById<View>(R.id.pause)

        // Stopping shows "En pausa" and leaves only play enabled.
        stop.performClick()
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(main.mediaPlayer).state)
        assertEquals("En pausa", main.text(R.id.program_scheduler))
        assertTrue(play.isEnabled)
        assertFalse(stop.isEnabled)

        play.performClick()
        // The stopped player is prepared again before it starts, and that is why this waits.
        idleUntil { main.mediaPlayer!!.isPlaying }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.mediaPlayer).state)
        assertEquals("00:00 a 00:00 hs", main.text(R.id.program_scheduler))
        assertFalse(play.isEnabled)
        assertTrue(stop.isEnabled)

        stop.performClick()
        // Added after stopping, so only the next preparation fails, and the screen shows the
        // connection error.
        ShadowMediaPlayer.addException(DataSource.toDataSource(stream), IOException("unreachable"))
        play.performClick()
        idleUntil { main.text(R.id.program_scheduler) != "Conectando…" }
        assertEquals("Error de conexión", main.text(R.id.program_scheduler))
        assertFalse(main.mediaPlayer!!.isPlaying)
    }

    @Test
    fun volumeBarFollowsTheMusicStream() {
        val main = open()
        val audio = main.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val bar = main.findViewById<SeekBar>(R.id.volume)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        assertEquals(max, bar.max)
        // The bar starts at half the maximum, by integer division: a maximum of 15 gives 7.
        assertEquals(max / 2, bar.progress)

        bar.progress = 3
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0)
        // The shadow AudioManager posts no settings change, so the test sends the one the system
        // would send, which the volume observer receives.
        main.contentResolver.notifyChange(Settings.System.getUriFor("volume_music"), null)
        idleUntil { bar.progress == max - 1 }
        assertEquals(max - 1, bar.progress)
    }

    @Test
    fun programmesTabListsEachDaysProgrammes() {
        // Weekday and weekend programmes, plus one on every day; each page lists them in this
        // order.
        serve(program("Semana", "08:00:00", "10:00:00", "0", "1", "2", "3", "4"),
                program("Finde", "10:00:00", "12:00:00", "5", "6"),
                program("Siempre", "00:00:00", "00:00:00", *allDays))
        val main = open()
        main.findViewById<View>(R.id.menuAccount).performClick()
        idleUntil { main.findViewById<View>(R.id.viewpager) != null }

        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // Tab titles start on Monday and have no accents.
        assertEquals(listOf("Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo"),
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        for (day in 0..6) {
            // Days 0 to 4 show the weekday programme and days 5 and 6 the weekend one, each
            // followed by the all-day programme.
            val first = if (day < 5) "Semana 08:00 a 10:00 hs" else "Finde 10:00 a 12:00 hs"
            assertEquals(listOf(first, "Siempre 00:00 a 00:00 hs"), cardsOn(pager, day))
        }
    }

    @Test
    fun contactTabShowsTheContactWithADashForEmptyFields() {
        val main = open()
        main.findViewById<View>(R.id.menuMovements).performClick()
        idleUntil { main.findViewById<View>(R.id.txtContact) != null }

        // The first two values come from the app, not the API, and the empty twitter field shows
        // as "-".
        assertEquals(listOf("FM Ayer", "1.5", "San Martin 100", "351 555 0101", "fmayer", "-", "radio@fmayer.example"),
                listOf(R.id.program_name, R.id.program, R.id.txtContact, R.id.txtPhone, R.id.txtFacebook, R.id.txtTwitter, R.id.txtEmail)
                        .map { main.text(it) })
    }

    @Test
    fun otherScreensOpenInTheContainer() {
        val main = open()
        val manager = main.supportFragmentManager

        // FragmentHome sets the toolbar title to "hola".
        FmAyerConfig.goToFragment(FragmentHome(), manager, R.id.home_home, null)
        idleUntil { manager.findFragmentById(R.id.home_home) is FragmentHome }
        assertEquals("hola", main.text(R.id.toolbar_title))

        val blank = FragmentHomeBlank()
        FmAyerConfig.goToFragment(blank, manager, R.id.home_home, null)
        idleUntil { manager.findFragmentById(R.id.home_home) === blank }
        // A null fragment or a null manager changes nothing: after the looper is idle, the
        // container still holds the blank fragment.
        FmAyerConfig.goToFragment(null, manager, R.id.home_home, null)
        FmAyerConfig.goToFragment(FragmentHome(), null, R.id.home_home, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.findFragmentById(R.id.home_home) === blank)

        @Suppress("UNCHECKED_CAST")
        blank.goToActivity(SplashActivity::class as KClass<FragmentActivity>)
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
