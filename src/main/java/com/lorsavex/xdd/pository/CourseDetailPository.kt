package com.lorsavex.xdd.pository

import com.example.ipad.base.BaseViewModel
import com.example.ipad.okhttp.BaseRepository
import unnamed.CommonListBean
import unnamed.CourseDetailBean
import unnamed.DirViewBean

/**
 * Each call observes on the view model's lifecycle owner and routes failures to its throwError.
 */
class CourseDetailPository(viewModel: BaseViewModel):BaseRepository(viewModel) {


    fun getCourseDetail(groupId: String, success: (CourseDetailBean) -> Unit) {
        api.getCourseDetail(groupId).response(viewModel.lifecycleOwner,viewModel.throwError,success)
    }

    
    fun getCommonList(groupId:String,page:Int,success:(CommonListBean)->Unit){
        api.getCommentList(groupId, page).response(viewModel.lifecycleOwner,viewModel.throwError,success)
    }

    
    fun commentPraise(cid:String, type:String,success: () -> Unit){
        // The response body is discarded; only success is reported.
        api.commentPraise(cid,type).response(viewModel.lifecycleOwner,viewModel.throwError){ success() }
        
    }

    
    fun getDirView(dirid:String,success: (DirViewBean) -> Unit){
        api.getDirView(dirid).response(viewModel.lifecycleOwner,viewModel.throwError,success)
    }

    
    fun vodlog(dirid:String){
        // No error handler is passed, so failures are not reported to the view model.
        api.vodlog(dirid).response(viewModel.lifecycleOwner)
    }

    
    /**
     * content defaults to empty, so a rating can be sent without text.
     */
    fun commitComment(dirid: String,star: String, content: String ="",callback:()->Unit){
        val map = HashMap<String, String>()
        // classid 5 matches the fixed value used by the comment list request.
        map["classid"] = "5"
        map["dirid"] = dirid
        map["star"] = star.toString()
        map["content"] = content.toString()
        api.commitComment(map).response(viewModel.lifecycleOwner,viewModel.throwError){ callback() }
    }

    
}
