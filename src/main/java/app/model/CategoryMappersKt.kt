package app.model

import app.diet.CategoryNode

/**
 * Recurses through nested lists, so the depth follows the input tree.
 */
internal fun LabeledItem.toDomain(): CategoryNode =
    when (this) {
        is LabeledItem.BasicLabel -> CategoryNode.Category(label)
        is LabeledItem.ListLabeledItem -> CategoryNode.Root(label, items.map(LabeledItem::toDomain))
        // A plain category of the asset (LabeledItem is not sealed) has no children.
        else -> CategoryNode.Category(label)
    }
