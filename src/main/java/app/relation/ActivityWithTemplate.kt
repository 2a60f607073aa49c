/*
 * Pairs an activity entity with an activity template entity and holds both unchanged.
 */
package app.relation

import app.entity.ActivityEntity
import app.entity.ActivityTemplateEntity

class ActivityWithTemplate(
    val activityEntity: ActivityEntity,
    val activityTemplate: ActivityTemplateEntity
)
