/*
 * Wraps the inflated hot_bar layout as a vertical temperature colour bar: a colour picker strip, a
 * slide view for the range, and max, min and unit labels. The constructor sets up both widgets and
 * attaches a HotBarSlideListener, which passes slide changes to the HotBarListener given here.
 * setColors gives both widgets the same reversed palette.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.home.SlideView;
import com.mitezo.common.widget.ColorPickerView;

public class HotBar {

    public View view;
    public TextView maxText;
    public TextView minText;
    public TextView unitText;
    public ColorPickerView colorPicker;
    public SlideView slideView;
    public Context context;
    public HotBarListener listener;

    public HotBar(Context ctx, HotBarListener listener) {

        context = ctx;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.hot_bar, null);
        unitText = view.findViewById(R.id.txt_unit);
        maxText = view.findViewById(R.id.txt_max);
        minText = view.findViewById(R.id.txt_min);
        colorPicker = view.findViewById(R.id.picker);

        slideView = view.findViewById(R.id.slideView);

        colorPicker.setIndicatorColor(Color.GREEN);
        colorPicker.setOrientation(ColorPickerView.Orientation.VERTICAL);
        int bottomColor = Color.parseColor("#4CAF50");
        int topColor = Color.parseColor("#3C2CCC");
        slideView.setIndicatorColors(bottomColor, topColor);
        slideView.setOrientation(SlideView.Orientation.VERTICAL);
        slideView.setOnColorPickerChangeListener(new HotBarSlideListener(this));
    }

    public void setLabelsVisible(boolean visible){

        // INVISIBLE, unlike GONE, keeps the labels' space, so the bar does not move when they are
        // hidden.
        int ui = visible ? View.VISIBLE : View.INVISIBLE;
        unitText.setVisibility(ui);
        maxText.setVisibility(ui);
        minText.setVisibility(ui);
    }

    /**
     * colors[k] goes to reverse[255 - k]. With three colours a, b and c, reverse[255] is a,
     * reverse[254] is b, reverse[253] is c, and every other entry stays 0. An array longer than
     * 256 makes the index negative, which throws ArrayIndexOutOfBoundsException.
     */
    public void setColors(int[] colors){
        // store the palette reversed in a 256-entry array
        int[] reverse = new int[256];
        int index = 0;
        for(int i : colors){
            reverse[255 - index] = i;
            index += 1;
        }
        colorPicker.setColors(reverse);

        int bottomColor = Color.parseColor("#00ffffff");
        int topColor = Color.parseColor("#80ffffff");
        slideView.setColors_out(reverse);
    }

    public interface HotBarListener{
        /**
         * Receives the slide view's top temperature as upper and its bottom temperature as lower.
         */
        void onValueChange(float upper, float lower);
    }
}
