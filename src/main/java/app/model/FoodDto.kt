package app.model

import app.diet.FoodModel
import app.entity.FoodEntity
import dto.error.DtoConversionError

/**
 * Food record as held by the app, convertible to a FoodModel for display and to a FoodEntity for
 * storage.
 */
data class FoodDto(
      override var remoteId: Long?,
      override var localId: Long?,
      override var _localVersionId: Long?,
      override val defaultServingRemoteId: Long?,
      override val isCustom: Boolean,
      override var region: LanguageCode,
      override val name: String,
      override val servings: List<ServingDto>,
      override var isFavorite: Boolean,
      override var isArchived: Boolean,
      val type: String,
      val url: String?,
      val barCode: String?,
      val brandName: String?,
      val description: String?,
      val isIngredient: Boolean
): FoodItem(){
      /**
       * Assigning a version id also pushes it to every serving, so servings never keep a stale
       * version after the food is re-versioned.
       */
      override var localVersionId: Long?
            get() = _localVersionId
            set(value) {
                  _localVersionId = value
                  // every serving follows the version of its food
                  servings.forEach { it.consumableVersionId = value }
            }

      /**
       * The local version id is passed on as the model's sortOrder.
       */
      override fun toFoodModel() = FoodModel(
            remoteId = remoteId,
            localId = localId,
            sortOrder = localVersionId,
            regionCode = region.toModel(),
            name = name,
            description = description,
            brandName = brandName,
            type = type,
            url = url,
            barCode = barCode,
            servingsBase = servings.map { it.toServing() },
            isFavorite = isFavorite,
            isCustom = isCustom,
            isArchived = isArchived,
      )
      /**
       * Maps the generic FoodItem copy onto this data class: sortOrder becomes the local version
       * id and versionId becomes defaultServingRemoteId. The servings list is cast, so servings
       * that are not ServingDto will throw when the list is read. FoodDto-only fields keep their
       * current values.
       */
      override fun copy(
            remoteId: Long?,
            localId: Long?,
            sortOrder: Long?,
            region: LanguageCode,
            name: String,
            versionId: Long?,
            isCustom: Boolean,
            servings: List<ServingBase>,
            ignoredId: Long?,
            isFavorite: Boolean,
            isArchived: Boolean,
      ) = copy(
            remoteId = remoteId,
            localId = localId,
            _localVersionId = sortOrder,
            region = region,
            name = name,
            defaultServingRemoteId = versionId,
            isCustom = isCustom,
            servings = servings as List<ServingDto>,
            isFavorite = isFavorite,
            isArchived = isArchived,
            type = type,
            url = url,
            barCode = barCode,
            brandName = brandName,
            description = description,
            isIngredient = isIngredient,
      )

      /**
       * Storage needs both ids, so a missing localId or localVersionId throws DtoConversionError
       * instead of writing an incomplete row.
       */
      override fun toDomain(): FoodEntity {
            val foodId = localId ?: throw DtoConversionError(this, FoodDto::localId)
            // A food never synced has no remote id and is stored with 0.
            val remoteId = remoteId ?: 0L
            return FoodEntity(
                  foodId = foodId,
                  sortOrder = localVersionId ?: throw DtoConversionError(this, FoodDto::localVersionId),
                  remoteId = remoteId,
                  versionId = defaultServingRemoteId,
                  type = type,
                  url = url,
                  barCode = barCode,
                  brandName = brandName,
                  description = description,
            )
      }
}
