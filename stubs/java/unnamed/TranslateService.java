// A stand-in for the chat translator, which can't be had here: it marks the text with the target
// language ("[en] dzien dobry") instead of translating it.
package unnamed;

public final class TranslateService {

    public String translate(String text, String targetLang) throws Exception {
        return "[" + targetLang + "] " + text;
    }
}
