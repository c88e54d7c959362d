package unnamed;

import java.util.HashMap;

/**
 * One service per key, made on first use. Kind 1 makes a ConfigService, kind 2 a TranslateService.
 * Not synchronized itself: its holders look up under their class lock.
 */
public final class ServiceCache {
    public final int kind;
    public final HashMap<Object, Object> services = new HashMap<>();

    public ServiceCache(int kind) {
        this.kind = kind;
    }

    public final Object get(Object key) {
        Object service = services.get(key);
        if (service == null) {
            switch (kind) {
                case 1:
                    service = new ConfigService();
                    break;
                default:
                    service = new TranslateService();
                    break;
            }
            services.put(key, service);
        }
        return service;
    }
}
