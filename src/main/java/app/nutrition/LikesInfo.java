/*
 * Immutable value holding a like count and a liked flag, compared by both fields.
 */
package app.nutrition;

public final class LikesInfo {
    private final int likeCount;
    private final boolean liked;

    public LikesInfo(int likeCount, boolean isLiked) {
        this.likeCount = likeCount;
        this.liked = isLiked;
    }

    public final int getLikeCount() {
        return this.likeCount;
    }

    public final boolean isLiked() {
        return this.liked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LikesInfo)) return false;
        LikesInfo likesInfo = (LikesInfo) o;
        if (this.likeCount != likesInfo.likeCount)  return false;
        return this.liked == likesInfo.liked;
    }

    @Override
    public int hashCode() {
        // The hash is the count times 31, plus 1 when liked. So likeCount 3 gives 94 when liked
        // and 93 when not, and equal objects get equal hashes.
        int result = this.likeCount * 31;
        int likedValue = this.liked ? 1 : 0;
        return result + (likedValue != 0 ? 1 : 0);
    }

    @Override
    public String toString() {
        return "LikesInfo(likeCount=" + this.likeCount + ", isLiked=" + this.liked + ')';
    }

}
