/*
 * Maps one old template row onto activity_templates. It copies the description, limits and custom
 * values, normalises the country code and derives the custom and archived flags.
 */
package app.db.migration

internal object ActivityTemplateRowWriter : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        // Both flags are read before the writes because the archived value below combines them.
        val isCustomExercise = singleRow.getBoolean("oldTemplateEntity_customExercise")
        val wasArchived = singleRow.getBoolean("oldTemplateEntity_archived")
        return singleRow.apply {
            putString(getString("oldTemplateEntity_exerciseDescription"), "description")
            // A blank or whitespace-only country code is stored as UNDEFINED.
            putString(getString("oldTemplateEntity_countryCode").takeIf { !it.isBlank() } ?: "UNDEFINED", "country_code")
            putFloat(getFloatOrNull("oldTemplateEntity_met"), "met")
            putFloat(getFloat("oldTemplateEntity_max"), "max")
            putFloat(getFloat("oldTemplateEntity_min"), "min")
            putString(getStringOrNull("oldTemplateEntity_unit"), "units")
            putFloat(getFloat("oldTemplateEntity_coeff"), "coeff")
            putBoolean(isCustomExercise, "is_custom")
            // Only custom templates that were not archived stay unarchived
            putBoolean(!(isCustomExercise && !wasArchived), "is_archived")
            putFloat(getFloatOrNull("oldTemplateEntity_customKcalValue"), "custom_kcal")
            putFloat(getFloatOrNull("oldTemplateEntity_customDistance"), "custom_distance")
            putFloat(getFloatOrNull("oldTemplateEntity_customUnclassified"), "custom_unclassified")
            putFloat(getFloatOrNull("oldTemplateEntity_customTime"), "custom_time")
        }.let {
            it.selectFrom("activity_templates")
        }
    }
}
