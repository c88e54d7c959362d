/*
 * Groups the calls that native code makes into Java by area: screen and world state, client
 * switching, chat and keyboard input, stored login data, settings, and UI requests.
 */
package com.dranotix.mobile;

// Callbacks invoked from native code.
public interface NativeCallback {
    void onScreen(int screenIndex, boolean entered);
    void wakeUi(int delayMs);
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

    void translate(int id, String text, String targetLang);
    void onChatInputRect(float x, float y, float w, float h);

    /**
     * Only these two login loaders hand data back to native code; every other method returns void.
     */
    String loginLastServerLoad();
    String[] loginAccountsLoad(String scope);

    void onKeyboard(boolean show, String text, int inputType, int maxLength);
    void onSlotHold(int slot);
    void onSettingsChanged(float targetFps, boolean sustainedPerf);

    void pickGuildEmblem();
    void openStore();
    void showChangelog();
    void requestMicrophone();
}
