/*
 * Shared extension helpers for image loading, colors, LiveData observation and LaTeX text. The
 * Glide helpers load a URL with a circle crop or rounded corners. rxResponse observes with the
 * view model's lifecycle owner, hides loading on success and passes failures to throwError.
 * listenerLivedata forwards UnPeekLiveData values with activity or fragment scope.
 */
package com.example.ipad

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.ipad.okhttp.BaseRepository
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.xiaxiayige.net.bean.Response

fun ImageView.loadCircle(imgUrl: String) {
    Glide.with(this).load(imgUrl)
        .optionalCircleCrop()
        .into(this)
}

fun ImageView.loadRoundBorder(imgUrl: String, roundedCorners: Int) {
    Glide.with(this).load(imgUrl)
        .optionalTransform(RoundedCorners(roundedCorners))
        .into(this)
}

//监听网络请求
inline fun <reified T> LiveData<Response<T>>.rxResponse(
    repository: BaseRepository,
    noinline success: (T) -> Unit
) {
    val owner = repository.viewModel.lifecycleOwner
    val throwError = repository.viewModel.throwError

    // Each call adds another observer, so calling it twice delivers every response twice.
    observe(owner, {
        if (it.isSuccess) {
            val data = it.data
            // Only the success branch hides loading here.
            repository.viewModel.hideLoadingViewLiveData.value = true
            success(data)
        } else {
            throwError(it.errCode, it.errMsg)
        }
    })
}

inline fun Int.toColor(context: Context): Int {
    // The receiver must be a color resource ID, not a color value.
    return ContextCompat.getColor(context, this)
}



inline fun <reified T> AppCompatActivity.listenerLivedata(
    liveData: UnPeekLiveData<T>,
    crossinline observer: (T) -> Unit
) {
    liveData.observeInActivity(this) {
        observer(it)
    }
}

inline fun <reified T> Fragment.listenerLivedata(
    liveData: UnPeekLiveData<T>,
    crossinline observer: (T) -> Unit
) {
    liveData.observeInFragment(this) {
        observer(it)
    }
}

/**
 * 依次把字符串中的 $ 交替替换为 \( 和 \)，其余字符保持不变
 */
fun String.getLatexString():String {
    val stringBuilder =StringBuilder()
    // This flips on each dollar, so "$x$ and $y$" becomes "\(x\) and \(y\)", and an odd count
    // leaves an unclosed "\(".
    var isStart = true
    for (s in this) {
        if (s == '$') {
            stringBuilder.append( if (isStart) "\\(" else "\\)")
            isStart = !isStart
        } else {
            stringBuilder.append(s)
        }
    }
return stringBuilder.toString()
}
