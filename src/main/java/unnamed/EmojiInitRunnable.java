/*
 * Sets up emoji fonts from the config's context. It builds the default font config, gives the
 * supplied executor to that config's metadata loader, and then starts loading through a callback
 * bound to the same executor. Any throwable, including a device with no font provider, is passed
 * to callback.onFailed and shuts the executor down.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class EmojiInitRunnable implements Runnable {

    public final EmojiLoaderConfig config;
    public final MetadataLoadCallback callback;
    public final ThreadPoolExecutor executor;

    public EmojiInitRunnable(final EmojiLoaderConfig config, final MetadataLoadCallback callback, final ThreadPoolExecutor executor) {
        this.config = config;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void run() {
        final EmojiLoaderConfig config = this.config;
        final MetadataLoadCallback callback = this.callback;
        final ThreadPoolExecutor executor = this.executor;
        try {
            final EmojiFontConfig fontConfig = DefaultEmojiConfigFactory.create(config.context);
            if (fontConfig == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            final FontMetadataLoader loader = fontConfig.metadataLoader;
            // The executor is set under the loader's own lock and before load is called, so the
            // loader already holds it when loading starts.
            synchronized (loader.lock) {
                loader.executor = executor;
            }
            fontConfig.metadataLoader.load(new ExecutorLoadCallback(callback, executor));
        } catch (final Throwable t) {
            callback.onFailed(t);
            // The executor is shut down only on failure; on success it stays running for the
            // loader.
            executor.shutdown();
        }
    }
}
