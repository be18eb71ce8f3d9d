package com.milavel.north.network;

import com.milavel.north.bean.CommonalityModel;

import org.json.JSONObject;

/**
 * okHttpModel.get 的回调，均在主线程执行
 */
public interface NetWorkListener {

    /**
     * 服务器返回了 JSON：response 为整个返回对象，requestCode 为请求时传入的编号
     */
    void onSucceed(JSONObject response, int requestCode, CommonalityModel commonalityModel);

    /**
     * 服务器返回了非 2xx 的 HTTP 状态
     */
    void onFail();

    /**
     * 网络异常或返回内容不是 JSON
     */
    void onError(Exception e);
}
