/*
 * Declares the Kotlin side of a JNI bridge: one object whose members, apart from one overload, are
 * external functions implemented in a native library. The library is loaded by the object's
 * initializer, so the first access to any member loads it before that call runs. Kotlin callers
 * can use two conveniences: a default argument and a zero-argument music fade-out.
 */
package com.dranotix.mobile

import android.content.res.AssetManager

internal object NativeBridge {
    init {
        // This runs once, when the object is first initialized. If loading throws, the error
        // reaches that first caller, and later accesses to the object fail instead of retrying the
        // load.
        System.loadLibrary("old2mobile")
    }

    /**
     * Each external member is bound to native code by JNI. If a symbol is absent from the loaded
     * library, the call itself throws UnsatisfiedLinkError.
     */
    external fun setAssetManager(assets: AssetManager)
    external fun setExternalAssetDir(path: String)
    external fun screenRebuild()
    external fun screenStart()
    external fun screenResumed(): Unit
    external fun setCallbacks(callbacks: NativeCallback)

    external fun processNetwork()
    external fun runUiTasks(): Unit

    external fun initialize(width: Int, height: Int)
    external fun resize(width: Int, height: Int)
    external fun renderFrame()

    external fun screenShow(screen: Int)
    /**
     * The default value of effect exists only for Kotlin callers. With no JvmOverloads, Java code
     * must pass all three arguments.
     */
    external fun pokazKomunikat(text: String, colorId: Int, effect: Int = 0)
    external fun pokazOknoAktualizacji()
    external fun pokazOknoSklepuPlay()
    external fun setBackgroundPump(enabled: Boolean)
    external fun shutdown()
    external fun inWorld(): Boolean
    external fun disconnect(): Unit
    external fun tekst(key: String): String

    external fun settingsInit()
    external fun settingsHasFile(): Boolean
    external fun settingsImportLegacy(v: FloatArray)

    external fun setPipActive(active: Boolean)
    external fun setHudClients(hq: Boolean, fps30: Boolean)
    external fun uiScaleFor(
        swPx: Int, shPx: Int, os: Int, sos: Int, baseUi: Float): Float
    external fun setUiDensity(density: Float)
    external fun setPanelHz(hz: Float)
    external fun voiceSetEnabled(enabled: Boolean)
    external fun voiceSetAllowed(allowed: Boolean)
    external fun voiceSetMicGranted(granted: Boolean)
    external fun voiceShowMicBlocked()
    external fun videoCreateTexture(): Int
    external fun videoSetTransform(m16: FloatArray)
    external fun videoClearTexture()
    /**
     * Callers must handle a null result.
     */
    external fun readAssetFile(pathUtf8: String): ByteArray?
    external fun reindexPaks()

    external fun changelogShow()
    external fun changelogUrl(): String?
    external fun changelogSetHtml(html: ByteArray?)
    external fun changelogFailed()

    external fun patchShow()
    external fun patchState(
        state: Int, detail: String?, note: String?,
        cur: Long, total: Long, attempt: Int, speed: Int)
    external fun patchPolicy(): IntArray
    external fun patchHave(name: String?, size: Long, sha1Hex: String?): Boolean
    external fun patchTake(
        name: String?, size: Long, sha1Hex: String?, toUtf8: String?): Int
    external fun patchTakeApp(
        url: String?, name: String?, version: String?,
        sha1Hex: String?, toUtf8: String?, equipAfter: String?): Int
    external fun loadPlayerRaceModels()
    external fun touchDown(pointerId: Int, x: Float, y: Float)
    external fun touchCancel(): Unit
    external fun touchMove(pointerId: Int, x: Float, y: Float)
    external fun touchUp(pointerId: Int, x: Float, y: Float)
    external fun screenBack(): Boolean
    external fun textFieldInput(text: String?, len: Int): Unit
    external fun textFieldCommit(): Unit
    external fun textFieldCancel(): Unit
    external fun screenUiLayer()
    external fun isGuest(): Boolean
    external fun chatSend(text: String?)
    external fun chatPisanie(active: Boolean)
    external fun translationDone(seq: Int, text: String?)
    external fun setClientVersion(period: Int, multilanguage: Boolean)
    /**
     * The returned array may be null, so callers need a null check before reading it.
     */
    external fun patchPlan(names: Array<String>?,
                           sizes: LongArray?, sha1Hex: Array<String>?): IntArray?
    external fun patchPlanBytes(): Long
    external fun patchHaveCount(): Int

    external fun fadeOutMusic(seconds: Float)
    /**
     * A Kotlin call with no argument resolves to this overload. For example, fadeOutMusic() fades
     * over 1.0 seconds.
     */
    fun fadeOutMusic() = fadeOutMusic(1.0f)
    external fun patchUpdateWaiting(urls: Array<String>, sha1Hex: Array<String>): Boolean
    external fun setDeviceLanguage(lang: String?)
    external fun guildEmblemPicked(png: ByteArray?): Unit
    external fun guildMarkSize(): IntArray
    external fun invalidateGLOnly(): Unit
}
