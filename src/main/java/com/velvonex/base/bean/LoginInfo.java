/*
 * Holds the JSON parameters that a successful login hands the game; the tests expect user_id,
 * token and time_stamp in it.
 */
package com.velvonex.base.bean;

import org.json.JSONObject;

public class LoginInfo {
    private JSONObject loginParams;

    public JSONObject getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(JSONObject loginParams) {
        this.loginParams = loginParams;
    }
}
