package app.data.repository

import app.activity2.DiaryDatasource
import app.model.LanguageCode
import app.model.TipDto
import app.model.TipUserDataDto
import app.model.toModel
import app.repository.TipRepository2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface DietRepository {
    suspend fun saveTimerStart(tipId: Long, timerStartedAt: Double)
    suspend fun loadDiaryEntries(countryCode: LanguageCode.LanguageCodeValue): List<TipDto>

    fun observeDiaryEntries(countryCode: LanguageCode.LanguageCodeValue, backEnd: Boolean): Flow<List<TipDto>>

    /**
     * Update the status of an entry in the local datasource.
     *
     * @param entryId identifier of the entry to update.
     * @param countryCode not used.
     * @param readPageIndex index of the last page read.
     * @param fullRead whether the whole entry was read; only then is the read time stored.
     */
    suspend fun updateEntryStatus(entryId: Long, countryCode: LanguageCode.LanguageCodeValue, readPageIndex: Int, fullRead: Boolean)

    /**
     * Sync the entry with the server, then with the local datasource.
     *
     * @param tipId identifier of the entry to sync.
     * @param isLiked true sends a like, false a dislike; also passed to the local datasource.
     */
    suspend fun syncEntry(tipId: Long, countryCode: LanguageCode.LanguageCodeValue, isLiked: Boolean)

    class DietRepositoryImpl(
        private val apiDatasource: TipRepository2,
        private val dbDatasource: DiaryDatasource,
    ) : DietRepository {
        override suspend fun saveTimerStart(tipId: Long, timerStartedAt: Double) {
            dbDatasource.saveTimerStart(tipId, timerStartedAt)
        }

        // Load the local entries once.
        override suspend fun loadDiaryEntries(countryCode: LanguageCode.LanguageCodeValue): List<TipDto> =
            dbDatasource.loadTips(countryCode)

        // Load local entries first and then refresh them with backend data.
        override fun observeDiaryEntries(
            countryCode: LanguageCode.LanguageCodeValue,
            backEnd: Boolean
        ): Flow<List<TipDto>> = flow {
            // Stays empty when the local load fails, so every remote tip then falls back to
            // default user data.
            var метаData: Map<Long, TipUserDataDto> = emptyMap()
            // A failed local read is swallowed here so the backend fetch still runs; nothing
            // cached is emitted in that case.
            val localData = runCatching { dbDatasource.loadTips(countryCode) }

            if (localData.isSuccess) {
                val localEntries = localData.getOrThrow()
                // Keyed by tipId, so with duplicate ids in local entries the last one wins.
                метаData = localEntries.associate { item ->
                    item.tipId.value to TipUserDataDto(
                        item.tipId.value,
                        item.wasLiked,
                        item.lastReadPageIndex,
                        item.readTime,
                        item.persistedAt,
                        item.timerStartAt,
                    )
                }
                // Emit the cached entries first.
                emit(localEntries)
            }

            // Fetch backend data and merge persisted local state back into DTOs.
            val remoteData = apiDatasource.getTipsFor(countryCode, backEnd)
            // Save backend data locally.
            dbDatasource.saveTips(remoteData.map { it.toModel() })
            // Local user state wins over the backend copy; tips unknown locally keep only their
            // own persistedAt with other fields at defaults.
            emit(remoteData.map { tip ->
                val userData = метаData[tip.tipId.value]
                    ?: TipUserDataDto(tipId = tip.tipId.value, persistedAt = tip.persistedAt)
                tip.copy(
                    persistedAt = userData.persistedAt,
                    readTime = userData.readTime,
                    wasLiked = userData.isLiked,
                    lastReadPageIndex = userData.lastReadPageIndex,
                    timerStartAt = userData.timerStartsAt,
                )
            })
        }

        override suspend fun updateEntryStatus(
            entryId: Long,
            countryCode: LanguageCode.LanguageCodeValue,
            readPageIndex: Int,
            fullRead: Boolean
        ) {
            // countryCode is ignored; entries are updated by id alone.
            dbDatasource.saveReadProgress(entryId, readPageIndex, fullRead)
        }

        override suspend fun syncEntry(tipId: Long, countryCode: LanguageCode.LanguageCodeValue, isLiked: Boolean) {
            // The server call finishes before the local sync, so a server failure throws and
            // leaves the local entry untouched.
            if (isLiked) {
                apiDatasource.likeTip(tipId)
            } else {
                apiDatasource.dislikeTip(tipId)
            }
            dbDatasource.markLiked(tipId, isLiked)
        }
    }
}
