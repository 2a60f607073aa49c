/*
 * A DtoError whose message lists each given field of the DTO with its current value, read by
 * reflection from the DTO's runtime class.
 */
package dto.error

import kotlin.reflect.KProperty
import kotlin.reflect.full.memberProperties

class DtoConversionError(dto: Any, vararg fields: KProperty<Any?>):
    DtoError(DtoConversionMessages.buildMessage(dto, *fields)) {
    companion object DtoConversionMessages {
        private fun buildMessage(dto: Any, vararg fields: KProperty<Any?>): String {
            val name = dto::class.simpleName
            val message = StringBuilder()
            // The plural label is used when lastIndex > 0, meaning two or more fields. With no
            // fields, lastIndex is -1, so the singular label stays and no entry follows it.
            message.append("DTO ")
                .append(name)
                .append(" conversion failed at ")
                .append(
                    if(fields.lastIndex > 0) {
                        "fields:"
                    } else {
                        "field: "
                    }
                )
            for(field in fields.withIndex()) {
                val fieldValue = field.value.name
                // Unit when the DTO has no member property with that name
                val value = run {
                    dto::class.memberProperties.forEach {
                        // The first member property whose name matches supplies the value, and run
                        // returns that value at once.
                        if(it.name == field.value.name) return@run it.getter.call(dto)
                    }
                }
                message.append(' ').append('"')
                    .append(fieldValue)
                    .append('"')
                    .append(" with value ")
                    .append(value)
                    .apply {
                        // Commas go only between entries. For example, fields a=1 and b=2 give:
                        // fields: "a" with value 1, "b" with value 2.
                        if(field.index != fields.lastIndex)
                            append(',')
                    }
            }
            return message.toString()
        }
    }
}
