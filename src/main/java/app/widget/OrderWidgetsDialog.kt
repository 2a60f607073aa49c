/*
 * Shows two lists, active and inactive widgets: a tap moves a widget between them, and a drag
 * reorders the active list. Edits are staged in the view model's pendingOn and pendingOff, seeded
 * from the widgets and unusedWidgets LiveData; each edit rewrites both pending lists and pushes
 * them into the adapters. onDismiss clears both pending lists whether the user saves or cancels,
 * so a cancel discards edits and the next opening starts from the LiveData values.
 */
package app.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.DialogOrderWidgetsBinding
import app.injection.appComponent
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.BaseDialogFragment
import ui.recycler.ReorderTouchHelper
import ui.recycler.ZebraExpandableLinesListDecoration as ZebraExpandableLinesDecoration

/**
 * Lets the user choose which widgets are active and reorder the active ones.
 */
class OrderWidgetsDialog : BaseDialogFragment<DialogOrderWidgetsBinding, WidgetViewModel>() {

    private val viewModel: WidgetViewModel by activityViewModelDelegate { appComponent().widgetViewModel() }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * saveChanges runs before dismiss, and onDismiss is where pendingOn and pendingOff are
     * cleared.
     */
    private fun onSaveClicked(view: View) {
        viewModel.saveChanges()
        dismiss()
    }

    override fun getFlags(): Int = 0

    override fun getLayoutRes(): Int = R.layout.dialog_order_widgets

    override fun provideViewModel(): WidgetViewModel = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val context = activity ?: return
        val window = dialog?.window ?: return

        // Adjust size of the dialog window
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val display = context.windowManager.defaultDisplay
        val screenSize = Point()
        display.getSize(screenSize)
        // Full width and 96 percent of the screen height: a 2000 px tall screen gives (0.96 *
        // 2000).toInt() = 1920 px. Nothing is resized if the activity or window is missing.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, (0.96 * screenSize.y).toInt())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is read only after this call returns.
        val root = super.onCreateView(inflater, container, savedInstanceState)

        val activeAdapter = ActiveWidgetAdapter()
        val inactiveAdapter = InactiveWidgetAdapter()
        binding.activeRecycler.addItemDecoration(ZebraExpandableLinesDecoration())
        binding.inactiveRecycler.addItemDecoration(ZebraExpandableLinesDecoration())

        // Active widget will add item to the inactive widget list
        activeAdapter.onDeactivateListener = { widgetItem ->

            val mutableWidgets = (viewModel.pendingOn ?: viewModel.widgets.value)?.toMutableList()
            val mutableUnusedWidgets = (viewModel.pendingOff ?: viewModel.unusedWidgets.value)?.toMutableList()
            if (mutableWidgets != null && mutableUnusedWidgets != null) {
                // Pending lists take priority over LiveData, so successive taps build on earlier
                // unsaved edits; if either source is null the tap is dropped. Example: with active
                // [A, B] and inactive [C], tapping B gives active [A] and inactive [C, B], since
                // remove drops the first equal item and add appends.
                mutableWidgets.remove(widgetItem)
                val newWidgets = mutableWidgets.toList()
                viewModel.pendingOn = newWidgets
                activeAdapter.setWidgets(newWidgets)

                mutableUnusedWidgets.add(widgetItem)
                val newUnusedWidgets = mutableUnusedWidgets.toList()
                viewModel.pendingOff = newUnusedWidgets
                inactiveAdapter.setWidgets(newUnusedWidgets)
            }
        }

        // Inactive widget will add item to the active widget list
        inactiveAdapter.onDeactivateListener = { widgetItem ->

            val mutableWidgets = (viewModel.pendingOn ?: viewModel.widgets.value)?.toMutableList()
            val mutableUnusedWidgets = (viewModel.pendingOff ?: viewModel.unusedWidgets.value)?.toMutableList()
            if (mutableWidgets != null && mutableUnusedWidgets != null) {
                // Mirror of the active handler: the widget is appended to the end of the active
                // list and its first equal entry is removed from the inactive list.
                mutableWidgets.add(widgetItem)
                val newWidgets = mutableWidgets.toList()
                viewModel.pendingOn = newWidgets
                activeAdapter.setWidgets(newWidgets)

                mutableUnusedWidgets.remove(widgetItem)
                val newUnusedWidgets = mutableUnusedWidgets.toList()
                viewModel.pendingOff = newUnusedWidgets
                inactiveAdapter.setWidgets(newUnusedWidgets)
            }
        }

        // The list already carries the TipsTab header from prependHeader; it becomes the pending
        // active list and is fed back to the adapter, which is what updates the shown order.
        activeAdapter.onReorderListener = { widgets ->
            viewModel.pendingOn = widgets
            activeAdapter.setWidgets(widgets)
        }

        // Both adapters are wrapped, but only the active helper is attached to its recycler.
        val activeHelper = ReorderTouchHelper()
        binding.activeRecycler.adapter = activeHelper.wrap(activeAdapter)
        activeHelper.attachTo(binding.activeRecycler)
        binding.inactiveRecycler.adapter = ReorderTouchHelper().wrap(inactiveAdapter)

        binding.cancelButton.setOnClickListener(::onCancelClicked)
        binding.saveButton.setOnClickListener(::onSaveClicked)
        // Each emission replaces the adapter's rows but leaves pendingOn and pendingOff untouched.
        viewModel.widgets.observe(this) { widgetFragmentStates ->
            activeAdapter.setWidgets(widgetFragmentStates.toMutableList())
        }
        viewModel.unusedWidgets.observe(this) { widgetFragmentStates ->
            inactiveAdapter.setWidgets(widgetFragmentStates.toMutableList())
        }

        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        viewModel.pendingOn = null
        viewModel.pendingOff = null
        super.onDismiss(dialog)
    }

    companion object {
        fun newInstance(): OrderWidgetsDialog = OrderWidgetsDialog()
    }
}
