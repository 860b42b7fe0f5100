// Stand-in for Umeng push's com.umeng.message.IUmengCallback (push service: see PushAgent).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
