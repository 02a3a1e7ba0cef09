/*
 * Carries one event as an int type code plus a payload of any type. Receivers branch on type and
 * cast obj themselves.
 */
package com.example.ipad.bean;

public class EventBusBean {
    /**
     * 点赞传输的数据
     */
    public static final int TYPE_LIKE_TRUE = 8;
    public static final int TYPE_LIKE_FALSE = 9;

    /**
     * EventBus 发送的类型
     */
    public int type;
    /**
     * EventBus 传的数据
     */
    public Object obj;

    /**
     * Neither argument is checked, so a null obj is stored as it is.
     */
    public EventBusBean(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "EventBusBean{" +
                "type=" + type +
                ", obj=" + obj +
                '}';
    }
}
