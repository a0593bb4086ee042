/*
 * A launch screen that, on first run, shows a modal privacy agreement before anything else
 * happens. The agreement counts as accepted when the "first" preference holds a non-empty value.
 * Once it is accepted, startNextScreen sets up the network base URL and the video player. It then
 * plays a two-second fade-in on the splash image and, when that ends, opens the login or main
 * screen depending on whether a token is stored.
 */
package com.valdevik.zyjy.main.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.valdevik.zyjy.AppContext
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.core.Initial
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.main.MainActivity
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class SplashActivity : BaseActivity() {

    override fun initView() {
        //是否是首次登陆
        if (TextUtils.isEmpty(getSharedPreferences("first", Context.MODE_PRIVATE).getString("first", ""))) {
            showAgreementDialog()
        } else {
            startNextScreen()
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_splash
    }

    /**
     * 显示用户协议的弹窗
     */
    private fun showAgreementDialog() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = Dialog(this, R.style.comment_dialog)
        val view = inflater.inflate(R.layout.dialog_agreement, null)
        dialog.addContentView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val msg = view.find<TextView>(R.id.content)
        val cancelBtn = view.find<TextView>(R.id.cancel_btn)
        val confirmBtn = view.find<TextView>(R.id.confirm_btn)
        // Declining closes the app's splash without starting any setup.
        cancelBtn.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        confirmBtn.setOnClickListener {
            dialog.dismiss()
            // Storing "1" with apply makes later launches skip the dialog. setup then continues
            // immediately.
            val spf = getSharedPreferences("first", Context.MODE_PRIVATE)
            spf.edit().run {
                putString("first", "1")
                apply()
            }
            startNextScreen()
        }

        // Tapping anywhere in the message text opens the full agreement screen.
        msg.setOnClickListener {
            startActivity<UserAgreementActivity>()
        }

        // The agreement's title is the one span coloured red inside the message.
        SpanUtils.with(msg)
            .append("\t\t亲爱的用户：\n\n" + "\t\t感谢您的使用！我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，请您充分阅读并理解")
            .append("《用户隐私协议》").setForegroundColor(ContextCompat.getColor(this, R.color.text_red))
            .append("，同意并全部接受全部条款后开始使用我们的产品和服务。")
            .create()

        // Back presses and outside taps cannot close the dialog, so only the two buttons can.
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()

    }


    /**
     * Reached only after the agreement is accepted, so library setup never runs before consent.
     */
    fun startNextScreen() {
        /**
         * 初始化
         */
        Initial.init(AppContext.getContext(), "https://www.service.example/")
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java);
        /**
         * 开始动画
         */
        val fadeInAnimator = YoYo.with(Techniques.FadeIn)
            .duration(2000)
            .onEnd {
                // An empty token marks the user logged out and sends them to login. Otherwise the
                // user is marked logged in and goes to the main screen.
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    UserSession.setLoginState(false)
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    UserSession.setLoginState(true)
                    startActivity(Intent(activity, MainActivity::class.java))
                }
                // Finishing removes the splash from the back stack.
                finish()
            }

        // Navigation waits for the animation's end callback, about 2000 ms after it starts.
        fadeInAnimator.playOn(findViewById(R.id.iv_splash))
    }
}
