// Stand-in for the OkGo HTTP client (com.lzy.okgo), not served by any registry: request headers, name -> value.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
