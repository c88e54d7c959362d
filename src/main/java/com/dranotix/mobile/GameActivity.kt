/*
 * Hosts the game's OpenGL view and serves as the native layer's callback target: once onCreate
 * calls NativeBridge.setCallbacks(this), the native side drives the screen changes, keyboard,
 * chat, microphone, PiP and client switching through the override methods here. Most callbacks
 * move to the UI thread with runOnUiThread before touching views, and queue native work onto the
 * GL thread with surfaceView.queueEvent. attachBaseContext computes the process-wide UiScale once
 * and may shrink the density before any view exists. onCreate then sets up the window, views,
 * preferences and a GL-ready hook, and calls screenStart last. The fields currentScreen,
 * pipActive, switchingClients and preservedHudVisibility tie the lifecycle, the screen callbacks
 * and the PiP handling together.
 */
package com.dranotix.mobile

import android.Manifest
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Rational
import android.view.Display
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dranotix.mobile.playstore.R
import java.io.File
import java.util.Locale
import kotlin.concurrent.thread
import unnamed.ActivityJob
import unnamed.ActivityTask
import unnamed.BridgeTask
import unnamed.ChatFieldTask
import unnamed.ChatFocusListener
import unnamed.ChatHelper
import unnamed.ChatRectTask
import unnamed.ClientTasks
import unnamed.Dialogs
import unnamed.DispatchWrapper
import unnamed.FragmentHostActivity
import unnamed.EditorActionHandler
import unnamed.EmblemHelper
import unnamed.GameExit
import unnamed.GameGlSurfaceView
import unnamed.GuildEmblemCallback
import unnamed.ImagePickCallback
import unnamed.LegacyPrefs
import unnamed.LoginScreenHooks
import unnamed.LoginSlot
import unnamed.MicPermission
import unnamed.PanelRate
import unnamed.PipChildHider
import unnamed.Screen
import unnamed.TaskMatcher
import unnamed.TextFieldFocusListener
import unnamed.TextFieldHost
import unnamed.TextFieldTask
import unnamed.TextFieldWatcher
import unnamed.UiScale
import unnamed.UpdateSnooze

/**
 * Implements NativeCallback, so the native layer can call the overrides below from any thread;
 * they must not touch views without first posting to the UI thread.
 */
open class GameActivity : FragmentHostActivity(), NativeCallback {

    /**
     * Directory filesDir/game_assets; onCreate creates it and passes its absolute path to the
     * native layer.
     */
    internal lateinit var assetDir: File
    internal lateinit var chatHelper: ChatHelper
    /**
     * Holds ActivityJob(this, 1) after it has run once in onCreate; onResume and focus gain run it
     * again. It is null if construction or the first run threw, and then those later calls do
     * nothing.
     */
    private var clientSwitcherRefresh: (() -> Unit)? = null
    /**
     * Cutout insets in pixels, written by the layoutContent insets listener; they stay 0 until the
     * first insets dispatch and on devices without a cutout.
     */
    internal var cutoutInsetBottom = 0
    internal var cutoutInsetLeft = 0
    internal var cutoutInsetRight = 0
    internal var cutoutInsetTop = 0
    internal lateinit var etChatInput: EditText
    internal lateinit var glContainer: FrameLayout
    /**
     * enterImmersive runs on create, resume and every focus gain; this flag makes it install the
     * decor-view insets listener only once.
     */
    private var immersiveInsetsListenerSet = false
    internal lateinit var layoutContent: FrameLayout
    /**
     * Makes the PATCH branch of onScreen start its ActivityTask(this, 20) thread at most once per
     * activity instance, even when PATCH is reported again.
     */
    internal var patchStarted = false
    /**
     * onActivityResult reads this for request 1001 and acts on it only if the file still exists.
     */
    internal var pendingApk: File? = null
    /**
     * Only one pick can be outstanding; a new pickImage call replaces this callback, and the
     * picker result clears it before delivering.
     */
    private var pendingImagePick: ImagePickCallback? = null
    @Volatile @JvmField internal var pipActive: Boolean = false
    /**
     * The LOGIN branch of onScreen posts ActivityTask(this, 11) only when playUpdatePending is
     * true and playUpdateShown is still false, then sets playUpdateShown, so it fires at most
     * once.
     */
    internal var playUpdatePending = false
    internal var playUpdateShown = false
    internal lateinit var prefs: SharedPreferences
    internal lateinit var surfaceView: GameGlSurfaceView
    /**
     * True from disarmAutoPipForClientSwitch until onResume or rearmAutoPipAfterFailedSwitch;
     * while set, canEnterPip returns false.
     */
    @Volatile private var switchingClients = false
    internal var updateWatchStarted = false
    /**
     * onPause pauses it if it is playing, and onDestroy releases it and clears the field.
     */
    @Volatile internal var videoPlayer: MediaPlayer? = null
    @Volatile internal var videoSurfaceTexture: SurfaceTexture? = null

    /**
     * Cached on first access for the rest of the activity's life. NONE mode takes no lock; prefs
     * and loginAccountsLoad call NativeBridge.isGuest() directly instead of reading this value.
     */
    internal val isGuestClient: Boolean by lazy(LazyThreadSafetyMode.NONE) { NativeBridge.isGuest() }
    /**
     * Created on first use; onCreate assigns its editText to the hidden input before any keyboard
     * callback can use it.
     */
    internal val textFieldHost: TextFieldHost by lazy(LazyThreadSafetyMode.NONE) { TextFieldHost(this) }

