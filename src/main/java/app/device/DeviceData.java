/*
 * Plain data holder: a tree node with a children list, an empty marker class, an Integer-to-Long
 * map, a file descriptor and a timestamp.
 */
package app.device;

import android.os.ParcelFileDescriptor;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceData {
    public static class Node {
        public List<DeviceData.Node> children = new ArrayList<>();
    }

    public static class Placeholder {  }

    final public Map<Integer, Long> cache = new ArrayMap<>();

    public ParcelFileDescriptor descriptor;
    public long timestamp;
}
