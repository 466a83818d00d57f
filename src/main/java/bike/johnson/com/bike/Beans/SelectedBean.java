/*
 * Mutable menu entry whose text is fixed at construction and whose selected flag is changed
 * through setSelected.
 */
package bike.johnson.com.bike.Beans;

/**
 * 社区弹出菜单的一项：文字和是否选中。
 */
public class SelectedBean {
    private String desc;
    private boolean selected;

    public SelectedBean(String desc, boolean selected) {
        this.desc = desc;
        this.selected = selected;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
