package post

import androidx.compose.ui.text.input.TextFieldValue
import app.model.CookingStepDto

/**
 * An id identifies a step. The order number is given only when the request is built.
 */
data class CookingStep(
    val textField: TextFieldValue,
    val id: Int,
    val isNew: Boolean = true
) {

    // The first constructor parameter keeps its default value.
    fun toRequest(orderNumber: Int) = CookingStepDto(
        text = textField.text,
        orderNumber = orderNumber,
    )
}
