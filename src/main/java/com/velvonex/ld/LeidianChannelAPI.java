/*
 * Adapts the SDK reached through LdSdkManger to the Channel contract: each override turns a call
 * into an LdSdkManger call and maps that SDK's callback back onto the listener it was given. init
 * passes the app_key from the channel params config to the SDK and reports the outcome to the
 * InitListener. login, pay and uploadRoleInfo cast the inherited mContext to Activity.
 * uploadRoleInfo stores the role in mRole, which pay reads for role and server fields, so a role
 * must be uploaded before paying. onResume and onPause show and hide the SDK's floating view.
 */
package com.velvonex.ld;

import android.app.Activity;
import android.content.Context;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LeidianChannelAPI extends Channel {
    /**
     * Last role passed to uploadRoleInfo, null until that first call; pay reads its fields, so
     * uploadRoleInfo must have run before pay is called.
     */
    private Role mRole;

    @Override
    public void init(Context context, InitListener initListener) {
        super.init(context, initListener);
        String appKey = ChannelConfigUtil.getParamsConfig().optString("app_key");
        Log.d("leidian init");
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        LdSdkManger.getInstance().init((Activity) context, appKey, new InitCallBack() {
            @Override
            public void onSuccess() {
                Log.d("leidian init onSuccess");
                initListener.initSuccess();
            }

            @Override
            public void onFail(String desc) {
                Log.d("leidian init onFail: " + desc);
                // The SDK's failure description is only logged; the listener always receives code
                // 0 and an empty message.
                initListener.initFail(0, "");
            }
        });
    }

    @Override
    public void login(CallBackListener<LoginInfo> loginInfoCallBackListener) {
        Log.d("leidian login");
        // mContext comes from the Channel superclass and must hold an Activity here, as the cast
        // requires.
        LdSdkManger.getInstance().showLoginView((Activity) mContext, new LoginCallBack() {
            @Override
            public void loginSuccess(String uid, String timestamp, String token) {
                Log.d("leidian loginSuccess uid:" + uid + ", timestamp: " + timestamp);
                try {
                    // Packs the SDK's uid, token and timestamp into the login params under
                    // user_id, token and time_stamp. If put throws JSONException, the listener
                    // gets neither success nor failure.
                    LoginInfo loginInfo = new LoginInfo();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", uid);
                    jsonObject.put("token", token);
                    jsonObject.put("time_stamp", timestamp);
                    loginInfo.setLoginParams(jsonObject);
                    loginInfoCallBackListener.onSuccess(loginInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFail(String desc) {
                Log.d("leidian loginFail:" + desc);
                // As with init, the description is only logged and the listener gets code 0 with
                // an empty message.
                loginInfoCallBackListener.onFailure(0, "");
            }

            @Override
            public void loginLogout() {
                Log.d("leidian loginLogout");
                // A logout started inside the SDK's own UI is reported through the same
                // mLogoutListener that logout() notifies.
                mLogoutListener.onLogoutSuccess();
            }

            @Override
            public void exitGame() {
                // Ends the whole process at once, bypassing the exit flow that exit() runs.
                System.exit(0);
            }

            @Override
            public void accountCancellation() {

            }
        });

    }

    @Override
    public void logout() {
        // Only notifies mLogoutListener; nothing is sent to the SDK.
        Log.d("leidian logout");
        mLogoutListener.onLogoutSuccess();
    }

    @Override
    public void pay(Order order, PayListener payCallBackListener) {
        Log.d("leidian pay");
        // Builds the charge request from the order plus the role and server fields of mRole.
        LdPayInfo ldPayInfo = new LdPayInfo();
        ldPayInfo.orderId = order.getVelvonexOrderId();
        // The amount is sent as the text form of getMoney().
        ldPayInfo.amount = String.valueOf(order.getMoney());
        ldPayInfo.productId = order.getProductId();
        ldPayInfo.productDesc = order.getProductDescription();
        ldPayInfo.productName = order.getProductName();
        ldPayInfo.roleId = mRole.getRoleId();
        ldPayInfo.roleName = mRole.getRoleName();
        ldPayInfo.serverId = mRole.getServerId();
        ldPayInfo.serverName = mRole.getServerName();
        LdSdkManger.getInstance().showChargeView((Activity) mContext, ldPayInfo,
                new PayCallback() {
                    @Override
                    public void paySuccess(String uid, String billNo, String timestamp) {
                        Log.d("leidian paySuccess,uid:" + uid + ", billno:" + billNo + ", timestamp: " + timestamp);
                        // Success is reported with the Velvonex order id, not the SDK bill number.
                        payCallBackListener.paySuccess(order.getVelvonexOrderId());
                    }

                    @Override
                    public void payFail(String desc) {
                        Log.d("leidian payFail desc:" + desc);
                        payCallBackListener.payFail();
                    }

                    @Override
                    public void payCancel() {
                        Log.d("leidian payCancel");
                        // Cancellation is reported exactly like a failure, so the listener cannot
                        // tell the two apart.
                        payCallBackListener.payFail();
                    }
                });

    }



    @Override
    public void exit(Context context, ExitListener exitListener) {
        Log.d("leidian exit");
        LdSdkManger.getInstance().showExitView((Activity) context, new ExitCallBack() {
            @Override
            public void onFinish(int code, String desc) {
                Log.d("leidian onFinish code:" + code + ", decs:" + desc);
                // Code 0 is treated as a confirmed exit; every other code is treated as cancelled.
                if (code == 0){
                    exitListener.exitSuccess();
                }else {
                    exitListener.exitCancel();
                }
            }
        });
    }

    @Override
    public void uploadRoleInfo(int action, Role roleInfo) {
        // The role is stored for every action, including ones not sent on, so pay always sees the
        // latest role.
        mRole = roleInfo;

        // Only actions 1 and 2 are sent to the SDK; any other action value just updates mRole.
        if (action == 1 || action == 2) {
            LdGameInfo ldGameInfo = new LdGameInfo();
            ldGameInfo.roleId = mRole.getRoleId();
            ldGameInfo.roleName = mRole.getRoleName();
            ldGameInfo.serverId = mRole.getServerId();
            ldGameInfo.serverName = mRole.getServerName();
            ldGameInfo.level = String.valueOf(mRole.getRoleLevel());
            ldGameInfo.partyName = mRole.getPartyName();
            ldGameInfo.vipLevel = mRole.getVipLevel();
            // The int cast drops any fractional part of the combat power and any value beyond the
            // int range.
            ldGameInfo.powerNum = (int) mRole.getCombatPower();
            ldGameInfo.money = String.valueOf(mRole.getBalance());
            // The role type is a fixed string, not taken from Role.
            ldGameInfo.roleType = "默认";
            LdSdkManger.getInstance().enterGame((Activity) mContext, ldGameInfo, new EntryCallback() {
                @Override
                public void callback(int code, String desc) {
                    // The result is only logged; a failed upload is not retried or reported to the
                    // caller.
                    Log.d("leidian uploadRoleInfo callback code:" + code + ", desc:" + desc);
                    if (code == 0) {
                        Log.d("upload successfully");
                    } else {
                        Log.d("upload failed");
                    }
                }
            });
        }
    }

    @Override
    public void onResume(Context context) {
        // The floating view is shown on resume and hidden again in onPause, in both cases before
        // the superclass hook runs.
        LdSdkManger.getInstance().showFloatView((Activity) context);
        super.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        LdSdkManger.getInstance().hideFlowView((Activity) context);
        super.onPause(context);
    }

}
