/*
 * Inflates the title bar layout and exposes its buttons, title, subtitle and image views for
 * callers to configure. setSubtitle shows or hides the subtitle and changes the title's placement
 * rule to match.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

public class TitleBar extends BaseView {

    public TitleBar(Context context) {
        super(context);
    }

    public TextView backButton , rightButton, rightButton2;
    public TextView titleView , subtitleView ;

    public ImageView logoView  ;

    public ImageView endImageView ;

    @Override
    public View createView() {
        View titleBar = LayoutInflater.from(context).inflate(R.layout.title_bar, null);
        backButton = titleBar.findViewById(R.id.btn_back) ;
        rightButton = titleBar.findViewById(R.id.btn_right) ;
        rightButton2 = titleBar.findViewById(R.id.btn_right_2) ;
        titleView = titleBar.findViewById(R.id.txt_title) ;
        subtitleView =  titleBar.findViewById(R.id.txt_title_sub) ;
        logoView = titleBar.findViewById(R.id.img_logo) ;

        endImageView = titleBar.findViewById(R.id.img_title_end) ;
        return titleBar ;
    }



    public void setSubtitle(String subTitle){
        // The cast requires titleView's parent to be a RelativeLayout; the rule is changed on this
        // existing params object.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams() ;
        // TextUtils.isEmpty is true for both null and empty text, so either one hides the subtitle
        // and removes the ALIGN_PARENT_TOP rule that an earlier non-empty call added.
        if(!TextUtils.isEmpty(subTitle)){
            subtitleView.setText(subTitle);
            subtitleView.setVisibility(View.VISIBLE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }else {
            subtitleView.setVisibility(View.GONE);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
    }

}