    /**
     * Starts at PATCH and is updated only when onScreen reports that a screen was entered; the
     * GL-ready hook reads it to decide whether race models must be loaded.
     */
    internal var currentScreen = Screen.PATCH
    internal val voiceChatHelper: MicPermission = MicPermission(this)
    private val gameExit: GameExit = GameExit(this)
    private val panelRate: PanelRate = PanelRate(this)
    internal val guildHelper: EmblemHelper = EmblemHelper(this)
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * registration before the activity starts.
     */
    private val imagePicker: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        val cb = pendingImagePick
        // Cleared before the callback runs, so a callback that starts a new pick keeps the pending
        // value that pick sets.
        pendingImagePick = null
        cb?.onResult(uri)
    }
    /**
     * Main-looper handler used only by wakeUi to schedule runUiTasks.
     */
    private val uiTasks: Handler = Handler(Looper.getMainLooper())
    /**
     * A single shared Runnable; any throwable from the native call is swallowed so it cannot crash
     * the main looper.
     */
    private val runUiTasks: Runnable = Runnable {
        try { NativeBridge.runUiTasks() } catch (_: Throwable) {}
    }
    /**
     * Maps each HUD view hidden for PiP to its visibility before hiding; it holds those views
     * until the PiP exit restores them and clears the map.
     */
    @JvmField internal val preservedHudVisibility: MutableMap<View, Int> = LinkedHashMap()

    // Keeps newly added HUD children hidden while in PiP mode.
    private val pipChildHider: PipChildHider = PipChildHider(this)

    /**
     * Pixels per dp of the current resources, which already reflect any density shrink applied in
     * attachBaseContext.
     */
    internal val dp: Float
        get() = resources.displayMetrics.density

    /**
     * The first call in the process fills UiScale from this context's metrics and asks the native
     * layer for a scale, falling back to 1 if that call throws. Later activities reuse the stored
     * values. A scale below 0.999 rebuilds the context with a lower densityDpi: dpi 440 at scale
     * 0.8 gives 352, and dpi 160 at scale 0.4 gives 64, which is raised to the floor of 80.
     */
    override fun attachBaseContext(newBase: Context) {
        if (!UiScale.done) {
            val dm = newBase.resources.displayMetrics
            val cfg = newBase.resources.configuration
            // A zero density falls back to 2, and a zero densityDpi is derived from the density,
            // for example 2 × 160 = 320.
            UiScale.density = if (dm.density > 0f) dm.density else 2f
            UiScale.dpi = if (cfg.densityDpi > 0) cfg.densityDpi else (UiScale.density * DisplayMetrics.DENSITY_DEFAULT).toInt()
            UiScale.width = dm.widthPixels
            UiScale.height = dm.heightPixels
            var scale = 1f
            try { scale = NativeBridge.uiScaleFor(UiScale.width, UiScale.height, UiScale.width, UiScale.height, UiScale.density) } catch (_: Throwable) {}
            UiScale.scale = scale
            UiScale.done = true
        }
        val scale = UiScale.scale
        // Scales of 0.999 and above count as no shrink and leave the base context untouched.
        if (scale >= 0.999f) { super.attachBaseContext(newBase); return }
        // Shrink the density so the UI scale chosen by the native layer applies to Android views too.
        val cfg = Configuration(newBase.resources.configuration)
        val dpi = UiScale.dpi
        cfg.densityDpi = kotlin.math.max(80, (dpi * scale).toInt())
        super.attachBaseContext(newBase.createConfigurationContext(cfg))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The service class depends on the guest flag; any failure to start it is ignored so that
        // onCreate continues.
        try {
            applicationContext.startService(Intent(
                applicationContext,
                if (isGuestClient) AltExitOnTaskRemovedService::class.java
                else ExitOnTaskRemovedService::class.java
            ))
        } catch (_: Throwable) {}

        assetDir = File(filesDir, "game_assets")
        assetDir.mkdirs()
        // Must precede any native asset loading; failures are ignored, as are those of the
        // language call below.
        try { NativeBridge.setExternalAssetDir(assetDir.absolutePath) } catch (_: Exception) {}
        try { NativeBridge.setDeviceLanguage(Locale.getDefault().language) } catch (_: Throwable) {}

        // Requests the highest refresh rate at or below 120 Hz, plus 1 Hz tolerance, before any
        // content is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setSustainedPerf(true)
        applyPreferredDisplayMode(120f)
        enterImmersive()
        registerBackHandler()

        // Render into the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android R and later use ALWAYS, P and Q use SHORT_EDGES, and below P no cutout mode
            // is set.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // Must run before the findViewById calls below; the !! turns a missing id into an
        // immediate crash.
        setContentView(R.layout.activity_game)

        surfaceView = GameGlSurfaceView(this)
        glContainer = findViewById<FrameLayout>(R.id.glContainer)!!
        // Index 0 puts the GL surface beneath every other child of glContainer.
        glContainer.addView(surfaceView, 0)

        etChatInput = findViewById<EditText>(R.id.etChatInput)!!
        chatHelper = ChatHelper(this)
        chatHelper.editText = etChatInput
        etChatInput.setOnFocusChangeListener(ChatFocusListener())

        // The hidden EditText serves the native text fields: the watcher, editor-action and focus
        // listeners forward its events to textFieldHost.
        val hiddenInput = findViewById<EditText>(R.id.etHiddenInput)!!
        textFieldHost.editText = hiddenInput
        hiddenInput.addTextChangedListener(TextFieldWatcher(textFieldHost, hiddenInput))
        hiddenInput.setOnEditorActionListener(EditorActionHandler(1, textFieldHost))
        hiddenInput.setOnFocusChangeListener(TextFieldFocusListener(textFieldHost))

        layoutContent = findViewById<FrameLayout>(R.id.layoutContent)!!
        // The listener only records the cutout insets and returns them unchanged, so the children
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(layoutContent) { _, insets ->
            // Remember the display cutout insets for the native layout.
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            cutoutInsetLeft = cutout.left
            cutoutInsetRight = cutout.right
            cutoutInsetTop = cutout.top
            cutoutInsetBottom = cutout.bottom
            insets
        }

        // Uses the same file names as loginAccountsLoad, so both read the same store for a given
        // guest flag.
        prefs = getSharedPreferences(
            if (NativeBridge.isGuest()) "old2_login_alt" else "old2_login",
            Context.MODE_PRIVATE
        )

        // Voice is allowed only for non-guest clients; the current RECORD_AUDIO grant is pushed
        // now and again in onResume and after a permission result.
        val voiceAllowed = !isGuestClient
        try { NativeBridge.voiceSetAllowed(voiceAllowed) } catch (_: Throwable) {}
        try {
            NativeBridge.voiceSetMicGranted(
                ContextCompat.checkSelfPermission(voiceChatHelper.activity, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
            )
        } catch (_: Throwable) {}

        // also runs the job once immediately; if construction or that run throws, the field stays
        // null.
        clientSwitcherRefresh = try { ActivityJob(this, 1).also { it.invoke() } } catch (_: Throwable) { null }

        // Registers before the GL hook and screenStart so native callbacks reach this activity;
        // onResume repeats the call.
        NativeBridge.setCallbacks(this)

        // Runs when the GL surface reports it is ready. If settingsInit throws, the legacy
        // migration is skipped. If settingsHasFile throws, a file is assumed to exist, which also
        // skips the migration.
        surfaceView.setOnGLReady {
            var settingsReady = true
            try { NativeBridge.settingsInit() } catch (_: Throwable) { settingsReady = false }
            if (settingsReady) {
                val hasSettingsFile = try { NativeBridge.settingsHasFile() } catch (_: Throwable) { true }
                if (!hasSettingsFile) {
                    // Migrate the settings stored by older versions in SharedPreferences.
                    val sp = try {
                        getSharedPreferences(
                            if (NativeBridge.isGuest()) "old2_settings_alt" else "old2_settings",
                            Context.MODE_PRIVATE)
                    } catch (_: Throwable) { null }
                    // Builds a packed array only when the legacy preferences file has entries. Its
                    // order is positional (35 values, with booleans as the values LegacyPrefs.bool
                    // returns), so adding or reordering entries changes what settingsImportLegacy
                    // receives.
                    val packed: FloatArray? = if (sp != null && sp.all.isNotEmpty()) {
                        val showDamage = LegacyPrefs.bool(sp, "showDamage", true)
                        val showPlayerNames = LegacyPrefs.bool(sp, "showPlayerNames", true)
                        val showPlayerHpBars = LegacyPrefs.bool(sp, "showPlayerHpBars", true)
                        val showMobNames = LegacyPrefs.bool(sp, "showMobNames", true)
                        // Legacy distances are raised to minimums: a stored viewDistance of 5000
                        // becomes 12000, and charViewDist is kept at 8000 or more.
                        val viewDistance = sp.getFloat("viewDistance", 50000f).coerceAtLeast(12000f)
                        val charViewDist = sp.getFloat("charViewDist", 30000f).coerceAtLeast(8000f)
                        val shadowQuality = sp.getInt("shadowQuality", 0).toFloat()
                        // The mode is clamped to 0..2, so a stored 5 becomes 2.
                        val dropLabelMode = sp.getInt("dropLabelMode", 1).toFloat().coerceIn(0f, 2f)
                        val dropLabelAlpha = sp.getFloat("dropLabelAlpha", 1f)
                        val dropLabelRange = sp.getFloat("dropLabelRange", 3000f)
                        val dropLabelScale = sp.getFloat("dropLabelScale", 1f)
                        val dropModelScale = sp.getFloat("dropModelScale", 1f)
                        val shopViewDist = sp.getFloat("shopViewDist", 3000f)
                        val fontScale = sp.getFloat("fontScale", 1f)
                        val uiScale = sp.getFloat("uiScale", 1f)
                        val musicVolume = sp.getFloat("musicVolume", 1f)
                        val soundVolume = sp.getFloat("soundVolume", 1f)
                        val voiceVolume = sp.getFloat("voiceVolume", 0.6f)
                        val followBehindCamera = LegacyPrefs.bool(sp, "followBehindCamera", false)
                        val pinchZoomEnabled = LegacyPrefs.bool(sp, "pinchZoomEnabled", true)
                        val leftHanded = LegacyPrefs.bool(sp, "leftHanded", false)
                        val fisheyeEnabled = LegacyPrefs.bool(sp, "fisheyeEnabled", true)
                        val fisheyeStrength = sp.getFloat("fisheyeStrength", 0.3f)
                        val mapClickWalk = LegacyPrefs.bool(sp, "mapClickWalk", false)
                        val showMinimap = LegacyPrefs.bool(sp, "showMinimap", true)
                        val showVip = LegacyPrefs.bool(sp, "showVip", true)
                        val uiLang = sp.getInt("uiLang", -1).toFloat()
                        val showItemShop = LegacyPrefs.bool(sp, "showItemShop", true)
                        val dayNightMode = sp.getInt("dayNightMode", 1).toFloat()
                        floatArrayOf(
                            showDamage, showPlayerNames, showPlayerHpBars, showMobNames,
                            viewDistance, charViewDist, shadowQuality, dropLabelMode,
                            dropLabelAlpha, dropLabelRange, dropLabelScale, dropModelScale,
                            shopViewDist, fontScale, uiScale, musicVolume, soundVolume, voiceVolume,
                            followBehindCamera, pinchZoomEnabled, leftHanded, fisheyeEnabled,
                            fisheyeStrength, mapClickWalk, showMinimap, showVip, uiLang, showItemShop,
                            if (dayNightMode == 0f) 1f else dayNightMode,
                            sp.getFloat("targetFps", 120f),
                            LegacyPrefs.bool(sp, "autoBalance", true),
                            LegacyPrefs.bool(sp, "specularEnabled", true),
                            LegacyPrefs.bool(sp, "performanceMode", false),
                            LegacyPrefs.bool(sp, "autoBalanceDone", false),
                            LegacyPrefs.bool(sp, "terrainFx", true)
                        )
                    } else null
                    // Import errors are ignored; the legacy preferences file is left as it is.
                    packed?.let { try { NativeBridge.settingsImportLegacy(it) } catch (_: Throwable) {} }
                }
            }
            // On the PATCH screen only the asset manager is set; if GL becomes ready after PATCH
            // has been left, the race models are loaded as well.
            if (currentScreen == Screen.PATCH) {
                try { NativeBridge.setAssetManager(assets) } catch (_: Throwable) {}
            } else {
                loadRaceModels()
            }
            // The UI layer is set up on the thread that runs this hook, and the rebuild is then
            // posted to the UI thread.
            try { NativeBridge.screenUiLayer() } catch (_: Throwable) {}
            runOnUiThread {
                try { NativeBridge.screenRebuild() } catch (_: Throwable) {}
            }
        }

        // Sends on the IME Send action or on an Enter key-down; Enter key-up and other actions
        // return false, so default handling continues.
        etChatInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                wyslijCzat()
                true
            } else false
        }

        // Called last, once the callbacks, views and GL hook are all in place.
        try { NativeBridge.screenStart() } catch (_: Throwable) {}
    }

    /**
     * Lets content draw behind the system bars and hides them now and again 400 ms later. The
     * decor listener re-hides them 2.5 s after they return while no keyboard is showing; it
     * returns the insets unchanged.
     */
    private fun enterImmersive() {
        val window = this.window

        WindowCompat.setDecorFitsSystemWindows(window, false)

        WindowInsetsControllerCompat(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        hideSystemBars()
        window.decorView.postDelayed({ hideSystemBars() }, 400)
        if (!immersiveInsetsListenerSet) {
            immersiveInsetsListenerSet = true
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
                // System bars came back without the keyboard: hide them again a bit later.
                if (!insets.isVisible(WindowInsetsCompat.Type.ime()) &&
                    (insets.isVisible(WindowInsetsCompat.Type.navigationBars()) ||
                        insets.isVisible(WindowInsetsCompat.Type.statusBars()))) {
                    view.postDelayed({ hideSystemBars() }, 2500L)
                }
                insets
            }
        }
    }

    /**
     * Does nothing while the keyboard may be up, so hiding the bars never hides the keyboard.
     */
    private fun hideSystemBars() {
        if (imeUp()) return
        WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Reports true when the insets are unavailable or the check throws, so an unknown state leaves
     * the bars alone.
     */
    private fun imeUp(): Boolean {
        return try {
            ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(
                WindowInsetsCompat.Type.ime()
            ) ?: true
        } catch (_: Throwable) { true }
    }

    private fun registerBackHandler() {
        // Tied to this activity's lifecycle, so the dispatcher removes the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, DispatchWrapper(this))
    }

    /** Hides every HUD view except the GL surface while in PiP and restores the saved visibility afterwards. */
    private fun setHudVisibilityForPip(hidden: Boolean) {
        val content = findViewById<FrameLayout>(android.R.id.content) ?: return
        // The root is the first child of android.R.id.content, which is the inflated activity_game
        // layout; without it nothing changes.
        val root: ViewGroup = (content.getChildAt(0) as? ViewGroup) ?: return
        if (hidden) {
            // Starts from an empty map, so only the views visible at this moment are recorded.
            preservedHudVisibility.clear()
            val rootCount = root.childCount
            for (i in 0 until rootCount) {
                val child = root.getChildAt(i)
                if (child !== glContainer) {
                    preservedHudVisibility[child] = child.visibility
                    child.visibility = View.GONE
                }
            }
            val glCount = glContainer.childCount
            for (i in 0 until glCount) {
                val child = glContainer.getChildAt(i)
                if (child === surfaceView) continue
                preservedHudVisibility[child] = child.visibility
                child.visibility = View.GONE
            }
            // PipChildHider keeps views added to either container during PiP hidden too.
            try { glContainer.setOnHierarchyChangeListener(pipChildHider) } catch (_: Throwable) {}

            try { root.setOnHierarchyChangeListener(pipChildHider) } catch (_: Throwable) {}

            try { NativeBridge.setPipActive(true) } catch (_: Throwable) {}
        } else {
            // Listeners are removed before visibility is restored, so later additions are no
            // longer forced hidden.
            try { glContainer.setOnHierarchyChangeListener(null) } catch (_: Throwable) {}
            try { root.setOnHierarchyChangeListener(null) } catch (_: Throwable) {}
            try { NativeBridge.setPipActive(false) } catch (_: Throwable) {}
            val rootCount = root.childCount
            for (i in 0 until rootCount) {
                val child = root.getChildAt(i)
                if (child === glContainer) continue
                // Views missing from the map, such as those added during PiP, become VISIBLE; a
                // view that was INVISIBLE before PiP returns to INVISIBLE.
                child.visibility = preservedHudVisibility[child] ?: View.VISIBLE
            }
            val glCount = glContainer.childCount
            for (i in 0 until glCount) {
                val child = glContainer.getChildAt(i)
                if (child === surfaceView) continue
                child.visibility = preservedHudVisibility[child] ?: View.VISIBLE
            }
            preservedHudVisibility.clear()
        }
    }

    /**
     * PiP needs a non-guest client that is not switching clients or finishing, Android O or later,
     * device PiP support, and a native in-world state; an error in inWorld counts as false.
     */
    private fun canEnterPip(): Boolean {
        if (isGuestClient) return false
        if (switchingClients) return false
        if (isFinishing || isDestroyed) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        if (!packageManager.hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE
            )
        ) return false
        return try { NativeBridge.inWorld() } catch (_: Throwable) { false }
    }

    /** Build PiP params clamped to the 239:100 aspect ratio limit. `includeAutoEnter=false` while switching clients. */
    private fun buildPipParams(includeAutoEnter: Boolean = true): PictureInPictureParams {
        // Sizes are at least 1, so a view that has not been laid out still yields a valid
        // Rational. Example: 2400×1000 gives 240000 > 239000, so pw = 2390 and the ratio becomes
        // 2390:1000. For a portrait 1000×3000, the second check caps ph at 2390.
        val rawW = surfaceView.width.coerceAtLeast(1)
        val rawH = surfaceView.height.coerceAtLeast(1)
        val MAX_NUM = 239
        val MAX_DEN = 100
        var pw = rawW
        var ph = rawH
        if (pw * MAX_DEN > ph * MAX_NUM) pw = (ph * MAX_NUM) / MAX_DEN
        if (ph * MAX_DEN > pw * MAX_NUM) ph = (pw * MAX_NUM) / MAX_DEN
        val builder = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(pw, ph))
        // Auto-enter and seamless resize exist only from Android S; older versions get the aspect
        // ratio alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                builder.setAutoEnterEnabled(includeAutoEnter)
                builder.setSeamlessResizeEnabled(true)
            } catch (_: Throwable) {}
        }
        return builder.build()
    }

    /**
     * Applies fresh params whenever PiP is currently allowed, so auto-enter tracks the current
     * surface size. It is called on resume, on entering the world and on entering GAME.
     */
    private fun armPipParams() {
        if (!canEnterPip()) return
        try { setPictureInPictureParams(buildPipParams()) } catch (_: Throwable) {}
    }

    /**
     * Clears the switching flag first, because canEnterPip would otherwise refuse to re-arm.
     */
    internal fun rearmAutoPipAfterFailedSwitch() {
        switchingClients = false
        armPipParams()
    }

    /** Turns off PiP auto-enter while another client is brought forward. */
    internal fun disarmAutoPipForClientSwitch() {
        // Set before the params change, so any armPipParams call racing with the switch is refused
        // until the flag clears.
        switchingClients = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                setPictureInPictureParams(buildPipParams(includeAutoEnter = false))
            } catch (_: Throwable) {}
        }
    }

    /** Picks the highest refresh rate among modes of the current resolution that does not exceed
     *  `targetHz` (falling back to the highest one) and pins it via `preferredDisplayModeId`. */
    internal fun applyPreferredDisplayMode(targetHz: Float) {
        try {
            val lp = window.attributes
            lp.preferredRefreshRate = if (targetHz > 0f) targetHz else 0f
            val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.display
            } else {
                @Suppress("DEPRECATION") windowManager.defaultDisplay
            }
            if (display != null) {
                val current = display.mode
                val all = display.supportedModes
                val sameRes = all.filter {
                    it.physicalWidth == current.physicalWidth &&
                    it.physicalHeight == current.physicalHeight
                }
                val pick = if (targetHz > 0f) {
                    sameRes
                        .filter { it.refreshRate <= (targetHz + 1f) }
                        .maxByOrNull { it.refreshRate }
                        ?: sameRes.maxByOrNull { it.refreshRate }
                } else {
                    sameRes.maxByOrNull { it.refreshRate }
                }
                if (pick != null) lp.preferredDisplayModeId = pick.modeId
            }
            window.attributes = lp
        } catch (_: Throwable) {
        }
    }

    /**
     * Does nothing when the power service is missing or the device does not support sustained
     * performance mode.
     */
    internal fun setSustainedPerf(on: Boolean) {
        try {
            val pm = getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
            if (!pm.isSustainedPerformanceModeSupported) return
            window.setSustainedPerformanceMode(on)
        } catch (_: Throwable) {
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * The asset manager is set before loading; neither call is guarded, so errors reach the
     * caller.
     */
    internal fun loadRaceModels() {
        NativeBridge.setAssetManager(assets)
        NativeBridge.loadPlayerRaceModels()
    }

    /**
     * Returns 12 strings, label, username and password for slots 0 to 3 in order. Passwords are
     * stored Base64-encoded; one that fails to decode comes back as "". A missing label falls back
     * to the username. A non-empty scope prefixes every key with scope_.
     */
    override fun loginAccountsLoad(scope: String): Array<String> {
        val sp = getSharedPreferences(
            if (NativeBridge.isGuest()) "old2_login_alt" else "old2_login",
            Context.MODE_PRIVATE
        )
        // One-time move of the single saved account into slot 0.
        if (!sp.getBoolean("slots_migrated_v1", false)) {
            val username = sp.getString("username", "") ?: ""
            val password = sp.getString("password", "") ?: ""
            val hasSlots = (0..3).any { slot ->
                (sp.getString("slot_" + slot + "_username", "") ?: "").isNotEmpty()
            }
            if (username.isNotEmpty() && password.isNotEmpty() && !hasSlots) {
                val editor = sp.edit()
                editor.putString("slot_0_username", username)
                editor.putString(
                    "slot_0_password",
                    if (password.isEmpty()) "" else Base64.encodeToString(password.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                )
                editor.putString("slot_0_label", username)
                editor.putBoolean("slots_migrated_v1", true)
                editor.apply()
            } else {
                sp.edit().putBoolean("slots_migrated_v1", true).apply()
            }
        }
        val prefix = if (scope.isEmpty()) "" else scope + "_"
        // Example: slot 0 holding username "a", an encoded password "b" and no label yields "a",
        // "a", "b" as the first three entries.
        val slots = (0..3).map { slot ->
            val username = sp.getString(prefix + "slot_" + slot + "_username", "") ?: ""
            val stored = sp.getString(prefix + "slot_" + slot + "_password", "") ?: ""
            val password = try {
                if (stored.isNotEmpty()) String(Base64.decode(stored, Base64.NO_WRAP), Charsets.UTF_8) else ""
            } catch (_: Throwable) { "" }
            var label = sp.getString(prefix + "slot_" + slot + "_label", "") ?: ""
            if (label.isEmpty()) label = username
            LoginSlot(slot, label, username, password)
        }
        return slots.flatMap { listOf(it.label, it.username, it.password) }.toTypedArray()
    }

    override fun loginLastServerLoad(): String {
        // Returns "" when called before onCreate has initialized prefs or when no server was
        // stored.
        if (::prefs.isInitialized) {
            return prefs.getString("lastServer", null) ?: ""
        }
        return ""
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 1001 with a pending APK still on disk: on Android O or later with install
        // permission granted, the installer is opened through a FileProvider URI with a read
        // grant. Otherwise, including below O, Dialogs.show(this, 13) runs instead.
        if (requestCode == 1001) {
            val apk = pendingApk
            if (apk != null && apk.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.canRequestPackageInstalls()) {
                    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", apk)
                    val install = Intent(Intent.ACTION_VIEW)
                    install.setDataAndType(uri, "application/vnd.android.package-archive")
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(install)
                    return
                }
                Dialogs.show(this, 13)
            }
        }
    }

    override fun onChatInputRect(x: Float, y: Float, width: Float, height: Float) {
        // Silently ignored until the chat EditText has been attached; the positioning runs as a
        // ChatRectTask on the UI thread.
        val helper = chatHelper
        val et = helper.editText ?: return
        helper.activity.runOnUiThread(ChatRectTask(width, height, et, x, y))
    }

    override fun onChatInsert(text: String) {
        runOnUiThread {
            val et = chatHelper.editText
            if (et != null) {
                try {
                    val current = et.text?.toString() ?: ""
                    // Example: "hi" plus "bob" becomes "hi bob ", "hi " plus "bob" also becomes
                    // "hi bob ", and an empty field becomes "bob ". The cursor then moves to the
                    // end.
                    val separator = if (current.isNotEmpty() && !current.endsWith(" ")) " " else ""
                    et.setText(current + separator + text + " ")
                    et.setSelection(et.text.length)
                    et.requestFocus()
                } catch (_: Throwable) {}
            }
        }
    }

    override fun onDestroy() {
        // Stops the background pump, the panel ticker, voice, music and video before shutting
        // down; native shutdown happens only when the activity is finishing, not when it is
        // recreated.
        try { NativeBridge.setBackgroundPump(false) } catch (_: Throwable) {}
        panelRate.enabled = false
        panelRate.handler.removeCallbacks(panelRate.ticker)
        try { NativeBridge.voiceSetEnabled(false) } catch (_: Throwable) {}
        try { NativeBridge.fadeOutMusic(0f) } catch (_: Throwable) {}
        try { videoPlayer?.release() } catch (_: Throwable) {}
        videoPlayer = null
        if (isFinishing) {
            NativeBridge.shutdown()
        }
        super.onDestroy()
    }

    override fun onFullscreenPage(fullscreen: Boolean) {
        runOnUiThread {
            // Only hides the chat input; a false value leaves it as it is.
            if (fullscreen) etChatInput.visibility = View.INVISIBLE
        }
    }

    override fun onInWorld(inWorld: Boolean) {
        runOnUiThread {
            // Only entering the world arms PiP; leaving does nothing here.
            if (inWorld) armPipParams()
        }
    }

    /** Shows or hides the software keyboard for the native text fields through the hidden EditText. */
    override fun onKeyboard(show: Boolean, text: String, inputType: Int, maxLength: Int) {
        val host = textFieldHost
        // Ignored until the hidden EditText has been assigned in onCreate.
        val et = host.editText ?: return
        host.activity.runOnUiThread(TextFieldTask(show, host, et, inputType, maxLength, text))
    }

    override fun onPause() {
        super.onPause()
        val player = videoPlayer
        // The video is paused in every case, including PiP.
        if (player != null && player.isPlaying) {
            player.pause()
        }
        // While in PiP the GL view keeps rendering; otherwise it is paused and the native
        // background pump takes over until onResume turns it off.
        if (!pipActive && !isInPictureInPictureMode) {
            surfaceView.onPause()
            try { NativeBridge.setBackgroundPump(true) } catch (_: Throwable) {}
        }
    }

    override fun onPictureInPictureModeChanged(isInPipMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPipMode, newConfig)
        // The flag is recorded before the HUD changes, so onPause and onUserLeaveHint see the new
        // mode.
        pipActive = isInPipMode
        setHudVisibilityForPip(isInPipMode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 22017 is the code requestMicrophone uses. An empty grantResults, as when the request is
        // cancelled, counts as not granted. The actual permission state is pushed to the native
        // layer in every case.
        if (requestCode == 22017) {
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            val helper = voiceChatHelper
            val activity = helper.activity
            try { helper.voicePrefs().edit().putBoolean("mic_asked", true).apply() } catch (_: Throwable) {}
            try {
                NativeBridge.voiceSetMicGranted(
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
                )
            } catch (_: Throwable) {}
            if (granted) {
                MicPermission.showMessage(NativeBridge.tekst("mic_granted"))
                return
            }
            // A denial the system will not ask about again shows the engine's blocked notice, as
            // requestMicrophone does.
            if (helper.isMicBlocked()) {
                // BridgeTask(8) runs on the GL thread and returns without showing the denied
                // message.
                activity.surfaceView.queueEvent(BridgeTask(8))
                return
            }
            MicPermission.showMessage(NativeBridge.tekst("mic_denied_toast"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared before the armPipParams call at the end, so PiP can be armed again after a
        // client switch.
        switchingClients = false
        NativeBridge.setCallbacks(this)
        try { NativeBridge.screenResumed() } catch (_: Throwable) {}
        try { clientSwitcherRefresh?.invoke() } catch (_: Throwable) {}
        enterImmersive()
        // The background pump is turned off before the GL view resumes, so both never run at once.
        try { NativeBridge.setBackgroundPump(false) } catch (_: Throwable) {}
        surfaceView.onResume()
        try {
            NativeBridge.voiceSetMicGranted(
                ContextCompat.checkSelfPermission(voiceChatHelper.activity, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
            )
        } catch (_: Throwable) {}
        armPipParams()
    }

    override fun onScreen(screenIndex: Int, entered: Boolean) {
        // Indexes outside Screen.entries are ignored.
        val screen = Screen.entries.getOrNull(screenIndex) ?: return
        if (entered) {
            currentScreen = screen
            // Entering any screen other than GAME hides the chat input and stops the panel ticker.
            if (screen != Screen.GAME) {
                etChatInput.visibility = View.INVISIBLE
                panelRate.enabled = false
                panelRate.handler.removeCallbacks(panelRate.ticker)
            }
            if (screen == Screen.LOGIN) {
                LoginScreenHooks.onShown(this)
            } else {
                // The outer runnable runs on the GL thread and queues BridgeTask(4) for a later GL
                // turn, skipping it if the activity is finishing or destroyed by then.
                surfaceView.queueEvent {
                    if (!isFinishing && !isDestroyed) surfaceView.queueEvent(BridgeTask(4))
                }
            }
        }
        // For PATCH and LOGIN this branch runs on both entering and leaving; only GAME checks
        // entered.
        when (screen) {
            Screen.PATCH -> {
                surfaceView.queueEvent(BridgeTask(1))
                if (!patchStarted) {
                    patchStarted = true
                    // A plain thread, started at most once thanks to patchStarted.
                    Thread(ActivityTask(this, 20)).start()
                }
            }
            Screen.LOGIN -> {
                surfaceView.queueEvent {
                    if (!isFinishing && !isDestroyed) surfaceView.queueEvent(BridgeTask(4))
                }
                LoginScreenHooks.onShown(this)
                if (playUpdatePending && !playUpdateShown) {
                    playUpdateShown = true
                    // Delayed 600 ms after the LOGIN screen is reported.
                    window.decorView.postDelayed(ActivityTask(this, 11), 600L)
                }
            }
            Screen.GAME -> {
                if (entered) {
                    // The enabled check keeps the ticker from being posted twice; the first tick
                    // comes 1000 ms after update().
                    if (!panelRate.enabled) {
                        panelRate.enabled = true
                        panelRate.update()
                        panelRate.handler.postDelayed(panelRate.ticker, 1000L)
                    }
                    armPipParams()
                }
            }
            else -> {}
        }
    }

    override fun onSettingsChanged(targetFps: Float, sustainedPerf: Boolean) {
        runOnUiThread {
            // One target FPS drives both the GL view's frame rate and the display mode choice.
            surfaceView.setTargetFps(targetFps)
            setSustainedPerf(sustainedPerf)
            applyPreferredDisplayMode(targetFps)
        }
    }

    override fun onSlotHold(slot: Int) {
        runOnUiThread {
            try {
                // The slot number is not used; every hold gives the same long-press haptic.
                glContainer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            } catch (_: Throwable) {}
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Covers devices and states without auto-enter; it is skipped when PiP is already active
        // or not allowed.
        if (canEnterPip() && !pipActive) {
            try { enterPictureInPictureMode(buildPipParams()) } catch (_: Throwable) {}
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is re-applied and the client switcher refreshed each time the window
        // regains focus.
        if (hasFocus) {
            enterImmersive()
        }
        if (hasFocus) {
            try { clientSwitcherRefresh?.invoke() } catch (_: Throwable) {}
        }
    }

    override fun openAppSettings() {
        runOnUiThread {
            try {
                val context: Context = voiceChatHelper.activity
                try {
                    // Opens this app's details page in system settings; if that fails, the native
                    // "mic_open_manual" text is shown instead.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.setData(Uri.fromParts("package", context.packageName, null))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (_: Throwable) {
                    MicPermission.showMessage(NativeBridge.tekst("mic_open_manual"))
                }
            } catch (_: Throwable) {}
        }
    }

    override fun openBrowser(url: String) {
        runOnUiThread {
            try {
                // The URL is passed as given; any failure to open it is ignored.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (_: Exception) {}
        }
    }

    override fun openSecondClient() {
        runOnUiThread {
            try {
                // Auto-PiP is disarmed first so starting the other client does not push this one
                // into PiP; a failed start re-arms it.
                disarmAutoPipForClientSwitch()
                try {
                    val intent = Intent(this, AltClientActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (_: Throwable) {
                    rearmAutoPipAfterFailedSwitch()
                }
            } catch (_: Throwable) {}
        }
    }

    override fun openStore() {
        runOnUiThread {
            try {
                // Tries the store app's market: URI first.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.dranotix.mobile.playstore")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (_: Exception) {
                    // No store app: fall back to the web page.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.dranotix.mobile.playstore"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (_: Exception) {}
                }
            } catch (_: Throwable) {}
        }
    }

    override fun pickGuildEmblem() {
        runOnUiThread {
            try {
                val helper = guildHelper
                // The result arrives through GuildEmblemCallback via pickImage.
                helper.activity.pickImage(GuildEmblemCallback(1, helper))
            } catch (_: Throwable) {}
        }
    }

    internal fun pickImage(callback: ImagePickCallback) {
        pendingImagePick = callback
        try {
            // If the launch throws, the callback receives null at once and nothing stays pending.
            imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } catch (_: Throwable) {
            pendingImagePick = null
            callback.onResult(null)
        }
    }

    override fun quitGame() {
        runOnUiThread {
            try { gameExit.exit() } catch (_: Throwable) {}
        }
    }

    override fun requestMicrophone() {
        runOnUiThread {
            val helper = voiceChatHelper
            // If the blocked check throws, the request is abandoned without showing anything.
            val blocked = try { helper.isMicBlocked() } catch (_: Throwable) { return@runOnUiThread }
            val activity = helper.activity
            if (blocked) {
                // A blocked microphone goes straight to BridgeTask(8) on the GL thread without
                // asking the system.
                try { activity.surfaceView.queueEvent(BridgeTask(8)) } catch (_: Throwable) {}
            } else {
                try { helper.voicePrefs().edit().putBoolean("mic_asked", true).apply() } catch (_: Throwable) {}
                try {
                    // Uses code 22017, which onRequestPermissionsResult matches.
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 22017)
                } catch (_: Throwable) {}
            }
        }
    }

    override fun showChangelog() {
        runOnUiThread {
            try {
                // BridgeTask(0) is queued on the GL thread, then ActivityJob(this, 0) runs on a
                // new thread named "changelog".
                surfaceView.queueEvent(BridgeTask(0))
                thread(name = "changelog", block = ActivityJob(this, 0))
            } catch (_: Throwable) {}
        }
    }

    override fun snoozeUpdate() {
        runOnUiThread {
            try {
                // The delay comes from UpdateSnooze.delayMillis with the given arguments.
                window.decorView.postDelayed(ActivityTask(this, 19), UpdateSnooze.delayMillis(8, 300000))
            } catch (_: Throwable) {}
        }
    }

    override fun switchToMain() {
        runOnUiThread {
            // If prepare or find throws, the switch is abandoned.
            val task = try {
                ClientTasks.prepare(this)
                ClientTasks.find(this, TaskMatcher(4))
            } catch (_: Throwable) { return@runOnUiThread }
            if (task != null) {
                try {
                    // An existing matching task is brought forward; if that throws, a new
                    // GameActivity task is started instead.
                    task.moveToFront()
                    return@runOnUiThread
                } catch (_: Throwable) {}
            }
            try {
                try {
                    val intent = Intent(this, GameActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (_: Throwable) {
                    rearmAutoPipAfterFailedSwitch()
                }
            } catch (_: Throwable) {}
        }
    }

    /**
     * Moves a matching existing task forward, or else starts AltClientActivity in a new task;
     * prepare runs again before the start, and a failed start re-arms PiP.
     */
    override fun switchToSecond() {
        runOnUiThread {
            try {
                ClientTasks.prepare(this)
                val task = ClientTasks.find(this, TaskMatcher(5))
                if (task != null) {
                    try {
                        task.moveToFront()
                        return@runOnUiThread
                    } catch (_: Throwable) {}
                }
                ClientTasks.prepare(this)
                try {
                    val intent = Intent(this, AltClientActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (_: Throwable) {
                    rearmAutoPipAfterFailedSwitch()
                }
            } catch (_: Throwable) {}
        }
    }

    override fun translate(id: Int, text: String, targetLang: String) {
        runOnUiThread {
            try {
                chatHelper.translate(id, text, targetLang)
            } catch (_: Throwable) {}
        }
    }

    override fun wakeUi(delayMs: Int) {
        // Each call adds another post of the same Runnable and earlier pending posts are not
        // removed, so runUiTasks may run once per call. A delay of 0 or less posts without delay.
        val handler = uiTasks
        if (delayMs <= 0) {
            handler.post(runUiTasks)
            return
        }
        handler.postDelayed(runUiTasks, delayMs.toLong())
    }

    /**
     * Blank text is not sent, but the field is cleared, loses focus and hides the keyboard in
     * every case.
     */
    internal fun wyslijCzat() {
        val text = etChatInput.text.toString()
        if (!text.isBlank()) {
            try { NativeBridge.chatSend(text) } catch (_: Throwable) {}
        }
        etChatInput.setText("")
        etChatInput.clearFocus()
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etChatInput.windowToken, 0)
        } catch (_: Throwable) {}
    }

    override fun chatField() {
        runOnUiThread {
            try {
                val helper = chatHelper
                val et = helper.editText
                if (et != null) {
                    // Already on the UI thread here, so this inner runOnUiThread runs the
                    // ChatFieldTask immediately.
                    helper.activity.runOnUiThread(ChatFieldTask(helper, 1, et))
                }
            } catch (_: Throwable) {}
        }
    }

    override fun chatSend() {
        runOnUiThread {
            try {
                // Wrapped so that errors from sending or hiding the keyboard never escape the
                // posted runnable.
                wyslijCzat()
            } catch (_: Throwable) {}
        }
    }
}
