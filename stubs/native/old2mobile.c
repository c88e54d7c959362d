/*
 * Stand-in for libold2mobile, the game's native engine and renderer, which can't be had here.
 * It is not an engine: it keeps the callbacks and the asset dir, shows screens through the UI
 * task queue as the engine's screens do, does the patch bookkeeping on the real files of the
 * asset dir (names and sizes, no hashing), and answers every other call with a plain neutral
 * value. Settings: OLD2_GUEST=1 makes isGuest() true, OLD2_CHANGELOG_URL is changelogUrl(), and
 * OLD2_ENGINE_LOG names a file that gets one line per call (its name and arguments).
 */
#include <jni.h>
#include <dirent.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_dranotix_mobile_NativeBridge_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject callbacks;
static char asset_dir[4096];
static int queue[64];
static int queued;
static int screen = -1;
static int textures;
static jlong plan_bytes;

/* ---- log ---------------------------------------------------------------------------------- */


static void put_str(FILE *f, JNIEnv *env, jstring s) {
    if (!s) { fputs(" null", f); return; }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    fprintf(f, " %s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* fmt: one letter per argument: i int, z boolean, f float (passed as double), j long,
 * s jstring, F float[], B byte[] (hex), S String[], J long[] */
static void logc(JNIEnv *env, const char *name, const char *fmt, ...) {
    const char *path = getenv("OLD2_ENGINE_LOG");
    if (!path || !*path) return;
    char *line = NULL;
    size_t len = 0;
    FILE *f = open_memstream(&line, &len);
    if (!f) return;
    va_list ap;
    va_start(ap, fmt);
    fputs(name, f);
    for (const char *p = fmt; *p; p++) {
        switch (*p) {
        case 'i': fprintf(f, " %d", va_arg(ap, int)); break;
        case 'z': fputs(va_arg(ap, int) ? " true" : " false", f); break;
        case 'f': fprintf(f, " %g", va_arg(ap, double)); break;
        case 'j': fprintf(f, " %lld", (long long) va_arg(ap, jlong)); break;
        case 's': put_str(f, env, va_arg(ap, jstring)); break;
        case 'F': {
            jfloatArray a = va_arg(ap, jfloatArray);
            if (!a) { fputs(" null", f); break; }
            jsize n = (*env)->GetArrayLength(env, a);
            jfloat *v = (*env)->GetFloatArrayElements(env, a, NULL);
            for (jsize i = 0; i < n; i++) fprintf(f, "%s%g", i ? "," : " ", v[i]);
            (*env)->ReleaseFloatArrayElements(env, a, v, JNI_ABORT);
            break;
        }
        case 'B': {
            jbyteArray a = va_arg(ap, jbyteArray);
            if (!a) { fputs(" null", f); break; }
            jsize n = (*env)->GetArrayLength(env, a);
            jbyte *v = (*env)->GetByteArrayElements(env, a, NULL);
            fputc(' ', f);
            for (jsize i = 0; i < n; i++) fprintf(f, "%02x", (unsigned char) v[i]);
            (*env)->ReleaseByteArrayElements(env, a, v, JNI_ABORT);
            break;
        }
        case 'S': {
            jobjectArray a = va_arg(ap, jobjectArray);
            if (!a) { fputs(" null", f); break; }
            jsize n = (*env)->GetArrayLength(env, a);
            for (jsize i = 0; i < n; i++) {
                jstring e = (*env)->GetObjectArrayElement(env, a, i);
                put_str(f, env, e);
                (*env)->DeleteLocalRef(env, e);
            }
            break;
        }
        case 'J': {
            jlongArray a = va_arg(ap, jlongArray);
            if (!a) { fputs(" null", f); break; }
            jsize n = (*env)->GetArrayLength(env, a);
            jlong *v = (*env)->GetLongArrayElements(env, a, NULL);
            for (jsize i = 0; i < n; i++) fprintf(f, "%s%lld", i ? "," : " ", (long long) v[i]);
            (*env)->ReleaseLongArrayElements(env, a, v, JNI_ABORT);
            break;
        }
        }
    }
    va_end(ap);
    fputc('\n', f);
    fclose(f);
    /* one write per line, so lines from several threads never mix */
    int fd = open(path, O_WRONLY | O_CREAT | O_APPEND, 0644);
    if (fd >= 0) {
        if (write(fd, line, len) < 0) { /* a lost log line is not an engine failure */ }
        close(fd);
    }
    free(line);
}

/* ---- screens and the UI task queue --------------------------------------------------------- */

static void call_cb(JNIEnv *env, const char *name, const char *sig, ...) {
    pthread_mutex_lock(&lock);
    jobject cb = callbacks ? (*env)->NewLocalRef(env, callbacks) : NULL;
    pthread_mutex_unlock(&lock);
    if (!cb) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), name, sig);
    if (m) {
        va_list ap;
        va_start(ap, sig);
        (*env)->CallVoidMethodV(env, cb, m, ap);
        va_end(ap);
    }
    (*env)->DeleteLocalRef(env, cb);
}

