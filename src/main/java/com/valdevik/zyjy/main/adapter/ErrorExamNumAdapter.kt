package com.valdevik.zyjy.main.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ErrorExamBean

/**
 * Each row keeps its typed value in the bean's input_content, so it is restored when the row is
 * bound again.
 */
class ErrorExamNumAdapter : BaseQuickAdapter<ErrorExamBean.Data, BaseViewHolder>(R.layout.item_error_exam_num) {
    override fun convert(helper: BaseViewHolder, item: ErrorExamBean.Data) {
        helper.setText(R.id.tv_name, item.cname)
            .setText(R.id.ll_dtk, item.num.toString())
        val editText = helper.itemView.findViewById<EditText>(R.id.et_num)
        bindInput(editText, item)
    }

    /**
     * 绑定et
     */
    private fun bindInput(editText: EditText, data: ErrorExamBean.Data) {
        // The watcher of the row this field showed before is detached first, as it may still be
        // attached (the field kept its focus); else the texts set below would go into that row.
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        // Clearing and then restoring makes a recycled field show this row's saved text, or
        // nothing.
        editText.setText("")
        editText.setText(data.input_content)
        // one watcher per binding so that losing focus removes the same instance that was added
        val watcher = createWatcher(data)
        editText.tag = watcher
        if (editText.hasFocus()) editText.addTextChangedListener(watcher)
        // This replaces the previous binding's focus listener. The watcher is attached only while
        // focused, so text set while unfocused is not written back.
        editText.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                editText.addTextChangedListener(watcher)
            } else {
                editText.removeTextChangedListener(watcher)
            }
        }
    }

    /**
     * 动态实现 TextWatcher 监听输入框中的内容
     */
    private fun createWatcher(data: ErrorExamBean.Data): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The stored text is trimmed, so " 12 " becomes "12" and whitespace-only input
                // becomes "".
                if (!TextUtils.isEmpty(editable.toString())) {
                    val num = editable.toString().trim()
                    data.input_content = num
                } else {
                    data.input_content = ""
                }
            }
        }
    }
}
