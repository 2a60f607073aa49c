/*
 * Renders one lazy-list row for a list of Source items. It folds the item scope and index into
 * change flags and skips the row when neither changed and the composer allows skipping. Otherwise
 * it reads the Source at the index, remembers a click callback bound to it, and draws it with
 * RecipeTag.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.nutrition.Source

class LazyItemContent(
    private val items: List<Any?>,
    private val action: (Source) -> Unit,
    private val count: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Compose change bits: 0xe tracks the item scope, 0x70 the index
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(lazyItemScope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skips only when the masked flags equal 146; for example, a changed index adds 32, so the
        // 0x70 bits read 32 instead of 16 and the row recomposes.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events bracket the body only while a trace is being recorded.
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }
            val itemDirty = dirty and 0xe
            // Throws ClassCastException if the element at this index is not a Source.
            val source: Source = items[index] as Source
            composer.startReplaceableGroup(511388516)
            // A new ItemClickAction is built only when the handler or source changed, or nothing
            // is remembered yet, so RecipeTag keeps receiving the same callback instance across
            // recompositions.
            val invalid = composer.changed(action) or composer.changed(source)
            var callback = composer.rememberedValue()
            if (invalid || callback === Composer.Empty) {
                callback = ItemClickAction(action, source)
                composer.updateRememberedValue(callback)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            RecipeTag(source, callback as () -> Unit, composer, (itemDirty shr 3) and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
