package mapping

/**
 * The mapper handed to [app.store.DietManagerImpl] with its sources; the repository keeps it but
 * calls nothing on it, so the type has no members.
 */
interface Mapper
