/*
 * Builds the exam screen's popup menu from one list of title and action pairs, anchored to the
 * screen's img_menu view. Each item's id is its index in the list, and a click runs the action at
 * that index.
 */
package com.valdevik.zyjy.main.activity.exam

import android.widget.PopupMenu
import com.valdevik.zyjy.R

/** The exam screen's menu: the answer sheet, hand in, report an error, collect the question. */
class ExamMenu(private val activity: ExamActivity) {
    fun show() {
        // The anchor is found on each call, so the view must exist when the menu is shown.
        val popup = PopupMenu(activity, activity.findViewById(R.id.img_menu))
        val actions = listOf<Pair<String, () -> Unit>>(
            "答题卡" to activity::syncAnswerSheet,
            "交卷" to activity::confirmSubmit,
            "纠错" to activity::reportError,
            "收藏" to activity::collect
        )
        // The id and the order are both the index, so items appear in list order and the ids map
        // back to actions.
        actions.forEachIndexed { i, (title, _) -> popup.menu.add(0, i, i, title) }
        // Returns true, so every click counts as handled.
        popup.setOnMenuItemClickListener { actions[it.itemId].second(); true }
        popup.show()
    }
}
