/*
 * Declares the Retrofit endpoints the repositories call: withdrawal and distribution, exam papers
 * and their reports, course details, comments and video views. Each returns LiveData<Response<T>>,
 * so Retrofit needs a LiveData call adapter to build them. Each @Query argument is appended after
 * the fixed query already written in the path.
 */
package com.lorsavex.xdd.pository

import androidx.lifecycle.LiveData
import com.xiaxiayige.net.bean.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import unnamed.AliAccount
import unnamed.AnswerRequestBody
import unnamed.BrokerageItemBean
import unnamed.CommonListBean
import unnamed.CommonPagination
import unnamed.CourseDetailBean
import unnamed.DirViewBean
import unnamed.DistributionBean
import unnamed.PaperDataBean
import unnamed.ReportDataBean
import unnamed.ShareCourseBean
import unnamed.TaskResultBean
import unnamed.WithDrawLogBean

/**
 * Paths resolve against the Retrofit base URL, and all of them use cloud/v1 except the share
 * course list, which uses pad/. For example, getShareCourseList(2) requests
 * pad/distribution.php?action=class_share_list&pagesize=20&page=2.
 */
interface Api {
    // 绑定支付宝提现账户
    @GET("cloud/v1/distribution.php?action=alipay")
    fun bindAlipayAccount(@Query("alipayaccount") alipayaccount: String, @Query("alipayname") alipayname: String): LiveData<Response<Any>>

    // 获取提现密码
    @GET("cloud/v1/distribution.php?action=sendsms")
    fun sendSms(): LiveData<Response<Any>>

    //提现申请
    @GET("cloud/v1/distribution.php?action=out_money_apply")
    fun applyWithDraw(@Query("checksms") sms: String, @Query("money") inputMoney: Int): LiveData<Response<Any>>

    //获取提现账户
    @GET("cloud/v1/distribution.php?action=user_alipay")
    fun getApplyWithDrawAccount(): LiveData<Response<AliAccount>>

    //获取提现记录
    @GET("cloud/v1/distribution.php?action=out_money_list")
    fun getWithDrawLog(): LiveData<Response<List<WithDrawLogBean>>>

    //佣金档次设置
    @GET("cloud/v1/distribution.php?action=get_money_list")
    fun getMoenyList(): LiveData<Response<List <BrokerageItemBean>>>

    // 分享课程列表
    @GET("pad/distribution.php?action=class_share_list&pagesize=20")
    fun getShareCourseList(@Query("page") page: Int): LiveData<Response<CommonPagination<ShareCourseBean>>>

    /**
     * Fetches the distribution overview from the view action as a DistributionBean.
     */
    @GET("cloud/v1/distribution.php?action=view")
    fun getDistribution(): LiveData<Response<DistributionBean>>


    // 获取试卷数据
    @GET("cloud/v1/paper.php")
    fun getPagerData(@Query("paperid") paperid:String,@Query("num") num: Int): LiveData<Response<PaperDataBean>>

    // 提交试卷答案
    @POST("cloud/v1/paper.php?action=submit")
    fun submitAnswer(@Body answerBean: AnswerRequestBody): LiveData<Response<Any>>

    /**
     * Fetches the report for one paper, keyed by paperid, as a TaskResultBean.
     */
    @GET("cloud/v1/paper.php?action=report")
    fun getOnlineTaskResult(@Query("paperid") paperid: String): LiveData<Response<TaskResultBean>>

    /**
     * Uses the same report action name as the paper endpoint above, but on course.php and keyed by
     * dirid.
     */
    @GET("cloud/v1/course.php?action=report")
    fun getReportData(@Query("dirid")dirid:String):LiveData<Response<ReportDataBean>>


    /**
     * The comment list below takes a Kotlin parameter named groupid but sends it under the query
     * name pid.
     */
    @GET("cloud/v1/course.php?action=details")
    fun getCourseDetail(@Query("groupid")groupid:String):LiveData<Response<CourseDetailBean>>


    // 评论列表
    @GET("cloud/v1/comment.php?action=list&classid=5&pagesize=20")
    fun getCommentList(@Query("pid")groupid:String,@Query("page")page:Int):LiveData<Response<CommonListBean>>

    // 评论点赞
    @GET("cloud/v1/comment.php?action=praise")
    fun commentPraise(@Query("cid")cid:String,@Query("type")type:String):LiveData<Response<Any>>

    // 评论
    @POST("cloud/v1/comment.php?action=send")
    fun commitComment(@Body map:HashMap<String,String>):LiveData<Response<Any>>


    /**
     * Declared with Response<Any>, so no typed body is parsed from the vodlog reply.
     */
    @GET("cloud/v1/course.php?action=vodlog")
    fun vodlog(@Query("dirid")dirid: String):LiveData<Response<Any>>


    // 获取视频详情
    @GET("cloud/v1/course.php?action=dirview")
    fun getDirView(@Query("dirid")dirid: String):LiveData<Response<DirViewBean>>



}
