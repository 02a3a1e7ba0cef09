/*
 * Fragment with a form for binding an account: submit is enabled only while both trimmed fields
 * are non-empty, and a click passes their values to ApplyWithDrawViewModel.bindAccount. One
 * TextWatcher is shared by both fields; it is attached in initView and removed in onDestroyView.
 */
package com.lorsavex.xdd.ui.activity.mine.withdraw

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.example.ipad.R
import com.example.ipad.base.BaseFragmentNew
import com.lorsavex.xdd.ui.activity.mine.withdraw.vm.ApplyWithDrawViewModel
import kotlinx.android.synthetic.main.fragment_add_applywithdraw_layout.*

class AddAccountFragment : BaseFragmentNew() {
    companion object{
        fun newInstance():AddAccountFragment{
            return AddAccountFragment()
        }
    }

    override fun initView() {
        editText2.addTextChangedListener(textWatcher)
        editText3.addTextChangedListener(textWatcher)
    }

    // Only afterTextChanged acts, and it re-checks both fields whichever one changed.
    private val textWatcher:TextWatcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            updateBtnStatus()
        }

    }

    private fun updateBtnStatus(){
        //获取输入框的内容
        val account = editText2.text?.trim().toString()
        val name = editText3.text?.trim().toString()
        // Input made only of spaces trims to empty, so it takes the disabled branch.
        if(account.isNotEmpty() && name.isNotEmpty()){
            txtvSubmit.setBackgroundResource(R.drawable.shape_common_btn_bg)
            // A new listener is set after every edit, so a click sends the account and name from
            // the latest edit.
            txtvSubmit.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    (viewModel as ApplyWithDrawViewModel).bindAccount(account,name)
                }
            })
        }else{
            txtvSubmit.setBackgroundResource(R.drawable.shape_common_btn_disable_bg)
            // Clearing the listener is what stops clicks; the disabled background alone would not.
            txtvSubmit.setOnClickListener(null)
        }
    }

    override fun onDestroyView() {
        editText2.removeTextChangedListener(textWatcher)
        editText3.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }

    // The cast to ApplyWithDrawViewModel in the click handler depends on this type.
    override fun getViewModelClass(): Class<ApplyWithDrawViewModel> {
        return ApplyWithDrawViewModel::class.java
    }
    override fun initData() {

    }

    override fun createPresenter(): Void? {

        return null
    }

    override fun onError(errorCode: Int, errorMsg: String?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_applywithdraw_layout
    }
}
