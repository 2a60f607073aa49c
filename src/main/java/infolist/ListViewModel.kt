/*
 * Loads the FAQ list on the io scheduler, turns each entry into an ItemViewModel and keeps those
 * whose title or description contains the query. The result goes to items on the main thread; a
 * failed load posts an empty list. Each call to filter replaces the previous load. The constructor
 * filters with an empty query, and since contains("") is always true, every row is shown at first.
 */
package infolist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.diet.ItemViewModel
import app.faq.FaqRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import keto.droid.zenrovel.com.ketodiettracker.data.local.dto.InfoItemDto

/**
 * The info screen's list of articles (the FAQ asset): all of them at first, then those whose
 * title or text contains the query typed into the toolbar's search field. The match is
 * case-sensitive, as PreferencesRepository.search matches info items.
 */
class ListViewModel(private val faqRepository: FaqRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _items = MutableLiveData<List<ItemViewModel>>()

    /** The rows the list shows. */
    val items: LiveData<List<ItemViewModel>> get() = _items

    init {
        filter("")
    }

    /** Shows the articles that contain [query]; an empty query shows all. */
    fun filter(query: String) {
        // Disposing the running load first means a slow result for an older query can never
        // overwrite the list for a newer one.
        disposables.clear()
        disposables.add(
            (faqRepository.loadFaqAsync() as Single<*>)
                .map { faq ->
                    (faq as List<*>).map { it as InfoItemDto }
                        .map { ItemViewModel(it.id, it.title, it.desc) }
                        .filter { it.title.contains(query) || it.description.contains(query) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _items.value = it }, { _items.value = emptyList() })
        )
    }

    /**
     * Clearing here stops a load from setting items after the view model is gone.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
