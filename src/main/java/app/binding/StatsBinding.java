/*
 * Binds a diet statistics screen: four circular diagrams, a speed-dial button and a set of
 * HTML-formatted text views showing calories, carbs, protein and fat eaten, left or over, with
 * percentages. Setters and observable callbacks only OR bits into a shared dirty mask under the
 * object lock. executeBindings later snapshots and clears that mask and refreshes only the views
 * whose bits are set. The stats holder, the NutritionViewModel it holds, the enabled flag, and the
 * view model's dial state and net-carbs flag are registered as observables in slots 0 to 4, so
 * their changes reach onFieldChange and set the matching bits. Each nutrient's eaten and remaining
 * numbers come from its breakdown total and total metric, and a negative remainder switches the
 * texts to their over-the-goal wording.
 */
package app.binding;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding.DiagramBindings;
import app.ui.binding.ViewBindings2;
import app.diet.Metric2;
import app.diet.NutritionViewModel;
import app.helpers.FormatUtils;
import app.stats.DietStatsViewModel;

import com.zenrovel.droid.keto.circlediagramcontainer.view.CirclesContainerLayout;
import com.zenrovel.droid.keto.circlediagramcontainer.view.CircularDiagramContainer;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import keto.droid.zenrovel.com.ketodiettracker.R;
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.BlockableNestedScrollView;
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.CollapsibleContainer;

/**
 * Views and the stats, enabledFlag and viewModel variables are inherited from DietStatsDataSource.
 * Dirty bits used here: 1 dial state, 2 net-carbs flag, 4 stats holder, 8 enabled flag, 16 whole
 * nutrition object, 32 view model, 64 calories, 128 carbs, 256 fat, 512 protein, and 1024 full
 * refresh.
 */
public class StatsBinding extends DietStatsDataSource {

    /**
     * Null because this layout maps no included sub-layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 26 to 33 of the 34-slot bindings array, for the views that are found
     * by id during mapping.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsible_container, 26);
        sViewsWithIds.put(R.id.diagram_scene, 27);
        sViewsWithIds.put(R.id.txv_cal_label, 28);
        sViewsWithIds.put(R.id.txv_cal_percent, 29);
        sViewsWithIds.put(R.id.txv_protein_label, 30);
        sViewsWithIds.put(R.id.txv_fat_label, 31);
        sViewsWithIds.put(R.id.widget_scroll, 32);
        sViewsWithIds.put(R.id.controls_container, 33);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass; the
     * constructor then replaces the mask with the full-refresh bit through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * The view at slot 0 of the bindings array, the root of the layout.
     */
    private final FrameLayout rootLayout;

    /**
     * Maps all 34 views under root into an array and hands that array to the private constructor.
     */
    public StatsBinding(DataBindingComponent snake, View root) {
        this(snake, root, ViewDataBinding.mapBindings(snake, root, 34, sIncludes, sViewsWithIds));
    }

    private StatsBinding(DataBindingComponent snake, View root, Object[] bindings) {
        // The 5 is the number of observable registration slots, matching cases 0 to 4 in
        // onFieldChange; each array index selects the view the parent constructor expects in that
        // position.
        super(snake, root, 5, (CollapsibleContainer) bindings[26], (CircularDiagramContainer) bindings[1], (CircularDiagramContainer) bindings[6], (CircularDiagramContainer) bindings[19], (CircularDiagramContainer) bindings[13], (FrameLayout) bindings[33], (CirclesContainerLayout) bindings[27], (FabSpeedDial) bindings[25], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[28], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[29], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[21], (TextView) bindings[31], (AppCompatTextView) bindings[23], (AppCompatTextView) bindings[22], (AppCompatTextView) bindings[24], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[30], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[18], (BlockableNestedScrollView) bindings[32]);
        // The tags on these views served only to locate them during mapping, so they are cleared
        // once the views are held in fields.
        diagramA.setTag(null);
        diagramB.setTag(null);
        diagramC.setTag(null);
        diagramD.setTag(null);
        dial.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        rawDataText.setTag(null);
        kcalEatenText.setTag(null);
        kcalLeftText.setTag(null);
        kcalSummaryText.setTag(null);
        gramsJustText.setTag(null);
        gramsEatenText.setTag(null);
        carbsLabel.setTag(null);
        gramsLeftText.setTag(null);
        gramsOverText.setTag(null);
        percentText.setTag(null);
        justGramsText.setTag(null);
        gramsEatenSummary.setTag(null);
        overLeftSummary.setTag(null);
        gramsOverSummary.setTag(null);
        percentSummary.setTag(null);
        gramsJustLabel.setTag(null);
        gramsEatenLabel.setTag(null);
        overLeftLabel.setTag(null);
        gramsOverLabel.setTag(null);
        percentLabel.setTag(null);
        // Associates the root view with this binding object.
        setRootTag(root);
        // Forces a first pass that fills every view and registers the observables read during
        // binding.
        invalidateAll();
    }

