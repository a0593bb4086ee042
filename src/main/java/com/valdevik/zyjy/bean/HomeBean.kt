/*
 * Wraps one home list row for a multi-type adapter, which picks the layout from itemType.
 */
package com.valdevik.zyjy.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeBean(
    override val itemType: Int,
    var teacher: HomeTeacherBean? = null,
    var theme: ThemeBean? = null,
    var course: HomeContentBean.Data? = null
) : MultiItemEntity
