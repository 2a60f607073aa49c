/*
 * Closes the category tree: each node is a named leaf Category or a Root holding child nodes.
 */
package app.diet

sealed interface CategoryNode {
    val name: String

    @JvmInline
    value class Category(override val name: String): CategoryNode

    data class Root(override val name: String, val entries: List<CategoryNode>): CategoryNode
}
