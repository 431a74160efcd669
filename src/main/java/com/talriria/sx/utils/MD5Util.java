/*
 * Hashes the string's bytes, encoded in the given charset, with MD5; an unknown charset or digest
 * error is rethrown as a RuntimeException.
 */
package com.talriria.sx.utils;

import java.security.MessageDigest;

/**
 * des:MD5加密，返回小写十六进制串
 */
public class MD5Util {

    public static String MD5Encode(String origin, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetName));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into the range 0 to 255, so byte -1 prints as
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
