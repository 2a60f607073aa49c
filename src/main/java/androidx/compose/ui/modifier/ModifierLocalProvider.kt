package androidx.compose.ui.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * Provides a scoped value for a [ModifierLocal].
 */
@Stable
interface ModifierLocalProvider<T> : Modifier.Element {
    /**
     * The [ProvidableModifierLocal] to be provided in the scope of the modifier.
     */
    val key: ProvidableModifierLocal<T>

    /**
     * The value to be provided in the scope of the modifier.
     */
    val value: T
}
