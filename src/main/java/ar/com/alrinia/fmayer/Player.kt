/*
 * Loads one stream URL into the given MediaPlayer off the main thread. Back on the main thread it
 * either shows a connection error, or shows the program's hours and starts playback, which happens
 * only after the blocking prepare in doInBackground succeeded.
 */
package ar.com.alrinia.fmayer

import android.media.MediaPlayer
import android.os.AsyncTask
import android.util.Log
import android.widget.TextView
import ar.com.alrinia.fmayer.models.Program
import com.alrinia.fmayer.R

class Player(
        private var mediaPlayer: MediaPlayer? = null,
        private var txtView: TextView? = null,
        private var program: Program? = null
) : AsyncTask<String, Void, Boolean>() {

    private var initialStage: Boolean = true

    override fun doInBackground(vararg urls: String): Boolean? {
        var prepared: Boolean
        try {
            // Only urls[0] is read. An empty argument list throws here and is caught below as a
            // failed prepare.
            mediaPlayer?.setDataSource(urls[0])
            mediaPlayer?.setOnCompletionListener { mp ->
                mp.stop()
                mp.reset()
            }
            mediaPlayer?.prepare()
            prepared = true

        } catch (e: Exception) {
            if (e.message != null) Log.e("MyAudioStreamingApp", e.message)
            prepared = false
        }

        return prepared
    }

    override fun onPostExecute(prepared: Boolean?) {
        super.onPostExecute(prepared)
        // A stream that failed to prepare shows the connection error and is not started.
        if (prepared != true) {
            txtView?.setText(R.string.connection_error)
            return
        }
        txtView?.apply {
            // Each time is cut to its first five characters, so 09:00:00 and 11:00:00 give "09:00
            // a 11:00 hs". A null program prints null in both places.
            text = String.format("%s a %s hs", program?.start_time?.substring(0, 5), program?.end_time?.substring(0, 5))
        }
        mediaPlayer?.start()
        this.initialStage = false
    }
}
