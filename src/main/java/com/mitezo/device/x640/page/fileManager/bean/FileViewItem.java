/*
 * Holds the display data for one entry in a file list: its kind, id, name, path, header text and a
 * composed icon bitmap. The Type tag decides how a text label is drawn onto the icon, so the type
 * should be set before the text-taking setIcon overloads run. Icons are built by MyBitmapUtils
 * from a base bitmap plus a bottom-left label and/or a bottom-right badge, and the label is also
 * kept in LB_text.
 */
package com.mitezo.device.x640.page.fileManager.bean;

import android.graphics.Bitmap;

import com.example.mybasemodule.utils.other.MyBitmapUtils;

public class FileViewItem {

    /**
     * 文件view的type
     */
    public enum Type {
        Header(-1),
        EndingView(-2),
        Folder(1),
        Folder_system(2),
        Media(3),
        FTP_Thumbnail(4),
        PDF(5),
        Other(7);

        /**
         * Numeric code for each kind, returned by getValue; Header and EndingView use negative
         * codes, the rest positive ones.
         */
        private int value;

        Type(int value) {
              this.value = value;
        }

        public int getValue() {
             return value;
        }
    }


    Type type;
    int id;
    String HeaderText;
    Bitmap icon;
    String LB_text;
    String name;
    String filePath;

    public FileViewItem(Type type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public boolean isHeader() {
        // A null type counts as not a header rather than failing.
        if (type == null) return false;
        return type == Type.Header;
    }

    public String getLB_text() {
        return LB_text;
    }

    public void setLB_text(String LB_text) {
        this.LB_text = LB_text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeaderText() {
        return HeaderText;
    }

    public void setHeaderText(String headerText) {
        HeaderText = headerText;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
    /**
     * 传入 底图和右下角icon 设置icon
     * @param baseBitmap   底图
     * @param rbIcon  右下角图标
     */
    public void setIcon(Bitmap baseBitmap,Bitmap rbIcon) {
        this.icon = MyBitmapUtils.addIconToRB(baseBitmap,rbIcon);
    }

    /**
     * 传入 底图和左下角文字 设置icon
     * @param baseBitmap  底图
     * @param LB_Text   左下角文字
     */
    public void setIcon(Bitmap baseBitmap,String LB_Text) {
        // The label is stored even though it is also baked into the bitmap, so getLB_text can
        // still return it later.
        setLB_text(LB_Text);
        // Only Folder and Folder_system use addTextToLB; every other type, including a null type,
        // goes through addTextToLB2.
        if(type == Type.Folder || type == Type.Folder_system) {
           this.icon = MyBitmapUtils.addTextToLB(baseBitmap, LB_Text);
        } else {
           this.icon = MyBitmapUtils.addTextToLB2(baseBitmap, LB_Text);
        }
    }

    public void setIcon(Bitmap baseBitmap,String LB_Text, Bitmap rbIcon) {
        setLB_text(LB_Text);
        // Text is drawn first with addTextToLB whatever the type, and the badge is then added on
        // top of that result.
        Bitmap src1 = MyBitmapUtils.addTextToLB(baseBitmap,LB_Text);
        this.icon = MyBitmapUtils.addIconToRB(src1,rbIcon);
    }

    @Override
    public String toString() {
        return "FileViewItem{" +
                "type=" + type +
                ", id=" + id +
                ", HeaderText='" + HeaderText + '\'' +
                ", icon=" + icon +
                ", LB_text='" + LB_text + '\'' +
                ", name='" + name + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
