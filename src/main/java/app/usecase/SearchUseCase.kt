package app.usecase

import app.data.repository.SearchRepository
import usecase.SuspendUseCaseWithInput

/**
 * Use case for loading search screen data.
 * Fetches categories from repository and maps them to SearchResults.
 */
class SearchUseCase(
    private val searchRepository: SearchRepository
) : SuspendUseCaseWithInput<SearchQuery, SearchResults>() {

    override suspend fun doExecute(input: SearchQuery):  SearchResults {
        return loadResults(input)
    }

    protected suspend fun loadResults(query: SearchQuery):  SearchResults {
        // Categories are loaded on every call; the query is passed in but not used to filter them.
        val domainCategories = searchRepository.loadCategories()
        // The repository hands them over already mapped to the domain's category tree.
        val categoryChips = domainCategories
        return SearchResults(
            categories = categoryChips
        )
    }
}

/** The search screen's categories (the domain's category tree). */
class SearchResults(val categories: List<Any>)
