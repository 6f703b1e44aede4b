/*
 * Holds a String n and a list l of LBean entries, each with an int i and Strings n and v; LBean
 * orders entries by i, lowest first.
 */
package com.aliyun.iot.ilop.demo.page.bean;

import java.util.List;

public class SyncViewList {

    // Field names match the JSON keys used for deserialization
    public String n;
    public List<LBean> l;

    public List<LBean> getL() {
        return l;
    }

    public String getN() {
        return n;
    }

    public void setL(List<LBean> l) {
        this.l = l;
    }

    public void setN(String n) {
        this.n = n;
    }

    public static class LBean implements Comparable<LBean>{

        public int i;
        public String n;
        public String v;

        public int getI() {
            return i;
        }

        public String getN() {
            return n;
        }

        public String getV() {
            return v;
        }

        public void setI(int i) {
            this.i = i;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setV(String v) {
            this.v = v;
        }

        @Override
        public int compareTo(LBean lBean) {
            // Subtracts the i values: for example, i of 3 against 5 gives -2, so sorting puts the
            // lower i first and equal i values compare as 0.
            return this.getI() - lBean.getI();
        }
    }
}
