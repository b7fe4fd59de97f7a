/*
 * Inflates the activity frame layout and keeps references to its header, container and content
 * areas for callers to fill. BaseView calls createView during construction, so these fields are
 * already set when the constructor returns.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.thermal_link.R;

public class ActivityLayout extends BaseView {

    public LinearLayout containerLayout ;

    public RelativeLayout contentLayout ;
    public LinearLayout headerLayout ;

    public ActivityLayout(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.com_layout_acty, null);
        headerLayout = layout.findViewById(R.id.header) ;
        LinearLayout footerLayout = layout.findViewById(R.id.bottom) ;

        containerLayout = layout.findViewById(R.id.lay_container) ;
        contentLayout = layout.findViewById(R.id.content) ;

        return layout ;
    }
}
