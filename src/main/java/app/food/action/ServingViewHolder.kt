/*
 * Binds a serving editor view to a ServingCalculator and forwards user input to a ServingListener.
 * The views cover the amount field, unit spinner, favorite checkbox, trash, close and net-carbs
 * help. Each callback set in init reads the listener when it fires, so bind can detach the
 * listener while it fills the views and restore it afterwards. Typing reports a parsed portion, a
 * spinner pick reports its index, and trash taps pass a debouncer before onCancel is called.
 */
package app.food.action

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import app.food.consumed.ServingLabel
import app.helpers.AnalyticsTracker
import app.helpers.setFloat4Dec2Trail
import ui.DrawerHelper
import app.nutrition.Entry
import app.nutrition.ServingCalculator
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.UnitSpinnerAdapter

class ServingViewHolder(
  listener: ServingListener?,
  view: View
) {

  /**
   * Readable from outside so the debouncer can reach it; only bind swaps it, nulling it while the
   * views are refilled.
   */
  var listener: ServingListener? = listener
    private set

  private val trashButton: ImageButton = view.findViewById(R.id.image_trash)
  private val closeButton: ImageButton? = view.findViewById(R.id.image_close)
  private val netCarbsHelpView: TextView? = view.findViewById(R.id.text_how_net_carbs_calculated)

  val favoritesCheckBox: CheckBox = view.findViewById(R.id.image_favorites)
  private val foodCountEdit: EditText = view.findViewById(R.id.edit_text_food_count)
  private val foodSpinner: Spinner = view.findViewById(R.id.spinner_food)
  private val foodAdapter = UnitSpinnerAdapter(view.context)

  init {
    netCarbsHelpView?.setOnClickListener(::onHelpClicked)
    favoritesCheckBox.setOnCheckedChangeListener(::onFavoriteChanged)
    closeButton?.setOnClickListener(::onCloseClicked)
    // A second trash tap within 600 ms of the previous one does not call onCancel again.
    trashButton.setOnClickListener(DebouncedClickListener(600, this))
    foodSpinner.adapter = foodAdapter
    foodSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        this@ServingViewHolder.listener?.onIndexChanged(position)
      }

      override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    foodCountEdit.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) = Unit
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence is parsed as empty text, and each text change is reported, not only the
        // final value.
        val value = DrawerHelper.parsePortion(sequence ?: "")
        this@ServingViewHolder.listener?.onSliderChanged(value)
      }
    })
  }

  private fun onHelpClicked(view: View) {
    listener?.onAnchor(view)
  }

  private fun onFavoriteChanged(view: CompoundButton, isChecked: Boolean) {
    listener?.onToggled(isChecked)
  }

  private fun onCloseClicked(view: View) {
    listener?.onDismiss()
  }

  private fun onPortionTouched(consumable: Entry, v: View, event: MotionEvent): Boolean {
    if (event.action == MotionEvent.ACTION_DOWN) {
      AnalyticsTracker.trackSimpleEvent("Food_PortionType_Tap")
    }
    // Returning true consumes the touch, so with exactly one serving the spinner does not open;
    // ACTION_DOWN is tracked either way.
    return consumable.servings.size == 1
  }

  // Ignores clicks that arrive within delayMs of the previous one.
  class DebouncedClickListener(private val delayMs: Long, private val holder: ServingViewHolder) : View.OnClickListener {

    private var lastClickTime = 0L
    override fun onClick(v: View) {
      v.isClickable = false
      // lastClickTime moves on every click, even an ignored one: taps at 10000 and 10400 ms differ
      // by 400, not above 600, so the second is dropped, and a third at 10900 is dropped too
      // because it is measured from 10400.
      val isClickable = (SystemClock.elapsedRealtime() - lastClickTime) > delayMs
      lastClickTime = SystemClock.elapsedRealtime()
      v.isClickable = true
      if (isClickable) holder.listener?.onCancel()
    }
  }

  fun bind(servable: ServingCalculator, isPublishAvailable: Boolean) {
    // The listener is detached while the views are filled so that these updates fire no callbacks.
    val localListener = listener
    val consumable = servable.source

    listener = null

    netCarbsHelpView?.visibility = if (isPublishAvailable) View.VISIBLE else View.GONE

    favoritesCheckBox.isChecked = consumable.isFavorite

    foodCountEdit.setFloat4Dec2Trail(servable.serving.servingAmount)

    foodAdapter.clear()
    // The unit list is rebuilt from the entry's servings on each bind before the calculator's
    // serving position is selected.
    foodAdapter.addAll(consumable.servings.map { ServingLabel(it) })
    foodSpinner.setSelection(servable.serving.servingPosition)
    foodSpinner.setOnTouchListener { v, event -> onPortionTouched(consumable, v, event) }

    listener = localListener
  }

}
