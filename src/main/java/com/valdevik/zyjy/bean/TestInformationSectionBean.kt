/*
 * Section item whose text is its only state; the diff copy is a new instance holding the same
 * content string.
 */
package com.valdevik.zyjy.bean

import com.qmuiteam.qmui.widget.section.a.a_2

/**
 * @name TestInformationSectionBean
 * @des 考试信息 数据
 */
class TestInformationSectionBean(var content: String):a_2<TestInformationSectionBean>{
    override fun cloneForDiff(): TestInformationSectionBean {
        return TestInformationSectionBean(content);
    }

    override fun isSameItem(other: TestInformationSectionBean): Boolean {
        return content==other.content
    }

    /**
     * Always true, null included, so an item matched by equal text is never treated as changed.
     */
    override fun isSameContent(other: TestInformationSectionBean?): Boolean {
        return true;
    }

}
