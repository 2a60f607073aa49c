package app.model

/**
 * Extension functions to map between LoginMethod and the AuthorType enums
 */

/**
 * Map LoginMethod to app.model2 AuthorType
 */
fun LoginMethod.toV5AccountType(): app.model2.AuthorType {
    // Exhaustive when with no else branch, so adding a LoginMethod value stops compilation until
    // every mapping here is updated.
    return when(this) {
        LoginMethod.ANONYMOUS -> app.model2.AuthorType.ANONYMOUS
        LoginMethod.USERNAME -> app.model2.AuthorType.USERNAME
        LoginMethod.FACEBOOK -> app.model2.AuthorType.FACEBOOK
        LoginMethod.INSTAGRAM -> app.model2.AuthorType.INSTAGRAM
    }
}

/**
 * Map app.model2 AuthorType to LoginMethod
 */
fun app.model2.AuthorType.toAccountType(): LoginMethod {
    // Inverse of toV5AccountType; the two must stay in step so that a round trip returns the
    // original value.
    return when(this) {
        app.model2.AuthorType.ANONYMOUS -> LoginMethod.ANONYMOUS
        app.model2.AuthorType.USERNAME -> LoginMethod.USERNAME
        app.model2.AuthorType.FACEBOOK -> LoginMethod.FACEBOOK
        app.model2.AuthorType.INSTAGRAM -> LoginMethod.INSTAGRAM
    }
}

/**
 * Map LoginMethod to post AuthorType
 */
fun LoginMethod.toTbAccountType(): post.AuthorType {
    // Maps to post.AuthorType, a separate enum from app.model2.AuthorType despite sharing its
    // value names.
    return when(this) {
        LoginMethod.ANONYMOUS -> post.AuthorType.ANONYMOUS
        LoginMethod.USERNAME -> post.AuthorType.USERNAME
        LoginMethod.FACEBOOK -> post.AuthorType.FACEBOOK
        LoginMethod.INSTAGRAM -> post.AuthorType.INSTAGRAM
    }
}
