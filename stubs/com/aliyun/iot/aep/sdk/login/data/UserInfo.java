// Stand-in for the Aliyun account SDK's user record (com.aliyun.iot.aep.sdk.login.data.UserInfo), not served by any
// registry: what LoginBusiness.getUserInfo returns.
package com.aliyun.iot.aep.sdk.login.data;

public class UserInfo {
    public String userNick;
    public String userPhone;
    public String userEmail;
    public String openId;
}
