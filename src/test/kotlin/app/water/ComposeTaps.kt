/*
 * Test helpers for the tracker's Compose screens, in two groups. The first seeds app state through
 * the single main component the app keeps: an emptied database, a started plan, logged foods, a
 * tracker row or a quick food, and startedHome combines the first two before launching the root
 * activity. The second drives screens as a user does: it finds nodes in the unmerged semantics
 * tree of every Compose host under a view and invokes their click, scroll or set-text actions.
 * Most actions then idle the main looper, and waitFor polls conditions against a wall-clock limit.
 */
package app.water

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.calculator.cache.CalculatorCacheModel
import app.diet.RecipeModel
import app.entity.TrackerActivityEntity
import app.food.RecipeEvent
import app.food.SearchEffect
import app.model2.DbDay
import app.model.MealBreakdown
import app.nutrition.ActivityLevel
import app.nutrition.Gender
import app.nutrition.GoalType
import app.nutrition.ListItem
import app.usecase.SaveCachedStateUseCase
import app.usecase.UpdateRecommendedGoalsUseCase
import com.google.android.material.tabs.TabLayout
import keto.droid.zenrovel.com.ketodiettracker.R
import melvano.EntryMode
import melvano.FloatValue
import melvano.QuickFoodAction
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import result.Response2

/** Taps and waits for the Compose screens of the tracker tests. */
object ComposeTaps {
    /**
     * Empties the app's database, which outlives a test (KetoDB keeps its one instance); Room clears off the main thread.
     * The add button's meal, which the component also keeps, goes back to none.
     */
    fun freshDatabase() {
        // join() blocks until the tables are empty, so nothing the test does next sees old rows.
        thread { KetoDietTrackerApp.mainComponent.database.clearAllTables() }.join()
        runBlocking { KetoDietTrackerApp.mainComponent.graph.breakdownRepository.setBreakdown(MealBreakdown.NO_BREAKDOWN) }
    }

    /** The questionnaire's answers (80 kg, 25 % fat, sedentary, losing weight), then the plan started with its recommended goals; returns the answers. */
    fun startedPlan(): CalculatorCacheModel {
        val graph = KetoDietTrackerApp.mainComponent
        val answers = CalculatorCacheModel(
            false, null, null, Gender.MALE, 30, 180f, "Ann", 80f, 75f, GoalType.LOSE, 25f,
            ActivityLevel.SEDENTARY, null, null, null, null, true,
        )
        // The answers are saved before the goals are updated, both through the same state
        // repository, and getOrThrow turns a failed step into a test failure.
        runBlocking {
            SaveCachedStateUseCase(graph.stateRepository).execute(SaveCachedStateUseCase.Params(answers)).getOrThrow()
            UpdateRecommendedGoalsUseCase(graph.stateRepository).execute(UpdateRecommendedGoalsUseCase.Params(true)).getOrThrow()
        }
        return answers
    }

    /** Today's one logged entry, a recipe, as the food card hands it to the recipe's edit screens. */
    fun loggedRecipe() = KetoDietTrackerApp.mainComponent.graph.let { graph ->
        runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
            .single().toModel().let { it.toIngredientUsage((it.consumable as RecipeModel).toEntity()) }
    }

    /** Today's row of tracker calories (none burned), which the tracker import writes for the day. */
    fun trackerDay() = thread {
        // The insert runs on a thread of its own and join() waits for it, which keeps the database
        // write off the main thread.
        runBlocking {
            KetoDietTrackerApp.mainComponent.database.trackerActivityDao().insert(TrackerActivityEntity(DbDay(java.util.Date()), System.currentTimeMillis(), 0f))
        }
    }.join()

    /** The backend's Cream Cheese, found by [query] in the selector's search, picked and saved to the add button's meal. */
    fun loggedCreamCheese(query: String) {
        val search = KetoDietTrackerApp.mainComponent.foodSearchViewModel()
        search.sendEvent(RecipeEvent.TextEntered(query))
        // The search reply arrives in the background, so the state is polled until its page is a
        // success.
        assertTrue(TestViews.waitFor { search.states.value?.searchPage is Response2.Success })
        // Takes the first candidate named exactly Cream Cheese; first() throws if the reply has
        // none.
        val food = search.states.value!!.searchItems.filterIsInstance<ListItem.ConsumableCandidate>()
            .map { it.eatable.source }.first { it.name == "Cream Cheese" }
        search.sendEvent(RecipeEvent.EatableToggled(food, true))
        search.sendEvent(RecipeEvent.Save)
        assertTrue(TestViews.waitFor { search.events.value == SearchEffect.GoBack })
    }