static void queue_screen(JNIEnv *env, int n) {
    pthread_mutex_lock(&lock);
    if (queued < 64) queue[queued++] = n;
    pthread_mutex_unlock(&lock);
    call_cb(env, "wakeUi", "(I)V", 0);
}

FN(void, setCallbacks)(JNIEnv *env, jobject thiz, jobject cb) {
    pthread_mutex_lock(&lock);
    if (callbacks) (*env)->DeleteGlobalRef(env, callbacks);
    callbacks = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
    pthread_mutex_unlock(&lock);
    logc(env, "setCallbacks", "");
}

FN(void, screenStart)(JNIEnv *env, jobject thiz) { logc(env, "screenStart", ""); queue_screen(env, 0); }
FN(void, screenShow)(JNIEnv *env, jobject thiz, jint n) { logc(env, "screenShow", "i", n); queue_screen(env, n); }

FN(void, runUiTasks)(JNIEnv *env, jobject thiz) {
    for (;;) {
        pthread_mutex_lock(&lock);
        int n = -1;
        if (queued > 0) {
            n = queue[0];
            memmove(queue, queue + 1, --queued * sizeof queue[0]);
            screen = n;
        }
        pthread_mutex_unlock(&lock);
        if (n < 0) return;
        logc(env, "onScreen", "i", n);
        call_cb(env, "onScreen", "(IZ)V", n, JNI_TRUE);
        if ((*env)->ExceptionCheck(env)) return;
    }
}

FN(jboolean, inWorld)(JNIEnv *env, jobject thiz) { return screen == 5; }

/* ---- asset dir and patch bookkeeping ------------------------------------------------------- */

FN(void, setExternalAssetDir)(JNIEnv *env, jobject thiz, jstring path) {
    const char *c = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(asset_dir, sizeof asset_dir, "%s", c);
    (*env)->ReleaseStringUTFChars(env, path, c);
    logc(env, "setExternalAssetDir", "s", path);
}

/* size of the regular file asset_dir/name, or -1 when it is not there */
static long long asset_size(const char *name) {
    char path[8192];
    struct stat st;
    snprintf(path, sizeof path, "%s/%s", asset_dir, name);
    return stat(path, &st) == 0 && S_ISREG(st.st_mode) ? (long long) st.st_size : -1;
}

static long long pack_size(JNIEnv *env, jstring name) {
    if (!name) return -1;
    const char *c = (*env)->GetStringUTFChars(env, name, NULL);
    long long size = asset_size(c);
    (*env)->ReleaseStringUTFChars(env, name, c);
    return size;
}

static int ends_with(const char *s, const char *end) {
    size_t a = strlen(s), b = strlen(end);
    return a >= b && strcmp(s + a - b, end) == 0;
}

FN(jint, patchHaveCount)(JNIEnv *env, jobject thiz) {
    int n = 0;
    DIR *d = opendir(asset_dir);
    if (!d) return 0;
    for (struct dirent *e; (e = readdir(d));)
        if (asset_size(e->d_name) >= 0 && !ends_with(e->d_name, ".part") && !ends_with(e->d_name, ".part.tag")) n++;
    closedir(d);
    return n;
}

