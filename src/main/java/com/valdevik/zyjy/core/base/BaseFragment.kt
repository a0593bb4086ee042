/*
 * Keeps the first inflated view in rootView and returns it again from onCreateView. Because of
 * this, the onViewCreated guard runs the init hooks only once. mContext is set in onAttach and
 * used for dialogs. The scope is cancelled in onDestroy, not in onDestroyView.
 */
package com.valdevik.zyjy.core.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.zyjy.core.loadsir.callback.EmptyCallBack
import com.valdevik.zyjy.core.loadsir.callback.ErrorCallBack
import com.valdevik.zyjy.core.loadsir.callback.LoadingCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the fragments: inflates getLayoutId() once, then calls initView, initData and setListener
 * once the view exists. A pager that drops the page and shows it again gets the same view back,
 * so what those three set up lasts for the fragment's life. Its scope ends with the fragment, and
 * while the page is dropped getView() gives the kept view, where its answers land.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Set in onAttach; reading it before the fragment is attached throws.
     */
    lateinit var mContext: Context

    val scope: CoroutineScope = MainScope()

    lateinit var loadService: LoadService<*>

    abstract fun getLayoutId(): Int

    open fun hasToolbar(): Boolean = false

    open fun setToolbar(title: String) {}

    open fun initView() {}

    open fun initData() {}

    open fun setListener() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    private var rootView: View? = null

    /**
     * Falls back to rootView after the framework clears its own view, so requireView still finds
     * the kept layout.
     */
    override fun getView(): View? = super.getView() ?: rootView

    /**
     * A kept view is first removed from its old container, because a view can have only one parent
     * and adding it again would throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        rootView?.also { (it.parent as? ViewGroup)?.removeView(it) }
            ?: inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a later creation the view is the kept one, so the hooks are skipped and the view's
        // listeners and data stay as they were set.
        if (rootView != null) return
        rootView = view
        initView()
        initData()
        setListener()
    }

    fun dialog(msg: String): Dialog = QMUITipDialog.Builder(mContext)
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .setTipWord(msg)
        .create()

    /** Covers [target] with the loading view; a retry reloads. */
    fun registerLoadingLoadsir(target: Any) {
        // The retry reruns initData after showing the loading view again.
        loadService = LoadSir.getDefault().register(target) {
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
        // Tied to the fragment and not to its view, because the view is kept past onDestroyView.
        scope.cancel()
        super.onDestroy()
    }
}
