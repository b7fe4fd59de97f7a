package com.mitezo.device.x640.baen.JSON;

import java.io.Serializable;

/**
 * 基础类
 */
public class BaseBean implements Serializable {


}