FN(jintArray, patchPlan)(JNIEnv *env, jobject thiz, jobjectArray names, jlongArray sizes, jobjectArray sha1) {
    logc(env, "patchPlan", "SJ", names, sizes);
    jsize n = names && sizes ? (*env)->GetArrayLength(env, names) : 0;
    jint idx[n > 0 ? n : 1];
    jsize k = 0;
    jlong bytes = 0;
    jlong *sz = n ? (*env)->GetLongArrayElements(env, sizes, NULL) : NULL;
    for (jsize i = 0; i < n; i++) {
        jstring name = (*env)->GetObjectArrayElement(env, names, i);
        long long have = pack_size(env, name);
        (*env)->DeleteLocalRef(env, name);
        if (have != sz[i]) {
            idx[k++] = i;
            bytes += sz[i];
        }
    }
    if (sz) (*env)->ReleaseLongArrayElements(env, sizes, sz, JNI_ABORT);
    plan_bytes = bytes;
    jintArray out = (*env)->NewIntArray(env, k);
    (*env)->SetIntArrayRegion(env, out, 0, k, idx);
    return out;
}

FN(jlong, patchPlanBytes)(JNIEnv *env, jobject thiz) { return plan_bytes; }

FN(jboolean, patchHave)(JNIEnv *env, jobject thiz, jstring name, jlong size, jstring sha1) {
    return pack_size(env, name) == size;
}

FN(jint, patchTake)(JNIEnv *env, jobject thiz, jstring name, jlong size, jstring sha1, jstring part) {
    logc(env, "patchTake", "sjs", name, size, part);
    if (!name || !part) return 2;
    const char *p = (*env)->GetStringUTFChars(env, part, NULL);
    const char *c = (*env)->GetStringUTFChars(env, name, NULL);
    char dest[8192];
    snprintf(dest, sizeof dest, "%s/%s", asset_dir, c);
    struct stat st;
    int rc = stat(p, &st) != 0 || st.st_size < size ? 1 : st.st_size != size ? 2 : rename(p, dest) == 0 ? 0 : 2;
    (*env)->ReleaseStringUTFChars(env, name, c);
    (*env)->ReleaseStringUTFChars(env, part, p);
    return rc;
}

FN(jboolean, patchUpdateWaiting)(JNIEnv *env, jobject thiz, jobjectArray names, jobjectArray sha1) {
    jsize n = names ? (*env)->GetArrayLength(env, names) : 0;
    jboolean missing = JNI_FALSE;
    for (jsize i = 0; i < n && !missing; i++) {
        jstring name = (*env)->GetObjectArrayElement(env, names, i);
        missing = pack_size(env, name) < 0;
        (*env)->DeleteLocalRef(env, name);
    }
    return missing;
}

FN(jintArray, patchPolicy)(JNIEnv *env, jobject thiz) { return (*env)->NewIntArray(env, 0); }

FN(void, patchShow)(JNIEnv *env, jobject thiz) { logc(env, "patchShow", ""); }
FN(void, patchState)(JNIEnv *env, jobject thiz, jint state, jstring detail, jstring note, jlong cur, jlong total,
                     jint attempt, jint speed) {
    logc(env, "patchState", "issjjii", state, detail, note, cur, total, attempt, speed);
}
FN(jint, patchTakeApp)(JNIEnv *env, jobject thiz, jstring url, jstring name, jstring version, jstring sha1,
                       jstring to, jstring equip) {
    logc(env, "patchTakeApp", "ssss", url, name, version, to);
    return 0;
}
FN(void, reindexPaks)(JNIEnv *env, jobject thiz) { logc(env, "reindexPaks", ""); }

/* ---- settings: the engine keeps them in a file beside the asset dir ------------------------ */

static int guest(void) {
    const char *g = getenv("OLD2_GUEST");
    return g && strcmp(g, "1") == 0;
}

static void settings_path(char *out, size_t n) {
    snprintf(out, n, "%s/../engine_settings%s.txt", asset_dir, guest() ? "_alt" : "");
}

FN(void, settingsInit)(JNIEnv *env, jobject thiz) { logc(env, "settingsInit", ""); }

FN(jboolean, settingsHasFile)(JNIEnv *env, jobject thiz) {
    char path[8192];
    struct stat st;
    settings_path(path, sizeof path);
    return stat(path, &st) == 0;
}