    /**
     * Slot 3 callback for the enabled flag. Only a whole-value change (field id 0) counts; it sets
     * bit 8, which rebinds the diagrams and the dial but leaves the texts alone.
     */
    private boolean onFlagChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 callback for the stats holder. Field id 0 sets bit 4, which is in every nutrient
     * mask, so all four nutrients are recomputed. Ids 9, 11, 44 and 22 set bits 64, 128, 256 and
     * 512, which only the calories, carbs, fat and protein masks contain.
     */
    private boolean onStatsFieldChanged(ObservableField<NutritionViewModel> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 callback for the NutritionViewModel instance itself. It uses the same per-nutrient
     * mapping, but a whole-object change sets bit 16, which is also in every nutrient mask.
     */
    private boolean onStatsValueChanged(NutritionViewModel observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 callback for the view model's showNetCarbs flag; bit 2 appears only in the masks that
     * drive the carbs label.
     */
    private boolean onEnabledChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 callback for the view model's dialState; bit 1 reaches the dial mask and the mask
     * that reads the enabled flag.
     */
    private boolean onCountChanged(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is read and cleared together under the lock. A change that lands while views
        // are updating sets fresh bits and schedules another pass, so it is not lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies so that every step of this pass reads the same variables even if a setter
        // runs concurrently.
        final ObservableField<NutritionViewModel> stats = this.stats;
        final ObservableBoolean enabledFlag = this.enabledFlag;
        DietStatsViewModel viewModel = this.viewModel;
        NutritionViewModel.BreakdownBase fat;
        NutritionViewModel.BreakdownBase calories;
        NutritionViewModel.BreakdownBase protein;
        NutritionViewModel.BreakdownBase carbs;
        Spanned kcalRaw;
        Spanned kcalEaten;
        Spanned kcalOverLeft;
        Spanned kcalLeft;
        Spanned carbsJustGrams;
        Spanned carbsEaten;
        Spanned carbsOverLeft;
        Spanned carbsGramsLeft;
        Spanned carbsPercent;
        Spanned proteinJustGrams;
        Spanned proteinEaten;
        Spanned proteinOverLeft;
        Spanned proteinGramsLeft;
        Spanned proteinPercent;
        Spanned fatJustGrams;
        Spanned fatEaten;
        Spanned fatOverLeft;
        Spanned fatGramsLeft;
        Spanned fatPercent;

        // 0x7dc holds bits 4, 8, 16, 64, 128, 256, 512 and 1024. Bit 8 is included because the
        // diagrams need the breakdowns again even when only the enabled flag changed.
        if ((dirtyFlags & 0x7dcL) != 0) {
            NutritionViewModel nutrition = stats != null ? stats.get() : null;
            // Re-registering the current instance in slot 4 on each pass moves observation to a
            // replaced NutritionViewModel. A null stats holder yields null here, and every
            // nutrient then falls back to zeros.
            updateRegistration(4, nutrition);

            // 0x61c is the protein diagram mask (bits 4, 8, 16, 512, 1024). 0x614 drops bit 8, so
            // the protein texts are rebuilt only when data changed, not when the enabled flag
            // toggles.
            if ((dirtyFlags & 0x61cL) != 0) {
                protein = nutrition != null ? nutrition.getProtein() : null;
                long proteinFlags = dirtyFlags & 0x614L;
                if (proteinFlags != 0) {
                    Metric2 metric;
                    int eaten;
                    // A missing breakdown or metric gives eaten 0, left 0 and percent 0, which
                    // displays as nothing eaten and nothing left.
                    if (protein != null) {
                        metric = protein.getTotalMetric();
                        eaten = protein.getTotal();
                    } else {
                        eaten = 0;
                        metric = null;
                    }
                    int left;
                    int percent;
                    if (metric != null) {
                        left = metric.getValue();
                        percent = metric.getPercent();
                    } else {
                        percent = 0;
                        left = 0;
                    }
                    // The template is filled with the primary text color as a hex string and the
                    // eaten grams, then parsed as HTML so that color can be applied.
                    String eatenText = String.format(gramsEatenSummary.getResources().getString(R.string.txv_stats_grams_eaten),
                            FormatUtils.toHexColor(ViewDataBinding.getColorFromResource(gramsEatenSummary, R.color.color_primary_text)), eaten);
                    // A negative remainder means the goal has been exceeded.
                    boolean isOver = left < 0;
                    // For example, a metric value of -15 gives isOver true and absLeft 15, so the
                    // over templates show 15. A value of 20 shows 20 with the left templates, and
                    // 0 counts as left.
                    int absLeft = Math.abs(left);
                    String percentValue = String.format(percentSummary.getResources().getString(R.string.txv_stats_cal_percent), percent);
                    proteinEaten = Html.fromHtml(eatenText);
                    if (proteinFlags != 0) {
                        if (isOver) {
                            dirtyFlags |= 0x1000L | 0x40000L;
                        } else {
                            dirtyFlags |= 0x800L | 0x20000L;
                        }
                    }
                    // The same absLeft feeds both wordings; only the template changes with isOver.
                    String gramsLeftFormat = isOver
                            ? gramsOverSummary.getResources().getString(R.string.txv_stats_grams_over)
                            : gramsOverSummary.getResources().getString(R.string.txv_stats_grams_left);
                    Resources resources = overLeftSummary.getResources();
                    String overLeftWord = resources.getString(isOver ? R.string.over : R.string.left);
                    String justGrams = String.format(justGramsText.getResources().getString(R.string.txv_just_grams), absLeft);
                    proteinPercent = Html.fromHtml(percentValue);
                    String gramsLeftValue = String.format(gramsLeftFormat,
                            FormatUtils.toHexColor(ViewDataBinding.getColorFromResource(gramsOverSummary, R.color.color_primary_text)), absLeft);
                    proteinOverLeft = Html.fromHtml(overLeftWord);
                    proteinJustGrams = Html.fromHtml(justGrams);
                    proteinGramsLeft = Html.fromHtml(gramsLeftValue);
                } else {
                    proteinEaten = null;
                    proteinOverLeft = null;
                    proteinGramsLeft = null;
                    proteinPercent = null;
                    proteinJustGrams = null;
                }
            } else {
                proteinEaten = null;
                proteinOverLeft = null;
                protein = null;
                proteinGramsLeft = null;
                proteinPercent = null;
                proteinJustGrams = null;
            }

            // Calories use mask 0x45c, with bit 64 as their own property bit. Unlike the gram
            // nutrients, they show no percent and format absLeft through the raw-data template
            // instead.
            if ((dirtyFlags & 0x45cL) != 0) {
                calories = nutrition != null ? nutrition.getCalories() : null;
                long caloriesFlags = dirtyFlags & 0x454L;
                if (caloriesFlags != 0) {
                    int eaten;
                    Metric2 metric;
                    if (calories != null) {
                        eaten = calories.getTotal();
                        metric = calories.getTotalMetric();
                    } else {
                        eaten = 0;
                        metric = null;
                    }
                    String eatenText = String.format(kcalEatenText.getResources().getString(R.string.txv_stats_kcal_eaten),
                            FormatUtils.toHexColor(ViewDataBinding.getColorFromResource(kcalEatenText, R.color.color_primary_text)), eaten);
                    // Only the metric's value is read here; calories never use its percent.
                    int left = metric != null ? metric.getValue() : 0;
                    kcalEaten = Html.fromHtml(eatenText);
                    boolean isOver = left < 0;
                    int absLeft = Math.abs(left);
                    if (caloriesFlags != 0) {
                        if (isOver) {
                            dirtyFlags |= 0x4000L | 0x100000L;
                        } else {
                            dirtyFlags |= 0x2000L | 0x80000L;
                        }
                    }
                    String kcalLeftFormat = kcalSummaryText.getResources()
                            .getString(isOver ? R.string.txv_stats_kcal_over : R.string.txv_stats_kcal_left);
                    Resources resources = kcalLeftText.getResources();
                    // When over the goal, the calorie word comes from its own kcal string rather
                    // than the shared over string the gram nutrients use.
                    String overLeftWord = resources.getString(isOver ? R.string.txv_just_kcal_over : R.string.left);
                    String rawValue = String.format(rawDataText.getResources().getString(R.string.txv_just_raw_data), absLeft);
                    String kcalLeftValue = String.format(kcalLeftFormat,
                            FormatUtils.toHexColor(ViewDataBinding.getColorFromResource(kcalSummaryText, R.color.color_primary_text)), absLeft);
                    kcalOverLeft = Html.fromHtml(overLeftWord);
                    kcalRaw = Html.fromHtml(rawValue);
                    kcalLeft = Html.fromHtml(kcalLeftValue);
                } else {
                    kcalLeft = null;
                    kcalOverLeft = null;
                    kcalEaten = null;
                    kcalRaw = null;
                }
            } else {
                kcalLeft = null;
                kcalOverLeft = null;
                kcalEaten = null;
                kcalRaw = null;
                calories = null;
            }

            // Carbs use mask 0x49c, with bit 128 as their own property bit, and the same eaten,
            // percent and left-or-over logic as protein.
            if ((dirtyFlags & 0x49cL) != 0) {
                carbs = nutrition != null ? nutrition.getCarbs() : null;
                long carbsFlags = dirtyFlags & 0x494L;
                if (carbsFlags != 0) {
                    int eaten;
                    Metric2 metric;
                    if (carbs != null) {
                        eaten = carbs.getTotal();
                        metric = carbs.getTotalMetric();
                    } else {
                        eaten = 0;
                        metric = null;
                    }
                    String eatenText = String.format(gramsEatenText.getResources().getString(R.string.txv_stats_grams_eaten),
                            FormatUtils.toHexColor(ViewDataBinding.getColorFromResource(gramsEatenText, R.color.color_primary_text)), eaten);
                    int percent;
                    int left;
                    // With no metric, the carbs percent and remainder both fall back to 0.
                    if (metric != null) {
                        percent = metric.getPercent();
                        left = metric.getValue();
                    } else {
                        percent = 0;
                        left = 0;
                    }
                    carbsEaten = Html.fromHtml(eatenText);
                    String percentValue = String.format(percentText.getResources().getString(R.string.txv_stats_cal_percent), percent);
                    int absLeft = Math.abs(left);
                    boolean isOver = left < 0;
                    if (carbsFlags != 0) {
                        if (isOver) {
                            dirtyFlags |= 0x400000L | 0x10000000L;
                        } else {
                            dirtyFlags |= 0x200000L | 0x8000000L;
                        }
                    }
                    carbsPercent = Html.fromHtml(percentValue);
                    String justGrams = String.format(gramsJustText.getResources().getString(R.string.txv_just_grams), absLeft);
                    String overLeftWord = gramsLeftText.getResources().getString(isOver ? R.string.over : R.string.left);
                    Resources resources = gramsOverText.getResources();
                    String gramsLeftFormat = resources.getString(isOver ? R.string.txv_stats_grams_over : R.string.txv_stats_grams_left);
                    carbsJustGrams = Html.fromHtml(justGrams);
                    carbsOverLeft = Html.fromHtml(overLeftWord);
                    carbsGramsLeft = Html.fromHtml(String.format(gramsLeftFormat,
                            FormatUtils.toHexColor(ViewDataBinding.getColorFromResource(gramsOverText, R.color.color_primary_text)), absLeft));
                } else {
                    carbsGramsLeft = null;
                    carbsPercent = null;
                    carbsJustGrams = null;
                    carbsOverLeft = null;
                    carbsEaten = null;
                }
            } else {
                carbsGramsLeft = null;
                carbsPercent = null;
                carbsJustGrams = null;
                carbs = null;
                carbsOverLeft = null;
                carbsEaten = null;
            }

            // Fat uses mask 0x51c, with bit 256 as its own property bit. Its texts go into the
            // views whose names end in Label.
            if ((dirtyFlags & 0x51cL) != 0) {
                fat = nutrition != null ? nutrition.getFat() : null;
                long fatFlags = dirtyFlags & 0x514L;
                if (fatFlags != 0) {
                    int eaten;
                    Metric2 metric;
                    if (fat != null) {
                        eaten = fat.getTotal();
                        metric = fat.getTotalMetric();
                    } else {
                        eaten = 0;
                        metric = null;
                    }
                    String eatenText = String.format(gramsEatenLabel.getResources().getString(R.string.txv_stats_grams_eaten),
                            FormatUtils.toHexColor(ViewDataBinding.getColorFromResource(gramsEatenLabel, R.color.color_primary_text)), eaten);
                    int percent;
                    int left;
                    // With no metric, the fat percent and remainder both fall back to 0.
                    if (metric != null) {
                        percent = metric.getPercent();
                        left = metric.getValue();
                    } else {
                        percent = 0;
                        left = 0;
                    }
                    fatEaten = Html.fromHtml(eatenText);
                    String percentValue = String.format(percentLabel.getResources().getString(R.string.txv_stats_cal_percent), percent);
                    boolean isOver = left < 0;
                    int absLeft = Math.abs(left);
                    if (fatFlags != 0) {
                        if (isOver) {
                            dirtyFlags |= 0x1000000L | 0x4000000L;
                        } else {
                            dirtyFlags |= 0x800000L | 0x2000000L;
                        }
                    }
                    fatPercent = Html.fromHtml(percentValue);
                    String gramsLeftFormat = gramsOverLabel.getResources()
                            .getString(isOver ? R.string.txv_stats_grams_over : R.string.txv_stats_grams_left);
                    Resources resources = overLeftLabel.getResources();
                    String overLeftWord = resources.getString(isOver ? R.string.over : R.string.left);
                    String justGrams = String.format(gramsJustLabel.getResources().getString(R.string.txv_just_grams), absLeft);
                    String gramsLeftValue = String.format(gramsLeftFormat,
                            FormatUtils.toHexColor(ViewDataBinding.getColorFromResource(gramsOverLabel, R.color.color_primary_text)), absLeft);
                    fatOverLeft = Html.fromHtml(overLeftWord);
                    fatJustGrams = Html.fromHtml(justGrams);
                    fatGramsLeft = Html.fromHtml(gramsLeftValue);
                } else {
                    fatPercent = null;
                    fatGramsLeft = null;
                    fatOverLeft = null;
                    fatEaten = null;
                    fatJustGrams = null;
                }
            } else {
                fat = null;
                fatPercent = null;
                fatGramsLeft = null;
                fatOverLeft = null;
                fatEaten = null;
                fatJustGrams = null;
            }
        } else {
            // Reached when only the dial, net-carbs or view-model bits are set. These nulls are
            // never shown, because every diagram and nutrient-text mask is contained in 0x7dc.
            fat = null;
            carbsEaten = null;
            calories = null;
            kcalEaten = null;
            carbsJustGrams = null;
            kcalRaw = null;
            carbsGramsLeft = null;
            kcalLeft = null;
            carbsOverLeft = null;
            carbsPercent = null;
            kcalOverLeft = null;
            carbs = null;
            protein = null;
            fatPercent = null;
            fatGramsLeft = null;
            fatOverLeft = null;
            fatEaten = null;
            fatJustGrams = null;
            proteinPercent = null;
            proteinGramsLeft = null;
            proteinOverLeft = null;
            proteinEaten = null;
            proteinJustGrams = null;
        }

        boolean enabled;
        // 0x7fd covers every bit except 2, which is every pass that rebinds a diagram or the dial.
        // A null flag holder reads as disabled.
        if ((dirtyFlags & 0x7fdL) != 0 && enabledFlag != null) {
            enabled = enabledFlag.get();
        } else {
            enabled = false;
        }

        int dialState;
        String carbsLabelText;
        // 0x42b joins the dial mask 0x429 (bits 1, 8, 32, 1024) and the net-carbs label mask 0x422
        // (bits 2, 32, 1024).
        if ((dirtyFlags & 0x42bL) != 0) {
            if ((dirtyFlags & 0x429L) != 0) {
                // setViewModel registers nothing itself, so the view model's observable fields are
                // registered in slots 0 and 1 here on each pass. A null view model gives dial
                // state 0.
                ObservableInt dialStateField = viewModel != null ? viewModel.dialState : null;
                updateRegistration(0, dialStateField);
                dialState = dialStateField != null ? dialStateField.get() : 0;
            } else {
                dialState = 0;
            }
            long netCarbsFlags = dirtyFlags & 0x422L;
            if (netCarbsFlags != 0) {
                ObservableBoolean showNetCarbs = viewModel != null ? viewModel.showNetCarbs : null;
                updateRegistration(1, showNetCarbs);
                // A missing flag is treated as false, which selects the plain carbs label.
                boolean netCarbs = showNetCarbs != null ? showNetCarbs.get() : false;
                if (netCarbsFlags != 0) {
                    dirtyFlags |= netCarbs ? 0x10000L : 0x8000L;
                }
                carbsLabelText = carbsLabel.getResources().getString(netCarbs ? R.string.nCarbsWidget : R.string.carbs);
            } else {
                carbsLabelText = null;
            }
        } else {
            carbsLabelText = null;
            dialState = 0;
        }

        // Each diagram is rebound with its breakdown and the enabled flag when its nutrient data
        // or the flag changed: A calories, B carbs, C protein, D fat.
        if ((dirtyFlags & 0x45cL) != 0) {
            DiagramBindings.bindDiagram(diagramA, calories, enabled);
        }
        if ((dirtyFlags & 0x49cL) != 0) {
            DiagramBindings.bindDiagram(diagramB, carbs, enabled);
        }
        if ((dirtyFlags & 0x61cL) != 0) {
            DiagramBindings.bindDiagram(diagramC, protein, enabled);
        }
        if ((dirtyFlags & 0x51cL) != 0) {
            DiagramBindings.bindDiagram(diagramD, fat, enabled);
        }
        // The dial is rebound when its state, the enabled flag or the view model changed.
        if ((dirtyFlags & 0x429L) != 0) {
            ViewBindings2.bindDial(dial, dialState, enabled);
        }
        // Calorie texts: the raw remainder, eaten, the left-or-over word and the summary sentence.
        if ((dirtyFlags & 0x454L) != 0) {
            TextViewBindingAdapter.setText(rawDataText, kcalRaw);
            TextViewBindingAdapter.setText(kcalEatenText, kcalEaten);
            TextViewBindingAdapter.setText(kcalLeftText, kcalOverLeft);
            TextViewBindingAdapter.setText(kcalSummaryText, kcalLeft);
        }
        // Carb texts use the same five roles as protein and fat: just grams, eaten, word,
        // left-or-over sentence and percent.
        if ((dirtyFlags & 0x494L) != 0) {
            TextViewBindingAdapter.setText(gramsJustText, carbsJustGrams);
            TextViewBindingAdapter.setText(gramsEatenText, carbsEaten);
            TextViewBindingAdapter.setText(gramsLeftText, carbsOverLeft);
            TextViewBindingAdapter.setText(gramsOverText, carbsGramsLeft);
            TextViewBindingAdapter.setText(percentText, carbsPercent);
        }
        // The label switches between the net-carbs and plain carbs strings.
        if ((dirtyFlags & 0x422L) != 0) {
            TextViewBindingAdapter.setText(carbsLabel, carbsLabelText);
        }
        // Protein texts go into justGramsText and the views whose names end in Summary.
        if ((dirtyFlags & 0x614L) != 0) {
            TextViewBindingAdapter.setText(justGramsText, proteinJustGrams);
            TextViewBindingAdapter.setText(gramsEatenSummary, proteinEaten);
            TextViewBindingAdapter.setText(overLeftSummary, proteinOverLeft);
            TextViewBindingAdapter.setText(gramsOverSummary, proteinGramsLeft);
            TextViewBindingAdapter.setText(percentSummary, proteinPercent);
        }
        // Fat texts go into the views whose names end in Label.
        if ((dirtyFlags & 0x514L) != 0) {
            TextViewBindingAdapter.setText(gramsJustLabel, fatJustGrams);
            TextViewBindingAdapter.setText(gramsEatenLabel, fatEaten);
            TextViewBindingAdapter.setText(overLeftLabel, fatOverLeft);
            TextViewBindingAdapter.setText(gramsOverLabel, fatGramsLeft);
            TextViewBindingAdapter.setText(percentLabel, fatPercent);
        }
    }

    /**
     * Registers the new flag in slot 3 so later toggles arrive through onFlagChanged. It then sets
     * bit 8, notifies property id 4 (the id setVariable routes here) and schedules a rebind.
     */
    public void setFlag(ObservableBoolean enabledFlag) {
        updateRegistration(3, enabledFlag);
        this.enabledFlag = enabledFlag;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Registers the holder in slot 2 so value and property changes arrive through
     * onStatsFieldChanged. It then sets bit 4, which recomputes all four nutrients, notifies
     * property id 30 and schedules a rebind.
     */
    public void setStats(ObservableField<NutritionViewModel> stats) {
        updateRegistration(2, stats);
        this.stats = stats;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets bit 32, which makes the next pass read dialState and showNetCarbs from the new model
     * and register them. It then notifies property id 39.
     */
    public void setViewModel(DietStatsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 32;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCountChanged((ObservableInt) object, fieldId);
            case 1:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onStatsFieldChanged((ObservableField<NutritionViewModel>) object, fieldId);
            case 3:
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onStatsValueChanged((NutritionViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setStats((ObservableField<NutritionViewModel>) variable);
        } else if (4 == variableId) {
            setFlag((ObservableBoolean) variable);
        } else if (39 == variableId) {
            setViewModel((DietStatsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
