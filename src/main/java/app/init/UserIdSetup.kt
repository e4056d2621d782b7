/*
 * Saves the advertising id and, when requested, derives a user id. That id is the hex MD5 of the
 * package name joined with the advertising id. It is stored and passed to HttpUtils, RecordManager
 * and AppLovin before record upload is enabled and delayed records are sent. Both branches then
 * give Firebase the stored id.
 */
package app.init

import android.app.Application
import app.commerce.CommercePrefs
import com.applovin.sdk.AppLovinSdk
import com.ez.commerce.EzCommerceSdk
import http.HttpUtils
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import record.RecordManager

class UserIdSetup(
    private val needCreateMoId: Boolean
) {

    suspend fun setUp() {
        // ========== GAID处理 - 无论需不需要生成用户id都进行gaid处理 ==========
        val app: Application = EzCommerceSdk.application
        // Dashes are removed. A null id becomes an empty string, which is still hashed and sent
        // below.
        val gaid = EzCommerceSdk.getAdvertisingId(app).first?.replace("-", "") ?: ""

        if (gaid.isNotBlank()) {
            CommercePrefs.setGaid(gaid)
            // 更新GAID
        }


        if (needCreateMoId) {
            // ========== 首次/需要生成用户id ==========
            // 标记已创建
            CommercePrefs.markMoIdCreated()

            // 生成 moId
            val packageName = app.packageName
            val moId = try {
                val input = "$packageName$gaid"
                if (input.isNotBlank()) {
                    String(Hex.encodeHex(DigestUtils.md5(input)))
                } else ""
            } catch (e: Exception) { "" }

            // A hashing exception leaves moId blank, and the package name then serves as the id.
            // With an empty gaid, the package name alone is hashed.
            val finalMoId = moId.ifBlank { packageName }

            CommercePrefs.setMoId(finalMoId) // 保存moId

            // 更新
            HttpUtils.updateMoId(finalMoId)
            HttpUtils.updateGaid(gaid)
            RecordManager.updateMoId(finalMoId)
            AppLovinSdk.getInstance(EzCommerceSdk.getContext()).settings.userIdentifier = finalMoId

            // 给Firebase设置用户ID
            EzCommerceSdk.initFirebaseUserId(CommercePrefs.getMoId())

            // 开启 record 上传
            RecordManager.setUploadEnabled(true)

            // 上传 record 暂存区数据
            RecordManager.uploadDelayedRecords()
        } else {
            // ========== 非首次，moId 已存在，只給Firebase设置用户ID ==========
            // 只給Firebase设置用户ID
            EzCommerceSdk.initFirebaseUserId(CommercePrefs.getMoId())
        }
    }
}
