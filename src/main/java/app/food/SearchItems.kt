package app.food

import app.nutrition.ListItem

/** A suggested or earlier search text, as the suggestion list shows it. */
typealias SearchSuggestionItem = String

/** A row of the search page's combined list (foods, group headers and footers, banners). */
typealias SearchCombinedItem = ListItem
