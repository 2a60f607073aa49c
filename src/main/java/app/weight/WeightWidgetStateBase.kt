/*
 * Sealed base type, so subclasses such as WeightWidgetState must share this package and module.
 */
package app.weight

sealed class WeightWidgetStateBase
