/*
 * Builds string keys from enum values: a widget key is the enum name, and a tip key prefixes that
 * name with represent_.
 */
package app.nutrition

sealed class RepresentationKey {

    abstract val type: Enum<*>

    open val key: String
        get() = type.name

    data class Tip(override val type: SettingsSection) : RepresentationKey() {
        override val key: String
            get() = "represent_${super.key}"
    }

    data class Widget(override val type: Category) : RepresentationKey()
}
