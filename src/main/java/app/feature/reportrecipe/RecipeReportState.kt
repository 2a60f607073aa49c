/*
 * Holds the report form's inputs and derives whether they can be submitted: a reason must be
 * chosen, and the reason Other also needs a comment that is not blank and is at most 60
 * characters.
 */
package app.feature.reportrecipe

import post.ReportReason

data class RecipeReportState(
    val remoteId: Long,
    val recipeReportReason: ReportReason?,
    val comment: String,
    val blacklist: Boolean,
) {

    companion object

    /**
     * Computed once per instance. Because the state is immutable and each edit makes a new copy,
     * the cached value always matches the fields.
     */
    private val isValidComment by lazy {
        recipeReportReason?.let {
            when (it) {
                ReportReason.Other -> {
                    when {
                        comment.isBlank() || comment.length > 60 -> {
                            false
                        }

                        else -> {
                            true
                        }
                    }
                }

                else -> {
                    true
                }
            }
        } ?: false
    }

    val isValid: Boolean
        get() = isValidComment
}
