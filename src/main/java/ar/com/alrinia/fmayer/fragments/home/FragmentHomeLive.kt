/*
 * Shows the radio program that is on air now and plays the station stream through the host
 * activity's shared media player. When the view is created, a settings observer keeps the volume
 * bar in step with the system music volume, and the bar's listener writes changes back to that
 * stream. The current program is picked from SharedData.programs by weekday and time, its title
 * and image are shown, and the contact's streaming URL goes to a Player with that program. Play
 * and stop reset or stop the shared player and use setPlayStatus to swap which button is enabled.
 * The observer registered when the view is created is unregistered when it is destroyed.
 */
package ar.com.alrinia.fmayer.fragments.home

import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import ar.com.alrinia.fmayer.BackHandledFragment
import ar.com.alrinia.fmayer.FmAyerConfig
import ar.com.alrinia.fmayer.Player
import ar.com.alrinia.fmayer.activities.MainActivity
import ar.com.alrinia.fmayer.activities.SharedData
import ar.com.alrinia.fmayer.models.Contact
import ar.com.alrinia.fmayer.models.DayOfWeek
import ar.com.alrinia.fmayer.models.Program

import com.alrinia.fmayer.R

import java.util.Calendar

class FragmentHomeLive : BackHandledFragment() {
    private var selectedProgram: Program? = null
    private var contact: Contact? = null

    private var txtProgramScheduler: TextView? = null
    private var txtProgramTitle: TextView? = null

    private var txtProgramProgress: TextView? = null

    private var imgProgram: ImageView? = null

    private var volumeSeekBar: SeekBar? = null
    private var audioManager: AudioManager? = null

    private var btnStop: ImageButton? = null
    private var btnPlay: ImageButton? = null

