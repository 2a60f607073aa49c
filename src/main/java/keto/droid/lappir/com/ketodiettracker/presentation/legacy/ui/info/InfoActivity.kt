/*
 * Hosts a searchable list screen. It gives BaseActivity its layout and ListViewModel, and it
 * places an InfoFragment in content_frame to show the list. It wires the toolbar's search view so
 * that each change to the query text calls viewModel.filter. The infoText view is hidden when
 * search opens and shown again when search closes.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.info

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import app.binding.SearchToolbarBinding
import infolist.ListViewModel
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate
import ui.DrawerHelper
import ui.BaseActivity

class InfoActivity : BaseActivity() {
    private val viewModel: ListViewModel by viewModelDelegate { component().createViewModel() }

    override fun getLayoutRes(): Int {
        return R.layout.activity_info
    }

    override fun getBindingVariable(): Int {
        return 33
    }

    override fun obtainViewModel(): ListViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (binding as SearchToolbarBinding).toolbar.setNavigationOnClickListener { finish() }
        (binding as SearchToolbarBinding).searchView.setOnCloseListener {
            (binding as SearchToolbarBinding).infoText.visibility = View.VISIBLE
            // Returning false lets SearchView run its default close handling after infoText is
            // shown again.
            false
        }
        (binding as SearchToolbarBinding).searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to SearchView's default handling, because
                // filtering has already happened on each text change.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filtering runs on every change to the query text, not only on submit.
                viewModel.filter(newText)
                return false
            }
        })
        (binding as SearchToolbarBinding).searchView.setOnSearchClickListener {
            (binding as SearchToolbarBinding).infoText.visibility = View.GONE
        }

        DrawerHelper.replaceFragment(supportFragmentManager, InfoFragment.newInstance(), R.id.content_frame, false)
    }
}
