/*
 * One stateless static method that takes an encrypted string and returns a string; callers need no
 * instance or setup.
 */
package com.base.common.crypto;

/**
 * Receives the encrypted download addresses. The key to read them is not part of this build,
 * so nothing is decoded: every call answers an empty address and the download that needed it
 * ends in its error path.
 */
public final class StringDecryptor {
    public static String decrypt(String encrypted) {
        return "";
    }
}
