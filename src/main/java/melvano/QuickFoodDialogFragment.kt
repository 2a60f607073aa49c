/*
 * Shows the quick-food editor as an expanded bottom sheet and connects it to a shared
 * QuickFoodViewModel in one loop. Widget edits become QuickFoodAction values sent to the view
 * model, each emitted QuickFoodEditorState is rendered back into the views, and one-off EntryMode
 * events close the sheet or shake fields. The nested QuickFoodView holds every view reference and
 * listener, and it detaches its own callback while rendering, so a render never comes back as
 * input. quickView must be created in onCreateView before onViewCreated or either observer uses
 * it.
 */
package melvano

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.helpers.*
import app.nutrition.NutritionGoal
import ui.SimpleSpinnerItem
import ui.UnitSpinnerAdapter
import ui.base.BaseBottomSheetDialogFragment
import widget.SimpleItemSelectedListener
import watchers.WeightTextWatcher

import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * The base class inflates the layout given by getLayoutResId. This class adds the sheet's
 * behaviour, the view model wiring and the rendering.
 */
class QuickFoodDialogFragment : BaseBottomSheetDialogFragment() {

  /**
   * lateinit because it needs the inflated root. Reading it before onCreateView has set it throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var quickView: QuickFoodView

  /**
   * The base class's onCreateView reads this to inflate the sheet's content.
   */
  override fun getLayoutResId(): Int = R.layout.quick_food_dialog

