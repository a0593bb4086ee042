/*
 * The private constructor takes every field, and the two public ones build either a header or an
 * item.
 */
package com.valdevik.zyjy.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of a sectioned list: a header (title and icon; no entity) or an item holding [entity].
 */
class XSectionBean<T> private constructor(
    override val isHeader: Boolean,
    val header: String?,
    val headerImg: Int,
    var entity: T
) : SectionEntity {
    /**
     * A header's entity is null cast to T, so reading entity on a header returns null even when T
     * is non-null.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(isHeader: Boolean, header: String?, icon: Int) : this(isHeader, header, icon, null as T)

    constructor(entity: T) : this(false, null, 0, entity)
}
