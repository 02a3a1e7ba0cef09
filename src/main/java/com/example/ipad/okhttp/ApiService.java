/*
 * Declares the HTTP endpoints that a Retrofit instance turns into callable methods, each relative
 * path resolved against the base URL configured on that instance. Most methods return
 * Call<ResponseBody>, which hands the caller the raw body to parse and runs only when executed or
 * enqueued. The rest return Observable<Response<...>>, which needs an RxJava call adapter and a
 * converter for the bean types on the Retrofit builder, and issues the request on each
 * subscription. Paths already carry action and devicetype, so any @Query values are appended after
 * them, and many calls identify the user by a token passed alongside.
 */
package com.example.ipad.okhttp;

import com.example.ipad.base.Response;
import com.example.ipad.bean.CommentBean;
import com.example.ipad.bean.EvaluateBean;
import com.example.ipad.bean.LikeCommentBean;
import com.example.ipad.bean.MinGanBean;
import com.example.ipad.bean.NewCourseDetailsBean;
import com.example.ipad.bean.RankingBean;
import com.example.ipad.bean.SendCommentBean;
import com.example.ipad.bean.ShareBean;
import com.example.ipad.bean.StateBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    //获取验证码
    @GET("pad/common.php?action=sendsms&devicetype=pad")
    Call<ResponseBody> getSendVerifictionCode(@Query("mobile") String mobile, @Query("type") String type);

    //注册
    @FormUrlEncoded
    @POST("pad/user.php?action=reg&devicetype=pad")
    Call<ResponseBody> getRegister(@Field("mobile") String mobile, @Field("smscode") String smscode, @Field("password") String password);

    //登录
    @FormUrlEncoded
    @POST("pad/user.php?action=login&devicetype=pad")
    Call<ResponseBody> getLogin(@Field("username") String username, @Field("password") String password);

    //获取用户信息
    @GET("pad/user.php?action=get&devicetype=pad")
    Call<ResponseBody> getUserInfo(@Query("uid") int uid, @Query("token") String token);

    //获取首页
    @GET("pad/course.php?action=find&devicetype=pad")
    Call<ResponseBody> getFindData(@Query("token") String token, @Query("page") int page, @Query("classid") int classid);

    //获取德育
    @GET("pad/course.php?action=pdqc&devicetype=pad")
    Call<ResponseBody> getMoralityData(@Query("token") String token, @Query("page") int page, @Query("classid") int classid);

    //我的课程
    @GET("pad/course.php?action=my&devicetype=pad")
    Call<ResponseBody> getMIneCourse(@Query("token") String token, @Query("history") int history);

    //获取验证码
    @GET("pad/common.php?action=ver&devicetype=pad")
    Call<ResponseBody> getUserVerCode();

    //修改头像
    @GET("pad/user.php?action=update&devicetype=pad")
    Call<ResponseBody> getUserHeadUpdate(@Query("portrait") String portrait, @Query("token") String token);

    //完善资料
    @GET("pad/user.php?action=regupdate&devicetype=pad")
    Call<ResponseBody> getregUpdate(@Query("token") String token, @Query("realname") String realname, @Query("gradeid") int gradeid, @Query("schoolname") String schoolname, @Query("address") String address);

    //修改手机号
    @GET("pad/user.php?action=modifymobile&devicetype=pad")
    Call<ResponseBody> getUserUpdateTel(@Query("mobile") String mobile, @Query("oldmobile") String oldmobile, @Query("smscode") String smscode, @Query("token") String token);

    //忘记密码
    @FormUrlEncoded
    @POST("pad/user.php?action=forgetpassword&devicetype=pad")
    Call<ResponseBody> getForgetPassword(@Field("mobile") String mobile, @Field("smscode") String smscode, @Field("password") String password);

    //用户绑定手机号
    @GET("pad/user.php?action=get&devicetype=pad")
    Call<ResponseBody> getUserBinding(@Query("mobile") String mobile, @Query("smscode") String smscode, @Query("token") String token);

    //修改密码
    @FormUrlEncoded
    @POST("pad/user.php?action=update&devicetype=pad")
    Call<ResponseBody> getUserPwd(@Field("oldpassword") String oldpassword, @Field("newpassword") String newpassword, @Query("token") String token);

    //获取试卷列表
    @GET("pad/course.php?action=paper&devicetype=pad")
    Call<ResponseBody> getHomeWork(@Query("token") String token, @Query("groupid") int groupid);

    //获取试卷详情页
    @GET("pad/course.php?action=exam&devicetype=pad")
    Call<ResponseBody> getWorkDetails(@Query("token") String token, @Query("paperid") int paperid);

    //获取微信支付信息
    @GET("pay/wxpay/example/padcode.php?devicetype=pad")
    Call<ResponseBody> getVx(@Query("token") String token, @Query("groupid") int groupid);

    //微信发请求并传递oid
    @GET("pad/pay.php?action=wxpay&devicetype=pad")
    Call<ResponseBody> getCheckVx(@Query("token") String token, @Query("orderid") String orderid);

    //错题本
    @GET("pad/course.php?action=errqst&devicetype=pad")
    Call<ResponseBody> getWrongThis(@Query("token") String token);

    //错题本分类
    @GET("pad/course.php?action=classify&devicetype=pad")
    Call<ResponseBody> getWrongClassify(@Query("token") String token, @Query("subjectid") String subject_id, @Query("sort") int sort);

    //排序
    @GET("pad/course.php?action=pointlists&devicetype=pad")
    Call<ResponseBody> getWrongSort(@Query("token") String token, @Query("subjectid") String subject_id, @Query("sort") int sort);

    //错误原因
    @GET("pad/course.php?action=reason&devicetype=pad")
    Call<ResponseBody> getWrongReason(@Query("token") String token, @Query("title") String title, @Query("qid") String qid);

    //错误列表
    @GET("pad/course.php?action=errqst_list&devicetype=pad")
    Call<ResponseBody> getWrongThisDetails(@Query("token") String token, @Query("subjectid") String subject_id, @Query("page") int page, @Query("qid") String qid, @Query("list_pointid") String pointid, @Query("point") String point);

    @Multipart
    @POST("pad/common.php?action=upload&devicetype=pad")
    Call<ResponseBody> getUserHeadIcon(@Part MultipartBody.Part file, @Query("token") String token);

    @POST("pad/course.php?action=state&devicetype=pad")
    Observable<Response<StateBean>> getState(@Query("dirid")int dirid,@Query("token")String token);

    /**
     * Works like getUserHeadIcon but posts to course.php instead of common.php and adds qid as a
     * third query parameter. The caller must still build the file part, including its form field
     * name.
     */
    @Multipart
    @POST("pad/course.php?action=upload&devicetype=pad")
    Call<ResponseBody> getUserHeadIconWrong(@Part MultipartBody.Part file, @Query("token") String token, @Query("qid") String qid);

    /**
     * This path and the next two have no pad/ prefix, so they resolve against a different place
     * under the base URL than the pad endpoints. They identify the user by a numeric uid rather
     * than a token. All three values are sent as plain integers.
     */
    @GET("userlog.php?action=classroom&devicetype=pad")
    Call<ResponseBody> getRecord(@Query("courseid") int courseid, @Query("uid") int uid, @Query("actionid") int actionid);

    //签到返回
    @GET("userlog.php?action=signing&devicetype=pad")
    Call<ResponseBody> getSing(@Query("courseid") int courseid, @Query("uid") int uid);

    /**
     * myanswer and standardanswer are sent as query strings, so Retrofit percent-encodes any
     * spaces or symbols in them. A long answer therefore makes the URL long, because there is no
     * request body. istrue is sent as whatever int the caller passes.
     */
    @GET("userlog.php?action=answer&devicetype=pad")
    Call<ResponseBody> getAnswer(@Query("courseid") int courseid, @Query("uid") int uid,
                                 @Query("myanswer") String myanswer, @Query("standardanswer") String standardanswer, @Query("istrue") int istrue);

    //获取课程详情
    @GET("pad/course.php?action=view&devicetype=pad")
    Call<ResponseBody> getUserCourseDetails(@Query("groupid") int groupid, @Query("token") String token);

    //投票
    @GET("soft/vote.php?action=answer")
    Observable<Response<RankingBean>> getRanking(@Query("courseid") String courseid,@Query("voteid") int voteid,@Query("uid")int uid);

    //新课程详情
    @GET("pad/course.php?action=details")
    Observable<Response<NewCourseDetailsBean>> getNewCourseDetails(@Query("groupid")int groupid, @Query("dirid")int dirid, @Query("token")String token);
    /**
     * The Java parameter is named id, but it goes out as the query key pid. The path online.php
     * has no pad/ prefix and sits beside userlog.php under the base URL.
     */
    @GET("online.php?devicetype=pad")
    Call<ResponseBody> getBeiYong(@Query("pid")int id,@Query("name")String name);
    //添加学习记录
    @GET("pad/course.php?action=vodlog&devicetype=pad")
    Call<ResponseBody> vodLog(@Query("dirid") String did,@Query("islive") String live,@Query("token") String token);

    //生成二维码
    @GET("pad/distribution.php?action=pad_share")
    Observable<Response<ShareBean>> getShare(@Query("groupid") int groupid,@Query("token") String token);

    //获取敏感词
    @GET("keyword.php")
    Observable<Response<MinGanBean>> getMinGan();

    //评论绑定的接口
    /**
     * 请求方式：GET
     * 参数（如无另加、*选填）：
     * classid：课程id
     * pid：直播课和点播课、type为radio 必填 type不为radio 0
     * page：换页参数
     * token：用户的token
     * action：获取评论列表
     */
    @GET("cloud/v1/comment.php?action=list&devicetype=android")
    Observable<Response<CommentBean>> getComment(@Query("classid")int classid, @Query("pid") int pid, @Query("page")int page, @Query("token") String token);

    /**
     * 请求方式：POST
     * 参数（如无另加、*选填）：
     * token：用户的token
     * action：发表评论
     */
    @POST("cloud/v1/comment.php?action=send&devicetype=android")
    Observable<Response<SendCommentBean>> getSendComment(@Body RequestBody body, @Query("token") String token);

    /**
     * 请求方式：GET
     * 参数（如无另加、*选填）：
     * token：用户的token
     * cid:评论（回复）的id
     * action：/cloud/v1/comment.php?action=praise
     * type:comment、为评论  detailed、为回复
     */
    @GET("cloud/v1/comment.php?action=praise&devicetype=android")
    Observable<Response<LikeCommentBean>> getLikeComment(@Query("token") String token,@Query("cid") int cid,@Query("type") String type);
    /**
     * 请求方式：POST
     * action：评价课程
     */
    @POST("soft/vote.php?action=comment")
    Observable<Response<EvaluateBean>> getEvaluate(@Body RequestBody body);

}