  /**
   * The view model is scoped to the parent fragment when there is one, so its state outlives this
   * dialog. The factory ignores modelClass and returns the tracker's parent view model, so the
   * cast holds only while that object is a QuickFoodViewModel.
   */
  private val viewModel: QuickFoodViewModel by viewModels(
    ownerProducer = { parentFragment ?: this },
    factoryProducer = {
      object : ViewModelProvider.Factory {
        /**
         * Because of type erasure, the cast is not checked here. A wrong type shows up as a
         * ClassCastException only where viewModel is first used as a QuickFoodViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
          getAppTracker().quickFoodViewModel() as T
      }
    }
  )

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The cast assumes the base class builds a BottomSheetDialog, and any other dialog type throws
    // here. If the sheet's container is not found, the safe call leaves the sheet's state
    // unchanged.
    return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
      // The sheet is forced to the expanded state on every show, so the whole form is visible
      // without the user dragging it up.
      setOnShowListener { dialog ->
        (dialog as BottomSheetDialog)
          .findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
          )?.also { bottomSheet ->
            BottomSheetBehavior.from(bottomSheet).state =
              BottomSheetBehavior.STATE_EXPANDED
          }
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The base class inflates getLayoutResId(). When it returns null, quickView is never set, and
    // the lateinit access in onViewCreated would throw.
    val root = super.onCreateView(inflater, container, savedInstanceState)
    if (root != null) {
      // User edits go to the view model as actions. States and events are observed with
      // viewLifecycleOwner, so observers are removed when the view is destroyed but the fragment
      // stays.
      quickView = QuickFoodView(root) { action ->
        viewModel.sendEvent(action)
      }
      // LiveData sends its latest value to a new observer once the view is started, so a recreated
      // view is filled from the view model without any other call.
      viewModel.states.observe(viewLifecycleOwner) { state ->
        renderState(state)
      }
      viewModel.events.observe(viewLifecycleOwner) { event ->
        when (event) {
          // These events need no UI reaction here.
          EntryMode.EntryModeTwo,
          EntryMode.EntryModeOne -> {
          }

          is EntryMode.EntryModeQuickFood -> {
            // A completed quick food closes the dialog.
            dismiss()
          }

          // EntryModeThree shakes the eaten count field and EntryModeFour shakes the label count
          // field. The view model decides when either is sent.
          EntryMode.EntryModeThree -> {
            quickView.wobbleCountInput()
          }

          EntryMode.EntryModeFour -> {
            quickView.wobbleCountOnLabelInput()
          }

          is EntryMode.EntryModeSelected -> {
            // Shakes the four nutrient rows of the given mode to draw attention to them.
            quickView.wobbleForMode(event.mode)
          }
        }
      }
    }
    // Returns the base class's root as it is, null included.
    return root
  }

  /**
   * Chooses the binder by mode: setFoodDataSimple binds only the eaten fields, and setFoodData
   * also binds the label count and unit. Both pass state.nutrients for the input fields and
   * state.effectiveNutrients for the result lines.
   */
  private fun renderState(state: QuickFoodEditorState) {
    // The motion scene follows the count mode. Any other mode leaves the views and the scene
    // unchanged.
    when (state.mode) {
      CountMode.SimpleCount -> {
        // A quantity that is not a RecordedFloat, such as an erased one, is passed as null, and
        // bindFood then clears the count field.
        quickView.setFoodDataSimple(
          state.quickFoodName,
          (state.quantity as? FloatValue.RecordedFloat)?.value,
          state.serving,
          state.accessibleServings,
          state.nutrients,
          state.effectiveNutrients,
          state.goals,
          state.isCountNetCarbs
        )
        // Each render asks for the scene again, even when the mode has not changed, and it does so
        // after the views are bound.
        quickView.motionLayout.transitionToState(R.id.macros_scene)
      }

      CountMode.OnLabelCount -> {
        // An onLabelQuantity that is not a RecordedFloat is passed as null for the label count.
        quickView.setFoodData(
          state.quickFoodName,
          (state.quantity as? FloatValue.RecordedFloat)?.value,
          state.serving,
          (state.onLabelQuantity as? FloatValue.RecordedFloat)?.value,
          state.onLabelServing,
          state.accessibleServings,
          state.nutrients,
          state.effectiveNutrients,
          state.goals,
          state.isCountNetCarbs
        )
        quickView.motionLayout.transitionToState(R.id.label_scene)
      }
      else -> Unit
    }
  }

  /**
   * Depends on quickView having been set in onCreateView. The focus listeners set here send no
   * actions; they only move the cursor.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Focusing a count field puts the cursor after the existing text, so typing appends to it.
    val cursorToEndOnFocus: (View, Boolean) -> Unit = { v, hasFocus ->
      if (hasFocus && v is EditText) {
        // The selection index equals the text length, which is the position after the last
        // character. For example, it is 4 for "12.5".
        v.setSelection(v.text.length)
      }
    }
    // The same lambda serves both count fields. The name field gets its cursor moved below
    // instead.
    quickView.countInput.setOnFocusChangeListener(cursorToEndOnFocus)
    quickView.countOnLabelInput.setOnFocusChangeListener(cursorToEndOnFocus)
    // Focuses the name field and asks for the soft keyboard. If there is no context, the field is
    // not focused either.
    context?.let { it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }?.also { imm ->
      quickView.foodNameInput.apply {
        // Runs on every view creation, so the name field is focused and the keyboard is requested
        // again after a recreation.
        requestFocus()
        setSelection(text.length)
        // SHOW_IMPLICIT is only a hint, so the system may leave the keyboard hidden.
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
      }
    }
  }

  /**
   * Holds the dialog's view references and turns widget callbacks into QuickFoodAction values. It
   * is bound from state only through setFoodData and setFoodDataSimple.
   */
  class QuickFoodView(
    view: View,
    // Not named onAction: a parameter of that name hid the property from the listeners below, so
    // runWithoutListener never detached them and every render sent its values back as actions.
    action: ((QuickFoodAction) -> Unit)?
  ) {
    /**
     * Only this class can set it, which lets runWithoutListener null it. Every listener reads it
     * at the moment it fires instead of keeping the constructor's value.
     */
    var onAction: ((QuickFoodAction) -> Unit)? = action
      private set

    /**
     * renderState moves it between the simple scene and the label scene.
     */
    val motionLayout: MotionLayout = view.findViewById(R.id.motionLayout)

    val foodNameInput: EditText = view.findViewById(R.id.et_quick_food_name)

    /**
     * The headers above the eaten row and the label row. init sets their text once, and renders
     * never change it.
     */
    val consumedLabel: TextView = view.findViewById(R.id.txv_consumed)
    val onLabelLabel: TextView = view.findViewById(R.id.txv_on_label)

    /**
     * The eaten amount and its unit. A pick in the spinner is sent as SetIndex with the position.
     */
    val countInput: EditText = view.findViewById(R.id.et_quick_food_count)
    val servingSpinner: AppCompatSpinner = view.findViewById(R.id.spn_quick_food_serving)
    /**
     * The label amount and its unit. A pick in this spinner is sent as SetCount with the position.
     */
    val countOnLabelInput: EditText = view.findViewById(R.id.et_quick_food_count_on_label)
    val onLabelSpinner: AppCompatSpinner = view.findViewById(R.id.spn_quick_food_on_label)
    /**
     * The four result lines. Only bindFood writes them, from the effective nutrients and the
     * goals.
     */
    val carbsResult: TextView = view.findViewById(R.id.txv_carbs_result)
    val energyResult: TextView = view.findViewById(R.id.txv_energy_result)
    val fatResult: TextView = view.findViewById(R.id.txv_fat_result)
    val proteinResult: TextView = view.findViewById(R.id.txv_protein_result)

    /**
     * The nutrient fields for the amount eaten and their rows. wobbleForMode shakes these rows in
     * SimpleCount.
     */
    val proteinInput: EditText = view.findViewById(R.id.et_protein_r)
    val carbsInput: EditText = view.findViewById(R.id.et_carbs_or_net_carbs_r)
    val calInput: EditText = view.findViewById(R.id.et_cal_r)
    val fatInput: EditText = view.findViewById(R.id.et_fat_r)
    val carbsRow: ConstraintLayout = view.findViewById(R.id.cl_et_carbs_or_net_carbs_r)
    val calRow: ConstraintLayout = view.findViewById(R.id.cl_et_cal_r)
    val fatRow: ConstraintLayout = view.findViewById(R.id.cl_et_fat_r)
    val proteinRow: ConstraintLayout = view.findViewById(R.id.cl_et_protein_r)

    /**
     * The label nutrient fields and their rows. wobbleForMode shakes these rows in OnLabelCount.
     */
    val carbsLabelInput: EditText = view.findViewById(R.id.et_carbs_or_net_carbs_label)
    val calLabelInput: EditText = view.findViewById(R.id.et_cal_label)
    val fatLabelInput: EditText = view.findViewById(R.id.et_fat_label)
    val proteinLabelInput: EditText = view.findViewById(R.id.et_protein_label)
    val carbsLabelRow: ConstraintLayout = view.findViewById(R.id.cl_et_carbs_or_net_carbs_label)
    val calLabelRow: ConstraintLayout = view.findViewById(R.id.cl_et_cal_label)
    val fatLabelRow: ConstraintLayout = view.findViewById(R.id.cl_et_fat_label)
    val proteinLabelRow: ConstraintLayout = view.findViewById(R.id.cl_et_protein_label)

    val enterMacrosButton: Button = view.findViewById(R.id.bttn_enter_macros)
    val enterLabelModeButton: Button = view.findViewById(R.id.bttn_enter_label_mode)
    val saveButton: FloatingActionButton = view.findViewById(R.id.btn_save_quick_food)

    /**
     * Each spinner has its own adapter so it keeps its own selection, though both are filled from
     * the same servings list.
     */
    private val servingAdapter = UnitSpinnerAdapter(view.context)
    private val onLabelAdapter = UnitSpinnerAdapter(view.context)

    /**
     * Both mode buttons and the save button only send actions. Which scene is shown is decided by
     * the next rendered state.
     */
    private val saveClickListener = View.OnClickListener { onAction?.invoke(QuickFoodAction.Save) }

    /**
     * Both mode buttons share this listener, so the actions they send cannot tell which button was
     * pressed.
     */
    private val modeClickListener = View.OnClickListener { onAction?.invoke(QuickFoodAction.Reset) }

    /**
     * Also fires for setSelection calls made in code. During a render onAction is null, so nothing
     * is sent.
     */
    private val servingSelectedListener = object : SimpleItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
        onAction?.invoke(QuickFoodAction.SetIndex(index))
      }
    }
    private val countWatcher = object : WeightTextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every keystroke sends the parsed value, including while the field is empty or only
        // partly typed.
        onAction?.invoke(QuickFoodAction.SetQuantity(FloatValue.ErasedFloat.parse(s)))
      }
    }
    /**
     * Sends the label spinner's position as SetCount, not SetIndex, so the view model tells the
     * two spinners apart only by the action's type.
     */
    private val onLabelSelectedListener = object : SimpleItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
        onAction?.invoke(QuickFoodAction.SetCount(index))
      }
    }
    /**
     * Parses the text as the eaten count does, but sends it as SetOnLabelQuantity.
     */
    private val onLabelCountWatcher = object : WeightTextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onAction?.invoke(QuickFoodAction.SetOnLabelQuantity(FloatValue.ErasedFloat.parse(s)))
      }
    }
    /**
     * Each nutrient watcher fills only its own slot of SetNutrients and leaves the other three
     * null, so one edit never overwrites another nutrient.
     */
    private val carbsWatcher = object : WeightTextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onAction?.invoke(
          QuickFoodAction.SetNutrients(carbs = FloatValue.ErasedFloat.parse(s))
        )
      }
    }
    private val calWatcher = object : WeightTextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onAction?.invoke(
          QuickFoodAction.SetNutrients(calories = FloatValue.ErasedFloat.parse(s))
        )
      }
    }
    private val fatWatcher = object : WeightTextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onAction?.invoke(
          QuickFoodAction.SetNutrients(fat = FloatValue.ErasedFloat.parse(s))
        )
      }
    }
    private val proteinWatcher = object : WeightTextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onAction?.invoke(
          QuickFoodAction.SetNutrients(protein = FloatValue.ErasedFloat.parse(s))
        )
      }
    }
    private val foodNameWatcher = object : WeightTextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null text is sent as an empty name.
        onAction?.invoke(QuickFoodAction.SetName(s?.toString() ?: ""))
      }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the view lookups and listener objects it uses, or it will not compile.
     */
    init {
      consumedLabel.apply {
        text = String.format(
          context.getString(
            R.string.colon_format,
            this.resources.getString(R.string.Eaten)
          )
        )
      }
      onLabelLabel.apply {
        text = context.getString(
          R.string.colon_format,
          this.resources.getString(R.string.onlabel)
        )
      }
      countInput.apply {
        addTextChangedListener(countWatcher)
      }
      // The adapter starts empty, and bindFood fills it on the first render.
      servingSpinner.apply {
        adapter = servingAdapter
        onItemSelectedListener = servingSelectedListener
      }
      enterLabelModeButton.setOnClickListener(modeClickListener)
      enterMacrosButton.setOnClickListener(modeClickListener)

      foodNameInput.addTextChangedListener(foodNameWatcher)
      carbsInput.addTextChangedListener(carbsWatcher)
      calInput.addTextChangedListener(calWatcher)
      fatInput.addTextChangedListener(fatWatcher)
      proteinInput.addTextChangedListener(proteinWatcher)

      countOnLabelInput.addTextChangedListener(onLabelCountWatcher)
      // Like the eaten spinner, this adapter stays empty until setFoodData fills it.
      // setFoodDataSimple never touches it.
      onLabelSpinner.apply {
        adapter = onLabelAdapter
        onItemSelectedListener = onLabelSelectedListener
      }
      // The label-mode nutrient inputs share the same watchers as the per-serving inputs. An edit
      // in either field sends the same SetNutrients action, so both modes write to the same
      // nutrient slot.
      carbsLabelInput.addTextChangedListener(carbsWatcher)
      calLabelInput.addTextChangedListener(calWatcher)
      fatLabelInput.addTextChangedListener(fatWatcher)
      proteinLabelInput.addTextChangedListener(proteinWatcher)

      saveButton.setOnClickListener(saveClickListener)
    }

    // Detaches the action callback while block updates the views, so programmatic changes emit no actions
    private fun runWithoutListener(block: () -> Unit) {
      // Restores the callback that was in place before, not a fixed one, so nesting this call
      // keeps the outer state. If block throws, onAction stays null and every later user edit is
      // dropped.
      val previous = onAction
      onAction = null
      block()
      onAction = previous
    }

    /**
     * Binds everything the label scene shows: the shared fields through bindFood, then the label
     * count and its unit. q is the eaten quantity and q2 the label quantity, each null when it is
     * not recorded.
     */
    fun setFoodData(
      foodName: String,
      q: Float?,
      serving: ServingUnit,
      q2: Float?,
      servingLabel: ServingUnit,
      servings: List<ServingUnit>,
      nutrients: QuickFoodNutrients,
      calculatedNutrients: QuickFoodNutrients,
      goals: NutritionGoal,
      countNetCarbs: Boolean
    ) {
      // All binding runs with the callback detached. Otherwise setText and setSelection would fire
      // the watchers and spinner listeners, sending actions back to the view model, which would
      // emit a new state and render again.
      runWithoutListener {
        bindFood(foodName, servings, serving, q, nutrients, calculatedNutrients, goals, countNetCarbs)
        // A null q2 reaches setTextDecimalSafe as null, unlike bindFood, which turns a null count
        // into an empty string.
        countOnLabelInput.setTextDecimalSafe(q2?.formatOneDecimal())
        onLabelAdapter.clear()
        // The spinner is refilled from the same servings list on each render, so its items match
        // the eaten spinner's in order and position.
        onLabelAdapter.addAll(servings.map { SimpleSpinnerItem(it.name) })
        // indexOf returns -1 when servingLabel is not in servings, and that value is passed
        // straight to setSelection.
        onLabelSpinner.setSelection(servings.indexOf(servingLabel))
      }
    }

    /**
     * Binds only what the simple scene needs. The label count and label unit views keep whatever
     * they last showed.
     */
    fun setFoodDataSimple(
      foodName: String,
      q: Float?,
      serving: ServingUnit,
      servings: List<ServingUnit>,
      nutrients: QuickFoodNutrients,
      calculatedNutrients: QuickFoodNutrients,
      goals: NutritionGoal,
      countNetCarbs: Boolean
    ) {
      runWithoutListener {
        bindFood(foodName, servings, serving, q, nutrients, calculatedNutrients, goals, countNetCarbs)
      }
    }

    /**
     * Fills the name, the eaten count and unit, the four result lines, and the hints and values of
     * the nutrient fields. Both binders call it, always with the callback detached.
     */
    private fun bindFood(
      s: String,
      servingUnits: List<ServingUnit>,
      servingUnit: ServingUnit,
      q: Float?,
      nutrients: QuickFoodNutrients,
      calculatedNutrients: QuickFoodNutrients,
      nutrionGoal: NutritionGoal,
      countNetCarbs: Boolean
    ) {
      // Clears the count field when there is no recorded quantity.
      countInput.setTextDecimalSafe(q?.formatOneDecimal() ?: "")
      // Sets the text only when it differs, so the cursor is not reset while the user is typing.
      foodNameInput.setTextIfChanged(s)
      // Clearing the adapter drops its old items, so the selection is set again after the adapter
      // is refilled.
      servingAdapter.clear()
      servingAdapter.addAll(servingUnits.map { SimpleSpinnerItem(it.name) })
      servingSpinner.apply {
        // As with the label spinner, a unit missing from servingUnits gives -1 here.
        setSelection(servingUnits.indexOf(servingUnit))
      }

      // Builds the carbs line as the amount, the percentage of the goal, then "/", the quantity
      // and the unit. For example, 6 g of carbs against a 20 g goal passes 6 / 20 = 0.3 to
      // formatPercent.
      carbsResult.apply {
        text = buildString {
          // The resource follows countNetCarbs, so the same calculated carbs value is labelled
          // either as net carbs or as carbs.
          append(context.getString(if (countNetCarbs) R.string.txv_stats_netcarbs_add_growth_grams else R.string.txv_stats_carbs_add_growth_grams, calculatedNutrients.carbs.value.formatTwoDecimals()))
          append(' ')
          // Zero or negative goals fall back to a divisor of 1 so the percentage never divides by
          // zero. For example, 12 g of carbs against a 0 g goal gives 12 / 1 = 12, not infinity.
          append(
            context.getString(R.string.txv_stats_add_growth_perc, (calculatedNutrients.carbs.value / (nutrionGoal.carbsGrams.takeIf { it > 0f } ?: 1f)).formatPercent())
          )
          append(' ')
          append('/')
          // The quantity is left out of the suffix when there is none, giving only "/ unit".
          q?.formatOneDecimal()?.also {
            append(' ')
            append(it)
          }
          append(' ')
          append(servingUnit.name)
          append(' ')
        }
      }
      // The calories, fat and protein lines follow the carbs pattern without the per-amount
      // suffix. Each is divided by its own goal, with the same fallback to 1.
      energyResult.apply {
        text = buildString {
          append(context.getString(R.string.txv_calories, calculatedNutrients.calories.value.formatTwoDecimals()))
          append(' ')
          append(
            context.getString(R.string.txv_stats_add_growth_perc, (calculatedNutrients.calories.value / (nutrionGoal.caloriesGoal.takeIf { it > 0f } ?: 1f)).formatPercent())
          )
        }
      }

      fatResult.apply {
        text = buildString {
          append(context.getString(R.string.txv_fat, calculatedNutrients.fat.value.formatTwoDecimals()))
          append(' ')
          append(
            context.getString(R.string.txv_stats_add_growth_perc, (calculatedNutrients.fat.value / (nutrionGoal.fatGrams.takeIf { it > 0f } ?: 1f)).formatPercent())
          )
        }
      }

      proteinResult.apply {
        text = buildString {
          append(context.getString(R.string.txv_protein, calculatedNutrients.protein.value.formatTwoDecimals()))
          append(' ')
          append(
            context.getString(R.string.txv_stats_add_growth_perc, (calculatedNutrients.protein.value / (nutrionGoal.proteinGrams.takeIf { it > 0f } ?: 1f)).formatPercent())
          )
        }
      }

      // The hints on both carbs fields follow countNetCarbs, matching the label on the result
      // line.
      carbsInput.setHint(
        if (countNetCarbs) R.string.nCarbs else R.string.carbs_short
      )
      carbsLabelInput.setHint(
        if (countNetCarbs) R.string.nCarbs else R.string.carbs_short
      )
      // The fields show each nutrient's defaultValue, while the result lines above use
      // calculatedNutrients. A null defaultValue is passed on as null.
      calInput.setTextDecimalSafe(nutrients.calories.defaultValue?.formatTwoDecimals())
      carbsInput.setTextDecimalSafe(nutrients.carbs.defaultValue?.formatTwoDecimals())
      fatInput.setTextDecimalSafe(nutrients.fat.defaultValue?.formatTwoDecimals())
      proteinInput.setTextDecimalSafe(nutrients.protein.defaultValue?.formatTwoDecimals())
    }

    /**
     * The animation is loaded anew on each call, and startAnimation replaces any shake still
     * running on the view.
     */
    fun wobbleCountInput() {
      countInput.startAnimation(AnimationUtils.loadAnimation(countInput.context, R.anim.textview_wobble))
    }

    fun wobbleCountOnLabelInput() {
      countOnLabelInput.startAnimation(AnimationUtils.loadAnimation(countOnLabelInput.context, R.anim.textview_wobble))
    }

    /**
     * Shakes the rows of the given mode. Any other mode does nothing.
     */
    fun wobbleForMode(mode: CountMode) {
      when (mode) {
        CountMode.SimpleCount -> {
          // The rows are animated rather than the fields, so everything inside a row shakes
          // together.
          calRow.startAnimation(AnimationUtils.loadAnimation(calInput.context, R.anim.textview_wobble))
          carbsRow.startAnimation(AnimationUtils.loadAnimation(carbsInput.context, R.anim.textview_wobble))
          proteinRow.startAnimation(AnimationUtils.loadAnimation(proteinInput.context, R.anim.textview_wobble))
          fatRow.startAnimation(AnimationUtils.loadAnimation(fatInput.context, R.anim.textview_wobble))
        }

        CountMode.OnLabelCount -> {
          calLabelRow.startAnimation(AnimationUtils.loadAnimation(calLabelInput.context, R.anim.textview_wobble))
          carbsLabelRow.startAnimation(AnimationUtils.loadAnimation(carbsLabelInput.context, R.anim.textview_wobble))
          proteinLabelRow.startAnimation(AnimationUtils.loadAnimation(proteinLabelInput.context, R.anim.textview_wobble))
          fatLabelRow.startAnimation(AnimationUtils.loadAnimation(fatLabelInput.context, R.anim.textview_wobble))
        }

        else -> {}
      }
    }
  }
}
