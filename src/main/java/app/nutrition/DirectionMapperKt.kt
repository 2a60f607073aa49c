/*
 * Maps the diary sort order, AZ or ZA, onto the matching NameOrder.
 */
package app.nutrition

import app.model.NameOrder

fun toDirection(sortOrder: SortOrder) =
    when (sortOrder) {

        SortOrder.AZ -> NameOrder.AZ

        SortOrder.ZA -> NameOrder.ZA

    }