    private var mSettingsContentObserver: SettingsContentObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onPrepareOptionsMenu below is called, which sets the title and empties
        // the menu.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_home_live, container, false)
        // The no-argument Handler binds to the current thread's looper; onCreateView runs on the
        // main thread, so onChange can touch the seek bar.
        mSettingsContentObserver = SettingsContentObserver(Handler())
        // With notifyForDescendants true, a change under any Settings.System URI fires onChange,
        // not just volume changes.
        getMyActivity()?.applicationContext?.contentResolver?.registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver!!)

        // The fragment must be attached here, because the cast needs a non-null service.
        audioManager = getMyActivity()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        volumeSeekBar = rootView.findViewById(R.id.volume)
        volumeSeekBar?.max = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)!!
        // Integer half of the maximum, for example 15 gives 7. The listener is only attached
        // further down, so this starting value is not pushed to the system volume.
        volumeSeekBar?.progress = volumeSeekBar?.max!! / 2

        // get views to show
        txtProgramScheduler = rootView.findViewById(R.id.program_scheduler)
        txtProgramTitle = rootView.findViewById(R.id.program_title)
        txtProgramProgress = rootView.findViewById(R.id.program_progress)

        imgProgram = rootView.findViewById(R.id.image_program)
        // btnStop Actions
        btnStop = rootView.findViewById(R.id.pause)
        btnStop?.setOnClickListener { stop() }
        // btnPlay Actions
        btnPlay = rootView.findViewById(R.id.play)
        btnPlay?.setOnClickListener { play() }

        volumeSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so progress set by the observer also calls
                // setStreamVolume, with the value just read. Flags 0 means no system volume UI is
                // shown.
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }
        })

        updatePrograms()
        // updatePrograms has already started the stream, so the buttons begin in the playing
        // state.
        setPlayStatus(true)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must match the registration in onCreateView; the !! relies on that method having run.
        getMyActivity()?.applicationContext?.contentResolver?.unregisterContentObserver(mSettingsContentObserver!!)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        super.setTitle(getString(R.string.radio))
        // Nothing is put in the menu on this screen, which is why onOptionsItemSelected never
        // handles an item.
        menu!!.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }


    /**
     * Inner so that it can reach the fragment's seek bar and audio manager.
     */
    inner class SettingsContentObserver(handler: Handler) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            volumeSeekBar?.progress = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)!!

        }
    }

    /**
     * An empty streaming string shows the connection error; any other value starts a Player with
     * selectedProgram, so updatePrograms must set that program first.
     */
    private fun updateContact() {
        contact = SharedData.contact
        // Start the music

        txtProgramScheduler?.text = getString(R.string.connecting)
        if (contact?.streaming != "") {
            // Assumes the host activity is MainActivity, which owns the shared media player.
            val mediaPlayer = (getMyActivity() as MainActivity).mediaPlayer
            Player(mediaPlayer, txtProgramScheduler, selectedProgram).execute(contact?.streaming)
        } else {
            txtProgramScheduler?.text = getString(R.string.connection_error)
        }
    }

    private fun updatePrograms() {
        val programs = SharedData.programs
        // Programs stay null when the API couldn't be reached; then no program is on air.
        selectedProgram = getCurrentProgram(programs ?: ArrayList())
        if (selectedProgram != null) {
            // show the program title
            txtProgramTitle?.text = selectedProgram?.title
            // show the program image
            if (imgProgram != null && context != null) {
                FmAyerConfig.refreshImage(context, selectedProgram?.image_url_400x400!!, imgProgram!!)
            }
        }
        // Runs after selectedProgram is set so that the Player gets the program currently on air.
        updateContact()
    }

    /**
     * Returns the first program in list order whose days contain today's index and whose times
     * cover now, or null if none does, including for an empty list.
     */
    private fun getCurrentProgram(programs: ArrayList<Program>): Program? {
        var result: Program? = null

        val calendar = Calendar.getInstance()
        val currentDay = whichDayOfWeek(calendar)
        val currentTime = FmAyerConfig.getHour(Calendar.getInstance().time)

        for (program in programs) {
            // A substring test on the days string; on a Wednesday, for example, it looks for "2".
            if (program.days!!.contains(currentDay.toString())) {
                // obtengo la fecha del programa
                var currentDate: DayOfWeek? = null
                // The time test does not use day, so currentDate becomes the first listed day if
                // the program is on now, or stays null otherwise.
                for (day in FmAyerConfig.getListOfDays()) {
                    // obtengo el rango horario del programa
                    val startBetween = program.start_time!! <= currentTime
                    if (startBetween) {
                        // Times are compared as strings. An end of "00:00:00" stands for midnight,
                        // so with the same format a program from "22:00:00" to "00:00:00" matches
                        // at "23:15:00".
                        val endTime = if ((program.end_time!! == "00:00:00")) "23:59:59" else program.end_time
                        val finishBetween = endTime!! >= currentTime
                        if (finishBetween) {
                            currentDate = day
                            break
                        }
                    }
                }
                // si la fecha del programa es null? entonces programa no encontrado
                if (currentDate != null) {
                    result = program
                    break
                }
            }
        }
        return result

    }

    /**
     * Maps Calendar's DAY_OF_WEEK onto a week that starts at Monday: Monday gives 0, Wednesday 2
     * and Sunday 6.
     */
    private fun whichDayOfWeek(calendar: Calendar): Int? {

        var dayOfWeek: Int? = null
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            dayOfWeek = 0
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            dayOfWeek = 1
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            dayOfWeek = 2
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            dayOfWeek = 3
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            dayOfWeek = 4
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            dayOfWeek = 5
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dayOfWeek = 6
        }
        return dayOfWeek
    }

    private fun play() {
            // Start the music
            txtProgramScheduler?.text = getString(R.string.connecting)
            // The buttons switch to the playing state at once, before the posted work tries the
            // stream.
            setPlayStatus(true)
            val handler = Handler()
            // The work is posted rather than run inline, so the click handler returns first.
            handler.post(object : Runnable {
                override fun run() {
                    val mediaPlayer = (getMyActivity() as MainActivity).mediaPlayer
                    if (contact?.streaming != null && contact?.streaming != "") {
                        // Puts the shared player back to idle after an earlier stop so it can take
                        // the stream again.
                        mediaPlayer?.reset()
                        // The Player prepares the stream off the main thread, then shows the
                        // schedule in place of "connecting" and starts it.
                        Player(mediaPlayer, txtProgramScheduler, selectedProgram).execute(contact?.streaming)
                    } else {
                        // Shown when the contact or its streaming URL is missing or empty.
                        txtProgramScheduler?.text = getString(R.string.connection_error)
                    }
                }
            })
        }

    private fun stop() {
            val mediaPlayer = (getMyActivity() as MainActivity).mediaPlayer
            // Only stops the player; play resets it before the next start.
            mediaPlayer?.stop()
            txtProgramScheduler?.text = getString(R.string.pause)
            setPlayStatus(false)
    }

    /**
     * Keeps exactly one of the two buttons enabled. The disabled one gets the circle_disable
     * background and a grey tint of RGB 85,85,85, and the enabled one gets the circle background
     * tinted white.
     */
    private fun setPlayStatus(isPlaying: Boolean) {
        if (isPlaying) {
            // Disable btnPlay and enable btnStop
            btnPlay?.isEnabled = false
            btnPlay?.setBackgroundResource(R.drawable.circle_disable)
            btnPlay?.setColorFilter(Color.argb(255, 85, 85, 85))
            btnStop?.isEnabled = true
            btnStop?.setBackgroundResource(R.drawable.circle)
            btnStop?.setColorFilter(Color.WHITE)
        } else {
            // Enable btnPlay and disable btnStop
            btnPlay?.isEnabled = true
            btnPlay?.setBackgroundResource(R.drawable.circle)
            btnPlay?.setColorFilter(Color.WHITE)
            btnStop?.isEnabled = false
            btnStop?.setBackgroundResource(R.drawable.circle_disable)
            btnStop?.setColorFilter(Color.argb(255, 85, 85, 85))
        }
    }



}
