/*
 * Declares the edit goals binding: final, non-null references to every view of that layout. For
 * each nutrient (calories, carbs, fat, protein) there is a circular diagram, a label, daily and
 * percent texts in collapsed and expanded form, a seek bar, and add and subtract buttons.
 * Alongside these sit the header texts, the net carbs switch with its label and info icon, a check
 * box, start and reset buttons and a Flow helper. The class holds no variables or logic; its one
 * constructor only stores the views a subclass supplies.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenrovel.droid.keto.circlediagramcontainer.view.CirclesContainerLayout;
import com.zenrovel.droid.keto.circlediagramcontainer.view.CircularDiagramContainer;

public abstract class EditGoalsBindingBase extends ViewDataBinding {

    /**
     * One add button per nutrient, paired with the subtract buttons further down and with that
     * nutrient's seek bar.
     */
    @NonNull
    public final ImageButton addCaloriesButton;
    @NonNull
    public final ImageButton addCarbsButton;
    @NonNull
    public final ImageButton addFatButton;
    @NonNull
    public final ImageButton addProteinButton;
    /**
     * Seek bars, one per nutrient, typed as AppCompatSeekBar so they receive AppCompat tinting.
     */
    @NonNull
    public final AppCompatSeekBar calSeekBar;
    /**
     * Each nutrient has four value texts: daily and percent values, each in a collapsed and an
     * expanded variant; all four are distinct views and must be updated separately.
     */
    @NonNull
    public final AppCompatTextView calDailyCollapsed;
    @NonNull
    public final AppCompatTextView calDailyExpanded;
    @NonNull
    public final AppCompatTextView calPercentCollapsed;
    @NonNull
    public final AppCompatTextView calPercentExpanded;
    @NonNull
    public final AppCompatSeekBar carbsSeekBar;
    @NonNull
    public final AppCompatTextView carbsDailyCollapsed;
    @NonNull
    public final AppCompatTextView carbsDailyExpanded;
    @NonNull
    public final AppCompatTextView carbsPercentCollapsed;
    @NonNull
    public final AppCompatTextView carbsPercentExpanded;
    @NonNull
    public final AppCompatSeekBar fatSeekBar;
    @NonNull
    public final AppCompatTextView fatDailyCollapsed;
    @NonNull
    public final AppCompatTextView fatDailyExpanded;
    @NonNull
    public final AppCompatTextView fatPercentCollapsed;
    @NonNull
    public final AppCompatTextView fatPercentExpanded;
    @NonNull
    public final AppCompatSeekBar proteinSeekBar;
    @NonNull
    public final AppCompatTextView proteinDailyCollapsed;
    @NonNull
    public final AppCompatTextView proteinDailyExpanded;
    @NonNull
    public final AppCompatTextView proteinPercentCollapsed;
    @NonNull
    public final AppCompatTextView proteinPercentExpanded;
    /**
     * Root of the layout; EditGoalsBinding fills it from binding slot 0.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Header and sub-label, mapped from the ids txv_header_edit_goals and txv_label_edit_goals.
     */
    @NonNull
    public final TextView editGoalsHeader;
    @NonNull
    public final TextView editGoalsLabel;
    @NonNull
    public final TextView calLabel;
    @NonNull
    public final TextView carbsLabel;
    @NonNull
    public final TextView fatLabel;
    @NonNull
    public final TextView proteinLabel;
    /**
     * Grouped with countNetCarbsLabel and countNetCarbsSwitch as the three views of the net carbs
     * option.
     */
    @NonNull
    public final ImageView netCarbsInfoIcon;
    @NonNull
    public final TextView countNetCarbsLabel;
    @NonNull
    public final SwitchCompat countNetCarbsSwitch;
    /**
     * Two plain Buttons, unlike the nutrient controls, which are ImageButtons.
     */
    @NonNull
    public final Button startDietButton;
    @NonNull
    public final Button resetButton;
    @NonNull
    public final CheckBox advancedCheckBox;
    /**
     * ConstraintLayout Flow helper; as a virtual layout helper, it arranges the views it
     * references rather than drawing content.
     */
    @NonNull
    public final Flow editFlow;
    /**
     * One CircularDiagramContainer per nutrient, separate from the single CirclesContainerLayout
     * below.
     */
    @NonNull
    public final CircularDiagramContainer caloriesDiagram;
    @NonNull
    public final CircularDiagramContainer carbsDiagram;
    @NonNull
    public final CircularDiagramContainer fatDiagram;
    @NonNull
    public final CircularDiagramContainer proteinDiagram;
    @NonNull
    public final CirclesContainerLayout diagramsContainer;
    /**
     * Subtract buttons mirror the add buttons, one per nutrient.
     */
    @NonNull
    public final ImageButton subtractCaloriesButton;
    @NonNull
    public final ImageButton subtractCarbsButton;
    @NonNull
    public final ImageButton subtractFatButton;
    @NonNull
    public final ImageButton subtractProteinButton;

    /**
     * Parameter order differs from the field order and is the contract for subclasses: add buttons
     * first, then reset before start, subtract buttons, diagrams, container, flow, info icon,
     * root, seek bars, switch, check box, and the texts grouped per nutrient. Swapping two
     * same-typed arguments, such as two AppCompatTextView values, compiles but attaches the wrong
     * view; e.g. EditGoalsBinding passes bindings[46] as resetButton and bindings[45] as
     * startDietButton.
     */
    protected EditGoalsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageButton addCaloriesButton, ImageButton addCarbsButton, ImageButton addFatButton, ImageButton addProteinButton, Button resetButton, Button startDietButton, ImageButton subtractCaloriesButton, ImageButton subtractCarbsButton, ImageButton subtractFatButton, ImageButton subtractProteinButton, CircularDiagramContainer caloriesDiagram, CircularDiagramContainer carbsDiagram, CircularDiagramContainer fatDiagram, CircularDiagramContainer proteinDiagram, CirclesContainerLayout diagramsContainer, Flow editFlow, ImageView netCarbsInfoIcon, ConstraintLayout rootLayout, AppCompatSeekBar calSeekBar, AppCompatSeekBar carbsSeekBar, AppCompatSeekBar fatSeekBar, AppCompatSeekBar proteinSeekBar, SwitchCompat countNetCarbsSwitch, CheckBox advancedCheckBox, AppCompatTextView calDailyCollapsed, AppCompatTextView calDailyExpanded, TextView calLabel, AppCompatTextView calPercentCollapsed, AppCompatTextView calPercentExpanded, AppCompatTextView carbsDailyCollapsed, AppCompatTextView carbsDailyExpanded, TextView carbsLabel, AppCompatTextView carbsPercentCollapsed, AppCompatTextView carbsPercentExpanded, TextView countNetCarbsLabel, AppCompatTextView fatDailyCollapsed, AppCompatTextView fatDailyExpanded, TextView fatLabel, AppCompatTextView fatPercentCollapsed, AppCompatTextView fatPercentExpanded, TextView editGoalsHeader, TextView editGoalsLabel, AppCompatTextView proteinDailyCollapsed, AppCompatTextView proteinDailyExpanded, TextView proteinLabel, AppCompatTextView proteinPercentCollapsed, AppCompatTextView proteinPercentExpanded) {
        // The local field count tells ViewDataBinding how many observable registration slots to
        // reserve; EditGoalsBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments follow the declaration order rather than the parameter order; every field is
        // final, so each must be assigned exactly once here.
        this.addCaloriesButton = addCaloriesButton;
        this.addCarbsButton = addCarbsButton;
        this.addFatButton = addFatButton;
        this.addProteinButton = addProteinButton;
        this.calSeekBar = calSeekBar;
        this.calDailyCollapsed = calDailyCollapsed;
        this.calDailyExpanded = calDailyExpanded;
        this.calPercentCollapsed = calPercentCollapsed;
        this.calPercentExpanded = calPercentExpanded;
        this.carbsSeekBar = carbsSeekBar;
        this.carbsDailyCollapsed = carbsDailyCollapsed;
        this.carbsDailyExpanded = carbsDailyExpanded;
        this.carbsPercentCollapsed = carbsPercentCollapsed;
        this.carbsPercentExpanded = carbsPercentExpanded;
        this.fatSeekBar = fatSeekBar;
        this.fatDailyCollapsed = fatDailyCollapsed;
        this.fatDailyExpanded = fatDailyExpanded;
        this.fatPercentCollapsed = fatPercentCollapsed;
        this.fatPercentExpanded = fatPercentExpanded;
        this.proteinSeekBar = proteinSeekBar;
        this.proteinDailyCollapsed = proteinDailyCollapsed;
        this.proteinDailyExpanded = proteinDailyExpanded;
        this.proteinPercentCollapsed = proteinPercentCollapsed;
        this.proteinPercentExpanded = proteinPercentExpanded;
        this.rootLayout = rootLayout;
        this.editGoalsHeader = editGoalsHeader;
        this.editGoalsLabel = editGoalsLabel;
        this.calLabel = calLabel;
        this.carbsLabel = carbsLabel;
        this.fatLabel = fatLabel;
        this.proteinLabel = proteinLabel;
        this.netCarbsInfoIcon = netCarbsInfoIcon;
        this.countNetCarbsLabel = countNetCarbsLabel;
        this.countNetCarbsSwitch = countNetCarbsSwitch;
        this.startDietButton = startDietButton;
        this.resetButton = resetButton;
        this.advancedCheckBox = advancedCheckBox;
        this.editFlow = editFlow;
        this.caloriesDiagram = caloriesDiagram;
        this.carbsDiagram = carbsDiagram;
        this.fatDiagram = fatDiagram;
        this.proteinDiagram = proteinDiagram;
        this.diagramsContainer = diagramsContainer;
        this.subtractCaloriesButton = subtractCaloriesButton;
        this.subtractCarbsButton = subtractCarbsButton;
        this.subtractFatButton = subtractFatButton;
        this.subtractProteinButton = subtractProteinButton;
    }
}
