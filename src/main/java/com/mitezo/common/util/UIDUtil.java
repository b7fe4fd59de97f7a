/*
 * Builds a random UUID string with its hyphens removed, leaving 32 hex characters.
 */
package com.mitezo.common.util;

import java.util.UUID;

public class UIDUtil {

    public static String getUUID(){
        System.out.println(UUID.randomUUID());
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }
}
