/*
 * Holds the current user's profile: avatar, mobile, display name, push permission, remark and an
 * avatar bitmap. Several getters map null to "", and getImageBitmap falls back to a bundled
 * default image. clearData puts every field back to its initial value, and the six int constants
 * give the role numbers.
 */
package alterio.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.R;

public class UserInfo {
    /** User invite list role: 0-Guest, 1- Administrator, 2- Install, 3 -Principal, 4-Class Master, 5 -Class Teacher ***/
    public static final int USER_TYPE_HOME = 0;
    public static final int USER_TYPE_ADMIN= 1;
    public static final int USER_TYPE_INSTALL = 2;
    public static final int USER_TYPE_SCHOOL_ADMIN = 3;
    public static final int USER_TYPE_SCHOOL_HOLD = 4;
    public static final int USER_TYPE_RUN_HOLD = 5;

    /**
     * Maps null to "", so callers never receive null from this getter.
     */
    public String getAvatar() {
        if (Avatar == null) return "";
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String Avatar = "";

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * Unlike the other string getters, returns the field as is, so it can be null after
     * setMobile(null).
     */
    public String getMobile() {
        return Mobile;
    }

    public String Mobile = "";

    /**
     * Decodes a drawable resource through the application instance on first use and caches it in
     * the field. Later calls reuse that bitmap until setBitmap or clearData replaces it.
     */
    public Bitmap getImageBitmap(){
        if (bitmap ==null){
            bitmap = BitmapFactory.decodeResource(DemoApplication.getInstance().getResources(),R.drawable.user_logo);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap bitmap = null;

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getDisplayName() {
        if (DisplayName == null) return "";
        return DisplayName;
    }

    public String DisplayName = "";

    public void setAllowPush(Boolean allowPush) {
        AllowPush = allowPush;
    }

    /**
     * Boxed Boolean: it returns null after setAllowPush(null), so unboxing the result can throw
     * NullPointerException.
     */
    public Boolean getAllowPush() {
        return AllowPush;
    }

    public Boolean AllowPush = false;

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRemark() {
        if (Remark == null) return "";
        return Remark;
    }

    public String Remark = "";

    /**
     * Puts every field back to its declared initial value. Because bitmap becomes null, the next
     * getImageBitmap decodes the default image again.
     */
    public void clearData(){
        Avatar = "";
        Mobile = "";
        DisplayName = "";
        Remark = "";
        bitmap = null;
        AllowPush = false;
    }

}
