/*
 * Handles the result of one ad ID upload for AdjustMgr. Both outcomes clear AdjustMgr's uploading
 * flag. On success, the ID is marked uploaded and an analytics event is recorded. On failure, the
 * error is logged and the same ID is passed back to AdjustMgr.scheduleUpload.
 */
package app.adjust

import app.commerce.CommercePrefs
import app.consent.AdLog
import model.ApiResponse
import http.HttpUtils
import record.RecordManager

/**
 * 详细说明：
 * AdId广告归因上传回调
 *
 * @param adId 广告ID字符串
 */
class AdIdUploadCallback(private val adId: String) : HttpUtils.ResultCallback<ApiResponse> {

    /**
     * 上传成功回调
     *
     * @param result 上传结果
     */
    override fun onSuccess(result: ApiResponse) {
        AdLog.info("AdjustMgr", "adId = $adId，上传成功")
        AdjustMgr.resetUploading()
        AdjustMgr.markAdIdUploaded()
        RecordManager.recordEvent(
            eventName = "upload_adjust_adid",
            isFromNotification = CommercePrefs.getFirstLaunchFlag(),
        )
    }

    /**
     * 上传失败回调
     *
     * @param e 异常信息
     */
    override fun onFailure(e: Exception) {
        AdjustMgr.resetUploading()
        AdLog.error("AdjustMgr", "adId = $adId，上传失败", e)
        AdjustMgr.scheduleUpload(adId)
    }
}
