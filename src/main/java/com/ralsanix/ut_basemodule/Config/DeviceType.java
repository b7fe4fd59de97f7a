/*
 * The camera models the app can be connected to; None until one is picked or recognised.
 */
package com.ralsanix.ut_basemodule.Config;

public enum DeviceType {
    None,
    UTi384EPlus,
    UTi640H,
    UTi384HPlus,
    UTi380Ex,
    UTi384X,
    UTi640Ex,
    UTi640X,
    UTi384XH,
    UTi640XH,
    H16T,
    UTi165BPlus,
    UTi256G,
    UTi260BPlus,
    UTi260E,
    UTi260T,
    UTi260V,
    UTi320E,
    UTi320VPlus,
    UTi384G,
    UTi384H,
    UTi384HJX003,
    UTi640Q,
    UTi716B,
    UTi720B,
    UTi720E,
    UTi720T,
    UTi720V,
    UTi730E,
    UTi730V,
    UTi740H
}
