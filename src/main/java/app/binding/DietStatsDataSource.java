/*
 * The abstract base binding of the diet-stats header. Its constructor stores thirty-three views in
 * public final fields, taking them in the order the fields are declared. Three bindable variables
 * sit in protected fields with no accessor declared here, so only a subclass or code in
 * app.binding can set them. Many views share one type, so the compiler cannot catch two of them
 * passed in swapped places; the parameter order is the contract.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zenrovel.droid.keto.circlediagramcontainer.view.CirclesContainerLayout;
import com.zenrovel.droid.keto.circlediagramcontainer.view.CircularDiagramContainer;

import app.diet.NutritionViewModel;
import app.stats.DietStatsViewModel;
import io.github.kobakei.materialfabspeeddial.FabSpeedDial;
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.BlockableNestedScrollView;
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.CollapsibleContainer;

/**
 * Base of StatsBinding (layout fragment_main_content_non_scrollable): the views of the diet-stats
 * header, in the order StatsBinding passes them, and the three variables it binds (the day's
 * nutrition, the enabled flag and the stats view model).
 */
public abstract class DietStatsDataSource extends ViewDataBinding {
    /**
     * The first argument after localFieldCount; fields and parameters keep the same order from
     * here to widgetScroll.
     */
    @NonNull
    public final CollapsibleContainer collapsibleContainer;
    /**
     * Four CircularDiagramContainer views in a row; only their position, A to D, tells them apart
     * when a subclass passes them.
     */
    @NonNull
    public final CircularDiagramContainer diagramA;
    @NonNull
    public final CircularDiagramContainer diagramB;
    @NonNull
    public final CircularDiagramContainer diagramC;
    @NonNull
    public final CircularDiagramContainer diagramD;
    @NonNull
    public final FrameLayout controlsContainer;
    /**
     * The only CirclesContainerLayout; it arrives right after controlsContainer and before dial.
     */
    @NonNull
    public final CirclesContainerLayout diagramScene;
    /**
     * The FabSpeedDial from the speed-dial library imported above, and the only view of that type.
     */
    @NonNull
    public final FabSpeedDial dial;
    /**
     * Starts the run of twenty-four text views that ends at percentLabel; all of them except
     * txvFatLabel are AppCompatTextView.
     */
    @NonNull
    public final AppCompatTextView rawDataText;
    @NonNull
    public final AppCompatTextView kcalEatenText;
    @NonNull
    public final AppCompatTextView txvCalLabel;
    @NonNull
    public final AppCompatTextView kcalLeftText;
    @NonNull
    public final AppCompatTextView kcalSummaryText;
    @NonNull
    public final AppCompatTextView txvCalPercent;
    @NonNull
    public final AppCompatTextView gramsJustText;
    @NonNull
    public final AppCompatTextView gramsEatenText;
    @NonNull
    public final AppCompatTextView carbsLabel;
    @NonNull
    public final AppCompatTextView gramsLeftText;
    @NonNull
    public final AppCompatTextView gramsOverText;
    /**
     * percentText, percentSummary and percentLabel share one type, and each takes its own separate
     * slot in the parameter list.
     */
    @NonNull
    public final AppCompatTextView percentText;
    @NonNull
    public final AppCompatTextView justGramsText;
    @NonNull
    public final AppCompatTextView gramsEatenSummary;
    /**
     * Typed TextView, unlike its neighbours, so AppCompat-only calls on it need a cast.
     */
    @NonNull
    public final TextView txvFatLabel;
    @NonNull
    public final AppCompatTextView overLeftSummary;
    @NonNull
    public final AppCompatTextView gramsOverSummary;
    @NonNull
    public final AppCompatTextView percentSummary;
    @NonNull
    public final AppCompatTextView gramsJustLabel;
    @NonNull
    public final AppCompatTextView gramsEatenLabel;
    @NonNull
    public final AppCompatTextView txvProteinLabel;
    @NonNull
    public final AppCompatTextView overLeftLabel;
    @NonNull
    public final AppCompatTextView gramsOverLabel;
    @NonNull
    public final AppCompatTextView percentLabel;
    /**
     * The last of the thirty-three views: eight come before the text run, twenty-four are in it,
     * and this is the one after.
     */
    @NonNull
    public final BlockableNestedScrollView widgetScroll;

