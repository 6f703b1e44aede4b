package com.aliyun.iot.ilop.page.mine.tripartite_platform.bean;

/**
 * The /account/thirdparty/get reply, as fastjson fills it; no field is read yet.
 */
public class GetThirdpartyBean {
}
