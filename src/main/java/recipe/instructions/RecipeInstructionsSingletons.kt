package recipe.instructions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.recipe.editor.EditorState
import app.recipe.state.RecipeScreenState.InstructionsState
import post.CookingStep

/**
 * Holds fixed sample content for previews or tests: a three-step instruction list and a filler
 * item, with every callback a no-op.
 */
object RecipeInstructionsSingletons {

    /**
     * The second step's text has embedded newlines so a multi-line step is shown; step 0 starts
     * selected, and each step's index matches its list position.
     */
    val instructionsContent: @Composable () -> Unit = {
        RecipeInstructions(
            state = InstructionsState(
                instructionSteps = listOf(

                    CookingStep(
                        index = 0,
                        content = TextFieldValue("text step 1")
                    ),
                    CookingStep(
                        index = 1,
                        content = TextFieldValue("text step 2 \nlong\nadsfadsf")
                    ),
                    CookingStep(
                        index = 2,
                        content = TextFieldValue("step 3")
                    ),
                ),
                selectedStepIndex = 0
            ),
            editorState = EditorState.Finish,
            goToExercises =  {},
            addNewInstruction = {},
            insertNewInstruction = {},
            onUpdateInstructionText = { index: Int ->},
            onUpdateInstructionTextRange = { index: Int, _: TextFieldValue ->},
            onSetSelectedInstructionIndex = { index: Int? ->},
            navigateToCamera = {},

        )
    }

    /**
     * A fixed 300 dp spacer for use as a placeholder item inside a lazy list.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit =  { Spacer(Modifier.size(300.dp)) }
}
