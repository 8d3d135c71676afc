/*
 * Requests Android runtime permissions through RxPermissions bound to the given activity, and
 * reports each granted permission to a caller-supplied listener. requestPermissions calls only the
 * listener's accept method, so a denied permission produces no callback at all. The refuse and
 * refuseAndNotNotify hooks exist on the listener type but are not reached from requestPermissions.
 */
package com.qualenor.ydxs.common.controler;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 动态权限申请  委托rxpermisson处理
 */
public class PermissionsMgr {


    private static PermissionsMgr mgr;
    private PermissionsMgr() {

    }

    public static synchronized PermissionsMgr getInstance() {

        if(mgr==null){
            return new PermissionsMgr();
        }else{
            return mgr;
        }
    }


    /**
     * 动态权限
     * 只有授予权限时才回调listener
     */
    public void requestPermissions(FragmentActivity activity,OnPermissionsListener listener, String... permissions){

        //请求权限
        RxPermissions rxPermissions = new RxPermissions(activity);

        // Runs once for every requested permission as its result arrives; only grants reach the
        // listener, and a null listener simply drops them.
        Consumer<Permission> consumer = new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //允许权限，点击事件
                    if(listener!=null){
                        listener.accept(permission);
                    }

                }
            }
        };

        // requestEach emits a separate Permission result for each name passed, rather than one
        // combined boolean for the whole set.
        rxPermissions.requestEach(permissions).subscribe(consumer);

    }


    /**
     * 请求权限回调
     */
    public static abstract class OnPermissionsListener{


        /**
         * 接受方法
         */
        public void accept(Permission permission) {
        }

        /**
         * 拒绝方法
         */
        public abstract void refuse(Permission permission);

        /**
         * 拒绝且不再提醒
         */
        public void refuseAndNotNotify() {
        }

    }

}
