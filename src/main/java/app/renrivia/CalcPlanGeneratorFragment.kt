/*
 * Shows a plan-calculation screen with five checkboxes, a progress bar driven by a ValueAnimator,
 * and question dialogs, all redrawn from states of the fragment-scoped KetoFormViewModel through
 * bindPlan. bindPlan starts the animator once, pauses it while the current form is a QueryScope
 * and resumes it otherwise. When nextIndex changes, it either shows a question dialog or arms the
 * countdown. Both the countdown finishing and a dialog being dismissed send FormEvent.Started back
 * to the view model, which lets it move to the next step. A view model event equal to
 * CalcEffect.PlaceholderImpl.INSTANCE makes the activity-scoped EntryViewModel open onboarding.
 */
package app.renrivia

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.injection.component
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import ui.timer.CountdownController
import ui.timer.TimerData
import app.renrivia.Placeholder as CalcEffect
import app.renrivia.TipCategory as QueryScope

class CalcPlanGeneratorFragment : BackPressFragment() {

    /**
     * Handed to the base class through layoutRes below.
     */
    private val layoutId: Int = R.layout.fragment_calc_plan_generator_stub

    /**
     * Filled in onCreateView; bindPlan skips any box whose lookup found nothing.
     */
    private var dailyRecommendationsBox: CheckBox? = null
    private var metabolicAgeBox: CheckBox? = null
    private var dailyGoalsBox: CheckBox? = null
    private var adaptingPlanBox: CheckBox? = null
    private var analyzingProfileBox: CheckBox? = null

    private var progressBar: ProgressBar? = null
    /**
     * Set to null when the animation ends, so later states can no longer restart, pause or resume
     * a finished bar; a new animator is made only when the view is created again.
     */
    var progressAnimator: ValueAnimator? = null

    /**
     * Holds the first dialog passed to showDialog, which uses it to keep dialogs from stacking; it
     * is never cleared.
     */
    private var dialog: Dialog? = null

