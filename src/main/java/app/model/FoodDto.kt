/*
 * Represents a food in the FoodItem shape and converts it to a FoodModel or a FoodEntity. The
 * local version id is kept in _localVersionId. Setting localVersionId also writes the value into
 * each serving's consumableVersionId, which keeps the servings tied to the food's version. Several
 * FoodItem members read from fields with other names here, and the FoodItem copy is routed to the
 * data-class copy through its own field mapping.
 */
package app.model

import app.diet.FoodModel
import app.entity.FoodEntity
import dto.error.DtoConversionError

data class FoodDto(
      override var remoteId: Long?,
      override var localId: Long?,
      var _localVersionId: Long?,
      val defaultServingRemoteId: Long?,
      val isCustom: Boolean,
      var region: LanguageCode,
      override val name: String,
      override val servings: List<ServingDto>,
      override var isFavorite: Boolean,
      var isArchived: Boolean,
      val type: String,
      val url: String?,
      val barCode: String?,
      val brandName: String?,
      val description: String?,
      val isIngredient: Boolean
): FoodItem(){
      /**
       * These four overrides read region, defaultServingRemoteId, isCustom and isArchived in turn.
       */
      override val regionCode get() = region
      override val versionId get() = defaultServingRemoteId
      override val isLocal get() = isCustom
      override val isDeleted get() = isArchived

      /**
       * Reading returns only the backing field, while writing also changes every serving in the
       * list.
       */
      override var localVersionId: Long?
            get() = _localVersionId
            set(value) {
                  _localVersionId = value
                  // every serving follows the version of its food
                  servings.forEach { it.consumableVersionId = value }
            }

      /**
       * The model's versionId is the local version id, not defaultServingRemoteId, which the
       * versionId property above returns.
       */
      override fun toFoodModel() = FoodModel(
            remoteId = remoteId,
            localId = localId,
            versionId = localVersionId,
            region = region.toDomain(),
            name = name,
            description = description,
            brand = brandName,
            type = type,
            url = url,
            barcode = barCode,
            servings = servings.map { it.toServing() },
            isFavorite = isFavorite,
            isCustom = isCustom,
            isArchived = isArchived,
      )
      /**
       * Maps the generic FoodItem copy onto this data class: sortOrder becomes the local version
       * id and versionId becomes defaultServingRemoteId. FoodDto-only fields keep their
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
            servings: List<ServingDto>,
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
            servings = servings,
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
       * Needs localId and localVersionId and throws DtoConversionError if either is null, while a
       * null remoteId is stored as 0L. The name, servings, region, favorite flag, archived flag,
       * custom flag and ingredient flag are not passed to the entity.
       */
      fun toDomain(): FoodEntity {
            val foodId = localId ?: throw DtoConversionError(this, FoodDto::localId)
            val remoteId = remoteId ?: 0L
            return FoodEntity(
                  localId = foodId,
                  localVersionId = localVersionId ?: throw DtoConversionError(this, FoodDto::localVersionId),
                  remoteId = remoteId,
                  defaultServingRemoteId = defaultServingRemoteId,
                  type = type,
                  url = url,
                  barCode = barCode,
                  brandName = brandName,
                  description = description,
            )
      }
}
