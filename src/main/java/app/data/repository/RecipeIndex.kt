package app.data.repository

// Reads the number in "(n)" of each name (0 when there is none) and returns the first
// position at which the sorted numbers stop matching 0, 1, 2, ...
fun List<String>.findFirstMissingIndex(recipeBaseName: String): Int {
    return map {
        // A "(" is used only when it falls at or after the end of the base name, so a bracket
        // inside the base name is ignored.
        val start = it.indexOf(char = '(', startIndex = 0, ignoreCase = false)
            .takeIf { it > 0 && it >= recipeBaseName.length }
            ?.inc()
        val end = it.indexOf(char = ')', startIndex = 0, ignoreCase = false)
            .takeIf { it > 0 && it >= recipeBaseName.length}

        when {
            start != null && end != null -> {
                val substring = it.substring(
                    startIndex = start,
                    endIndex = end,
                )
                // Text between the brackets that is not an integer gives null and is dropped
                // below.
                substring.toIntOrNull()
            }

            else -> {
                // A name with no bracketed number counts as taking slot 0.
                0
            }
        }
    }
        .filterNotNull()
        .toSortedSet()
        .let { sorted ->
            sorted.forEachIndexed { index, value ->
                if (index != value) {
                    return index
                }
            }
            // No gap found, so the next free slot is one past the largest, e.g. {0, 1, 2} gives 3;
            // an empty list gives 0.
            sorted.size
        }
}
