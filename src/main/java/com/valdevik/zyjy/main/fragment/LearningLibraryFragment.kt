/*
 * Fills one section of a textbook detail screen. The position argument picks which section is
 * filled: 1 for the publication details and intro, 2 for the catalog, 3 for the characteristics.
 * Any other position leaves the views as the layout defines them.
 */
package com.valdevik.zyjy.main.fragment

import android.view.View
import androidx.core.os.bundleOf
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.LearningLibraryDetailBean
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.orDefault
import kotlinx.android.synthetic.main.fragment_textbook_detail.*

class LearningLibraryFragment:BaseFragment() {
    companion object Factory{
        fun create(position: Int,data: LearningLibraryDetailBean):LearningLibraryFragment {
            return LearningLibraryFragment().apply {
                // The detail bean is stored in the bundle and read back with getSerializable, so
                // it must be Serializable.
                arguments = bundleOf("position" to position,"data" to data)
            }
        }
    }

    // Null only when there are no arguments; a missing key reads as 0, which matches no branch.
    private val position: Int? by lazy { arguments?.getInt("position") }
    // The cast to a non-null type throws if arguments or data are absent, so create must be used.
    private val detail: LearningLibraryDetailBean by lazy { arguments?.getSerializable("data") as LearningLibraryDetailBean }

    override fun initData() {
        when(position){
            1 -> {
                ll_jj.visibility = View.VISIBLE
                ll_tsjs.visibility = View.VISIBLE
                // Builds one labelled line per field, each ending in a newline.
                val text = "作者："+detail.author+
                "\nISBN："+detail.isbn+
                "\n版面字数："+detail.words_number+
                "\n开本："+detail.format+
                "\n装帧形式："+detail.binding_form+
                "\n出版社："+detail.press+
                "\n出版时间："+detail.publication_time+
                "\n"
                tv_tsjs.text = text
                tv_jj.text = detail.textbook_info.orDefault("暂无简介")
            }
            2 -> {
                tv_tsml.visibility = View.VISIBLE
                tv_tsml.text = detail.catalog.orDefault("暂无信息")
            }
            3 -> {
                ll_jj.visibility = View.VISIBLE
                tv_jj.text = detail.texbook_chara.orDefault("暂无信息")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_textbook_detail

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
