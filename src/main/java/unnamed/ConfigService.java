package unnamed;

/** The service CacheHolder hands out. Nothing in the app calls it, so it holds nothing. */
public final class ConfigService {
}
