package app.activity

/**
 * Marks the models the data layer hands to the domain (foods, servings, water goals, ...).
 */
interface DomainEntity
