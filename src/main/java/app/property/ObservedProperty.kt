/*
 * Backs a delegated property with one stored value that ignores thisRef; reads return it directly,
 * while writes pass through the canChange and afterChange hooks that subclasses supply.
 */
package app.property

import kotlin.reflect.KProperty

internal abstract class ObservedProperty(private var value: Any?) : PropertyDelegate<Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

        // Read before the write so afterChange still receives the previous value.
        val oldValue = this.value

        if (!canChange(property, oldValue, value)) return

        this.value = value

        afterChange(property, oldValue, value)
    }

    protected open fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {}

    // Decides whether the new value is stored; afterChange runs only when it is.
    protected abstract fun canChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean
}
