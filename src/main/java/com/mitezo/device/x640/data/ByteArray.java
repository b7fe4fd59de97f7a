/*
 * Growable byte buffer that collects one frame at a time. add appends a byte and doubles the
 * backing array when it is full, clear rewinds the count but keeps the capacity, and array is
 * public so callers can bulk-copy the bytes below size().
 */
package com.mitezo.device.x640.data;

import com.mitezo.device.x640.config.DeviceConfig;

public class ByteArray {
    final private int initByteSize = 121 +  DeviceConfig.IR_SIZE * 2;
    public byte[] array = new byte[initByteSize];
    private int size = 0;

    // 添加元素
    public boolean add(byte element) {
        if (size == array.length) {
            int currentSize = array.length;
            // Growth stops once capacity reaches 5 MiB (5,242,880 bytes); add then returns false
            // and stores nothing, leaving the caller to drop data.
            if (currentSize >= 5 * 1024 * 1024) {
                return false;
            }
            // 如果数组已满，创建一个新的数组，大小为当前数组的两倍
            byte[] newData = new byte[currentSize * 2];
            // 复制旧数组的内容到新数组
            System.arraycopy(array, 0, newData, 0, array.length);
            // 更新数组引用
            array = newData;
        }
        array[size] = element;
        size++;
        return true;
    }

    // 获取元素数量
    public int size() {
        return size;
    }

    // 清空数组
    public void clear() {
        size = 0;
    }
    // 直接访问字节
    public byte get(int index)
    {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index out of bounds");
        }
        return array[index];
    }

}
