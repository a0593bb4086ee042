/*
 * Header item identified only by its title, supplying the diff copy and the two comparisons that
 * a_2 requires.
 */
package com.valdevik.zyjy.bean

import com.qmuiteam.qmui.widget.section.a.a_2

/**
 * @name TestInformationHeadBean
 */
class TestInformationHeadBean(var title: String):a_2<TestInformationHeadBean>{
    override fun cloneForDiff(): TestInformationHeadBean {
        return TestInformationHeadBean(title);
    }

    override fun isSameItem(other: TestInformationHeadBean): Boolean {
        return title==other.title
    }

    /**
     * Returns true for any argument, null included, so headers with matching titles never count as
     * changed.
     */
    override fun isSameContent(other: TestInformationHeadBean?): Boolean {
        return true;
    }

}
