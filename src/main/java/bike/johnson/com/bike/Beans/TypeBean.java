/*
 * Gson target for the repair-type reply: msg plus the list of fault types in date, each with a
 * name and a local selected flag.
 */
package bike.johnson.com.bike.Beans;

import java.util.List;

/**
 * 报修类型（GetRepairtype）的应答，由 Gson 解析：msg 与类型列表 date。
 */
public class TypeBean {
    private String msg;
    private List<DateBean> date;

    public String getMsg() {
        return msg;
    }

    public List<DateBean> getDate() {
        return date;
    }

    public static class DateBean {
        private String name;
        // 只在界面上使用的勾选状态，服务器不发送
        private boolean selected;

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