    /** A returning user's app, started on a fresh database and a started plan, once its main screen is up: the app and that screen. */
    fun startedHome(): Pair<ActivityController<KetoRootActivity>, View> {
        // Order matters: the data is reset and the plan started before the activity is built, so
        // it starts as a returning user's app.
        freshDatabase()
        startedPlan()
        val app = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        // Flattens the fragment tree depth first, because the main screen's fragment can sit in a
        // child fragment manager.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        fun screen() = app.get().supportFragmentManager.all().filterIsInstance<MainContentComposeFragment>().firstOrNull()?.view
        waitFor { screen() != null }
        TestViews.idle(1000)
        return app to screen()!!
    }

    /**
     * On the main screen [root], taps the add button (its one clickable while its menu is closed), its [meal], then the
     * selector's search tab; sends [query], if any, from the keyboard and ticks the listed foods [names].
     */
    fun searchInSelector(root: View, meal: String, query: String?, vararg names: String) {
        // Robolectric draws no frames; the views Compose hosts are laid out on one.
        fun frame() = root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        // A depth-first search for the first view with the id whose isShown holds, which needs the
        // view and every ancestor to be visible, so hidden views with the same id are skipped.
        fun shown(id: Int, v: View = root): View? = if (v.id == id && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }
        tapMenu(root)
        waitFor { meal in TestViews.composeTexts(root) }
        tap(root, meal)
        // frame() is called in every poll because each drawn frame lays out what the last step
        // changed; once the tabs show, tab 0, the search tab, is clicked.
        waitFor { frame(); shown(R.id.tabs_layout) != null }
        (shown(R.id.tabs_layout) as TabLayout).getTabAt(0)!!.view.performClick()
        waitFor { frame(); shown(R.id.actxv_search_meal) != null }
        // IME_ACTION_SEARCH imitates the keyboard's search key, which is what sends the query.
        query?.let { (shown(R.id.actxv_search_meal) as EditText).run { setText(it); onEditorAction(EditorInfo.IME_ACTION_SEARCH) } }
        for (name in names) {
            fun row() = (shown(R.id.rcv_items) as RecyclerView?)?.children?.firstOrNull { it.findViewById<TextView>(R.id.txv_food_name)?.text == name }
            waitFor { frame(); row() != null }
            row()!!.findViewById<CheckBox>(R.id.chbox_add_meals).performClick()
        }
    }

    /** A quick food ("Trail mix", 250 kcal, 10 g carbs) typed and saved as the quick-food sheet does (QuickFoodSaveTest); returns the saved food. */
    fun savedQuickFood() = KetoDietTrackerApp.mainComponent.quickFoodViewModel().let { quick ->
        val saved = mutableListOf<EntryMode>()
        // Collects every event, so the save can be picked out from any others.
        quick.events.observeForever { saved += it }
        // An empty observer keeps states observed, so its value is there for the waits below.
        quick.states.observeForever { }
        waitFor { quick.states.value?.accessibleServings?.isNotEmpty() == true }
        quick.sendEvent(QuickFoodAction.SetName("Trail mix"))
        // Idling after each event lets it be handled before the next one is sent.
        TestViews.idle()
        quick.sendEvent(QuickFoodAction.SetNutrients(calories = FloatValue.RecordedFloat(250f), carbs = FloatValue.RecordedFloat(10f)))
        TestViews.idle()
        quick.sendEvent(QuickFoodAction.Save)
        waitFor { saved.any { it is EntryMode.EntryModeQuickFood } }
        saved.filterIsInstance<EntryMode.EntryModeQuickFood>().single().quickFood.source
    }

