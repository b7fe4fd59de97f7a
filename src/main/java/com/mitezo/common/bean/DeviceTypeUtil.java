/*
 * Holds constants for each supported device model: an int type id, a display name, a network
 * address and live and record port numbers, grouped per model. Nothing in this class maps a type
 * id to its group, so a lookup must name the right constants itself. Type ids are unique across
 * the class, but some names, addresses and ports repeat between models, so only the type id
 * reliably tells models apart.
 */
package com.mitezo.common.bean;

public class DeviceTypeUtil {
    /**
     * This group's name constant holds the same string as name_UTi384H, so the display name alone
     * cannot tell the two models apart; their type ids and addresses differ.
     */
    public static final int DEV_TYPE_UTi384H_JX003 = 110;
    public static final String name_UTi384H_JX003 = "UTi384H";
    public static final String address_UTi384H_JX003 = "192.168.25.10";
    public static final int port_live_UTi384H_JX003 = 9528;
    public static final int port_record_UTi384H_JX003 = 9528;
    
	/**
	 * Three-digit ids here have six-digit counterparts that start with the same digits, such as
	 * 101 and 101001. These are distinct ints, so code that switches on type ids must list each
	 * one separately.
	 */
	public static final int DEV_TYPE_UTi320E = 101;
	public static final int DEV_TYPE_UTi730E = 101001;
	public static final String name_UTi320E = "UTi320E";
	public static final String DEV_name_UTi730E = "UTi730E";
	public static final String address_UTi320E = "192.168.10.10";
	public static final String address_UTi730E = "192.168.15.10";
	/**
	 * In this pair of groups the live and record ports differ, while several later groups use a
	 * single port for both.
	 */
	public static final int port_live_UTi320E = 9527;
	public static final int port_live_UTi730E = 9527;
	public static final int port_record_UTi320E = 9528;
	public static final int port_record_UTi730E = 9528;

	public static final int DEV_TYPE_UTi384H = 102;
	public static final String name_UTi384H = "UTi384H";
	public static final String address_UTi384H = "192.168.12.10";
	public static final int port_live_UTi384H = 9528;
	public static final int port_record_UTi384H = 9528;

	public static final int DEV_TYPE_UTi740H = 102001;
	public static final String name_UTi740H = "UTi740H";
	public static final String address_UTi740H = "192.168.17.10";
	public static final int port_live_UTi740H = 9528;
	public static final int port_record_UTi740H = 9528;

	public static final int DEV_TYPE_UTi260E = 103;
	public static final String name_UTi260E = "UTi260E";
	public static final String address_UTi260E = "192.168.11.10";

	public static final int port_live_UTi260E = 9527;
	public static final int port_record_UTi260E = 9528;

	public static final int DEV_TYPE_UTi720E = 103001;
	public static final String name_UTi720E = "UTi720E";
	public static final String address_UTi720E = "192.168.16.10";

	public static final int port_live_UTi720E = 9527;
	public static final int port_record_UTi720E = 9528;

	/**
	 * address_H16T holds the same string as address_UTi260E, so an address alone does not show
	 * which of the two models it belongs to; compare type ids instead.
	 */
	public static final int DEV_TYPE_H16T = 103002;
	public static final String name_H16T = "H16T";
	public static final String address_H16T = "192.168.11.10";

	public static final int port_live_H16T = 9527;
	public static final int port_record_H16T = 9528;

	public static final int DEV_TYPE_UTi384G = 104;
	public static final String name_UTi384G = "UTi384G";
	public static final String address_UTi384G = "192.168.43.1";
	public static final int port_live_UTi384G = 9528;
	public static final int port_record_UTi384G = 9528;

	public static final int DEV_TYPE_UTi256G = 105;
	public static final String name_UTi256G = "UTi256G";
	public static final String address_UTi256G = "192.168.42.1";
	public static final int port_live_UTi256G = 9528;
	public static final int port_record_UTi256G = 9528;

	public static final int DEV_TYPE_UTi320V_B = 106;
	public static final String name_UTi320V = "UTi320V+";
	public static final String address_UTi320V = "192.168.13.10";
	public static final int port_live_UTi320V = 9527;
	public static final int port_record_UTi320V = 9528;

	public static final int DEV_TYPE_UTi730V = 106001;
	public static final String name_UTi730V = "UTi730V";
	public static final String address_UTi730V = "192.168.24.10";
	public static final int port_live_UTi730V = 9527;
	public static final int port_record_UTi730V = 9528;
	
	public static final int DEV_TYPE_UTi260V = 107;
	public static final String name_UTi260V = "UTi260V";
	public static final String address_UTi260V = "192.168.14.10";
	public static final int port_live_UTi260V = 9527;
	public static final int port_record_UTi260V = 9528;

	public static final int DEV_TYPE_UTi720V = 107001;
	public static final String name_UTi720V = "UTi720V";
	public static final String address_UTi720V = "192.168.23.10";
	public static final int port_live_UTi720V = 9527;
	public static final int port_record_UTi720V = 9528;

 
	/**
	 * This is the only group whose ports use neither of the values shared by the other groups, and
	 * its live and record ports differ from each other.
	 */
	public static final int DEV_TYPE_UTi640Q = 108;
	public static final String name_UTi640Q = "UTi640Q";
	public static final String address_UTi640Q = "192.168.45.1";
	public static final int port_live_UTi640Q = 8086;
	public static final int port_record_UTi640Q = 8087;

	public static final int DEV_TYPE_UTi260T = 109;
	public static final String name_UTi260T = "UTi260T";
	public static final String address_UTi260T = "192.168.19.10";
	public static final int port_live_UTi260T = 9527;
	public static final int port_record_UTi260T = 9528;
	
	public static final int DEV_TYPE_UTi720T = 109001;
	public static final String name_UTi720T = "UTi720T";
	public static final String address_UTi720T = "192.168.28.10";
	public static final int port_live_UTi720T = 9527;
	public static final int port_record_UTi720T = 9528;

	/**
	 * From here to the end of the class, each group uses the same port for live and record.
	 */
	public static final int DEV_TYPE_UTi165BJ = 111;
	public static final String name_UTi165BJ = "UTi165B+";
	public static final String address_UTi165BJ = "192.168.26.10";
	public static final int port_live_UTi165BJ = 9528;
	public static final int port_record_UTi165BJ = 9528;

	public static final int DEV_TYPE_UTi260BJ = 112;
	public static final String name_UTi260BJ = "UTi260B+";
	public static final String address_UTi260BJ = "192.168.27.10";
	public static final int port_live_UTi260BJ = 9528;
	public static final int port_record_UTi260BJ = 9528;
	
	/**
	 * The display name strings in this group and the next do not match their identifier suffixes,
	 * so search for these constants by identifier, not by the text shown to users.
	 */
	public static final int DEV_TYPE_UTi165BMax = 111001;
	public static final String name_UTi165BMax = "UTi716B";
	public static final String address_UTi165BMax = "192.168.31.10";
	public static final int port_live_UTi165BMax = 9528;
	public static final int port_record_UTi165BMax = 9528;

	public static final int DEV_TYPE_UTi260BMax = 112001;
	public static final String name_UTi260BMax = "UTi720B";
	public static final String address_UTi260BMax = "192.168.30.10";
	public static final int port_live_UTi260BMax = 9528;
	public static final int port_record_UTi260BMax = 9528;

}
