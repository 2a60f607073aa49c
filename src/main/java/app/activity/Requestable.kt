/*
 * The interface declares only one direction, from record to model, through toModel.
 */
package app.activity

/**
 * A record of the data layer (entity, relation, server response) that maps to its model [T].
 */
interface Requestable<out T> {
    fun toModel(): T
}
