/*
 * Lists course documents by name and opens the tapped one in PDFActivity. The constructor's
 * fileType picks both the icon in convert and the URL built in onItemClick. "0" means a .pptx
 * file, "1" means a .pdf file, and any other value joins file_pathname and source_type onto a
 * different host.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.PDFBean
import com.valdevik.zyjy.main.activity.PDFActivity

class PDFAdapter(private var fileType : String) : BaseQuickAdapter<PDFBean.Data, BaseViewHolder>(R.layout.item_course_pdf), OnItemClickListener {
    /**
     * The adapter registers itself as its own item click listener, so onItemClick runs without
     * callers wiring one up.
     */
    init {
        setOnItemClickListener(this)
    }
    override fun convert(holder: BaseViewHolder, item: PDFBean.Data) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.video_name
        // Only "0" gets the PPT icon; "1" and every other type show the PDF icon.
        if(fileType == "0"){
            holder.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(R.mipmap.ic_ppt)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(R.mipmap.ic_pdf)
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val url =
            if(fileType == "0"){
                String.format("http://zy.learning.example/%s.pptx", data[position].dwppt_url)
            }else if(fileType == "1"){
                String.format("http://zy.learning.example/%s.pdf", data[position].dwppt_url)
            }else{
                "http://www.learning.example/" + data[position].file_pathname + data[position].source_type
            }
        PDFActivity.launch(context, url, "")
    }
}
