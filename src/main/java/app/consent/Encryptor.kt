/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, using a fixed key held in
 * KEY. encrypt turns text into bytes in the default charset, enciphers them through encryptBytes
 * and returns Base64 text; decrypt runs the reverse path. Both string methods log the error and
 * return null on any failure, while encryptBytes throws to its caller.
 */
package app.consent

import org.apache.commons.codec.binary.Base64
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object Encryptor {
    /**
     * Decoded once from a Base64 literal when the object is initialised.
     */
    @JvmField
    val KEY = String(Base64.decodeBase64("ZW5pcnNvdXY="))

    fun decrypt(src: String): String? {
        try {
            // DES takes exactly 8 key bytes, so copyOf cuts a longer array or zero-pads a shorter
            // one to that length.
            val deskey = KEY.toByteArray(Charset.defaultCharset()).copyOf(8)

            val byteMi = Base64.decodeBase64(src)

            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")

            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(deskey, "DES"))

            val decryptedData = cipher.doFinal(byteMi)
            // Uses the platform default charset, which must match the one encrypt used for the
            // round trip to restore the same text.
            return String(decryptedData, Charset.defaultCharset())
        } catch (e: Exception) {
            AdLog.error("DESUtil", "decrypt error:$src", e)
        }
        return null
    }

    /**
     * 对字节数组进行加密的方法
     *
     * @param clearBytes
     * 待加密的字节数组
     * @param key
     * 加密密钥
     * @return 返回加密后的字节数组
     * @throws NoSuchAlgorithmException
     *
     * @throws NoSuchPaddingException
     *
     * @throws InvalidKeyException
     *
     * @throws IllegalBlockSizeException
     *
     * @throws BadPaddingException
     *
     */
    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        IllegalBlockSizeException::class,
        BadPaddingException::class
    )
    fun encryptBytes(clearBytes: ByteArray?, key: ByteArray?): ByteArray {
        // requireNotNull throws IllegalArgumentException, which is not one of the declared
        // exceptions.
        requireNotNull(clearBytes) { "Specified data must not be null" }
        requireNotNull(key) { "Specified key must not be null" }

        val cipher: Cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "DES"))
        return cipher.doFinal(clearBytes)
    }

    fun encrypt(src: String): String? {
        try {
            val deskey = KEY.toByteArray(Charset.defaultCharset()).copyOf(8)

            val byteMi = encryptBytes(src.toByteArray(Charset.defaultCharset()), deskey)

            // Base64 output is ASCII, so reading it as UTF-8 is lossless; the resulting text is
            // what decrypt expects.
            return String(Base64.encodeBase64(byteMi), StandardCharsets.UTF_8)
        } catch (e: java.lang.Exception) {
            AdLog.error("DESUtil", "encrypt error", e)
        }
        return null
    }

}
