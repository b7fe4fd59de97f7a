/*
 * Stand-in for the camera maker's temperature library (com.ralsanix.lib.algo, native, on no
 * registry): the measurement parameters of a full conversion. Temperatures in Celsius,
 * emissivity and atmospheric transmittance as fractions 0..1.
 */
package com.ralsanix.lib.algo.temp.entity;

public class TempParams {
    public float emissivity = 0.95f;
    public float reflectTemp = 25f;
    public float airTemp = 25f;
    public float transmittance = 1f;
}
