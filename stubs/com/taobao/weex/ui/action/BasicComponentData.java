// Stand-in for the uni-app (Weex) host API: what the host knows of a component node.
package com.taobao.weex.ui.action;

public class BasicComponentData {
    public final String ref, type, parentRef;

    public BasicComponentData(String ref, String type, String parentRef) {
        this.ref = ref;
        this.type = type;
        this.parentRef = parentRef;
    }
}
