/*
 * Wraps Api's course detail, comment and video endpoints, and hands each LiveData result to
 * rxResponse together with the repository and the caller's callback. Callers receive only the
 * parsed body. Calls whose reply carries no useful body take a no-argument callback instead.
 */
package com.lorsavex.xdd.pository

import com.example.ipad.base.BaseViewModel
import com.example.ipad.okhttp.BaseRepository
import com.example.ipad.rxResponse
import unnamed.CommonListBean
import unnamed.CourseDetailBean
import unnamed.DirViewBean

class CourseDetailPository(viewModel: BaseViewModel):BaseRepository(viewModel) {


    fun getCourseDetail(groupId: String, success: (CourseDetailBean) -> Unit) {
        api.getCourseDetail(groupId).rxResponse(this,success)
    }

    
    fun getCommonList(groupId:String,page:Int,success:(CommonListBean)->Unit){
        api.getCommentList(groupId, page).rxResponse(this,success)
    }

    
    /**
     * The lambda drops the response body, so callers never handle its type.
     */
    fun commentPraise(cid:String, type:String,success: () -> Unit){
        api.commentPraise(cid,type).rxResponse(this){ success() }
        
    }

    
    fun getDirView(dirid:String,success: (DirViewBean) -> Unit){
        api.getDirView(dirid).rxResponse(this,success)
    }

    
    fun vodlog(dirid:String){
        // The reply is not used; failures go to throwError like the other calls.
        api.vodlog(dirid).rxResponse(this){}
    }

    
    fun commitComment(dirid: String,star: String, content: String ="",callback:()->Unit){
        val map = HashMap<String, String>()
        // classid 5 matches the fixed classid=5 in the comment list query. content defaults to
        // empty, so a star rating can be sent without text.
        map["classid"] = "5"
        map["dirid"] = dirid
        map["star"] = star
        map["content"] = content
        api.commitComment(map).rxResponse(this){ callback() }
    }

    
}
