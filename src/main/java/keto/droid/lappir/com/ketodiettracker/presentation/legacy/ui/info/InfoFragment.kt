/*
 * Shows the list part of the info screen. BaseFragment inflates fragment_info as a
 * RecyclerBindingBase and binds the ListViewModel obtained through activityViewModelDelegate.
 * onCreateView then attaches an InfoAdapter to the recycler.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RecyclerBindingBase
import infolist.InfoAdapter
import infolist.ListViewModel
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import ui.BaseFragment

class InfoFragment : BaseFragment<RecyclerBindingBase, ListViewModel>() {

    private val viewModel: ListViewModel by activityViewModelDelegate { component().createViewModel() }

    override val layoutId: Int
        get() = R.layout.fragment_info

    override val viewModelBindingId: Int
        get() = 33

    override fun getBindingViewModel(): ListViewModel {
        return viewModel
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // A new InfoAdapter is created each time the view is created, so adapter state does not
        // carry over when the view is recreated.
        binding.recyclerView.adapter = InfoAdapter()
        return rootView
    }

    companion object {

        /**
         * Takes no arguments; InfoActivity uses it when placing the fragment in content_frame.
         */
        fun newInstance(): InfoFragment {
            return InfoFragment()
        }
    }
}
