/*
 * Computes SHA-256 digests as uppercase hex strings. It also builds a request signature from a
 * JSON body, URL and timestamp by hashing three times in a chain.
 */
package com.valvatec.guidelibrary.utils;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

public class GuideUtils {

  public static String encryptSHA256ToString(String data){
    // Null or empty text yields an empty string; other text is encoded with the platform default
    // charset before hashing.
    if (data==null||data.length()==0){
      return "";
    }
    return encryptSHA256ToString(data.getBytes());
  }


  /**
   * sha-256 字符串加密
   *
   * @param data 明文
   */
  public static String encryptSHA256ToString(byte[] data){
    return bytes2HexString(encryptSHA256(data));
  }


  /**
   * sha-256加密
   *
   * @param bytes 明文
   */
  public static byte[] encryptSHA256(byte[] bytes){
    return hashTemplate(bytes, "SHA-256");
  }

  /**
   * 模板方法
   *
   * @param bytes     明文
   * @param algorithm 加密算法
   */
  private static byte[] hashTemplate(byte[] bytes, String algorithm){
    // Null or empty input returns null, which bytes2HexString then turns into an empty string.
    if (bytes==null||bytes.length<=0){
      return null;
    }
    try{
      MessageDigest messageDigest=MessageDigest.getInstance(algorithm);
      messageDigest.update(bytes);
      return messageDigest.digest();
    }catch (NoSuchAlgorithmException e){
      e.printStackTrace();
    }
    return null;
  }

  private static final char[] HEX_DIGITS="0123456789ABCDEF".toCharArray();

  /**
   * bytes转换成十六进制字符串
   *
   * @param bytes byte数组
   * @return 十六进制字符串
   */
  private static String bytes2HexString(byte[]bytes){
    if (bytes==null){
      return "";
    }
    int len=bytes.length;
    if (len<=0){
      return "";
    }
    // Two hex characters per byte, so a 32-byte SHA-256 digest gives 64 characters.
    char[]ret=new char[len<<1];
    for (int i=0,j=0;i<len;i++){
      // The byte is sign-extended to int, so the mask is needed: byte -1 becomes 0xFFFFFFFF,
      // shifts to 0x0FFFFFFF, masks to 15 and maps to F.
      ret[j++]=HEX_DIGITS[bytes[i]>>>4&0x0f];
      ret[j++]=HEX_DIGITS[bytes[i]&0x0f];
    }
    return new String(ret);
  }


  public static String signed(String url,LinkedHashMap<String,Object>params,long timestamp){
    // Gson writes the LinkedHashMap in insertion order, so the same parameters added in a
    // different order give a different signature.
    String body=new Gson().toJson(params);
    String miniencrypt= GuideUtils.encryptSHA256ToString(body).toLowerCase();
    StringBuffer sb=new StringBuffer();
    // Each "\\n" here is a backslash followed by n, not a newline, so the fields are joined with
    // those two characters.
    sb.append("POST\\n");
    sb.append(url+"\\n");
    sb.append(""+timestamp+"\\n");
    sb.append("12345678\\n");
    sb.append("GD-Algorithm-Sha256\\n");
    sb.append(miniencrypt);
    // The joined text is hashed, then that lowercase hex is hashed once more; lowercasing matters
    // because bytes2HexString emits uppercase.
    String miniencrypt2=GuideUtils.encryptSHA256ToString(sb.toString()).toLowerCase();
    return GuideUtils.encryptSHA256ToString(miniencrypt2).toLowerCase();
  }


}
