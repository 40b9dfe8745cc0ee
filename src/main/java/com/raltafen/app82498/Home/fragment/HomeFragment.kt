package com.raltafen.app82498.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.dummyDashboard.RecyclerViewDataAdapter
import com.raltafen.app82498.presenter.ScreenRemove

/**
 * The dashboard in HomeActivity's homeContainer: the stored sections (table DashboardData) in a
 * RecyclerViewDataAdapter. HomeActivity shows them once its API_DASHBOARD reply is stored; pull to
 * refresh, or an empty store after a reply, asks it for the dashboard again.
 */
class HomeFragment : Fragment() {
    lateinit var swipRefreshLay: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var shimmer: View

    companion object {
        /** Shared tap guard: set while a tap's screen is opening, cleared a second later. */
        var clickInProgress = false

        fun newInstance(): Fragment = HomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        swipRefreshLay = view.findViewById(R.id.swipRefreshLay)
        recyclerView = view.findViewById(R.id.dashboardRecycler)
        shimmer = view.findViewById(R.id.shimmer)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        swipRefreshLay.setOnRefreshListener { (activity as? HomeActivity)?.getUpdatedData() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A HomeFragment added again (the home tab) shows what is stored; the first one waits for the reply.
        // With nothing stored after a reply (e.g. cleared by a store or currency change) it asks again.
        setRecyclerAdapter()
        if (recyclerView.adapter!!.itemCount > 2) disableShimmer()
        else if (HomeActivity.dashData.isNotEmpty()) (activity as? HomeActivity)?.getUpdatedData()
    }

    fun disableShimmer() {
        shimmer.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    fun setRecyclerAdapter() {
        recyclerView.adapter = RecyclerViewDataAdapter(requireActivity(), requireActivity() as ScreenRemove)
    }
}
