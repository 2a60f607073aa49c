package search

/**
 * The state of the activity search list (fragment_activity_list), the type of its
 * `activity_selector_viewmodel` binding variable. The search bar binds no value of it: the shipped
 * binding drops the variable, so no members are read here.
 */
interface SearchState
