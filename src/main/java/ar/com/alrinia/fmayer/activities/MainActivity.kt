/*
 * Single activity that hosts the three main screens in the home_home container and switches
 * between them from a bottom bar of three tabs. Each tab click first recolors the bar through
 * changeMenu, then replaces the container through FmAyerConfig.goToFragment. It also owns one
 * MediaPlayer set up for music streaming, which it builds in onCreate, releases in onDestroy and
 * exposes read-only. As the BackHandlerInterface host, it writes fragment titles into the
 * toolbar's own title view.
 */
package ar.com.alrinia.fmayer.activities

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ar.com.alrinia.fmayer.BackHandledFragment
import ar.com.alrinia.fmayer.FmAyerConfig
import ar.com.alrinia.fmayer.fragments.home.FragmentHomeContact
import ar.com.alrinia.fmayer.fragments.home.FragmentHomeLive
import ar.com.alrinia.fmayer.fragments.home.FragmentHomeProgram
import com.alrinia.fmayer.R

class MainActivity : AppCompatActivity(), BackHandledFragment.BackHandlerInterface {

    private var toolBar: Toolbar? = null
    private var bottomMenuBar: ConstraintLayout? = null
    /**
     * Other code can read this player, but only this activity assigns it. After onDestroy it is
     * released and must not be used again.
     */
    var mediaPlayer: MediaPlayer? = null
        private set

    /**
     * The selected fragment is received but is not stored or acted on.
     */
    override fun setSelectedFragment(backHandledFragment: BackHandledFragment) {

    }

    override fun setTitle(title: String) {
        // The title goes into a TextView inside the toolbar, because onCreate turns off the action
        // bar's built-in title.
        val textView = toolBar?.findViewById<TextView>(R.id.toolbar_title)
        textView?.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Clearing the translucent flag keeps the layout from being drawn under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        toolBar = findViewById(R.id.toolbar)
        setSupportActionBar(toolBar)

        // supportActionBar may be null, hence the safe calls. An elevation of 0 removes the
        // toolbar's shadow.
        supportActionBar.apply {
            this?.setDisplayShowTitleEnabled(false)
            this?.elevation = 0f
        }

        mediaPlayer = MediaPlayer()
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)

        bottomMenuBar = findViewById(R.id.bottomMenuBar)

        // Tabs 1, 2 and 3 show the live, program and contact fragments. Each click builds a new
        // fragment and pushes the swap onto the back stack with a null name, so Back pops to the
        // previous fragment.
        bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuHome)?.setOnClickListener {
            changeMenu(1)
            val fragment = FragmentHomeLive()
            FmAyerConfig.goToFragment(fragment, supportFragmentManager, R.id.home_home, null)
        }
        bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuAccount)?.setOnClickListener {
            changeMenu(2)
            val fragment = FragmentHomeProgram()
            FmAyerConfig.goToFragment(fragment, supportFragmentManager, R.id.home_home, null)
        }
        bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuMovements)?.setOnClickListener {
            changeMenu(3)
            val fragment = FragmentHomeContact()
            FmAyerConfig.goToFragment(fragment, supportFragmentManager, R.id.home_home, null)
        }

        // Starts on the Home tab with the live fragment, kept off the back stack. A recreated
        // activity gets its fragments back from the saved state, and lights the tab shown.
        changeMenu(when (supportFragmentManager.findFragmentById(R.id.home_home)) {
            is FragmentHomeProgram -> 2
            is FragmentHomeContact -> 3
            else -> 1
        })
        // On recreation, the fragment manager has already restored the container, and replacing it
        // here would discard the restored fragment.
        if (savedInstanceState == null) {
            val fragment = FragmentHomeLive()
            supportFragmentManager.beginTransaction().replace(R.id.home_home, fragment).commit()
        }

        SharedData.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
    }

    /**
     * Resets all three tabs to the idle color, then highlights the given one: 1 for home, 2 for
     * account, 3 for movements. Any other value leaves all three idle. The bar and all three icon
     * and label pairs must exist, or the non-null assertions throw NullPointerException.
     */
    private fun changeMenu(value: Int) {
        clearActiveColor(bottomMenuBar?.findViewById<ImageView>(R.id.imgMenu01)!!, bottomMenuBar?.findViewById<TextView>(R.id.txtMenu01)!!)
        clearActiveColor(bottomMenuBar?.findViewById<ImageView>(R.id.imgMenu02)!!, bottomMenuBar?.findViewById<TextView>(R.id.txtMenu02)!!)
        clearActiveColor(bottomMenuBar?.findViewById<ImageView>(R.id.imgMenu03)!!, bottomMenuBar?.findViewById<TextView>(R.id.txtMenu03)!!)
        when (value) {
            1 -> {
                val imageView = bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuHome)?.findViewById<ImageView>(R.id.imgMenu01)!!
                val textView = bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuHome)?.findViewById<TextView>(R.id.txtMenu01)!!
                changeActiveColor(imageView, textView)
            }
            2 -> {
                val imageView = bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuAccount)?.findViewById<ImageView>(R.id.imgMenu02)!!
                val textView = bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuAccount)?.findViewById<TextView>(R.id.txtMenu02)!!
                changeActiveColor(imageView, textView)
            }
            3 -> {
                val imageView = bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuMovements)?.findViewById<ImageView>(R.id.imgMenu03)!!
                val textView = bottomMenuBar?.findViewById<RelativeLayout>(R.id.menuMovements)?.findViewById<TextView>(R.id.txtMenu03)!!
                changeActiveColor(imageView, textView)
            }
        }
    }

    /**
     * An active tab gets an accent-tinted icon and a white label, while clearActiveColor gives
     * both the idle menu color.
     */
    private fun changeActiveColor(imageView: ImageView, textView: TextView) {
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorAccentPrimary))
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
    }

    private fun clearActiveColor(imageView: ImageView, textView: TextView) {
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorItemMenu))
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorItemMenu))
    }

}
