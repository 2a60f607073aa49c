/*
 * Shows a list of exercises in a RecyclerView, with one row layout and holder class per exercise
 * subtype, and lets the user select a row and add or remove exercises. Each holder receives the
 * adapter itself as its SessionController. The tapped selection is kept locally as an (endMillis,
 * startMillis) pair, while added exercises live in ExerciseSelectionViewModel. getItemViewType and
 * onCreateViewHolder agree through ExerciseType ordinals, and bindItem casts each exercise to the
 * subtype its holder was built for.
 */
package app.copyactivity

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.diet.CustomDistanceExercise
import app.diet.UnclassifiedExercise
import app.diet.Exercise
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.WattsExercise
import app.exercise.ui.BaseViewHolder
import app.exercise.ui.FoodItemHolder
import app.exercise.ui.IngredientItemHolder
import app.exercise.ui.MeasureViewHolder
import app.exercise.ui.ReadingViewHolder
import app.exercise.ui.SessionController
import app.exercise.ui.TimeEntryHolder
import app.helpers.AnalyticsTracker
import app.metrics.ExerciseType
import app.tracker.ExerciseSelectionViewModel
import app.tracker.MetricLabelProvider
import keto.droid.zenrovel.com.ketodiettracker.R

class ExerciseAdapter(
    context: Context,
    private val viewModel: ExerciseSelectionViewModel,
    private val layoutMode: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), SessionController {
    var exercises: List<Exercise<*>> = emptyList()
        private set
    private val formatter: MetricLabelProvider

    /**
     * Key of the selected row as (endMillis, startMillis), or null when nothing is selected; if
     * two exercises share both times, indexOfFirst always resolves to the first of them.
     */
    private var selectedItem: Pair<Long, Long>? = null

    init {
        val resources = context.resources
        formatter = MetricLabelProvider(resources)
    }

    /**
     * Exposes the private header and footer ids read-only.
     */
    companion object {
        val headerId: Int
            get() = HEADER_ID

        val footerId: Int
            get() = FOOTER_ID

        private const val HEADER_ID = 100
        private const val FOOTER_ID = 101
    }


    /**
     * Returns the layoutMode given at construction, not a list position.
     */
    override fun getPosition(): Int = layoutMode

    /**
     * Toggles selection by list index; value must be a valid index into exercises or the lookup
     * throws.
     */
    override fun setPosition(value: Int) {
            val selectedExercise = exercises[value]
            toggleSelection(selectedExercise.endMillis to selectedExercise.startMillis)
        }
    override fun getState(): MetricLabelProvider = formatter

    /**
     * Example: with A selected, tapping B stores B's key and redraws A's row at oldIndex and B's
     * row at index; tapping B again clears the selection and redraws only B.
     */
    fun toggleSelection(key: Pair<Long, Long>) {
        val index = exercises.indexOfFirst { (it.endMillis to it.startMillis) == key }
        if (session == key) {
            setSelectedItem(null)
        } else {
            val oldIndex = exercises.indexOfFirst { (it.endMillis to it.startMillis) == session }
            AnalyticsTracker.trackEvent(
                "Activity_Search_Activity_Tap",
                "Id" to index
            )
            session
            setSelectedItem(key)
            notifyItemChanged(oldIndex)
        }
        // Runs in both branches so the tapped row always redraws with its new selected state.
        notifyItemChanged(index)
    }

    override fun addItem(item: Exercise<*>) {
        viewModel.addExercise(item)
    }

    override fun getSession(): Pair<Long, Long>? = selectedItem

    fun setSelectedItem(item: Pair<Long, Long>?) {
        selectedItem = item
    }


    /**
     * Membership comes from the view model, not from selectedItem, so an exercise can be added
     * without being the selected row.
     */
    override fun containsItem(item: Exercise<*>): Boolean {
        return viewModel.isSelected(item)
    }

    /**
     * Clears the selection because the old key may match nothing in the new list;
     * notifyDataSetChanged then redraws every row.
     */
    fun updateExercises(value: List<Exercise<*>>) {
        exercises = value
        setSelectedItem(null)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    private fun bindItem(holder: BaseViewHolder, position: Int) {
        // A holder is only created for its matching view type, so each cast matches the exercise
        // at that position; any other holder is left unbound.
        when (holder) {
            is TimeEntryHolder -> {
                holder.bind(exercises[position] as TimeExercise)

            }

            is MeasureViewHolder -> {
                holder.bind(exercises[position] as WattsExercise)

            }

            is ReadingViewHolder -> {
                holder.bind(exercises[position] as SpeedExercise)

            }

            is FoodItemHolder -> {
                holder.bind(exercises[position] as CustomDistanceExercise)

            }

            is IngredientItemHolder -> {
                holder.bind(exercises[position] as UnclassifiedExercise)

            }

            else -> {
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // viewType is the ExerciseType ordinal returned by getItemViewType. Watt and Speed share
        // the two-input layout, CustomDistance and CustomUnclassified the three-input layout.
        return when (ExerciseType.values()[viewType]) {
            ExerciseType.Time -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_exercise_one_input, parent, false)
                // Lookup from position to exercise: -1, RecyclerView's NO_POSITION, gives null,
                // and as? gives null instead of throwing when the row holds another subtype.
                TimeEntryHolder(this, { if (it != -1) exercises[it] as? TimeExercise else null }, view)
            }

            ExerciseType.Watt -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_exercise_two_inputs, parent, false)
                MeasureViewHolder(this, { if (it != -1) exercises[it] as? WattsExercise else null }, view)
            }

            ExerciseType.Speed -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_exercise_two_inputs, parent, false)
                ReadingViewHolder(this, { if (it != -1) exercises[it] as? SpeedExercise else null }, view)
            }

            ExerciseType.CustomDistance -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_exercise_three_inputs, parent, false)
                FoodItemHolder(this, { if (it != -1) exercises[it] as? CustomDistanceExercise else null }, view)
            }

            ExerciseType.CustomUnclassified -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_exercise_three_inputs, parent, false)
                IngredientItemHolder(
                    this,
                    { if (it != -1) exercises[it] as? UnclassifiedExercise else null },
                    view
                )
            }
        }
    }


    override fun getItemCount(): Int {
        return exercises.size
    }

    override fun getItemViewType(position: Int): Int {
        val exercise = exercises[position]
        // The when is an expression with no else, so it must cover every Exercise subtype; a new
        // subtype needs an ExerciseType entry and branches here, in onCreateViewHolder and in
        // bindItem.
        val type = when (exercise) {
            is TimeExercise -> ExerciseType.Time

            is WattsExercise -> ExerciseType.Watt

            is SpeedExercise -> ExerciseType.Speed

            is CustomDistanceExercise -> ExerciseType.CustomDistance

            is UnclassifiedExercise -> ExerciseType.CustomUnclassified
        }
        return type.ordinal
    }

    /**
     * true adds the position's exercise to the view model and false removes it; the adapter's own
     * list is unchanged and no row is notified.
     */
    override fun setPlaying(position: Int, isPlaying: Boolean) {
        if (isPlaying) {
            val selectedExercise = exercises[position]
            viewModel.addExercise(selectedExercise)
        } else {
            viewModel.removeExercise(exercises[position])
        }
    }
}
