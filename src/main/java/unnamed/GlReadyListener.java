package unnamed;

/** Told once, when the GL surface is first ready (GameGlSurfaceView's onGLReadyListener). */
public interface GlReadyListener {
    void onGLReady();
}
