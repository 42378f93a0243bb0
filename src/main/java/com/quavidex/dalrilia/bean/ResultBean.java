/*
 * Wraps one command reply for listeners: the manager takes the code from the reply's JSON, or uses
 * the command code with success false and no JSON when parsing fails.
 */
package com.quavidex.dalrilia.bean;

import org.json.JSONObject;

public class ResultBean {
    private int code;
    private boolean success;
    private JSONObject jsonObject;

    public ResultBean(int code, boolean success, JSONObject jsonObject) {
        this.code = code;
        this.success = success;
        this.jsonObject = jsonObject;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "code=" + code +
                ", success=" + success +
                ", jsonObject=" + jsonObject +
                '}';
    }
}
