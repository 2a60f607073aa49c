/*
 * Keeps the set of dashboard widget categories and settings tips that are shown in shared
 * preferences, and exposes both as reactive streams. On construction it turns a legacy list of
 * integer widget IDs into per-category boolean flags plus a JSON list of category names, then
 * registers itself as a preference listener. Each changed key is pushed into a BehaviorSubject.
 * Per-key streams filter that subject and re-read preferences, and subscribeWidgetsInUse merges
 * the stored JSON list with the categories whose flag is still true. tips and widgetsInUse both
 * build on that merged list, while tipsInUse combines one stream per settings section.
 */
package app.widget2

import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import settings.PrefsEditor
import io.reactivex.rxjava3.subjects.BehaviorSubject

class WidgetRepository(private val prefsEditor: PrefsEditor, private val moshi: Moshi) : ApiClient, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Carries each changed preference key from onSharedPreferenceChanged. The streams built on it
     * re-read preferences whenever a key they watch arrives.
     */
    private val changeSubject: BehaviorSubject<String>

    private val isLegacy = "sp-key-reminder-widget-state"

    /**
     * Holds a JSON array of Category names; the legacy key below held an array of integer IDs.
     */
    private val addedWidgetsKey = "sp-code-added-widgets"
    private val legacyAddedWidgetsKey = "sp-code-added-addedWidgets"

    init {
        if (prefsEditor.sharedPreferences().contains(isLegacy)) {
            prefsEditor.load<Array<Int?>>(legacyAddedWidgetsKey, emptyArray())
        }
        // The migration runs only while the legacy key exists, and removing that key at the end
        // keeps it from running again. For example, legacy [100, 700, 999] gives FOOD=false and
        // FASTING=true, drops 999, and stores ["FOOD","FASTING"].
        if (prefsEditor.sharedPreferences().contains(legacyAddedWidgetsKey)) {
            val widgets = parseWidgetsIntoNames(prefsEditor.load<Array<Int?>>(legacyAddedWidgetsKey, emptyArray()))
            widgets.forEach {
                prefsEditor.editor().putBoolean(widgetKey(it.first), it.second)
            }

            val namesJson = toJsonWidgetNames(moshi, widgets.map { it.first.name })
            prefsEditor.editor().putString(addedWidgetsKey, namesJson)

            prefsEditor.sharedPreferences().edit().remove(legacyAddedWidgetsKey).apply()
        }

        prefsEditor.sharedPreferences().registerOnSharedPreferenceChangeListener(this)
        changeSubject = BehaviorSubject.create()
    }

    /**
     * A null decode result becomes an empty list.
     */
    private fun parseWidgetTypes(moshi: Moshi, json: String?): List<Category> {
        val type = Types.newParameterizedType(MutableList::class.java, Category::class.java)
        val widgetAdapter = moshi.adapter<List<Category>>(type)
        return widgetAdapter.fromJson(json) ?: listOf()
    }

    /**
     * Turns the legacy integer widget IDs into widget types, each paired with
     * whether that type should be represented. Unknown IDs are dropped.
     */
    private fun parseWidgetsIntoNames(json: Array<Int?>): List<Pair<Category, Boolean>> {
        return json.mapNotNull {
            when (it) {
                100 -> Category.FOOD to false
                200 -> Category.ACTIVITY to true
                300 -> Category.WATER to false
                400 -> Category.WEIGHT to true
                500 -> Category.WELLNESS to true
                700 -> Category.FASTING to true
                else -> null
            }
        }
    }

    private fun toJsonWidgetNames(moshi: Moshi, json: List<String>): String {
        val type = Types.newParameterizedType(MutableList::class.java, String::class.java)
        val widgetAdapter = moshi.adapter<List<String>>(type)
        return widgetAdapter.toJson(json)
    }

    /**
     * Uses the same prefix as widgetKey, so a section and a category with equal names share one
     * preference.
     */
    private fun tipKey(type: SettingsSection): String {
        return "represent_${type.name}"
    }

    private fun widgetKey(type: Category): String {
        return "represent_${type.name}"
    }

    /**
     * The leading item lets a new subscriber read the current value at once. Change events for
     * other keys are dropped.
     */
    private fun subscribeKey(changeSubject: BehaviorSubject<String>, key: String): Flowable<String> =
            changeSubject.hide().toFlowable(BackpressureStrategy.ERROR)
                    // emit the key once up front, then react to its changes
                    .startWithItem(key)
                    .filter { it == key }

    /**
     * Every category flag is set to false, so the flag stream in subscribeWidgetsInUse adds
     * nothing and only the given list remains in use.
     */
    private fun saveWidgets(list: List<RepresentationKey.Widget>) {
        Category.values().forEach {
            prefsEditor.widgetEditor().putBoolean(widgetKey(it), false)
        }
        prefsEditor.widgetEditor().putString(addedWidgetsKey, toJsonWidgetNames(moshi, list.map { it.key }))
    }

    private fun subscribeWidgetsInUse(): Flowable<List<Category>> {
        val stored = subscribeKey(changeSubject, addedWidgetsKey)
                .map {
                    // A missing or empty string yields an empty list without calling the parser.
                    val value = prefsEditor.getString(it, "")
                    if (value.isEmpty()) listOf() else
                        parseWidgetTypes(moshi, value)
                }

        // A flag that was never written defaults to true, so that category counts as in use until
        // saveWidgets clears it.
        val delta = changeSubject.hide().toFlowable(BackpressureStrategy.ERROR)
                // emit once up front, then re-check on every preference change
                .startWithItem("")
                .map { _ ->
                    Category.values().filter { widgetType ->
                        prefsEditor.getBoolean(widgetKey(widgetType), true)
                    }
                }

        // merge the stored widget list with the widget types still marked as represented
        return Flowable.combineLatest(stored, delta) { storedWidgets: List<Category>, newWidgets: List<Category> ->
            val storedAndUnsaved = newWidgets.union(storedWidgets)
            // The stored list comes first, followed by the flagged types not stored. For example,
            // stored [FOOD] with only WATER flagged gives [FOOD, WATER]; distinct keeps a stored
            // type from being listed (and its card built) twice.
            listOf(storedWidgets, storedAndUnsaved).flatten().distinct()
        }
                .distinctUntilChanged()
    }

    /**
     * The write is deferred until the Completable is subscribed.
     */
    override fun addWidgets(list: List<RepresentationKey.Widget>): Completable {
        return Completable.fromAction {
            saveWidgets(list)
        }
    }

    /**
     * Writes false under the tip's own key, and tipsInUse reads that key.
     */
    override fun dismissTip(tipToDismiss: RepresentationKey.Tip) {
        prefsEditor.editor().putBoolean(tipToDismiss.key, false)
    }

    /**
     * Emits every category not in use, in enum order, as a widget the user can still add.
     */
    override fun tips(): Flowable<List<RepresentationKey.Widget>> {
        return subscribeWidgetsInUse()
                .map { typesInUse ->
                    Category.values().filter {
                        !typesInUse.contains(it)
                    }.map { RepresentationKey.Widget(it) }
                }
    }

    /**
     * Each per-section stream starts with its key, so combineLatest emits a first list at once.
     * Results follow the SettingsSection order.
     */
    override fun tipsInUse(): Flowable<List<RepresentationKey.Tip>> {
        return Flowable.combineLatest(SettingsSection.values().map { section ->
            subscribeKey(changeSubject, tipKey(section)).map { result -> section to result }
        }) { results: Array<Any> ->
            // keep the tips whose flag is set; all but FEEDBACK are shown by default
            results.asList().map { it as Pair<SettingsSection, String> }.mapNotNull {
                // For example, FEEDBACK with no stored value reads as false and is left out, while
                // any other unset section is kept.
                if (prefsEditor.getBoolean(it.second, it.first != SettingsSection.FEEDBACK)) {
                    RepresentationKey.Tip(it.first)
                } else {
                    null
                }
            }
        }
    }

    override fun showTip(tipToShow: RepresentationKey.Tip) {
        prefsEditor.editor().putBoolean(tipToShow.key, true)
    }

    override fun widgetsInUse(): Flowable<List<RepresentationKey.Widget>> {
        return subscribeWidgetsInUse()
                .map { types -> types.map { RepresentationKey.Widget(it) } }
    }

    /**
     * Null keys are skipped because the subject cannot carry null.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        key?.let {
            changeSubject.onNext(key)
        }
    }
}
