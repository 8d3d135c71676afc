/*
 * Declares the Retrofit endpoints the app calls: login with image and SMS codes, profile, project
 * and role switching, version check, unread counts and message lists, scan sign-in, mini-program
 * info, and file download and upload. Retrofit turns each method into an HTTP call. The JSON
 * endpoints send a fixed Content-type header and return an RxJava Observable of a BaseResponse
 * holding the typed data, while the file methods return a raw ResponseBody. Paths carry no leading
 * slash, so they are appended to the path of the base URL the Retrofit instance was built with; a
 * leading slash would drop that base path instead.
 */
package com.qualenor.ydxs.network;

import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.request.data.BaseResponse;
import com.qualenor.ydxs.app.main.help.QDGJUserInfo;
import com.qualenor.ydxs.app.main.home.AppletsInfo;
import com.qualenor.ydxs.app.main.home.MessageCountEntity;
import com.qualenor.ydxs.app.main.home.MessageEntity;
import com.qualenor.ydxs.app.main.home.MessageParam;
import com.qualenor.ydxs.app.main.home.QMYXLoginParam;
import com.qualenor.ydxs.app.main.home.QMYXLoginResult;
import com.qualenor.ydxs.app.main.home.ReadParam;
import com.qualenor.ydxs.app.main.home.message.MessageListEntity;
import com.qualenor.ydxs.app.main.home.message.MessageTypeEntity;
import com.qualenor.ydxs.app.main.login.BusBusinessEntity;
import com.qualenor.ydxs.app.main.login.ImageCodeEntity;
import com.qualenor.ydxs.app.main.login.LoginEntity;
import com.qualenor.ydxs.app.main.login.LoginParam;
import com.qualenor.ydxs.app.main.login.SmsCodeParam;
import com.qualenor.ydxs.app.main.main.PostUMParam;
import com.qualenor.ydxs.app.main.main.SignConfigEntity;
import com.qualenor.ydxs.app.main.main.SignConfigParam;
import com.qualenor.ydxs.app.main.mine.ChangeHeadParam;
import com.qualenor.ydxs.app.main.mine.ProjectEntity;
import com.qualenor.ydxs.app.main.mine.SwitchProjectParam;
import com.qualenor.ydxs.app.main.scanresult.ScanResultEntity;
import com.qualenor.ydxs.app.main.scanresult.entity.SignInfoEntity;
import com.qualenor.ydxs.app.main.scanresult.param.SignParam;
import com.qualenor.ydxs.common.model.Version;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

//网络请求接口总类
public interface RequestApiInterface {
    /*******公共接口*******/
    //登录 /api/mobileSales/app/login/selectBusBusinessLogin
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/login/selectBusBusinessLogin")
    Observable<BaseResponse<LoginEntity>> login(@Body LoginParam loginParam);

    //获取用户所有项目 /api/mobileSales/app/me/projectList
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @GET("api/mobileSales/app/me/projectList")
    Observable<BaseResponse<List<ProjectEntity>>> getProjectList();

    //登出 /api/mobileSales/app/login/logout
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/login/logout")
    Observable<BaseResponse<Object>> logOut(@Body PostUMParam postUMParam);

    //切换角色 /api/mobileSales/app/me/switchRole
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/me/switchRole")
    Observable<BaseResponse<Object>> switchRole();

    //获取版本号 /api/mobileSales/app/sysAppVersion/androidVersion
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @GET("api/mobileSales/app/sysAppVersion/androidVersion")
    Observable<BaseResponse<Version>> getVersion(@Query("currentVersion") String versionName);

    //获取登录的图片验证码  /api/mobileSales/app/login/getImageCode
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @GET("api/mobileSales/app/login/getImageCode")
    Observable<BaseResponse<ImageCodeEntity>> getLoginImageCode(@Query("systemCode") String systemCode);


    //获取登录的短信验证码  /api/mobileSales/app/login/sendMobileMsgCode
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/login/sendMobileMsgCode")
    Observable<BaseResponse<Object>> getLoginSmsCode(@Body SmsCodeParam smsCodeParam);

    //获取登录的可选业务  /api/mobileSales/app/login/validateCodeLogin
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/login/validateCodeLogin")
    Observable<BaseResponse<List<BusBusinessEntity>>> getLoginBusinessList(@Body LoginParam loginParam);



    //切换项目  /api/mobileSales/app/me/switchProject
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/me/switchProject")
    Observable<BaseResponse<Object>> switchProject(@Body SwitchProjectParam switchProjectParam);


