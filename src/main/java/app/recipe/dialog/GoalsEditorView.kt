/*
 * Binds a goals-editor layout to a NutrientsListener: it looks up the sliders, labels, switches
 * and buttons once, turns user input into callback calls, and draws a GoalsEditorState onto the
 * views. Step buttons send fixed deltas from init, while sliders, checkboxes and the start and
 * reset buttons send events through handlers that render attaches. Render detaches those handlers,
 * writes every programmatic value, then reattaches them, so the callback hears only user changes.
 * Render takes a Fragment receiver for resources and strings, so callers must have both this view
 * and a Fragment in scope.
 */
package app.recipe.dialog

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import app.goals2.AdvancedBounds
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Protein
import app.nutrition.rangeLength
import app.seekbar.SeekBarProgressListener
import app.seekbar.progressF
import kotlin.math.roundToInt

import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Holds no goal values of its own beyond view references and handlers; everything shown comes from
 * the last GoalsEditorState passed to render.
 */
class GoalsEditorView(
    view: View,
    goalsEditorViewCallback: NutrientsListener
) {

    /**
     * These views are declared non-null, so construction fails at once if the inflated layout
     * lacks any of these ids.
     */
    private val startButton: Button = view.findViewById(R.id.bttn_start_diet)
    private val resetButton: Button = view.findViewById(R.id.bttn_reset)
    private val carbsLabel: TextView = view.findViewById(R.id.txv_carbs_label)
    private val advancedCheckBox: CheckBox = view.findViewById(R.id.tv_advanced)
    private val editGoalsLabel: TextView = view.findViewById(R.id.txv_label_edit_goals)
    private val countNetCarbsSwitch: SwitchCompat = view.findViewById(R.id.swt_count_net_carbs)
    private val netCarbsInfoIcon: ImageView = view.findViewById(R.id.iv_net_carbs_info)

    private val calDailyExpanded: TextView = view.findViewById(R.id.txv_cal_daily_expanded)
    private val calDailyCollapsed: TextView = view.findViewById(R.id.txv_cal_daily_collapsed)
    private val fatDailyExpanded: TextView = view.findViewById(R.id.txv_fat_daily_expanded)
    private val fatDailyCollapsed: TextView = view.findViewById(R.id.txv_fat_daily_collapsed)
    private val fatPercentExpanded: TextView = view.findViewById(R.id.txv_fat_percent_expanded)
    private val fatPercentCollapsed: TextView = view.findViewById(R.id.txv_fat_percent_collapsed)
    private val carbsDailyExpanded: TextView = view.findViewById(R.id.txv_carbs_daily_expanded)
    private val carbsDailyCollapsed: TextView =
        view.findViewById(R.id.txv_carbs_daily_collapsed)
    private val carbsPercentExpanded: TextView =
        view.findViewById(R.id.txv_carbs_percent_expanded)
    private val carbsPercentCollapsed: TextView =
        view.findViewById(R.id.txv_carbs_percent_collapsed)
    private val proteinDailyExpanded: TextView =
        view.findViewById(R.id.txv_protein_daily_expanded)
    private val proteinDailyCollapsed: TextView =
        view.findViewById(R.id.txv_protein_daily_collapsed)
    private val proteinPercentExpanded: TextView =
        view.findViewById(R.id.txv_protein_percent_expanded)
    private val proteinPercentCollapsed: TextView =
        view.findViewById(R.id.txv_protein_percent_collapsed)
    private val calSeekBar: AppCompatSeekBar = view.findViewById(R.id.sbr_cal)
    private val carbsSeekBar: AppCompatSeekBar = view.findViewById(R.id.sbr_carbs)
    private val fatSeekBar: AppCompatSeekBar = view.findViewById(R.id.sbr_fat)
    private val proteinSeekBar: AppCompatSeekBar = view.findViewById(R.id.sbr_protein)

    /**
     * Declared nullable because findViewById returns null when the layout has no such id; init
     * uses safe calls, so these step buttons are simply skipped in layouts without them.
     */
    private val addCaloriesButton: ImageButton? = view.findViewById(R.id.bttn_add_calories)
    private val subtractCaloriesButton: ImageButton? =
        view.findViewById(R.id.bttn_subt_calories)
    private val addProteinButton: ImageButton? = view.findViewById(R.id.bttn_add_protein)
    private val subtractProteinButton: ImageButton? = view.findViewById(R.id.bttn_subt_protein)
    private val addCarbsButton: ImageButton? = view.findViewById(R.id.bttn_add_carbs)
    private val subtractCarbsButton: ImageButton? = view.findViewById(R.id.bttn_subt_carbs)
    private val addFatButton: ImageButton? = view.findViewById(R.id.bttn_add_fat)
    private val subtractFatButton: ImageButton? = view.findViewById(R.id.bttn_subt_fat)

    /**
     * Step buttons are wired once here and never detached by render, since no programmatic update
     * clicks them. Each click sends a signed delta, not an absolute value: ten calories or one
     * gram of the macro, negative for subtract.
     */
    init {
        addCaloriesButton?.setOnClickListener {
            goalsEditorViewCallback.onNutrientsChange(calories = Calories(10f))
        }
        subtractCaloriesButton?.setOnClickListener {
            goalsEditorViewCallback.onNutrientsChange(calories = Calories(-10f))
        }
        addProteinButton?.setOnClickListener {
            goalsEditorViewCallback.onNutrientsChange(protein = Protein.fromGrams(1f))
        }
        subtractProteinButton?.setOnClickListener {
            goalsEditorViewCallback.onNutrientsChange(protein = Protein.fromGrams(-1f))
        }
        addCarbsButton?.setOnClickListener {
            goalsEditorViewCallback.onNutrientsChange(carbohydrate = Carbohydrate.fromGrams(1f))
        }
        subtractCarbsButton?.setOnClickListener {
            goalsEditorViewCallback.onNutrientsChange(carbohydrate = Carbohydrate.fromGrams(-1f))
        }
        addFatButton?.setOnClickListener {
            goalsEditorViewCallback.onNutrientsChange(fat = Fat.fromGrams(1f))
        }
        subtractFatButton?.setOnClickListener {
            goalsEditorViewCallback.onNutrientsChange(fat = Fat.fromGrams(-1f))
        }
    }

    /**
     * Maps a value to its position within the range, as (value - start) / length. If
     * rangeLength returns end - start, a range of 1000..3000 and a value of 1500 give 0.25. A
     * zero-length range divides by zero, which for Float gives Infinity or NaN rather than
     * throwing.
     */
    private fun toSliderFraction(range: ClosedFloatingPointRange<Float>, value: Float): Float {
        return value / range.rangeLength - range.start / range.rangeLength
    }

    /**
     * Each slider handler is built once and reattached on every render; render first calls
     * setRange on it with the current bounds' range, so a range change in a new state reaches the
     * handler.
     */
    private val calSeekHandler: SeekBarProgressListener =
        SeekBarProgressListener {
            goalsEditorViewCallback.onProteinChanged(it)
        }
    private val carbsSeekHandler: SeekBarProgressListener =
        SeekBarProgressListener {
            goalsEditorViewCallback.onCaloriesGoalChanged(it)
        }
    private val fatSeekHandler: SeekBarProgressListener =
        SeekBarProgressListener {
            goalsEditorViewCallback.onFatChanged(it)
        }
    private val proteinSeekHandler: SeekBarProgressListener =
        SeekBarProgressListener {
            goalsEditorViewCallback.onProgressChanged(it)
        }
    /**
     * Held as function values rather than View.OnClickListener, so render wraps each in a lambda
     * when attaching it.
     */
    private val resetClickHandler: (View) -> Unit = {
        goalsEditorViewCallback.onReset()
    }
    private val netCarbsCheckListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        goalsEditorViewCallback.onWeightVisibilityChanged(isChecked)
    }
    /**
     * Unchecking reports to the callback at once. Checking is undone straight away and reported
     * only from the dialog's OK listener, where checked is still the captured true; cancelling the
     * dialog leaves the box unchecked and sends nothing from this branch.
     */
    private val advancedCheckListener = CompoundButton.OnCheckedChangeListener { _, checked ->
        if (checked) {
            // Stay unchecked until the user confirms in the dialog
            advancedCheckBox.isChecked = false
            // view is the constructor parameter, captured by this listener to reach a Context for
            // the dialog builder.
            val ctx = view.context

            AdvancedGoalsDialog.createBuilder(ctx)
                .setOkListener {
                    goalsEditorViewCallback.onNetCarbsVisibilityChanged(checked)
                }
                .build()
                .show()

        } else {
            goalsEditorViewCallback.onNetCarbsVisibilityChanged(checked)
        }
    }
    private val netCarbsInfoClickListener = View.OnClickListener {
        goalsEditorViewCallback.onAttach(it)
    }
    private val startClickHandler: (View) -> Unit = {
        goalsEditorViewCallback.onStart()
    }

    /**
     * All listeners are detached first because the programmatic updates below
     * (progressF, isChecked) would otherwise fire them and echo the rendered state back
     * to the callback as if the user had changed it. Any new programmatic update must stay between
     * this detach block and the reattach block at the end.
     */
    fun Fragment.render(goalsEditorState: GoalsEditorState) {
        calSeekBar.setOnSeekBarChangeListener(null)
        carbsSeekBar.setOnSeekBarChangeListener(null)
        fatSeekBar.setOnSeekBarChangeListener(null)
        proteinSeekBar.setOnSeekBarChangeListener(null)
        advancedCheckBox.setOnCheckedChangeListener(null)
        countNetCarbsSwitch.setOnCheckedChangeListener(null)
        startButton.setOnClickListener(null)
        resetButton.setOnClickListener(null)

        // firstStartMode selects the start label; any later visit shows the save label on the same
        // button.
        startButton.setText(
            if (goalsEditorState.firstStartMode) R.string.start else R.string.savebutton
        )

        val bounds = goalsEditorState.bounds

        // Each slider's range is read once here and used both for the handler's setRange and for
        // placing the thumb, so the thumb position and the handler's range come from the same
        // bounds.
        val calRange = bounds.getUpperRange().range
        val carbsRange = bounds.getLowerRange().range
        val fatRange = bounds.getOffsetRange().range
        val proteinRange = bounds.getLimitRange().range

        calSeekHandler.setRange(calRange)
        carbsSeekHandler.setRange(carbsRange)
        fatSeekHandler.setRange(fatRange)
        proteinSeekHandler.setRange(proteinRange)

        // progressF takes a fraction of the range; with calRange 1000..3000 and 2500 calories,
        // toSliderFraction gives 1500 / 2000, so the thumb sits at 0.75.
        calSeekBar.progressF = toSliderFraction(calRange, goalsEditorState.currentGoals.calories.value)
        carbsSeekBar.progressF = toSliderFraction(carbsRange, goalsEditorState.currentGoals.carbohydrate.value)
        fatSeekBar.progressF = toSliderFraction(fatRange, goalsEditorState.currentGoals.fat.value)
        proteinSeekBar.progressF = toSliderFraction(proteinRange, goalsEditorState.currentGoals.protein.value)

        // Collapsed and expanded views get the same percent formatted by two string resources; the
        // bounds compute it from the macro's value together with the full current goals.
        fatPercentCollapsed.text =
            resources.getString(R.string.txv_just_percent,
                bounds.toPercentMinimum(goalsEditorState.currentGoals.fat.value, goalsEditorState.currentGoals)
            )
        fatPercentExpanded.text =
            resources.getString(R.string.txv_daily_cal_percent,
                bounds.toPercentMinimum(goalsEditorState.currentGoals.fat.value, goalsEditorState.currentGoals)
            )
        carbsPercentCollapsed.text =
            resources.getString(R.string.txv_just_percent,
                bounds.toPercentLimit(goalsEditorState.currentGoals.carbohydrate.value, goalsEditorState.currentGoals)
            )
        carbsPercentExpanded.text =
            resources.getString(R.string.txv_daily_cal_percent,
                bounds.toPercentLimit(goalsEditorState.currentGoals.carbohydrate.value, goalsEditorState.currentGoals)
            )
        proteinPercentCollapsed.text =
            resources.getString(R.string.txv_just_percent,
                bounds.toPercentTarget(goalsEditorState.currentGoals.protein.value, goalsEditorState.currentGoals)
            )
        proteinPercentExpanded.text =
            resources.getString(R.string.txv_daily_cal_percent,
                bounds.toPercentTarget(goalsEditorState.currentGoals.protein.value, goalsEditorState.currentGoals)
            )

        // with makes calories, fat, carbohydrate and protein refer to the current goals. Values
        // are rounded to whole numbers for display, with ties going up, so 1799.5 kcal shows as
        // 1800; roundToInt throws on NaN.
        with(goalsEditorState.currentGoals) {
            calDailyCollapsed.text = calories.value.roundToInt().toString()
            calDailyExpanded.text = resources.getString(
                R.string.txv_daily_kcal,
                calories.value.roundToInt()
            )
            // Macros are shown in grams through toGrams, while calories use value directly.
            fatDailyCollapsed.text = resources.getString(
                R.string.txv_just_grams,
                fat.toGrams().roundToInt()
            )
            fatDailyExpanded.text = resources.getString(
                R.string.txv_daily_grams,
                fat.toGrams().roundToInt()
            )
            carbsDailyCollapsed.text = resources.getString(
                R.string.txv_just_grams,
                carbohydrate.toGrams().roundToInt()
            )
            carbsDailyExpanded.text = resources.getString(
                R.string.txv_daily_grams,
                carbohydrate.toGrams().roundToInt()
            )
            proteinDailyCollapsed.text = resources.getString(
                R.string.txv_just_grams,
                protein.toGrams().roundToInt()
            )
            proteinDailyExpanded.text = resources.getString(
                R.string.txv_daily_grams,
                protein.toGrams().roundToInt()
            )
        }

        // The checkbox mirrors whether the bounds are AdvancedBounds, so a confirmed switch shows
        // up only once a new state is rendered; the label text follows the same test.
        advancedCheckBox.isChecked = goalsEditorState.bounds is AdvancedBounds
        advancedCheckBox.text = getString(
            if (goalsEditorState.bounds is AdvancedBounds)
                R.string.calculator_Circles_header_auto
            else R.string.calculator_Circles_header_manually
        )

        // The carbs label and the switch both follow countNetCarbs, so they agree after every
        // render.
        carbsLabel.setText(
            if (goalsEditorState.countNetCarbs) R.string.nCarbsWidget
            else
                R.string.carbs
        )
        countNetCarbsSwitch.isChecked = goalsEditorState.countNetCarbs

        // Nothing in render triggers a click on the info icon, so its listener is set without a
        // matching detach at the top.
        netCarbsInfoIcon.setOnClickListener(netCarbsInfoClickListener)
        startButton.setOnClickListener {
            startClickHandler(it)
        }

        // Reattachment comes after every programmatic update above; setting a checked state or
        // progress below this point would reach the callback as if the user had made the change.
        advancedCheckBox.setOnCheckedChangeListener(advancedCheckListener)
        calSeekBar.setOnSeekBarChangeListener(calSeekHandler)
        carbsSeekBar.setOnSeekBarChangeListener(carbsSeekHandler)
        fatSeekBar.setOnSeekBarChangeListener(fatSeekHandler)
        proteinSeekBar.setOnSeekBarChangeListener(proteinSeekHandler)
        countNetCarbsSwitch.setOnCheckedChangeListener(netCarbsCheckListener)

        // Reset is attached last, after all state is drawn, so a click can only come from the user
        // once render returns.
        resetButton.setOnClickListener {
            resetClickHandler(it)
        }
    }
}
