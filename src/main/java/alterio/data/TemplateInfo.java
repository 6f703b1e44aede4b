/*
 * Holds a layout with two int sizes that both default to 10 and a list of ListBean items. Each
 * item has an int position and three string attributes. The list starts empty and non-null, and
 * items are built through the four-argument constructor.
 */
package alterio.data;

import java.util.ArrayList;
import java.util.List;

public class TemplateInfo {

    //横向排序
    public int hor = 10;
    //纵向排序
    public int ver = 10;

    /**
     * Starts as an empty ArrayList, but setList can replace it with any list, including null.
     */
    public List<ListBean> list = new ArrayList<>();

    public int getHor() {
        return hor;
    }

    public void setHor(int hor) {
        this.hor = hor;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        public int pos;
        public String dTpye;
        public String dName;
        public String dId;

        /**
         * The only constructor, so ListBean has no no-arg form; creating one needs all four
         * values.
         */
        public ListBean(int pos, String dTpye, String dName,String dId) {
            this.pos = pos;
            this.dTpye = dTpye;
            this.dName = dName;
            this.dId = dId;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getDTpye() {
            return dTpye;
        }

        public void setDTpye(String dTpye) {
            this.dTpye = dTpye;
        }

        public String getDName() {
            return dName;
        }

        public void setDName(String dName) {
            this.dName = dName;
        }

        public String getDId() {
            return dId;
        }

        public void setDId(String dId) {
            this.dId = dId;
        }
    }
}
