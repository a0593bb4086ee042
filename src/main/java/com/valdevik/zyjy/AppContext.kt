/*
 * Runs once per process before any screen starts. It stores itself for getContext, starts the
 * utility and downloader libraries, and registers the global loading, empty and error views for
 * LoadSir, with loading as the default. getContext throws if it is read before onCreate has set
 * instance.
 */
package com.valdevik.zyjy

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.FileDownloader
import com.kingja.loadsir.core.LoadSir
import com.valdevik.zyjy.core.loadsir.callback.EmptyCallBack
import com.valdevik.zyjy.core.loadsir.callback.ErrorCallBack
import com.valdevik.zyjy.core.loadsir.callback.LoadingCallBack

/**
 * The application: holds the context for the code that has none at hand, and sets up the
 * libraries that need it before any screen starts.
 */
class AppContext : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the library setup, so getContext works from this point on.
        instance = this
        Utils.init(this)
        FileDownloader.setup(this)
        // The base screens build their covers from this global setup through LoadSir.getDefault(),
        // so a new state view has to be registered here.
        LoadSir.beginBuilder()
            .addCallback(LoadingCallBack())
            .addCallback(EmptyCallBack())
            .addCallback(ErrorCallBack())
            .setDefaultCallback(LoadingCallBack::class.java)
            .commit()
    }

    companion object {
        private lateinit var instance: AppContext

        fun getContext(): Context = instance
    }
}
