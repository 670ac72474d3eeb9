/*
 * Shows the radio's weekly schedule as scrollable tabs over a ViewPager, with one page per day.
 * onCreateView binds the tabs to the pager, names the tabs, then builds the per-day program lists
 * from SharedData and hands them to MainPageAdapter. Menu clicks and back presses are left to the
 * host.
 */
package ar.com.alrinia.fmayer.fragments.home

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import ar.com.alrinia.fmayer.BackHandledFragment
import ar.com.alrinia.fmayer.FmAyerConfig
import ar.com.alrinia.fmayer.activities.SharedData
import ar.com.alrinia.fmayer.common.adapters.MainPageAdapter

import com.alrinia.fmayer.R

class FragmentHomeProgram : BackHandledFragment() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onPrepareOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_home_program, container, false)
        viewPager = view.findViewById(R.id.viewpager)
        tabLayout = view.findViewById(R.id.tabs)
        tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
        // No adapter exists yet at this point; updatePrograms assigns one afterwards.
        tabLayout?.setupWithViewPager(viewPager)
        setTabs()
        updatePrograms()
        return view
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        super.setTitle(getString(R.string.radio))
        // Clearing removes any items added by other components, so the menu stays empty while this
        // screen is shown.
        menu!!.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?) = false

    // Adds each program to the list of every day it airs on.
    private fun updatePrograms() {
        val programs = SharedData.programs
        val list = FmAyerConfig.getListOfDays()
        // A day matches when program.days contains that day's id as text, so id 3 is checked as
        // "3". A null program list leaves every day empty, and a program with null days throws.
        programs?.forEach { program ->
            list.filter { program.days!!.contains(it.id.toString()) }
                    .forEach { it.list?.add(program) }
        }
        viewPager?.adapter = MainPageAdapter(context, list)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    private fun setTabs() {
        // Each day names the tab at position day.id, so ids must match tab order; a missing tab is
        // skipped.
        FmAyerConfig.getListOfDays().forEach { day -> tabLayout?.getTabAt(day.id)?.text = day.name }
    }
}