    /**
     * Holds the ObservableField wrapper rather than the NutritionViewModel itself, and is null
     * until assigned.
     */
    @Bindable
    @Nullable
    protected ObservableField<NutritionViewModel> stats;
    /**
     * Null until assigned; once it is set, ObservableBoolean.get reads false until a value is set.
     */
    @Bindable
    @Nullable
    protected ObservableBoolean enabledFlag;
    /**
     * A plain view model reference, not wrapped in an observable like the two above; null until
     * assigned.
     */
    @Bindable
    @Nullable
    protected DietStatsViewModel viewModel;

    /**
     * localFieldCount goes unchanged to ViewDataBinding, which sizes its table of observed fields
     * from it.
     */
    protected DietStatsDataSource(Object bindingComponent, View root, int localFieldCount,
            CollapsibleContainer collapsibleContainer,
            CircularDiagramContainer diagramA,
            CircularDiagramContainer diagramB,
            CircularDiagramContainer diagramC,
            CircularDiagramContainer diagramD,
            FrameLayout controlsContainer,
            CirclesContainerLayout diagramScene,
            FabSpeedDial dial,
            AppCompatTextView rawDataText,
            AppCompatTextView kcalEatenText,
            AppCompatTextView txvCalLabel,
            AppCompatTextView kcalLeftText,
            AppCompatTextView kcalSummaryText,
            AppCompatTextView txvCalPercent,
            AppCompatTextView gramsJustText,
            AppCompatTextView gramsEatenText,
            AppCompatTextView carbsLabel,
            AppCompatTextView gramsLeftText,
            AppCompatTextView gramsOverText,
            AppCompatTextView percentText,
            AppCompatTextView justGramsText,
            AppCompatTextView gramsEatenSummary,
            TextView txvFatLabel,
            AppCompatTextView overLeftSummary,
            AppCompatTextView gramsOverSummary,
            AppCompatTextView percentSummary,
            AppCompatTextView gramsJustLabel,
            AppCompatTextView gramsEatenLabel,
            AppCompatTextView txvProteinLabel,
            AppCompatTextView overLeftLabel,
            AppCompatTextView gramsOverLabel,
            AppCompatTextView percentLabel,
            BlockableNestedScrollView widgetScroll) {
        // Java requires super first, so ViewDataBinding has the root before any view field is
        // assigned.
        super(bindingComponent, root, localFieldCount);
        this.collapsibleContainer = collapsibleContainer;
        this.diagramA = diagramA;
        this.diagramB = diagramB;
        this.diagramC = diagramC;
        this.diagramD = diagramD;
        this.controlsContainer = controlsContainer;
        this.diagramScene = diagramScene;
        this.dial = dial;
        this.rawDataText = rawDataText;
        this.kcalEatenText = kcalEatenText;
        this.txvCalLabel = txvCalLabel;
        this.kcalLeftText = kcalLeftText;
        this.kcalSummaryText = kcalSummaryText;
        this.txvCalPercent = txvCalPercent;
        this.gramsJustText = gramsJustText;
        this.gramsEatenText = gramsEatenText;
        this.carbsLabel = carbsLabel;
        this.gramsLeftText = gramsLeftText;
        this.gramsOverText = gramsOverText;
        this.percentText = percentText;
        this.justGramsText = justGramsText;
        this.gramsEatenSummary = gramsEatenSummary;
        this.txvFatLabel = txvFatLabel;
        this.overLeftSummary = overLeftSummary;
        this.gramsOverSummary = gramsOverSummary;
        this.percentSummary = percentSummary;
        this.gramsJustLabel = gramsJustLabel;
        this.gramsEatenLabel = gramsEatenLabel;
        this.txvProteinLabel = txvProteinLabel;
        this.overLeftLabel = overLeftLabel;
        this.gramsOverLabel = gramsOverLabel;
        this.percentLabel = percentLabel;
        this.widgetScroll = widgetScroll;
    }
}
