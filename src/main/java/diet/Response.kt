package diet

/**
 * A categories asset (named by the path_categories_* strings) as Gson reads it. FaqRepository
 * parses it and reads none of its fields, so it declares none.
 */
class Response
