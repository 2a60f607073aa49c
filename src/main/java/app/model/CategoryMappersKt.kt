package app.model

import app.diet.CategoryNode

/**
 * Recurses through nested lists, so the depth follows the input tree.
 */
internal fun LabeledItem.toDomain(): CategoryNode =
    when (this) {
        is LabeledItem.BasicLabel -> CategoryNode.Leaf(label)
        is LabeledItem.ListLabeledItem -> CategoryNode.Branch(label, items.map(LabeledItem::toDomain))
    }
