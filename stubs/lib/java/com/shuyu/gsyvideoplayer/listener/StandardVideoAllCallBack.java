// Stand-in for GSYVideoPlayer's StandardVideoAllCallBack (com.shuyu.gsyvideoplayer.listener): the events of
// the standard player, the same as VideoAllCallBack here.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack extends VideoAllCallBack {
}
