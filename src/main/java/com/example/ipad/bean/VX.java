/*
 * Gson fills these fields by reflection from the pay-code reply. Keys must match field names
 * exactly, so code_url maps to the JSON key code_url.
 */
package com.example.ipad.bean;

/**
 * 微信支付信息：订单号、价格和支付二维码链接
 */
public class VX {

    /**
     * Stays 0 if the reply omits the key.
     */
    private int errcode;
    private String errmsg;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderid;
        private String price;
        private String code_url;

        public String getOrderid() {
            return orderid;
        }

        public String getPrice() {
            return price;
        }

        public String getCode_url() {
            return code_url;
        }
    }
}