FN(void, settingsImportLegacy)(JNIEnv *env, jobject thiz, jfloatArray v) {
    logc(env, "settingsImportLegacy", "F", v);
    char path[8192];
    settings_path(path, sizeof path);
    FILE *f = fopen(path, "w");
    if (!f || !v) { if (f) fclose(f); return; }
    jsize n = (*env)->GetArrayLength(env, v);
    jfloat *e = (*env)->GetFloatArrayElements(env, v, NULL);
    for (jsize i = 0; i < n; i++) fprintf(f, "%g\n", e[i]);
    (*env)->ReleaseFloatArrayElements(env, v, e, JNI_ABORT);
    fclose(f);
}

/* ---- plain values -------------------------------------------------------------------------- */

FN(jstring, tekst)(JNIEnv *env, jobject thiz, jstring key) { return key; }

FN(jboolean, isGuest)(JNIEnv *env, jobject thiz) { return guest(); }

FN(jstring, changelogUrl)(JNIEnv *env, jobject thiz) {
    const char *u = getenv("OLD2_CHANGELOG_URL");
    return u && *u ? (*env)->NewStringUTF(env, u) : NULL;
}

FN(jfloat, uiScaleFor)(JNIEnv *env, jobject thiz, jint sw, jint sh, jint os, jint sos, jfloat base) {
    logc(env, "uiScaleFor", "iiiif", sw, sh, os, sos, (double) base);
    return 1.0f;
}

FN(jintArray, guildMarkSize)(JNIEnv *env, jobject thiz) {
    jint size[2] = {64, 32};
    jintArray out = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, out, 0, 2, size);
    return out;
}

FN(jint, videoCreateTexture)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    int t = ++textures;
    pthread_mutex_unlock(&lock);
    logc(env, "videoCreateTexture", "i", t);
    return t;
}

FN(jboolean, screenBack)(JNIEnv *env, jobject thiz) { logc(env, "screenBack", ""); return JNI_FALSE; }
FN(jbyteArray, readAssetFile)(JNIEnv *env, jobject thiz, jstring path) { logc(env, "readAssetFile", "s", path); return NULL; }

/* ---- calls that only carry data to the engine ---------------------------------------------- */

