package com.aliyun.iot.aep.component.scan;

public final class R {

}
