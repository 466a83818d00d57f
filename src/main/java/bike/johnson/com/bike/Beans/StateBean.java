/*
 * Holds a forum section's id and name plus a UI selection flag. It writes all three into a Parcel
 * so the bean can be passed between screens.
 */
package bike.johnson.com.bike.Beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区板块（id、名称）及其在选择网格里的选中状态；经 Intent 传给发帖页，所以实现 Parcelable。
 */
public class StateBean implements Parcelable {
    private String id;
    private String name;
    private boolean selected;

    /**
     * selected starts false; only setSelected or the Parcel constructor change it.
     */
    public StateBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected StateBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Fields must be read in the order writeToParcel writes them: id, name, then selected as
        // one byte, where any non-zero byte means true.
        selected = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<StateBean> CREATOR = new Creator<StateBean>() {
        @Override
        public StateBean createFromParcel(Parcel in) {
            return new StateBean(in);
        }

        @Override
        public StateBean[] newArray(int size) {
            return new StateBean[size];
        }
    };
}
