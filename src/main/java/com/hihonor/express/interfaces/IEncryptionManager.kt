/*
 * Declares string encryption and decryption, each of which may throw InterruptedException.
 */
package com.hihonor.express.interfaces

interface IEncryptionManager {
    /**
     * 加密
     */
    @Throws(InterruptedException::class)
    fun encryptMsg(data: String?): String


    /**
     * 解密
     */
    @Throws(InterruptedException::class)
    fun decryptMsg(data: String?): String
}
