/*
 * Holds ready-made composable lambdas built once when the object is first used. One renders
 * RecipeInstructions with a fixed three-step state and callbacks that do nothing. The other is an
 * item body that adds empty space to a lazy list.
 */
package recipe.instructions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.recipe.editor.EditorState
import app.recipe.state.EditorState.InstructionsState
import post.CookingStep

object RecipeInstructionsSingletons {

    /**
     * Step ids run 0 to 2, and the second step spans several lines; _requiredFocusIndex = 0 asks
     * for focus on the first step. The mode is Finish, and each callback ignores its arguments.
     */
    val instructionsContent: @Composable () -> Unit = {
        RecipeInstructions(
            state = InstructionsState(
                instructions = listOf(

                    CookingStep(
                        id = 0,
                        textField = TextFieldValue("text step 1")
                    ),
                    CookingStep(
                        id = 1,
                        textField = TextFieldValue("text step 2 \nlong\nadsfadsf")
                    ),
                    CookingStep(
                        id = 2,
                        textField = TextFieldValue("step 3")
                    ),
                ),
                _requiredFocusIndex = 0
            ),
            editorMode = EditorState.Finish.INSTANCE,
            onCloseClicked = {},
            onBackClicked = {},
            onAddStepClicked = {},
            onDeleteStepClicked = { index: Int ->},
            onStepChanged = { index: Int, _: TextFieldValue ->},
            onFocusUpdate = { index: Int? ->},
            onNext = {},

        )
    }

    /**
     * Written as a LazyItemScope extension so it can serve as an item body; it only takes up a 300
     * dp square.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit =  { Spacer(Modifier.size(300.dp)) }
}
