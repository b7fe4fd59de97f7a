/*
 * Tracks device rotation as one of four Directions and calls a callback only when the direction
 * changes. Each direction covers a 50-degree band centred on a quarter turn. Angles in the gaps
 * between bands keep the previous direction, which prevents flickering at the boundaries. The
 * listener is enabled inside the constructor, before the callback is assigned; onChange checks for
 * null, so early changes are simply not delivered.
 */
package com.mitezo.device.x640.utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationUtils
{
    private   OrientationEventListener  orientationEventListener;

    public enum Direction
    {
        Bottom,Left,Right,Top
    }

    /**
     * Shared between the listener and the class; it holds the last band matched, starting at
     * Bottom.
     */
    Direction direction = Direction.Bottom;

    public OrientationUtils(Context context,onCallback callback)
    {
        //设备旋转的时候回触发这个方法
        orientationEventListener = new OrientationEventListener(context)
        {
            // Last direction reported; because it starts at Bottom, no callback fires until the
            // device leaves the Bottom band.
            Direction  directionTmp = Direction.Bottom;

            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == -1)//手机平放时，检测不到有效的角度
                    return;
                //四个角度的计算，转变
                if (orientation >= 335 || orientation < 25) { //0度
                    direction = Direction.Bottom;
                }
                else if (orientation >= 245&& orientation < 295) {
                    direction = Direction.Left;
                } else if (orientation >= 155 && orientation < 205) {
                    direction = Direction.Top;
                } else if (orientation >= 65&& orientation < 115) {
                    direction = Direction.Right;
                }
                if(directionTmp!=direction)
                {
                    directionTmp=direction;
                    onChange(directionTmp);
                }
            }
        };
        orientationEventListener.enable();
        setCallback(callback);
    }
    public  void  setCallback(onCallback  callback)
    {
        this.callback=callback;
        orientationEventListener.enable();
    }
    /**
     * Stops delivery and disables the orientation listener; setCallback enables it again.
     */
    public  void  unCallback()
    {
        callback=null;
        orientationEventListener.disable();
    }

    public void onChange(Direction directionTmp) {
        if(callback!=null)callback.onCallback(directionTmp);
    }

    private onCallback callback;

    public interface   onCallback
    {
        void  onCallback(Direction directionTmp);
    }
}
