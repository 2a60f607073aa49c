package post

/** How a recipe's author signed in: the same four kinds the database stores. */
typealias AuthorType = app.model2.AuthorType