    /**
     * Shared with the activity so the onboarding event reaches its observers; the factory ignores
     * modelClass and casts the injected instance to T.
     */
    private val entrypointsViewModel by activityViewModels<EntryViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T: ViewModel> create(modelClass: Class<T>) : T{
                return component().entryViewModel() as T
            }
        }
    }
    /**
     * Scoped to this fragment, so form state lives only as long as the fragment.
     */
    private val calcViewModel by viewModels<KetoFormViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T: ViewModel> create(modelClass: Class<T>) : T{
                return component().ketoFormViewModel() as T
            }
        }
    }

    /**
     * The tick callback does nothing; on finish, Started is sent so the view model can advance
     * after the wait.
     */
    private val countdownController = CountdownController(
            onTickCallback = { _, _ -> },
            onFinishCallback = {
        calcViewModel.sendEvent(FormEvent.Started)
    })

    override val layoutRes: Int
        get() = layoutId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {

            dailyRecommendationsBox = it.findViewById(R.id.chbx_daily_recommendations)
            metabolicAgeBox = it.findViewById(R.id.chbx_metabolic_age)
            dailyGoalsBox = it.findViewById(R.id.chbx_daily_goals)
            adaptingPlanBox = it.findViewById(R.id.chbx_adapting_the_plan)
            analyzingProfileBox = it.findViewById(R.id.chbx_analyzing_profile)

            progressBar = it.findViewById(R.id.progressBar)
            // Animates from 0 to progress.max, so the whole bar fills over the duration later
            // taken from state.
            progressBar?.let { progress ->
                progressAnimator = ValueAnimator.ofInt(0, progress.max).apply {
                    addUpdateListener {
                        progress.progress = it.animatedValue as Int
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}
                        // Clearing the field on end is what marks the run as finished for
                        // bindPlan.
                        override fun onAnimationEnd(animator: Animator) {
                            progressAnimator = null
                        }
                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationStart(animator: Animator) {}
                    })
                }
            }

            // Null states are ignored.
            calcViewModel.states.observe(viewLifecycleOwner) {
                it?.also {
                    bindPlan(it)
                }
            }
            // Any other event value is ignored here.
            calcViewModel.events.observe(viewLifecycleOwner) {
                if (it == CalcEffect.PlaceholderImpl.INSTANCE) {
                    entrypointsViewModel.sendEvent(EntryEvent.OpenOnboarding)
                }
            }
        }
    }

    /**
     * Each box takes its checked flag from state; a checked box gets the sub-text colour at full
     * opacity, an unchecked one the light colour at DISABLED_ALPHA.
     */
    private fun bindPlan(state: CalculatingRenriVia) {
        dailyRecommendationsBox?.apply {
            isChecked = state.hasRecommendations

            if(isChecked) {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorSubText))
                alpha = 1.0f
            } else {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorLightText))
                alpha = DISABLED_ALPHA
            }
        }
        metabolicAgeBox?.apply {
            isChecked = state.hasMetabolicAge

            if(isChecked) {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorSubText))
                alpha = 1.0f
            } else {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorLightText))
                alpha = DISABLED_ALPHA
            }
        }
        dailyGoalsBox?.apply {
            isChecked = state.hasGoals

            if(isChecked) {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorSubText))
                alpha = 1.0f
            } else {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorLightText))
                alpha = DISABLED_ALPHA
            }
        }
        analyzingProfileBox?.apply {
            isChecked = state.hasProfile

            if(isChecked) {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorSubText))
                alpha = 1.0f
            } else {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorLightText))
                alpha = DISABLED_ALPHA
            }
        }
        adaptingPlanBox?.apply {
            isChecked = state.hasSchedule

            if(isChecked) {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorSubText))
                alpha = 1.0f
            } else {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.appColorLightText))
                alpha = DISABLED_ALPHA
            }
        }
        // Only the first state that finds an unstarted animator starts it, so the duration is
        // fixed from that state's progress and later values are not applied.
        progressAnimator?.apply {
            if(isStarted) null else {
                setDuration(state.progress.millisecondsLong)
                start()
            }
        }
        // Runs right after the start block, so a question state pauses the bar in the same pass;
        // resume on an animator that is not paused does nothing.
        progressAnimator?.apply {
            if(!isStarted) null else {
                if(state.currentForm is QueryScope) {
                    pause()
                } else {
                    resume()
                }
            }
        }
        // Only react when the step differs from the one the timer is already running for
        val canShowDialog = state.nextIndex?.let{ (countdownController.timerData as TimerData.DefaultTimerData?)?.tag != it } ?: false

        // canShowDialog is true only when nextIndex is non-null and differs from the tag of the
        // running timer data. For example, if the tag is 3 and nextIndex is 3, nothing happens, so
        // repeated states for the same step neither rearm the timer nor rebuild a dialog. The
        // dialog branch leaves the tag unchanged, which means a repeated question state builds a
        // new dialog again; showDialog then decides whether to show it.
        if (canShowDialog) {
            if (state.currentForm is QueryScope) {
                // Only KnowKeto and MealTime have dialogs. The answer is sent together with the
                // names of every option of that poll's enum.
                when(state.currentForm) {
                    QueryScope.KnowKeto -> showKetoQuestions { answer ->
                        calcViewModel.sendEvent(FormEvent.AnswerSelected(QueryScope.KnowKeto, answer, PollAnswer.PollBasicAnswer.values().map { it.name } ))
                    }
                    QueryScope.MealTime -> showMealTimeQuestions { answer ->
                        calcViewModel.sendEvent(FormEvent.AnswerSelected(QueryScope.MealTime, answer, PollAnswer.PollYesNoAnswer.values().map { it.name } ))
                    }
                    else -> {}
                }
            } else {
                // The tag becomes nextIndex, which is what canShowDialog later compares against;
                // the threshold goes along as the second argument.
                countdownController.timerData = state.nextIndex?.let { TimerData.DefaultTimerData(it, state.threshold) }
                countdownController.startTimer()
            }
        }
    }

    /**
     * On the first call the dialog is shown, dimmed to 0.5 with blur-behind, and stored. On later
     * calls the new dialog is shown only if the stored one is not showing, and it is neither
     * stored nor dimmed.
     */
    private fun showDialog(dialog: Dialog) {
        if(this.dialog == null) {
            dialog.show()
            val attributes = dialog.window!!.attributes
            attributes.dimAmount = 0.5f
            dialog.window!!.attributes = attributes
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)

            this.dialog = dialog
        } else {
            if(!this.dialog!!.isShowing) {
                dialog.show()
            }
        }
    }

    /**
     * Dismissing the dialog sends Started, the same event as the countdown finishing, so the flow
     * continues once the dialog closes.
     */
    private fun showKetoQuestions(onAnswer: (PollAnswer) -> kotlin.Unit) {
        showDialog(
                FormDialog.newBuilder(requireContext())
                        .setTitle(getString(R.string.calculator_calculating_questions_keto))
                        .addAnswer(PollAnswer.PollBasicAnswer.BEGINNER, getString(R.string.calculator_calculating_questions_keto_beginner))
                        .addAnswer(PollAnswer.PollBasicAnswer.BASIC, getString(R.string.calculator_calculating_questions_keto_basic))
                        .addAnswer(PollAnswer.PollBasicAnswer.EXPERIENCED, getString(R.string.calculator_calculating_questions_keto_experienced))
                        .setOnItemClicked(onAnswer)
                        .setOnDismissListener {
                            calcViewModel.sendEvent(FormEvent.Started)
                        }
                        .build())
    }

    /**
     * Same flow as the keto questions, with yes and no as the only answers.
     */
    private fun showMealTimeQuestions(onAnswer: (PollAnswer) -> kotlin.Unit) {
        showDialog(FormDialog.newBuilder(requireContext())
                .setTitle(getString(R.string.calculator_calculating_questions_mealTime))
                .addAnswer(PollAnswer.PollYesNoAnswer.YES, getString(R.string.general_yes))
                .addAnswer(PollAnswer.PollYesNoAnswer.NO, getString(R.string.general_no))
                .setOnItemClicked(onAnswer)
                .setOnDismissListener {
                    calcViewModel.sendEvent(FormEvent.Started)
                }.build())
    }

    companion object {
        /**
         * Opacity for unchecked boxes; checked boxes use 1.0.
         */
        private const val DISABLED_ALPHA = 0.24f
    }
}
