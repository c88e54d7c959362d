/*
 * Checks the startup chain of GameActivity. Launching it starts the task-removal service, inflates
 * the hidden input field, and creates the game_assets directory, whose absolute path goes to the
 * engine exactly once. It then starts the screen system, after which the engine's first queued
 * screen, 0, arrives through onScreen and shows the patch screen.
 */
package com.dranotix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.Screen;

public class StartTest extends AppTest {
    @Test
    public void startOpensTheGameAndTheEngineShowsThePatchScreen() {
        GameActivity activity = start(GameActivity.class);

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ExitOnTaskRemovedService.class.getName(), service.getComponent().getClassName());
        assertTrue(activity.findViewById(com.dranotix.mobile.playstore.R.id.etHiddenInput) != null);
        File assets = new File(activity.getFilesDir(), "game_assets");
        assertTrue(assets.isDirectory());
        assertEquals(1, calls("setExternalAssetDir " + assets.getAbsolutePath()).size());
        assertEquals(1, calls("screenStart").size());
        // The engine queues screen 0 and wakes the UI; runUiTasks hands it to onScreen.
        await("onScreen 0");
        assertEquals(Screen.PATCH, activity.getCurrentScreen$app_playstoreRelease());
        await("patchShow");
    }
}
