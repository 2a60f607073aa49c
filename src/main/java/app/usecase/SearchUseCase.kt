package app.usecase

import app.data.repository.SearchRepository
import app.model.toDomain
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
        val categoryChips = domainCategories.map { it.toDomain() }
        return SearchResults(
            categories = categoryChips
        )
    }
}
