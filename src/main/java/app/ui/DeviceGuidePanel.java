/*
 * Builds the connection guide screen: a title bar with logo and settings button, a tips area, a
 * connect image and two cards with live and photo images, all placed in an ActivityLayout.
 * createView wires clicks to listener classes bound back to this panel. show lazily creates a
 * DevicePickerDialog, attaches it at the bottom and fills it with two fixed device entries. A
 * change from the picker passes a write-settings permission check before the listener's
 * applyConfig receives the config and stored slot. applyLayoutSizes sets fixed dp sizes and
 * localized texts.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.home.DevicePicker;

import app.main.ConfigCallback;
import app.res.text.TextKey;
import app.thermal.DeviceConfig;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.ActivityLayout;
import app.ui2.BaseView;
import app.ui2.TitleBar;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

//设备连接引导界面，上边提示连接，下边有二个卡片图标
public class DeviceGuidePanel extends BaseView {

    public RelativeLayout tipsLayout;

    public ActivityLayout screen;

    public RelativeLayout tipCardLeft;
    public RelativeLayout tipCardRight;
    public TitleBar  titleBar;
    public ImageView liveImage;
    public ImageView photoImage;
    public ImageView connectImage;

    public TextView devNameText;
    public TextView deviceTipText;
    public TextView liveText;
    public TextView photoText;
    public static int instanceCount;

    public DeviceListener listener;

    /**
     * 摄像头配置选项监听器
     */
    public interface DeviceListener {
        void loadConfig();
        void ensureConfig();
        void applyConfig(DeviceConfig config, int actionFlag);
    }

    /**
     * Slot from the latest show call; the picker callback reads it when applying, so a later show
     * call retargets a pending choice.
     */
    public int slot;

    public DevicePickerDialog picker;

    /**
     * Shows the device picker for the given slot when visible is true, and removes it when false.
     * The picker and its listener are created on the first call and reused. The device list is
     * replaced on every call.
     */
    public void show(boolean visible,int slot) {
        this.slot=slot;
        if(picker==null){
            picker=new DevicePickerDialog(this.context);
            // Created once with the picker; onItemSelected is empty, so only onItemChanged acts.
            DevicePicker.ItemSelectionListener l=new DevicePicker.ItemSelectionListener(){

                @Override
                public void onItemSelected(DeviceConfig item) {
                }

                @Override
                public void onItemChanged(DeviceConfig item) {
                    try {
                        if(item!=null)Log.d("xxx",">>>>>>>>>>>>>>>>>>item>>"+item.displayName+"-"+item.port);

                        int version=Build.VERSION.SDK_INT;
                        // Applying needs permission to write system settings. Without it, a
                        // request is started and a toast shown, but the item is not applied, so
                        // the user must choose again.
                        if(Settings.System.canWrite(activity.getApplicationContext())){
                            Log.d("xxx",">>>>>>>>>>>>>>>>>>权限OK");
                            if(listener!=null){
                                // listener is typed as DeviceListener but cast to ConfigCallback;
                                // a failed cast is caught and printed below.
                                ConfigCallback callback = (ConfigCallback) listener;
                                callback.applyConfig(item,DeviceGuidePanel.this.slot);
                            }
                        }else {
                            //没有权限，先获权限
                            AppUtils.requestWriteSettings(activity);
                            AppUtils.showShortToast(activity,"获取权限....");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            picker.pickerListener=l;
        }
        if(visible){
            // add the picker only if it is not already shown
            if(!AppUtils.isViewVisible(picker.view)){
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, own height, pinned to
                // the bottom. screen.view must be a RelativeLayout for the cast.
                RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(-1, -2);
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                RelativeLayout rl2=(RelativeLayout) screen.view;
                rl2.addView(picker.view,rl);
            }

        }else {
            AppUtils.removeFromParent(picker.view);
        }
        // Runs for visible and hidden alike, so text and device list refresh even while the picker
        // is detached.
        picker.refreshButtonText();

        //由于此对话框选点内容并不是真实的设备，只需根据类型名称显示出来既可
        DeviceConfig dev1=new DeviceConfig();
        dev1.deviceType=1;
        dev1.port=1;
        dev1.serialNumber="1";
        dev1.displayName="UTi320E";
        dev1.ipAddress=DeviceConfig.ipForType(dev1.port);

        DeviceConfig dev3=new DeviceConfig();
        dev3.deviceType=3;
        dev3.port=3;
        dev3.serialNumber="3";
        dev3.displayName="UTi260E";
        dev3.ipAddress=DeviceConfig.ipForType(dev3.port);

        List<DeviceConfig> devs=new ArrayList<>();
        devs.add(dev1);
        devs.add(dev3);
        if(this.picker!=null){
            this.picker.setDevices(devs);
        }

    }

    /**
     * Uses view fields assigned in createView; any exception is printed and the remaining sizes
     * and texts are skipped.
     */
    public void applyLayoutSizes(){
        try {
            ActivityLayout sv=screen;
            View v=sv.contentLayout;
            int appColor = context.getColor(R.color.body);
            v.setBackgroundColor(appColor);

            int dw,dm2;

            // Tips area is 100x40 dp with a 12 dp left margin, each value converted to pixels by
            // dip2px before assignment.
            dw=100;
            dw=DeviceUtil.dip2px(this.activity,dw);
            tipsLayout.getLayoutParams().width=dw;
            dw=40;
            dw=DeviceUtil.dip2px(this.activity,dw);
            tipsLayout.getLayoutParams().height=dw;
            dm2=12;
            dm2=DeviceUtil.dip2px(this.activity,dm2);
            RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams)  this.tipsLayout.getLayoutParams();
            rl.leftMargin=dm2;

            dw=90;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.liveImage.getLayoutParams().width=dw;
            dw=90;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.liveImage.getLayoutParams().height=dw;

            dw=90;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.photoImage.getLayoutParams().width=dw;
            dw=90;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.photoImage.getLayoutParams().height=dw;

            dw=275;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.connectImage.getLayoutParams().width=dw;
            dw=144;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.connectImage.getLayoutParams().height=dw;

            // Both cards are 168x215 dp; the left card has a 12 dp left margin, the right card 32
            // dp left and 12 dp right.
            dw=168;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.tipCardLeft.getLayoutParams().width=dw;
            dw=215;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.tipCardLeft.getLayoutParams().height=dw;
            dm2=12;
            dm2=DeviceUtil.dip2px(this.activity,dm2);
            rl=(RelativeLayout.LayoutParams)  this.tipCardLeft.getLayoutParams();
            rl.leftMargin=dm2;

            dw=168;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.tipCardRight.getLayoutParams().width=dw;
            dw=215;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.tipCardRight.getLayoutParams().height=dw;

            dm2=32;
            dm2=DeviceUtil.dip2px(this.activity,dm2);
            rl=(RelativeLayout.LayoutParams)  this.tipCardRight.getLayoutParams();
            rl.leftMargin=dm2;
            dm2=12;
            dm2=DeviceUtil.dip2px(this.activity,dm2);
            rl.rightMargin=dm2;

            // Size is set in pixels (COMPLEX_UNIT_PX) after dp conversion, so it scales with
            // density but ignores the user's font scale.
            dw=25;
            dw=DeviceUtil.dip2px(this.activity,dw);
            this.devNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dw);

            this.deviceTipText.setText(AppUtils.getMenuText(0,TextKey.txt_deviceTips));
            this.liveText.setText(AppUtils.getMenuText(0,TextKey.home_goLive));

            this.photoText.setText(AppUtils.getMenuText(0,TextKey.home_goPhoto));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View createView() {
        // The inflated guide fills containerLayout and the title bar fills headerLayout, both with
        // -1 (MATCH_PARENT) sizes.
        screen=new ActivityLayout(context);

        int layoutId=R.layout.device_attach_guider;
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflatedLayout= inflater.inflate(layoutId, null, false);

        tipCardLeft= (RelativeLayout) inflatedLayout.findViewById(R.id.root_tab_item);
        tipCardRight= (RelativeLayout) inflatedLayout.findViewById(R.id.root_tab_item_2);
        deviceTipText=(TextView) inflatedLayout.findViewById(R.id.txt_deviceTips);
        devNameText=(TextView) inflatedLayout.findViewById(R.id.txt_devName);

        connectImage=(ImageView)  inflatedLayout.findViewById(R.id.img_connect);

        liveImage=(ImageView)  inflatedLayout.findViewById(R.id.img_live);
        photoImage=(ImageView)  inflatedLayout.findViewById(R.id.img_photo);
        this.tipsLayout= (RelativeLayout) inflatedLayout.findViewById(R.id.lay_tips);

        liveText= (TextView) inflatedLayout.findViewById(R.id.txt_live);
        photoText= (TextView) inflatedLayout.findViewById(R.id.txt_photo);

        View wv=inflatedLayout;
        ViewGroup vv= screen.containerLayout;
        vv.addView(wv,-1,-1);
        //构建头部
        titleBar=new TitleBar(context);

        // Title bar shows only a 144x30 dp logo and a 30x30 dp settings button; title, subtitle
        // and back button are hidden.
        Drawable logo=context.getDrawable(R.drawable.logo_home);
        titleBar.logoView.setBackground(logo);
        titleBar.logoView.setVisibility(View.VISIBLE);
        titleBar.titleView.setVisibility(View.GONE);
        titleBar.subtitleView.setVisibility(View.GONE);
        titleBar.logoView.getLayoutParams().width=DeviceUtil.dip2px(context,144);
        titleBar.logoView.getLayoutParams().height=DeviceUtil.dip2px(context,30);
        //设置选项图标
        titleBar.rightButton.getLayoutParams().width=DeviceUtil.dip2px(context,30);
        titleBar.rightButton.getLayoutParams().height=DeviceUtil.dip2px(context,30);
        titleBar.rightButton.setBackground(context.getDrawable(R.drawable.ic_tab_shezhi));
        titleBar.backButton.setVisibility(View.GONE);

        screen.headerLayout.addView(titleBar.view,-1,-1);
        screen.headerLayout.setBackgroundColor(context.getColor(R.color.titleBar));

        titleBar.rightButton.setOnClickListener(new SettingClickListener(this));

        tipsLayout.setOnClickListener(new PanelClickListener(this));
        liveImage.setOnClickListener(new PrimaryActionClickListener(this));
        photoImage.setOnClickListener(new SecondaryActionClickListener(this));

        return screen.view;
    }

    /**
     * applyLayoutSizes reads fields set in createView; if they are not set yet, its catch prints
     * the error.
     */
    public DeviceGuidePanel(Context context, Activity home, DeviceListener listener){
        super(context,home);
        this.listener=listener;
        applyLayoutSizes();
    }

    /**
     * 显示设备名称。
     *
     */
    public void showDevice(DeviceConfig dev) {
        // A null device clears the name rather than leaving the previous one.
        if(dev!=null) this.devNameText.setText(dev.displayName);
        else this.devNameText.setText("");
    }

    /**
     * 刷新此层的内容。
     */
    public void refresh() {
        try {
            // Restores the normal connect background, undoing setHighlighted, then reapplies sizes
            // and texts.
            connectImage.setBackground(context.getDrawable(R.drawable.bg_camer_setting));
            //设置尺寸
            this.applyLayoutSizes();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHighlighted(){
        try {
            // Switches the connect image to its _b background; refresh switches it back.
            connectImage.setBackground(context.getDrawable(R.drawable.bg_camer_setting_b));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
