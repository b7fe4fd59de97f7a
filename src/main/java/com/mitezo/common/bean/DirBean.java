/*
 * Describes a directory entry by id, name, type and value. The static DIRType_ values number one
 * local kind and several remote kinds, and toString returns the name.
 */
package com.mitezo.common.bean;

public class DirBean
{
	public int id;
	public String name;
	public int type;
	public String value;
	public static int DIRType_local = 0;
	public static int DIRType_remote_all = 1;
	public static int DIRType_remote_Qc1 = 2;
	public static int DIRType_remote_Qc2 = 3;
	public static int DIRType_remote_Qc3 = 4;
	public static int DIRType_remote_Qc4 = 5;
	public static int DIRType_remote_Qc5 = 6;

	@Override
	public String toString() {
		return name;
	}

}
