/*
 * Every screen extends this class. onCreate builds the content and then runs the init hooks in
 * order, so the views exist before any data is requested. The loading cover is opt-in: the show
 * methods switch it only after registerLoadingLoadsir has run.
 */
package com.valdevik.zyjy.core.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.loadsir.callback.EmptyCallBack
import com.valdevik.zyjy.core.loadsir.callback.ErrorCallBack
import com.valdevik.zyjy.core.loadsir.callback.LoadingCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the screens: sets the content view (a layout id or a view, under the base toolbar when
 * [hasToolbar]), then calls initView, initData and setListener. Its scope ends with the screen.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * MainScope runs on the main thread with a SupervisorJob, so one failed request does not
     * cancel the others.
     */
    val scope: CoroutineScope = MainScope()

    val activity: BaseActivity
        get() = this

    /**
     * Set only by registerLoadingLoadsir; the show methods check isInitialized, so screens without
     * a cover can still call them.
     */
    lateinit var loadService: LoadService<*>

    /**
     * Made visible on first access only; it is meant for screens that use the toolbar layout.
     */
    val toolbarRight: View by lazy { findViewById<ImageView>(R.id.base_right).apply { visibility = View.VISIBLE } }

    /**
     * An Int is treated as a layout id and a View is used as it is; any other value, null
     * included, sets no content.
     */
    open fun getContentView(): Any? = null

    open fun hasToolbar(): Boolean = false

    open fun initView() {}

    open fun initData() {}

    open fun setListener() {}

    override fun onClick(v: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = getContentView()
        if (hasToolbar()) {
            setContentView(R.layout.activity_base)
            val container = findViewById<FrameLayout>(R.id.base_content)
            when (content) {
                is Int -> layoutInflater.inflate(content, container, true)
                is View -> container.addView(content)
            }
            // The back arrow finishes the screen; setToolbar can hide it.
            findViewById<View>(R.id.base_back).setOnClickListener { finish() }
        } else when (content) {
            is Int -> setContentView(content)
            is View -> setContentView(content)
        }
        initView()
        initData()
        setListener()
    }

    /**
     * Meant for toolbar screens only. INVISIBLE hides the back arrow but keeps its space in the
     * layout.
     */
    fun setToolbar(title: String, back: Boolean = true) {
        findViewById<TextView>(R.id.base_title).text = title
        findViewById<View>(R.id.base_back).visibility = if (back) View.VISIBLE else View.INVISIBLE
    }

    /** The toolbar in the app's main colour, with a white title. */
    fun setColorToolbar(title: String) {
        setToolbar(title)
        findViewById<View>(R.id.base_toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
        findViewById<TextView>(R.id.base_title).setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    /** A loading dialog, shown by the request it is handed to. */
    fun dialog(msg: String): Dialog = QMUITipDialog.Builder(this)
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .setTipWord(msg)
        .create()

    fun gone(vararg views: View) = views.forEach { it.visibility = View.GONE }

    fun visible(vararg views: View) = views.forEach { it.visibility = View.VISIBLE }

    fun invisible(vararg views: View) = views.forEach { it.visibility = View.INVISIBLE }

    fun defaultLoadService(): LoadSir = LoadSir.getDefault()

    /** Covers [target] (the content under the toolbar, or the whole screen, by default) with the loading view; a retry reloads. */
    fun registerLoadingLoadsir(target: Any? = null) {
        // With no target, the cover goes over the base_content frame, or over the whole activity
        // when the screen has no toolbar layout and that frame is absent.
        loadService = defaultLoadService().register(target ?: findViewById<View>(R.id.base_content) ?: this) {
            // A retry shows the loading view again and reruns initData, so initData must be safe
            // to call more than once.
            loadService.showCallback(LoadingCallBack::class.java)
            initData()
        }
    }

    fun showSuccess() {
        if (::loadService.isInitialized) loadService.showSuccess()
    }

    fun showError() {
        if (::loadService.isInitialized) loadService.showCallback(ErrorCallBack::class.java)
    }

    fun showEmpty() {
        if (::loadService.isInitialized) loadService.showCallback(EmptyCallBack::class.java)
    }

    override fun onDestroy() {
        // Cancelled before super, so request coroutines do not continue past their next suspension
        // point once the screen is destroyed.
        scope.cancel()
        super.onDestroy()
    }
}
