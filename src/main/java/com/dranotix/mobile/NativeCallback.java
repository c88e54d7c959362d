package com.dranotix.mobile;

// Callbacks invoked from native code.
public interface NativeCallback {
    /**
     * Native code calls these by name and signature, so renaming a method or changing its
     * parameters breaks that call.
     */
    void onScreen(int screen, boolean inGame);
    void wakeUi(int reason);
    void onInWorld(boolean in);
    void onFullscreenPage(boolean full);

    void openSecondClient();
    void switchToSecond();
    void switchToMain();
    void openBrowser(String url);
    void snoozeUpdate();
    void quitGame();

    void openAppSettings();
    void onChatInsert(String text);

    void chatField();
    void chatSend();

    void translate(int tag, String text, String targetLang);
    void onChatInputRect(float x, float y, float w, float h);

    /**
     * Only these two return values to native code; every other callback is a void notification.
     */
    String loginLastServerLoad();
    String[] loginAccountsLoad(String serverAddr);

    void onKeyboard(boolean open, String uiRoot, int kbH, int definedKbH);
    void onSlotHold(int slot);
    void onSettingsChanged(float ioscale, boolean notification);

    void pickGuildEmblem();
    void openStore();
    void showChangelog();
    void requestMicrophone();
}
