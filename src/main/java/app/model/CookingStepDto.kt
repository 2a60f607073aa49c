/*
 * Holds one cooking step and maps it to the database entity and to the editable UI model.
 */
package app.model

import androidx.compose.ui.text.input.TextFieldValue
import app.entity.CookingStepsEntity
import post.CookingStep

data class CookingStepDto(var recipeLocalVersionId: Long? = null,
                          val text: String,
                          val orderNumber: Int) {
    /**
     * A recipe version id that is not yet set is stored as 0L.
     */
    fun toEntity() =
        CookingStepsEntity(
            recipeLocalId = recipeLocalVersionId ?: 0L,
            description = this.text,
            orderNumber = this.orderNumber)

    /**
     * orderNumber serves as the UI id.
     */
    fun toUiModel(): CookingStep {
        return CookingStep(
            textField = TextFieldValue(text = this.text),
            id = this.orderNumber)
    }
}
