/*
 * Maps each AuthorType one-to-one onto the LoginMethod constant of the same name.
 */
package post

import app.model.LoginMethod

fun AuthorType.toAuthorType(): LoginMethod = when (this) {
    AuthorType.ANONYMOUS -> LoginMethod.ANONYMOUS
    AuthorType.USERNAME -> LoginMethod.USERNAME
    AuthorType.FACEBOOK -> LoginMethod.FACEBOOK
    AuthorType.INSTAGRAM -> LoginMethod.INSTAGRAM
}
