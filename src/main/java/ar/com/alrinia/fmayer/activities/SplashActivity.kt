package ar.com.alrinia.fmayer.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import ar.com.alrinia.fmayer.CustomObservable
import ar.com.alrinia.fmayer.FmAyerConfig
import ar.com.alrinia.fmayer.helpers.endpoint.ContactService
import ar.com.alrinia.fmayer.helpers.endpoint.ProgramService
import ar.com.alrinia.fmayer.models.Contact
import ar.com.alrinia.fmayer.models.Program
import com.alrinia.fmayer.R
import java.util.Observer

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        updateContact()
        updatePrograms()

        // Fixed 2000 ms pause on the calling thread; nothing here waits for the two fetches above
        // to finish.
        Thread.sleep(2000)    // 2 sec

        goToHome()

    }

    private fun updateContact() {
        val service = ContactService()
        service.get(FmAyerConfig.appForApi, CustomObservable(Observer { _, any ->
            if (any != null) {
                // Writes the companion field, which FragmentHomeContact reads when it builds its
                // view.
                SharedData.contact = any as Contact
            }
        }))
    }

    private fun updatePrograms() {
        val service = ProgramService()
        service.listPrograms(FmAyerConfig.appForApi, CustomObservable(Observer { _, any ->
            if (any != null) {
                SharedData.programs = any as ArrayList<Program>
            }
        }))
    }

    private fun goToHome() {
        try {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)

            // Removes the splash from the back stack; if startActivity throws, this is skipped and
            // the splash stays.
            finish()
        } catch (e: Exception) {

        }
    }
}
