package app.ui.binding;

import com.zenrovel.droid.keto.circlediagramcontainer.view.CircularDiagramContainer;

import app.diet.NutritionViewModel;

public abstract class DiagramBindings {
    public static void bindDiagram(CircularDiagramContainer container, NutritionViewModel.BreakdownBase breakdown, boolean extended) {
        // A null breakdown leaves the diagram showing its last values.
        if (breakdown != null) {
            // With a goal the ring aims at the eaten shares; without one it shows its start state.
            container.updateDiagram(breakdown.getValues(), extended, breakdown.hasWeightedAmount());
        }

    }
}
