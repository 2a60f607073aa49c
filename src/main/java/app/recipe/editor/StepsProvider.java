package app.recipe.editor;

import java.util.List;

import kc.s_2;

public abstract class StepsProvider {
    private static final List STEPS;

    static {
        // INSTRUCTIONS comes before INGREDIENTS here, unlike the enum declaration.
        List sul = s_2.o(new CreateStep[]{CreateStep.INIT, CreateStep.DESCRIPTION, CreateStep.INSTRUCTIONS, CreateStep.INGREDIENTS, CreateStep.PUBLISH});
        STEPS = sul;
    }

    public static final List getSteps() {
        return STEPS;
    }
}
