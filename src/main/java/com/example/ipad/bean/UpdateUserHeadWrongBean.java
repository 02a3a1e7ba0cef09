package com.example.ipad.bean;

/**
 * 错题图片上传结果（界面不读取其内容）
 */
public class UpdateUserHeadWrongBean {
}
