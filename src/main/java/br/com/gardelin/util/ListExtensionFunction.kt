package br.com.gardelin.util

import com.draroren.contextuserb2c.model.AccessPlan

/**
 * The first section of the plan with this id, or 0 when no plan of the list has it.
 */
fun List<AccessPlan>.getSectionIdByAccessPlanId(accessPlanId: Int): Int =
    firstOrNull { it.id == accessPlanId }?.sectionList?.firstOrNull() ?: 0
