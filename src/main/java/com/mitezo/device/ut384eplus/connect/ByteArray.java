/*
 * A growable byte buffer that appends one byte at a time and doubles its capacity when full.
 */
package com.mitezo.device.ut384eplus.connect;

import com.mitezo.device.x640.config.DeviceConfig;

public class ByteArray {


    private final int initByteSize = DeviceConfig.IR_SIZE  * 2 + 121;

    public byte[] array = new byte[initByteSize];
    private int size = 0;

    public boolean add(byte e) {
        if (size == array.length) {

            // Once capacity reaches 0x500000 bytes, add returns false, drops the byte and leaves
            // size unchanged.
            if(array.length >= 0x500000 ){
                return false;
            }


            byte[] newArray = new byte[array.length * 2];
            System.arraycopy(array, 0, newArray, 0, array.length);
            array = newArray;

        }
        array[size++] = e;

        return true;
    }


    public int size(){
        return size;
    }

    /**
     * Keeps the allocated array, so capacity grown earlier is reused.
     */
    public void clear(){
        size = 0;
    }

    /**
     * An out-of-range index returns 0, which cannot be told apart from a stored zero byte.
     */
    public byte get(int i){
        if(i<0 || i>=size){
            return 0;
        }
        return array[i];
    }


}
