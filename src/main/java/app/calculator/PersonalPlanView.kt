/*
 * Renders a personal diet plan screen: a macronutrient pie chart with gram and percent labels, a
 * greeting header, a goal-dependent promise line and a three-week weight projection animation. The
 * companion create() looks up the views, configures the chart once and wires click listeners to
 * PersonalPlanCallbacks. render() is then called with a DietPresentationState whenever the state
 * changes, and showButtons() separately fades in the button row. render() detaches the net-carbs
 * switch listener while it writes state into the views and reattaches it at the end, so its own
 * isChecked assignment does not reach onNetCarbsChecked. The projected end-weight label is only
 * filled in when the Lottie animation finishes.
 */
package app.calculator

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.bold
import androidx.core.text.color
import androidx.core.text.scale
import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.food.action.EditedFoodState
import app.helpers.formatShortInt
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Protein
import app.nutrition.GoalType
import app.nutrition.WeightUnits
import com.airbnb.lottie.LottieAnimationView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import java.util.Calendar
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.roundToInt
import weight.WeightFormatter

/**
 * Holds every view the screen updates. Click listeners for the back button, the info icon and the
 * two plan buttons are attached only in create(), so building this class directly leaves those
 * views without handlers.
 */
class PersonalPlanView(
    private val nutrientsChart: PieChart,
    private val weightAnimationView: LottieAnimationView,
    private val description: TextView,
    private val dietPromises: TextView,
    private val carbsLabel: TextView,
    private val carbsSwitch: SwitchCompat,
    private val carbsGrams: TextView,
    private val fatGrams: TextView,
    private val proteinGrams: TextView,
    private val carbsPercents: TextView,
    private val fatPercents: TextView,
    private val proteinPercents: TextView,
    private val netCarbsInfo: ImageView,
    private val btnBack: ImageButton,
    private val tvWeightStartLow: TextView,
    private val tvWeightStartHigh: TextView,
    private val tvWeightEndLow: TextView,
    private val tvWeightEndHigh: TextView,
    private val tvStartDay: TextView,
    private val tvEndDay: TextView,
    private val btnLayout: LinearLayout,
    private val bttnChangeGoals: Button,
    private val bttnStart: Button,
    private val callback: PersonalPlanCallbacks
) {

    /**
     * Implemented by the host screen; four methods are triggered by clicks wired in create(),
     * while onNetCarbsChecked is reached through carbsSwitchListener.
     */
    interface PersonalPlanCallbacks {
        fun onBackClick()
        fun onNetCarbsInfoClick(view: View)
        fun onEditGoalsClick()
        fun onStartDietClick()
        fun onNetCarbsChecked(checked: Boolean)
    }

    /**
     * Kept as one instance so render() can remove it and put the same object back afterwards.
     */
    private val carbsSwitchListener = CompoundButton.OnCheckedChangeListener { _, checked ->
        callback.onNetCarbsChecked(checked)
    }

    fun render(context: Context, dietPresentationState: DietPresentationState) {
        // Detach the listener so restoring the checked state doesn't fire the callback
        carbsSwitch.setOnCheckedChangeListener(null)
        // When nutrients is null, render() touches no view and only reattaches the switch
        // listener.
        dietPresentationState.nutrients?.let { nutrients ->
            val (chartValues, chartValueColors) = if (nutrients.calories.value == 0F) {
                listOf(PieEntry(1F), PieEntry(1F), PieEntry(1F)) to listOf(context.getColor(R.color.appColorLightText))
            } else {
                // The slice order carbs, protein, fat lines up with the colours main, green,
                // yellow below.
                listOf(
                    PieEntry(nutrients.carbohydrate.value),
                    PieEntry(nutrients.protein.value),
                    PieEntry(nutrients.fat.value)
                ) to listOf(
                    context.getColor(R.color.appColorMain),
                    context.getColor(R.color.appColorGreen),
                    context.getColor(R.color.appColorYellow)
                )
            }

            // A non-null username is substituted into the personalised header format; otherwise
            // the generic header is used.
            description.text = dietPresentationState.username
                ?.let { context.resources.getString(R.string.calculator_personalPlan_header).format(it) }
                ?: context.resources.getString(R.string.calculator_personalPlan_headerV1)

            carbsSwitch.isChecked = dietPresentationState.countNetCarbs

            // The promised change is always 3 of the display unit: 3 kg for MassUnit, and 3 lbs
            // for both PoundMetric and BodyMetricType, even though BodyMetricType shows the
            // current weight in stones and pounds.
            val diff = WeightFormatter(context.resources)
                .formatWeight(
                    when (dietPresentationState.weightMetric) {
                        MassUnit -> WeightUnits.KgUnits(3f)
                        PoundMetric, BodyMetricType -> WeightUnits.LbsUnits(3f)
                    }
                )
            val weightString = WeightFormatter(context.resources)
                .formatWeight(
                    when (dietPresentationState.weightMetric) {
                        MassUnit -> WeightUnits.KgUnits(dietPresentationState.currentWeight)
                        // The calculator keeps the weight in kilograms; fromKg converts them.
                        PoundMetric -> WeightUnits.LbsUnits.fromKg(dietPresentationState.currentWeight)
                        BodyMetricType -> WeightUnits.StLbsUnits.fromKg(dietPresentationState.currentWeight)
                    }
                )
            // For LOSE and GAIN the 3-unit amount is coloured with the main colour and passed as
            // the format argument of the header string.
            dietPromises.text = when (dietPresentationState.weightExpectations) {
                GoalType.LOSE -> {
                    val string = context.resources.getString(R.string.calculator_personalPlan_loseHeader)
                    SpannableStringBuilder()
                        .color(context.getColor(R.color.appColorMain)) {
                            append(diff)
                        }.let { string.format(SpannedString(it)) }
                }
                GoalType.GAIN -> {
                    val string = context.resources.getString(R.string.calculator_personalPlan_gainHeader)
                    SpannableStringBuilder()
                        .color(context.getColor(R.color.appColorMain)) {
                            append(diff)
                        }.let { string.format(SpannedString(it)) }
                }
                GoalType.MAINTAIN -> {
                    context.resources.getString(R.string.calculator_personalPlan_maintainHeader)
                }
                // A missing goal is shown with the same text as MAINTAIN.
                null -> context.resources.getString(R.string.calculator_personalPlan_maintainHeader)
            }

            // The projection's end day is always 21 days after today, shown as month and day
            // without the year; it is computed even when the goal hides the day labels.
            val date = Calendar.getInstance()
            date.add(Calendar.DAY_OF_MONTH, 21)
            val endDayText = DateUtils.formatDateTime(
                context,
                date.timeInMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
            )
            tvEndDay.text = endDayText

            // Start and end labels sit at opposite heights: losing uses the high start label and
            // low end label, gaining the reverse, and the day colours are swapped between the two
            // cases.
            when (dietPresentationState.weightExpectations) {
                GoalType.LOSE -> {
                    weightAnimationView.apply {
                        tvStartDay.setTextColor(context.getColor(R.color.appColorGreen))
                        tvEndDay.setTextColor(context.getColor(R.color.appColorMain))
                        tvWeightStartHigh.text = weightString
                        tvWeightStartHigh.visibility = View.VISIBLE
                        // The animation is only started when not already running, so a repeated
                        // render does not restart it mid-play.
                        if (!isAnimating) {
                            visibility = View.VISIBLE
                            setAnimation(R.raw.lose_weight)
                            playAnimation()
                        }
                        // The end weight is shown only after the animation ends, faded in.
                        addAnimatorListener(AnimationEndListener {
                            // Example in kg: currentWeight 80 gives 77 kg. In pounds the kg value
                            // is first converted, then 3 is subtracted from the nullable lbs. For
                            // stones 3 lb is converted to kg and subtracted before converting
                            // back.
                            tvWeightEndLow.text = WeightFormatter(tvWeightEndLow.resources)
                                .formatWeight(
                                    when (dietPresentationState.weightMetric) {
                                        MassUnit -> {
                                            WeightUnits.KgUnits(dietPresentationState.currentWeight - 3)
                                        }
                                        PoundMetric -> {
                                            WeightUnits.LbsUnits(WeightUnits.LbsUnits.fromKg(dietPresentationState.currentWeight).lbs?.minus(3))
                                        }
                                        BodyMetricType -> {
                                            WeightUnits.StLbsUnits.fromKg(dietPresentationState.currentWeight - PoundMetric.convertTo(3f, MassUnit))
                                        }
                                    }
                                )
                            tvWeightEndLow.fadeIn()
                        })
                    }
                }
                GoalType.GAIN -> {
                    weightAnimationView.apply {
                        tvStartDay.setTextColor(context.getColor(R.color.appColorMain))
                        tvEndDay.setTextColor(context.getColor(R.color.appColorGreen))
                        tvWeightStartLow.text = weightString
                        tvWeightStartLow.visibility = View.VISIBLE
                        if (!isAnimating) {
                            visibility = View.VISIBLE
                            setAnimation(R.raw.gain_mass)
                            playAnimation()
                        }
                        addAnimatorListener(AnimationEndListener {
                            // Mirror of the LOSE case with 3 added; e.g. 80 kg becomes 83 kg.
                            tvWeightEndHigh.text = WeightFormatter(tvWeightEndHigh.resources)
                                .formatWeight(
                                    when (dietPresentationState.weightMetric) {
                                        MassUnit -> {
                                            WeightUnits.KgUnits(dietPresentationState.currentWeight + 3)
                                        }
                                        PoundMetric -> {
                                            WeightUnits.LbsUnits(WeightUnits.LbsUnits.fromKg(dietPresentationState.currentWeight).lbs?.plus(3))
                                        }
                                        BodyMetricType -> {
                                            WeightUnits.StLbsUnits.fromKg(dietPresentationState.currentWeight + PoundMetric.convertTo(3f, MassUnit))
                                        }
                                    }
                                )
                            tvWeightEndHigh.fadeIn()
                        })
                    }
                }
                // Maintaining has no projection, so the animation and both day labels are hidden;
                // the weight labels are left as they were.
                GoalType.MAINTAIN -> {
                    weightAnimationView.visibility = View.GONE
                    tvStartDay.visibility = View.GONE
                    tvEndDay.visibility = View.GONE
                }
                null -> {
                    weightAnimationView.visibility = View.GONE
                    tvStartDay.visibility = View.GONE
                    tvEndDay.visibility = View.GONE
                }
            }
            // The label follows the same flag that set the switch, so label and switch agree after
            // each render.
            carbsLabel.setText(
                if (dietPresentationState.countNetCarbs) R.string.netCarbs
                else R.string.carbs
            )
            // The whole data set is replaced on each render, with slice values hidden;
            // invalidate() redraws the chart with the new data and centre text.
            nutrientsChart.apply {
                data = PieData(PieDataSet(chartValues, "").apply {
                    valueTextSize = 3F
                    setColors(chartValueColors)
                    setDrawValues(false)
                })
                // Centre text is the rounded calorie total in bold on the first line, e.g. 1849.6
                // shows as 1850, and a kcal unit scaled to 83% on the second.
                centerText = SpannableStringBuilder().apply {
                    color(context.getColor(R.color.color_subtext)) {
                        bold { appendLine(nutrients.calories.value.roundToInt().toString()) }
                        scale(0.83f) { append(context.getString(R.string.kcal)) }
                    }
                }.let { SpannedString(it) }
                setCenterTextColor(
                    context.getColor(R.color.appColorClearOpposite)
                )
                invalidate()
            }
            // Each macro's grams come from toGrams(), rounded to the nearest whole gram, followed
            // by the localised gram suffix.
            carbsGrams.text = nutrients.carbohydrate.toGrams()
                .roundToInt()
                .toString() + context.getString(R.string.g)
            fatGrams.text = nutrients.fat.toGrams()
                .roundToInt()
                .toString() + context.getString(R.string.g)
            proteinGrams.text = nutrients.protein.toGrams()
                .roundToInt()
                .toString() + context.getString(R.string.g)

            // Each percentage is taken from the same value used for the macro's pie slice, against
            // the calorie total, through EditedFoodState.percentOf, then shortened by
            // formatShortInt with a percent sign appended.
            carbsPercents.text =
                EditedFoodState.percentOf(
                    nutrients.carbohydrate.value,
                    nutrients.calories.value
                ).formatShortInt() + "%"
            fatPercents.text =
                EditedFoodState.percentOf(
                    nutrients.fat.value,
                    nutrients.calories.value
                ).formatShortInt() + "%"
            proteinPercents.text =
                EditedFoodState.percentOf(
                    nutrients.protein.value,
                    nutrients.calories.value
                ).formatShortInt() + "%"
        }
        // Reattached only now, so later user toggles of the switch reach the callback again.
        carbsSwitch.setOnCheckedChangeListener(carbsSwitchListener)
    }

    /**
     * Kept apart from render() so the caller decides when the action buttons appear.
     */
    fun showButtons() {
        btnLayout.fadeIn()
    }

    /**
     * Alpha is set to zero before the view becomes visible so it never flashes at full opacity,
     * then animates to opaque with the default duration. Being a member extension, it can only be
     * called inside this class.
     */
    fun View.fadeIn() {
        alpha = 0F
        visibility = View.VISIBLE
        animate()
            .alpha(1F)
    }

    companion object {

        /**
         * Builds the view wrapper from an inflated layout; the chart setup here runs once, so
         * render() only swaps data and centre text.
         */
        fun create(
            view: View,
            callback: PersonalPlanCallbacks
        ): PersonalPlanView {
            val nutrientsChart: PieChart = view.findViewById<PieChart>(R.id.nutrients_chart)
                .apply {
                    // A hole of 80% radius with a transparent fill leaves a thin ring and room for
                    // the centre calorie text; touch, rotation, legend, description and entry
                    // labels are all switched off, so the chart is display only.
                    holeRadius = 80F
                    transparentCircleRadius = 0F
                    setCenterTextSizePixels(resources.getDimensionPixelSize(R.dimen.font18).toFloat())
                    holeColor = Color.TRANSPARENT
                    description.isEnabled = false
                    legend.isEnabled = false
                    setTouchEnabled(false)
                    setDrawEntryLabels(false)
                    setDrawCenterText(true)
                    isRotationEnabled = false
                }

            // The first four constructor arguments are positional and the rest named; each
            // clickable view gets its listener at lookup time through also.
            return with(view) {
                PersonalPlanView(
                    nutrientsChart,
                    findViewById(R.id.animationView),
                    findViewById(R.id.description),
                    findViewById(R.id.txv_diet_promises),
                    carbsSwitch = findViewById(R.id.swt_count_net_carbs),
                    carbsLabel = findViewById(R.id.txv_carbs_label),
                    carbsGrams = findViewById(R.id.txv_carbs_grams),
                    fatGrams = findViewById(R.id.txv_fat_grams),
                    proteinGrams = findViewById(R.id.txv_protein_grams),
                    carbsPercents = findViewById(R.id.txv_carbs_percent),
                    fatPercents = findViewById(R.id.txv_fat_percent),
                    proteinPercents = findViewById(R.id.txv_protein_percent),
                    btnBack = findViewById<ImageButton>(R.id.btn_back).also {
                        it.setOnClickListener { callback.onBackClick() }
                    },
                    netCarbsInfo = findViewById<ImageView>(R.id.iv_net_carbs_info).also {
                        // The tapped icon itself is passed on, so the host has the view that was
                        // clicked.
                        it.setOnClickListener { callback.onNetCarbsInfoClick(it) }
                    },
                    tvWeightStartLow = findViewById(R.id.weightStartLow),
                    tvWeightStartHigh = findViewById(R.id.weightStartHigh),
                    tvWeightEndLow = findViewById(R.id.weightEndLow),
                    tvWeightEndHigh = findViewById(R.id.weightEndHigh),
                    tvStartDay = findViewById(R.id.tvStartDay),
                    tvEndDay = findViewById(R.id.tvEndDay),
                    btnLayout = findViewById(R.id.layout_buttons),
                    bttnChangeGoals = findViewById<Button>(R.id.bttn_edit_goals).also {
                        it.setOnClickListener { callback.onEditGoalsClick() }
                    },
                    bttnStart = findViewById<Button>(R.id.bttn_start_diet).also {
                        it.setOnClickListener { callback.onStartDietClick() }
                    },
                    callback = callback
                )
            }
        }
    }

    /**
     * Adapts a lambda to Animator.AnimatorListener; only onAnimationEnd runs it, so start, cancel
     * and repeat events do nothing.
     */
    private class AnimationEndListener(
        private val onComplete: () -> Unit
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            onComplete.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
