/*
 * Observes the pages stored under one id. On each emitted list, it has Glide fetch every page
 * image into its disk cache, then maps the pages to entities.
 */
package app.usecase

import android.content.Context
import app.data.repository.SyncRepository
import app.nutrition.Page
import app.model.toEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.ParamFlowUseCase

class PageThumbnailsUseCase(
  private val pageRepository: SyncRepository,
  private val context: Context
) : ParamFlowUseCase<Long, List<Page>>() {

  override fun createFlow(pageId: Long): Flow<List<Page>> {
    return pageRepository.observe(pageId)
      .map {
        // submit() queues the load without waiting for it, and each new emission resubmits every
        // page's image.
        it.map { page ->
          // start loading the image so that it ends up in the cache
          Glide.with(context)
            .load(page.imgUrl)
            .diskCacheStrategy(
              DiskCacheStrategy.DATA
            )
            .submit()

          page.toEntity()
        }
      }
  }
}
