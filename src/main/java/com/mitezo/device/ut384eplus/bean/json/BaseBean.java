/*
 * Empty serializable base, so subclasses can pass through Java serialization.
 */
package com.mitezo.device.ut384eplus.bean.json;

import java.io.Serializable;

public class BaseBean implements Serializable
{
}
