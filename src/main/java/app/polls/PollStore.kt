/*
 * Keeps every poll as one JSON string in preferences under a single key, with Moshi reading and
 * writing a list wrapper. Loading decodes the whole list; saving reads the current list, appends
 * the new poll and writes the whole list back.
 */
package app.polls

import app.model.KetoFormDto
import app.settings.PrefsStore
import com.squareup.moshi.Moshi
import keto.droid.zenrovel.com.ketodiettracker.data.local.shared.polls.KetoFormToJson

interface PollStore {
    fun loadPolls(): List<KetoFormDto>
    fun savePoll(poll: KetoFormDto)

    class PollStorePrefs(
        private val prefsHelper: PrefsStore,
        private val moshi: Moshi
    ) : PollStore {

        override fun loadPolls(): List<KetoFormDto> {
            // A missing key and JSON that Moshi decodes to null both give an empty list.
            val js = prefsHelper.getString3("sp-polls-key", null)
            if (js != null) {
                val json = moshi.adapter(PollList::class.java).fromJson(js)
                if (json != null) {
                    return json.list.map { it.toDomain() }
                }
            }
            return emptyList()
        }

        override fun savePoll(poll: KetoFormDto) {
            val js = prefsHelper.getString3("sp-polls-key", null)
            val currentList = if (js != null) {
                val json = moshi.adapter(PollList::class.java).fromJson(js)
                json?.list ?: emptyList()
            } else {
                emptyList()
            }
            // Appends without checking for an existing poll of the same name, so saving one poll
            // twice stores it twice.
            val updatedList = PollList((currentList + poll.toKetoFormJson()))
            val serialized = moshi.adapter(PollList::class.java).toJson(updatedList)
            prefsHelper.putString2("sp-polls-key", serialized)
        }
    }

    data class PollList(val list: List<KetoFormToJson>)
}
