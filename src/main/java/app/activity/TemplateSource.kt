package app.activity

/**
 * A stored quick template that maps to the template model the diary shows.
 */
interface TemplateSource {
    fun toDomain(): Any
}
