/*
 * A DtoError whose message names the DTO's class, one field, and that field's current value, which
 * is read by reflection.
 */
package dto.error

import kotlin.reflect.KProperty
import kotlin.reflect.full.memberProperties

class DtoConsistencyError(dto: Any, field: KProperty<Any?>): DtoError(
    FieldConsistencyMessages.buildMessage(dto, field)
) {

    companion object FieldConsistencyMessages {
        private fun buildMessage(dto: Any, field: KProperty<Any?>): String {
            val name = dto::class.simpleName
            // For a DTO of class User whose field age holds 30, the message reads: DTO User
            // consistency failed at field:  "age" with value 30, with two spaces before the quote.
            return StringBuilder().append("DTO ")
                .append(name)
                .append(" consistency failed at ")
                .append("field: ")
                .append(' ').append('"').append(field.name)
                .append('"')
                .append(" with value ")
                // Unit when the DTO has no member property with that name
                .append(run {
                    // Searches the runtime class's member properties for the field's name and
                    // returns the result of that property's getter, called with dto as the
                    // receiver.
                    dto::class.memberProperties.forEach {
                        if(it.name == field.name) return@run it.getter.call(dto)
                    }
                }).toString()
        }
    }
}
