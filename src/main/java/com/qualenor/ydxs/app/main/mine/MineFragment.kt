/*
 * Shows the signed-in user's profile and handles logout and the about link, with the presenter
 * doing the requests. requestData asks the presenter for user info. The profile views are filled
 * only when a REFRESH_USER_INFO event arrives, reading from UserHelper. Logout goes through a
 * confirm dialog to presenter.logOut, and logOutResult is the view callback that resets local
 * state and leaves the screen.
 */
package com.qualenor.ydxs.app.main.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cg.baseproject.manager.UserMgr
import com.cg.baseproject.utils.GlideUtil
import com.cg.baseproject.utils.StringUtils
import com.qualenor.ydxs.R
import com.qualenor.ydxs.app.main.MainJumpUtils
import com.qualenor.ydxs.app.main.help.UserHelper
import com.qualenor.ydxs.base.BaseFragment
import com.qualenor.ydxs.common.model.EventBusTag
import com.qualenor.ydxs.common.model.EventMessage
import com.qualenor.ydxs.wigget.NiceImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment<MyPresenter>(), IMyView {

    override fun createPresenter(): MyPresenter {
        return MyPresenter()
    }

    override fun isUseEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvQuit).setOnClickListener {
            // The confirm listener ignores its dialog and button arguments and only starts logout
            // through the presenter.
            showDialog("提示", "确定退出吗？", DialogInterface.OnClickListener { di, i ->
                presenter.logOut(context)
            })
        }
        requireView().findViewById<LinearLayout>(R.id.llAbout).setOnClickListener {
            MainJumpUtils.jumpToAboutUsActivity(context)
        }
    }

    override fun requestData() {
        // If the presenter is null, no request is made.
        presenter?.getQDGJUserInfo()
    }

    /**
     * Delivery on the MAIN thread is needed because setUserInfo touches views; requireView throws
     * if an event arrives while the fragment has no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMessage<*>) {
        when(event.code){
            // Only REFRESH_USER_INFO refreshes the profile; other codes are ignored.
            EventBusTag.REFRESH_USER_INFO->{
                setUserInfo()
            }
        }
    }

    private fun setUserInfo() {
        GlideUtil.loadHead(context, UserHelper.getQDGJUserInfo().image, requireView().findViewById<NiceImageView>(R.id.nivHead))
        requireView().findViewById<TextView>(R.id.tvName).text = StringUtils.nullToBar(UserHelper.getQDGJUserInfo().memberName)
        requireView().findViewById<TextView>(R.id.tvPhone).text = "手机号："+ UserHelper.getQDGJUserInfo().memeberPhone
    }



    /**
     * The login flag and cached user are cleared first, then the login screen opens, and the host
     * activity is finished so going back does not return here.
     */
    override fun logOutResult() {
        UserMgr.getInstance().setIsLogin(false)
        UserHelper.clear()
        MainJumpUtils.jumpTLoginActivity(context)
        requireActivity().finish()
    }

    override fun getProjectListResult(entity: MutableList<ProjectEntity>?) {
    }

    override fun switchProjectResult() {
    }

    override fun switchRoleResult() {
    }

    override fun updateUserInfo() {
    }

}
