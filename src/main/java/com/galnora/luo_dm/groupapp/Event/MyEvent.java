/*
 * Holds one message string, set at construction and read through getMsg.
 */
package com.galnora.luo_dm.groupapp.Event;

public class MyEvent {
    private String mMsg;
    public MyEvent(String msg){
        this.mMsg=msg;
    }

    public String getMsg(){
        return mMsg;
    }
}
