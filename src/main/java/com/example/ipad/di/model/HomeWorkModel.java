/*
 * Implements the homework model contract with an empty responseData, which never calls its
 * callback.
 */
package com.example.ipad.di.model;

import com.example.ipad.di.constant.IHomeWorkConstant;

public class HomeWorkModel implements IHomeWorkConstant.HomeWorkModel {

    @Override
    public void responseData(CallBack callBack) {

    }
}
