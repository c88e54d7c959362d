package com.dranotix.mobile;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;

import unnamed.ServiceCache;
import unnamed.TranslateCacheHolder;

public class ChatTest extends AppTest {
    @Test
    public void chat() {
        GameActivity a = start(GameActivity.class);
        EditText et = a.getEtChatInput$app_playstoreRelease();
        a.chatField();
        idle();
        assertTrue(et.getVisibility() == View.VISIBLE && et.hasFocus());
        assertTrue(calls("chatPisanie").contains("chatPisanie true"));
        // The arguments are x, y, width and height, so the field moves to (10, 20) and is sized
        // 300 by 40.
        a.onChatInputRect(10, 20, 300, 40);
        idle();
        assertEquals(10f, et.getX(), 0f);
        assertEquals(20f, et.getY(), 0f);
        assertEquals(300, et.getLayoutParams().width);
        assertEquals(40, et.getLayoutParams().height);

        et.append("hi");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", et.getText().toString());
        // A lone space is not sent, so only "hi" appears among the chatSend calls.
        et.append(" ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(List.of("chatSend hi"), calls("chatSend"));

        et.append("hi");
        // Inserting into non-empty text adds a space before the insert and one after it, so "hi"
        // becomes "hi @x ".
        a.onChatInsert("@x");
        idle();
        assertEquals("hi @x ", et.getText().toString());
        a.onFullscreenPage(true);
        idle();
        assertEquals(View.INVISIBLE, et.getVisibility());
    }

    @Test
    public void chatSendByEnterOrTheEngineAndInsertWithoutSeparator() {
        GameActivity a = start(GameActivity.class);
        EditText et = a.getEtChatInput$app_playstoreRelease();
        et.append("a");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.append("b");
        a.chatSend();
        idle();
        assertEquals(List.of("chatSend a", "chatSend b"), calls("chatSend"));
        // An empty field gets no leading space: "@x " and then "@y " give "@x @y ".
        a.onChatInsert("@x");
        a.onChatInsert("@y");
        idle();
        assertEquals("@x @y ", et.getText().toString());
    }

    @Test
    public void translation() {
        GameActivity a = start(GameActivity.class);
        a.translate(7, "dzien dobry", "en");
        await("translationDone 7 [en] dzien dobry");
        // A cache that hands out no translator: the translation fails and the text comes back.
        ServiceCache cache = TranslateCacheHolder.cache;
        // Kind 1 builds a ConfigService per key rather than a TranslateService.
        TranslateCacheHolder.cache = new ServiceCache(1);
        try {
            a.translate(8, "hej", "en");
            await("translationDone 8 hej");
        } finally {
            // The shared static cache is put back even when the await fails, so later tests still
            // translate.
            TranslateCacheHolder.cache = cache;
        }
    }

    @Test
    public void engineTextField() {
        GameActivity a = start(GameActivity.class);
        EditText h = a.findViewById(com.dranotix.mobile.playstore.R.id.etHiddenInput);
        // Input type 129 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD, and the limit is 10
        // characters.
        a.onKeyboard(true, "abc", 129, 10);
        idle();
        assertEquals("abc", h.getText().toString());
        assertEquals(129, h.getInputType());
        assertTrue(h.hasFocus());
        // The starting "abc" is not echoed. The nine appended letters are cut by the LengthFilter,
        // so the single call carries "abcdefghij" and 10.
        h.append("defghijkl");
        assertEquals(List.of("textFieldInput abcdefghij 10"), calls("textFieldInput"));
        h.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A hardware Enter commits on key down only.
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // IME Done and the Enter key-down commit once each, and the key-up adds nothing.
        assertEquals(2, calls("textFieldCommit").size());

        a.onKeyboard(true, "", 129, 0);
        // Moving focus to the chat field while the engine's field is open makes the hidden field
        // lose focus, which cancels once.
        a.chatField();
        idle();
        assertEquals(1, calls("textFieldCancel").size());
        a.onKeyboard(true, "", 129, 0);
        // A hide closes the field before clearing focus, so no second cancel is logged.
        a.onKeyboard(false, "", 0, 0);
        idle();
        assertEquals(1, calls("textFieldCancel").size());
    }
}