    //获取用户信息  /api/mobileSales/app/me/detail
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @GET("api/mobileSales/app/me/detail")
    Observable<BaseResponse<UserInfo>> getUserInfo();

    //获取大喇叭的未读条数 /api/group/app/mobileSales/message/unread
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/group/app/mobileSales/message/unread")
    Observable<BaseResponse<MessageCountEntity>> getUnreadMessageCount(@Body MessageParam messageParam);


    //获取扫码的配置
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/me/sign")
    Observable<BaseResponse<SignConfigEntity>> getSignConfig(@Body SignConfigParam signConfigParam);

    //提交友盟相关信息
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/user/ymDeviceToken")
    Observable<BaseResponse<Object>> requestUMInfo(@Body PostUMParam umParam);


    //修改头像
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/me/switchPortrait")
    Observable<BaseResponse<Object>> changeHeadImg(@Body ChangeHeadParam changeHeadParam);



    /**QMYX**/
    //提交登录登陆   /api/imk/h5/login/submit
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/imk/h5/login/submit")
    Observable<BaseResponse<QMYXLoginResult>> loginQMYX(@Body QMYXLoginParam qmyxLoginParam);

    /**QDGJ小程序**/

    //获取小程序
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @GET("api/mobileSales/app/me/businessChannelMenu")
    Observable<BaseResponse<AppletsInfo>> queryQDGJAppletsInfo();

    @GET
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponse<ScanResultEntity>> requestBusinessUuid(@Url String path, @Query("deviceImei") String deviceImei);

    /**
     * Sends a GET with no query or body; the response data is parsed into QDGJUserInfo by the
     * converter of whichever Retrofit instance created this interface.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @GET("api/channel/wechat/applet/member/getMemberInfo")
    Observable<BaseResponse<QDGJUserInfo>> getQDGJUserInfo() ;




    /**扫码登陆**/
    //扫码登陆配置
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/sign/getSignInfo")
    Observable<BaseResponse< SignInfoEntity>> getSignInfo(@Body SignParam signParam);
    //扫码登陆
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/mobileSales/app/sign/memberSign")
    Observable<BaseResponse<Object>> sign(@Body SignParam signParam);


    /**首页公告**/
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/group/message/setRead")
    Observable<BaseResponse<Object>> setReadStatus(@Body ReadParam readParam);

    /**我的消息**/
    //消息分类
    @GET("api/group/app/mobileSales/getSalesMessageBusType")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponse<List<MessageTypeEntity>>> getMessageType();

    /**
     * Posts the same MessageParam type used for the unread count, here to the to-do list endpoint;
     * the result is parsed into MessageListEntity, not the MessageEntity returned by the notice
     * list below.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/group/app/mobileSales/message/todo/salesList")
    Observable<BaseResponse<MessageListEntity>> getMessageList(@Body MessageParam messageParam);

    /**
     * Same request shape as the to-do list, but posted to the notice list endpoint and parsed into
     * MessageEntity, which the home page list uses.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/group/app/mobileSales/message/notice/salesList")
    Observable<BaseResponse<MessageEntity>> getHomeMessageList(@Body MessageParam messageParam);


    /**通用下载文件接口，不带请求头*/
    @Streaming
    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);



    /**
     * Sends a multipart POST with a text part named description and a file part whose name and
     * filename come from the MultipartBody.Part itself. The reply is returned unparsed as
     * ResponseBody, so no converter is needed, but the Observable return type only works on a
     * Retrofit instance with an RxJava2 call adapter.
     */
    @Multipart
    @POST("api/file/system/upload/resource/v2")
    Observable<ResponseBody> uploadFile(@Part("description") RequestBody description,
                                             @Part MultipartBody.Part file);

    /**
     * Same upload as uploadFile but returned as a Call, which sends nothing until execute is
     * called for a blocking request or enqueue for a callback one, and needs no call adapter. A
     * Call can run only once; clone it to repeat the upload.
     */
    @Multipart
    @POST("api/file/system/upload/resource/v2")
    Call<ResponseBody> uploadFileCall(@Part("description") RequestBody description,
                                        @Part MultipartBody.Part file);

    //多文件统一上传
    @Multipart
    @POST("upload")
    Call<ResponseBody> uploadMultipleFiles(@Part("description") RequestBody description,
                                                @Part MultipartBody.Part file1,
                                                @Part MultipartBody.Part file2);

}
