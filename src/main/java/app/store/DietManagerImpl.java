/*
 * Implements PreferencesRepository by adapting injected sources into RxJava streams and plain
 * calls. Settings snapshots from AppOptionsProvider yield the start date and the editor. Combined
 * with two Kotlin flows from SettingsSharedSource, converted to Flowables, they also yield a
 * ViewState. Reminders are read from and written to the ReminderStore. FAQ entries from
 * FaqRepository are mapped to ItemViewModels and filtered by a text query. All fields are set once
 * in the constructor and never reassigned.
 */
package app.store;

import app.data.repository.WaterRepository;
import app.diet.ItemViewModel;
import app.diet.Reminder;
import app.diet.ReminderHelper;
import app.diet.ViewState;
import app.diet.WeightMetric;
import app.faq.FaqRepository;
import app.goal.Cache;
import app.helpers.CrashReporter;
import app.reminder.ReminderSource;
import app.reminder.ReminderStore;
import app.settings.SettingsSharedSource;
import app.settings2.AppOptionsProvider;
import app.settings2.SettingsEditor;
import app.settings2.SettingsSnapshot;
import mapping.Mapper;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx3.RxConvertKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import keto.droid.zenrovel.com.ketodiettracker.data.local.dto.InfoItemDto;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository;

public class DietManagerImpl implements PreferencesRepository {
    private FaqRepository database;

    private Mapper preferences;

    private StatisticsRepository repository;

    private WaterRepository clock;

    private Cache remoteSource;

    private SettingsSharedSource settings;

    private AppOptionsProvider localSource;

    private ReminderStore cache;

    public DietManagerImpl(final Cache remoteSource, final AppOptionsProvider localSource, final ReminderStore cache, final FaqRepository database, final StatisticsRepository repository, final WaterRepository clock, final SettingsSharedSource settings, final Mapper preferences) {
        this.database = database;

        this.preferences = preferences;

        this.settings = settings;

        this.repository = repository;

        this.clock = clock;

        this.remoteSource = remoteSource;

        this.localSource = localSource;
        this.cache = cache;
    }

    /**
     * Passes the start date's getDateTime value to the Date constructor, which reads it as
     * milliseconds since the epoch.
     */
    private static Date toDate(final SettingsSnapshot settingsSnapshot) {
        return new Date(settingsSnapshot.getStartDate().getDateTime());
    }

    /**
     * Casts each element to InfoItemDto and copies its id, title and desc into a new
     * ItemViewModel, keeping the input order. An element of another type throws
     * ClassCastException.
     */
    private static Iterable mapItems(final List it) {
        final List output = new ArrayList(it.size());

        for (Object o : it) {
            output.add(new ItemViewModel(((InfoItemDto) o).getId(), ((InfoItemDto) o).getTitle(), ((InfoItemDto) o).getDesc()));
        }

        return output;
    }

    /**
     * Case-sensitive substring test on title or description. An empty query matches every item,
     * because contains("") is always true.
     */
    private static boolean matchesQuery(final String query, final ItemViewModel it) {
        return it.getTitle().contains(query) || it.getDescription().contains(query);
    }

    @Override
    public Flowable<Date> observeStartDate() {
        return localSource.observe().map(settingsSnapshot -> {
            return toDate((SettingsSnapshot) settingsSnapshot);
        });
    }

    @Override
    public SettingsEditor getSearchState() {
        return localSource.editor();
    }

    @Override
    public Flowable observeFilteredItems() {
        // combineLatest emits nothing until all three sources have emitted once. After that it
        // emits on every emission of any source, using the latest values of the other two.
        // distinctUntilChanged stops a repeated equal count from rebuilding the state.
        final kotlinx.coroutines.flow.Flow<Integer> positionFlow = settings.observeTrialMealsCount();
        final EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        return Flowable.combineLatest(RxConvertKt.asFlowable(positionFlow, context).distinctUntilChanged(), localSource.observe(), RxConvertKt.asFlowable(settings.observeWeightMetricUnit(), context),
                (position, settingsSnapshot, diary) -> buildEntry((Integer) position, (SettingsSnapshot) settingsSnapshot, (WeightMetric) diary));
    }

    /**
     * Each call builds a fresh combined stream through observeFilteredItems, so separate callers
     * get separate subscriptions to the three sources.
     */
    @Override
    public Flowable<ViewState> getUserPreferences() {
        return observeFilteredItems();
    }

    /**
     * Each snapshot flag goes to one fixed ViewState property: for example isBreakdownByMeals sets
     * loading and isFitbitKey sets enabled. The WeightMetric becomes the display mode.
     */
    private static ViewState buildEntry(final Integer selectedPosition, final SettingsSnapshot settingsSnapshot, final WeightMetric diary) {
        final ViewState req = new ViewState();

        req.setSelectedPosition(selectedPosition);
        req.setLoading(settingsSnapshot.isBreakdownByMeals());
        req.setReady(settingsSnapshot.isCountCarbs());
        req.setExpanded(settingsSnapshot.isAddBurnedCals());
        req.setVisible(settingsSnapshot.isExportToHealthApp());
        req.setEnabled(settingsSnapshot.isFitbitKey());
        req.setDisplayMode(diary);

        // Runs after every setter, so setPreferenceKeys receives the fully populated state.
        CrashReporter.Companion.setPreferenceKeys(req);

        return req;
    }

    /**
     * Dispatches the items one at a time in list order, fetching the store's writer for each. A
     * non-Reminder element throws ClassCastException and stops the loop, and earlier items stay
     * dispatched.
     */
    private void saveAll(final List items) {
        for (Object item : items) {
            ReminderHelper.INSTANCE.dispatchEdit(this.cache.getWriter(), (Reminder) item);
        }
    }

    @Override
    public Completable saveItems(final List items) {
        // fromAction defers the writes until subscription and repeats them on every subscription.
        // An exception thrown by saveAll reaches the subscriber as onError.
        return Completable.fromAction(() -> this.saveAll(items));
    }

    @Override
    public List getItems() {
        // Synchronous read of the store's current state, with no subscription involved.
        return cache.currentState().getAll();
    }

    @Override
    public Callback getCallback() {
        return new Callback() {
            @Override
            public void accept(WeightMetric diary) {
                DietManagerImpl.this.settings.setWeightMetric(diary);
            }
        };
    }

    @Override
    public Flowable observeLastUpdated() {
        // Turns each ReminderSource emitted by the store into its getAll list.
        return cache.provideSubscription().map(source -> ((ReminderSource) source).getAll());
    }

    @Override
    public Single search(final String query) {
        // Loads the FAQ once per subscription and flattens the mapped items into a Flowable. It
        // keeps only the matches and collects them into a list in source order. If nothing
        // matches, the result is an empty list rather than an error.
        return ((Single<List>) database.loadFaqAsync()).flattenAsFlowable(it -> mapItems(it)).filter(it -> matchesQuery(query, (ItemViewModel) it)).toList();
    }
}
