/*
 * Holds the reply to a Taobao account bind request, which the listener fills from a JSON response
 * with fastjson. Its public fields and getter/setter pairs let fastjson set each property by name.
 */
package com.aliyun.iot.ilop.page.mine.tripartite_platform.bean;

import java.util.List;

public class BindTaoBaoAccountBean {

    public String accountId;
    public String accountType;
    /**
     * Stays null when the response has no matching key.
     */
    public List<String> linkIdentityIds;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public List<String> getLinkIdentityIds() {
        return linkIdentityIds;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setLinkIdentityIds(List<String> linkIdentityIds) {
        this.linkIdentityIds = linkIdentityIds;
    }


}
