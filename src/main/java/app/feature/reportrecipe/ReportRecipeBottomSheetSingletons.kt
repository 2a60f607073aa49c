/*
 * Keeps the bottom sheet's fixed composable lambdas in one object, so the same lambda instances
 * are reused on every call. This includes a preview that renders the sheet in an already valid
 * state.
 */
package app.feature.reportrecipe

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import post.ReportReason

internal object ReportRecipeBottomSheetSingletons {

    val topBarContent: @Composable (RowScope.() -> Unit) = {}

    val previewContent: @Composable () -> Unit = {
        ReportRecipeBottomSheet(
            RecipeReportState(
                remoteId = 1,
                recipeReportReason = ReportReason.Other,
                comment = "Delicious subtitle about this recipe that is actually",
                blacklist = true
            ),
            {},
            true,
            {},
            {},
            {},
            {}
        )
    }

}
