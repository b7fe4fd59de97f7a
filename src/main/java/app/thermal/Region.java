/*
 * Describes one measurement region. It holds a tree link (parent and child regions), a bounding
 * box in left/top/right/bottom ints, temperature statistics and start and end Sample points.
 * classifyShape derives shapeType from the first letter of shapeCode, and
 * ThermalMap.rescaleRegions later reads shapeType to decide how the box is resized. ensureName
 * gives an unnamed region a generated name.
 */
package app.thermal;

import android.text.TextUtils;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Region implements Serializable {

    public String regionName;
    public String shapeCode;
    public List<Region> children = new ArrayList<>();
    public Region parent;
    public boolean enabled = true;
    public int shapeType; // 1:P 2:L 3:R 4:C
    public boolean isPolygon;

    public String shapeLabel;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int regionId;

    public int colorIndex;
    public double minTemp;
    public double maxTemp;
    public double avgTemp;
    public Sample startPoint;
    public Sample endPoint;

    public int extraA;
    public int extraB;
    public int zOrder;
    public boolean isVisible;
    public boolean isLocked;
    public int lineWidth;

    /**
     * 根据测试区域代码的首字母，确定图形类型
     */
    public void classifyShape() {
        try {
            if (shapeCode.startsWith("P")) {
                shapeType = 1;
                isPolygon = true;
            } else if (shapeCode.startsWith("L")) {
                shapeType = 2;
            } else if (shapeCode.startsWith("R")) {
                shapeType = 3;
            } else if (shapeCode.startsWith("C")) {
                shapeType = 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length name as empty. The method returns false
     * only when an exception is thrown; otherwise it returns true, whether or not a name was
     * generated.
     */
    public boolean ensureName() {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(regionName)) {
                regionName = AppUtils.generateUuid();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
