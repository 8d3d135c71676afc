/*
 * Persists a tenant record, a member profile and a QMYX record as JSON strings in shared
 * preferences, each under its own pair of constants, and parses them again on every read with no
 * caching. The record getters fall back to a default instance when nothing is stored or Gson
 * yields null. The shortcut getters turn absent fields into an empty string or zero.
 */
package com.qualenor.ydxs.app.main.help

import com.cg.baseproject.manager.UserMgr
import com.cg.baseproject.utils.android.SharedPreferencesUtils
import com.google.gson.Gson

object UserHelper {
    /**
     * Every tenant read and write uses this pair, so renaming either makes earlier saved data
     * unreachable.
     */
    private const val SP_USER_TENANT_KEY = "SP_USER_TENANT_KEY"
    private const val SP_USER_TENANT = "SP_USER_TENANT"

    fun setTenantInfo(tenant: Tenant) {
        SharedPreferencesUtils.setParam(SP_USER_TENANT_KEY, SP_USER_TENANT, Gson().toJson(tenant))
    }

    private fun getTenantInfo(): Tenant {
        // Reads an empty string when nothing is saved; the nullable cast covers a null result from
        // the utility.
        val json = SharedPreferencesUtils.getParam(SP_USER_TENANT_KEY, SP_USER_TENANT, "") as String?
        return if (json != null) {
            Gson().fromJson(json, Tenant::class.java) ?: Tenant()
        } else {
            Tenant()
        }
    }

    fun getBusBusinessId(): String {
        return getTenantInfo().busBusinessId ?: ""
    }

    /**
     * Not stored by this object but read from UserMgr, so clear() leaves it unchanged.
     */
    fun getShowCode(): Int {
        return UserMgr.getInstance().showCode
    }

    private const val SP_QDGJ_USER_INFO_KEY = "SP_QDGJ_USER_INFO_KEY"
    private const val SP_QDGJ_USER_INFO = "SP_QDGJ_USER_INFO"

    fun setQDGJUserInfo(info: QDGJUserInfo) {
        SharedPreferencesUtils.setParam(SP_QDGJ_USER_INFO_KEY, SP_QDGJ_USER_INFO, Gson().toJson(info))
    }

    fun getQDGJUserInfo(): QDGJUserInfo {
        val json = SharedPreferencesUtils.getParam(SP_QDGJ_USER_INFO_KEY, SP_QDGJ_USER_INFO, "") as String?
        return if (json != null) {
            Gson().fromJson(json, QDGJUserInfo::class.java) ?: QDGJUserInfo()
        } else {
            QDGJUserInfo()
        }
    }

    fun getQDGJPhone(): String {
        return getQDGJUserInfo().memeberPhone ?: ""
    }

    private const val SP_QMYX_INFO_KEY = "SP_QMYX_INFO_KEY"
    private const val SP_QMYX_INFO = "SP_QMYX_INFO"

    fun setQMYXInfo(bean: QMYXInfo) {
        SharedPreferencesUtils.setParam(SP_QMYX_INFO_KEY, SP_QMYX_INFO, Gson().toJson(bean))
    }

    fun getQMYXInfo(): QMYXInfo {
        val json = SharedPreferencesUtils.getParam(SP_QMYX_INFO_KEY, SP_QMYX_INFO, "") as String?
        return if (json != null) {
            Gson().fromJson(json, QMYXInfo::class.java) ?: QMYXInfo()
        } else {
            QMYXInfo()
        }
    }

    fun getQMYXToken(): String {
        return getQMYXInfo().token ?: ""
    }

    fun getQMYXStatus(): Int {
        // A missing status reads as 0, which callers cannot tell apart from a stored 0.
        return getQMYXInfo().status ?: 0
    }

    //清除用户信息
    fun clear() {
        // Writes default instances instead of removing keys, so later reads return objects whose
        // fields are all null.
        setTenantInfo(Tenant())
        setQDGJUserInfo(QDGJUserInfo())
        setQMYXInfo(QMYXInfo())
    }
}
