/*
 * Shows a centered consent popup whose body text holds one tappable link to the agreement page,
 * plus agree and disagree buttons. Callers chain setAgreementUrl and setObserver, which both
 * return the popup. The user's choice is reported to the observer, and the popup dismisses itself
 * only on agree.
 */
package com.qualenor.ydxs.app.main.login

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.qualenor.ydxs.R
import com.qualenor.ydxs.app.main.MainJumpUtils

class AgreementPop(context: Context): CenterPopupView(context){

    /**
     * Read when the link is tapped, not when the popup is built, so it only needs to be set before
     * that tap; if it was never set, null is passed to the jump call.
     */
    private var agreementUrl: String? = null
    private var observer: OnAgreementPopObserver? = null


    override fun onCreate() {
        super.onCreate()
        val tvAgreement: TextView = findViewById(R.id.agreement)
        val tvDisagree: TextView = findViewById(R.id.disagree_agreement)
        val tvAgree: TextView = findViewById(R.id.agree_agreement)
        val span = SpannableStringBuilder().apply {
            append("    请您阅读并同意我们的")
            append("《个人信息指引》", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MainJumpUtils.jumpToBridgeActivity(context, "个人信息指引", agreementUrl, 0)
                }

                // Only the link text gets this color and underline, because the span is attached
                // with EXCLUSIVE_EXCLUSIVE to just that appended range.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FF6584F9")
                    ds.isUnderlineText = true
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(",了解您的用户权益及相关数据的处理方法。")
        }
        tvAgreement.text = span
        // Without this movement method the ClickableSpan never receives taps; the fully
        // transparent highlight keeps a pressed link from showing a colored background.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.highlightColor = Color.parseColor("#00000000")
        // 不同意协议
        tvDisagree.setOnClickListener { observer?.onDisagree() }
        // The observer is told before the dismiss; with no observer the popup still closes,
        // whereas disagree leaves it open.
        tvAgree.setOnClickListener {
            observer?.onAgree()
            this.dismiss()
        }
    }

    fun setAgreementUrl(agreementUrl: String): AgreementPop = apply {
        this.agreementUrl = agreementUrl
    }

    fun setObserver(observer: OnAgreementPopObserver): AgreementPop = apply {
        this.observer = observer
    }

    override fun getImplLayoutId(): Int  = R.layout.pop_agreement

    interface OnAgreementPopObserver {

        fun onAgree()

        fun onDisagree()

    }


}
