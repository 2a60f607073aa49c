/*
 * Builds the step list once at class load; getSteps returns that same list on every call.
 */
package app.recipe.editor;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class StepsProvider {
    private static final List<CreateStep> STEPS;

    static {
        // INSTRUCTIONS comes before INGREDIENTS here, unlike the enum declaration order.
        List<CreateStep> sul = CollectionsKt.listOf(new CreateStep[]{CreateStep.INIT, CreateStep.DESCRIPTION, CreateStep.INSTRUCTIONS, CreateStep.INGREDIENTS, CreateStep.PUBLISH});
        STEPS = sul;
    }

    public static final List<CreateStep> getSteps() {
        return STEPS;
    }
}
