package ar.com.alrinia.fmayer

import android.widget.TextView
import ar.com.alrinia.fmayer.activities.MainActivity
import ar.com.alrinia.fmayer.activities.SharedData
import ar.com.alrinia.fmayer.activities.SplashActivity
import ar.com.alrinia.fmayer.models.Contact
import ar.com.alrinia.fmayer.models.Program
import com.alrinia.fmayer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val stream = "http://stream.example/fmayer"
    private val allDays = arrayOf("0", "1", "2", "3", "4", "5", "6")
    private lateinit var api: Api

    private fun program(title: String, start: String, end: String, vararg days: String) =
            Program(title, start, null, "http://api.example/img.png", null, end, null, arrayOf(*days))

    private fun open(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.findViewById<TextView>(R.id.program_scheduler)?.text?.endsWith(" hs") == true }
        return main
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Before
    fun setUp() {
        api = Api("""{"phone":"351 555 0101","twitter":"","streaming":"$stream","facebook":"fmayer",
            "address":"San Martin 100","email":"radio@fmayer.example"}""",
                """[{"title":"Siempre","start_time":"00:00:00","end_time":"00:00:00",
            "days":["0","1","2","3","4","5","6"],"image_url_400x400":"http://api.example/img.png"}]""").start()
        SharedData.contact = Contact("351 555 0101", "", stream, "fmayer", "San Martin 100", "radio@fmayer.example")
        SharedData.programs = arrayListOf(program("Siempre", "00:00:00", "00:00:00", *allDays))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), ShadowMediaPlayer.MediaInfo(1000, 0))
    }

    @After
    fun tearDown() = api.stop()

    @Test
    fun splashLoadsTheApiAndOpensTheLiveProgramme() {
        SharedData.contact = null
        SharedData.programs = null
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals("351 555 0101", SharedData.contact?.phone)
        assertEquals("Siempre", SharedData.programs?.single()?.title)
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { main.text(R.id.program_scheduler) == "00:00 a 00:00 hs" }
        assertEquals("Siempre", main.text(R.id.program_title))
        assertEquals("00:00 a 00:00 hs", main.text(R.id.program_scheduler))
        assertTrue(main.mediaPlayer!!.isPlaying)
    }
}
