/*
 * Like state of an eatable, with an unliked, zero-count empty default.
 */
package app.nutrition

data class EatableLike(
    val isLiked: Boolean,
    val likeCount: Int,
){
    companion object {
        val empty = EatableLike(false, 0)
    }
}
