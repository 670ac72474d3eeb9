/*
 * Supplies a ViewPager with one page per day, each page a vertical list of that day's programs.
 * Pages are inflated on demand, and the inflated layout itself serves as the page key that
 * isViewFromObject and destroyItem work with.
 */
package ar.com.alrinia.fmayer.common.adapters

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ar.com.alrinia.fmayer.fragments.home.RecycleViewAdapterPrograms
import ar.com.alrinia.fmayer.models.DayOfWeek
import com.alrinia.fmayer.R

class MainPageAdapter(private var context: Context, private var listOfDays: ArrayList<DayOfWeek>) : PagerAdapter() {

    private val titles = intArrayOf(0, 1, 2, 3, 4, 5, 6)

    /**
     * The count is fixed at seven by titles, so listOfDays needs at least seven entries, or
     * getPageTitle and instantiateItem throw IndexOutOfBoundsException.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return listOfDays[position].name
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)
        // The layout is inflated without attaching it, so the view can be added to the pager
        // explicitly below.
        val layout = inflater.inflate(R.layout.page_view_program, collection, false) as LinearLayout

        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL

        val recyclerView = layout.findViewById<RecyclerView>(R.id.card_list_programs)
        recyclerView.layoutManager = llm

        val day = listOfDays[position]
        val adapter = RecycleViewAdapterPrograms(day)

        recyclerView.adapter = adapter

        collection.addView(layout, 0)

        return layout

    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // Identity comparison works because instantiateItem returns the view it added.
        return view === o
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

}