FN(void, setAssetManager)(JNIEnv *env, jobject thiz, jobject am) { logc(env, "setAssetManager", ""); }
FN(void, screenRebuild)(JNIEnv *env, jobject thiz) { logc(env, "screenRebuild", ""); }
FN(void, screenResumed)(JNIEnv *env, jobject thiz) { logc(env, "screenResumed", ""); }
FN(void, processNetwork)(JNIEnv *env, jobject thiz) {}
FN(void, renderFrame)(JNIEnv *env, jobject thiz) {}
FN(void, initialize)(JNIEnv *env, jobject thiz, jint w, jint h) { logc(env, "initialize", "ii", w, h); }
FN(void, resize)(JNIEnv *env, jobject thiz, jint w, jint h) { logc(env, "resize", "ii", w, h); }
FN(void, pokazKomunikat)(JNIEnv *env, jobject thiz, jstring text, jint color, jint effect) {
    logc(env, "pokazKomunikat", "sii", text, color, effect);
}
FN(void, pokazOknoAktualizacji)(JNIEnv *env, jobject thiz) { logc(env, "pokazOknoAktualizacji", ""); }
FN(void, pokazOknoSklepuPlay)(JNIEnv *env, jobject thiz) { logc(env, "pokazOknoSklepuPlay", ""); }
FN(void, setBackgroundPump)(JNIEnv *env, jobject thiz, jboolean on) { logc(env, "setBackgroundPump", "z", on); }
FN(void, shutdown)(JNIEnv *env, jobject thiz) { logc(env, "shutdown", ""); }
FN(void, disconnect)(JNIEnv *env, jobject thiz) { logc(env, "disconnect", ""); }
FN(void, setPipActive)(JNIEnv *env, jobject thiz, jboolean on) { logc(env, "setPipActive", "z", on); }
FN(void, setHudClients)(JNIEnv *env, jobject thiz, jboolean hq, jboolean fps30) { logc(env, "setHudClients", "zz", hq, fps30); }
FN(void, setUiDensity)(JNIEnv *env, jobject thiz, jfloat d) { logc(env, "setUiDensity", "f", (double) d); }
FN(void, setPanelHz)(JNIEnv *env, jobject thiz, jfloat hz) { logc(env, "setPanelHz", "f", (double) hz); }
FN(void, voiceSetEnabled)(JNIEnv *env, jobject thiz, jboolean on) { logc(env, "voiceSetEnabled", "z", on); }
FN(void, voiceSetAllowed)(JNIEnv *env, jobject thiz, jboolean on) { logc(env, "voiceSetAllowed", "z", on); }
FN(void, voiceSetMicGranted)(JNIEnv *env, jobject thiz, jboolean on) { logc(env, "voiceSetMicGranted", "z", on); }
FN(void, voiceShowMicBlocked)(JNIEnv *env, jobject thiz) { logc(env, "voiceShowMicBlocked", ""); }
FN(void, videoSetTransform)(JNIEnv *env, jobject thiz, jfloatArray m) { logc(env, "videoSetTransform", "F", m); }
FN(void, videoClearTexture)(JNIEnv *env, jobject thiz) { logc(env, "videoClearTexture", ""); }
FN(void, changelogShow)(JNIEnv *env, jobject thiz) { logc(env, "changelogShow", ""); }
FN(void, changelogSetHtml)(JNIEnv *env, jobject thiz, jbyteArray html) { logc(env, "changelogSetHtml", "B", html); }
FN(void, changelogFailed)(JNIEnv *env, jobject thiz) { logc(env, "changelogFailed", ""); }
FN(void, loadPlayerRaceModels)(JNIEnv *env, jobject thiz) { logc(env, "loadPlayerRaceModels", ""); }
FN(void, touchDown)(JNIEnv *env, jobject thiz, jint id, jfloat x, jfloat y) { logc(env, "touchDown", "iff", id, (double) x, (double) y); }
FN(void, touchMove)(JNIEnv *env, jobject thiz, jint id, jfloat x, jfloat y) { logc(env, "touchMove", "iff", id, (double) x, (double) y); }
FN(void, touchUp)(JNIEnv *env, jobject thiz, jint id, jfloat x, jfloat y) { logc(env, "touchUp", "iff", id, (double) x, (double) y); }
FN(void, touchCancel)(JNIEnv *env, jobject thiz) { logc(env, "touchCancel", ""); }
FN(void, textFieldInput)(JNIEnv *env, jobject thiz, jstring text, jint len) { logc(env, "textFieldInput", "si", text, len); }
FN(void, textFieldCommit)(JNIEnv *env, jobject thiz) { logc(env, "textFieldCommit", ""); }
FN(void, textFieldCancel)(JNIEnv *env, jobject thiz) { logc(env, "textFieldCancel", ""); }
FN(void, screenUiLayer)(JNIEnv *env, jobject thiz) { logc(env, "screenUiLayer", ""); }
FN(void, chatSend)(JNIEnv *env, jobject thiz, jstring text) { logc(env, "chatSend", "s", text); }
FN(void, chatPisanie)(JNIEnv *env, jobject thiz, jboolean on) { logc(env, "chatPisanie", "z", on); }
FN(void, translationDone)(JNIEnv *env, jobject thiz, jint seq, jstring text) { logc(env, "translationDone", "is", seq, text); }
FN(void, setClientVersion)(JNIEnv *env, jobject thiz, jint period, jboolean multi) { logc(env, "setClientVersion", "iz", period, multi); }
FN(void, fadeOutMusic)(JNIEnv *env, jobject thiz, jfloat s) { logc(env, "fadeOutMusic", "f", (double) s); }
FN(void, setDeviceLanguage)(JNIEnv *env, jobject thiz, jstring lang) { logc(env, "setDeviceLanguage", "s", lang); }
FN(void, guildEmblemPicked)(JNIEnv *env, jobject thiz, jbyteArray png) { logc(env, "guildEmblemPicked", "B", png); }
FN(void, invalidateGLOnly)(JNIEnv *env, jobject thiz) { logc(env, "invalidateGLOnly", ""); }
