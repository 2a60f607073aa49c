package app.entity

/** Publish state of a local version.                                          */
data class PublishStateEntity (
                val versionId   : Long,
                val isPublished : Boolean )

{ companion object {
    const val PUBLISHED_CONSUMABLE_ID = "id"
  }
}
