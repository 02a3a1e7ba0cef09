/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves: an item
 * that tells BaseMultiItemQuickAdapter which of its layouts to use. Kotlin, so that Kotlin items
 * override the property (override val itemType) and Java items the getter (getItemType()).
 */
package com.chad.library.adapter.base.entity

interface MultiItemEntity {

    val itemType: Int
}