    /** On the info sheet [sheet] of one's own food, taps the top bar's trash (its first clickable after the empty title) and confirms the delete. */
    fun deleteFromSheet(sheet: View) {
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        val all = roots(sheet).flatMap(::nodes)
        // Everything before the title node is dropped, so the first clickable left is the trash.
        all.drop(all.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == "" })
            .first { it.clickable() }.config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle()
        // The tap opens a confirmation dialog; Robolectric hands back the latest one, and its OK
        // button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
    }

    /** Lets the main looper run until [condition] holds (15 seconds of real time at most, as background work is slower on a loaded machine). */
    fun waitFor(condition: () -> Boolean) {
        // The limit is wall-clock time, not the looper's clock, so slow background threads still
        // get 15 seconds.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            if (condition()) return
            TestViews.idle(100)
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // passes; otherwise the test fails with this message.
        assertTrue("condition not met", condition())
    }

    private fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null
    /**
     * Depth first, testing the node itself before its children and returning the first match in
     * child order.
     */
    private fun SemanticsNode.find(test: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (test(this)) this else children.firstNotNullOfOrNull { it.find(test) }
    /**
     * Collects the unmerged semantics root of every Compose host in the subtree, in view-tree
     * order, including hosts nested inside other hosts.
     */
    private fun roots(v: View): List<SemanticsNode> =
        (if (v is ViewRootForTest) listOf(v.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())

    /** Scrolls the [index]th wheel that Compose shows under [root] so that its value [row] (from 0) stands in the centre. */
    fun scrollWheel(root: View, index: Int, row: Int) {
        // A wheel is any node with a ScrollToIndex action, and index counts wheels across all
        // hosts in tree order, so scrollWheel(root, 1, 3) scrolls the second wheel found to list
        // index 3.
        fun SemanticsNode.wheels(): List<SemanticsNode> =
            (if (config.getOrNull(SemanticsActions.ScrollToIndex) != null) listOf(this) else emptyList()) + children.flatMap { it.wheels() }
        // The wheel's first list row is blank, so with row [row] first in the list the value below it is centred.
        roots(root).flatMap { it.wheels() }[index].config[SemanticsActions.ScrollToIndex].action!!.invoke(row)
        TestViews.idle(300)
    }

    /** Taps the first clickable node under [root]: on a tracker card, the dots beside its title. */
    fun tapMenu(root: View) {
        // The first clickable is taken across hosts in tree order; firstNotNullOf throws if there
        // is none.
        roots(root).firstNotNullOf { it.find { n -> n.clickable() } }.config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle(300)
    }

    /**
     * Taps what the user taps for the text [text] (case ignored) under [root]: the nearest clickable
     * node holding it or standing next to it (an icon above its label).
     */
    fun tap(root: View, text: String) {
        // The first node whose text matches, searched host by host; when none matches, the error
        // lists every text shown, so a failing test reports what was on the screen.
        var node: SemanticsNode? = roots(root).firstNotNullOfOrNull { r ->
            r.find { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.equals(text, ignoreCase = true) } }
        } ?: error("no '$text' in ${TestViews.composeTexts(root)}")
        // The text inside a clickable, else the clickable nearest to it (the icon above a label).
        val label = node!!.boundsInRoot.center
        fun SemanticsNode.clickables(): List<SemanticsNode> = (if (clickable()) listOf(this) else emptyList()) + children.flatMap { it.clickables() }
        // First the node itself or its nearest clickable ancestor, which covers a label inside a
        // button.
        var target: SemanticsNode? = generateSequence(node) { it.parent }.firstOrNull { it.clickable() }
        // Otherwise the search widens one parent at a time, and each round takes the clickable
        // under the current node whose centre is nearest the label's. For a label under an icon in
        // a plain column, the label's own subtree holds no clickable, and the column's subtree
        // yields the icon.
        while (target == null && node != null) {
            target = node.clickables().minByOrNull { (it.boundsInRoot.center - label).getDistance() }
            node = node.parent
        }
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle(300)
    }

    /**
     * Under [root], taps [label] (the nearest clickable holding it), which opens a Compose menu, and picks [item] in it.
     * While the menu's popup shows, Compose asks for a frame after each frame (it follows its anchor on the screen), and
     * Robolectric, its Choreographer not paused, moves the clock on to each frame as it is asked for, so the main looper
     * never idles (TestViews.idle would not return): the menu runs a task at a time.
     */
    fun pickInMenu(root: View, label: String, item: String) {
        fun step(done: () -> Boolean) {
            // Runs main-looper tasks one at a time and checks the condition before each; after
            // 5000 tasks the condition is asserted once more.
            repeat(5000) { if (done()) return; shadowOf(Looper.getMainLooper()).runOneTask() }
            assertTrue(done())
        }
        // Reads, through reflection, the private list of window root views that
        // WindowManagerGlobal holds, and picks the popup's window by its class's simple name;
        // returns null when no popup is open.
        @Suppress("UNCHECKED_CAST")
        fun popup() = (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<View>).firstOrNull { it.javaClass.simpleName == "PopupLayout" }
        // Unlike tap, the text must match exactly, case included, and only the node and its
        // ancestors are tried, never a nearby sibling.
        fun click(on: View, text: String) = roots(on).firstNotNullOf { r ->
            r.find { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }.let { generateSequence(it) { n -> n.parent } }.first { it.clickable() }.config[SemanticsActions.OnClick].action!!.invoke()
        click(root, label)
        // Waits until the popup window exists and shows the item.
        step { popup()?.let { item in TestViews.composeTexts(it) } == true }
        // The item is searched inside the popup's own window, because that window is separate from
        // root.
        click(popup()!!, item)
        step { popup() == null }
    }

    /** Types [text] into the [index]th text field that Compose shows under [root]. */
    fun type(root: View, index: Int, text: String) {
        fun SemanticsNode.fields(): List<SemanticsNode> =
            (if (config.getOrNull(SemanticsActions.SetText) != null) listOf(this) else emptyList()) + children.flatMap { it.fields() }
        // SetText replaces the field's text, and index counts fields across all hosts in tree
        // order.
        roots(root).flatMap { it.fields() }[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        TestViews.idle(300)
    }
}
