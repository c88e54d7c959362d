package unnamed;

/** The engine's screens, in the order of their indices (onScreen, screenShow). */
public enum Screen {
    PATCH, LOGIN, SCREEN_2, SCREEN_3, SCREEN_4, GAME
}
