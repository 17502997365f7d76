/*
 * Registers a ContentProvider class under the scene service's authority so that SceneAbility's
 * provider calls reach it, then checks what the client sends and how it reads the replies.
 * SceneProvider stores the last method and extras in static fields and answers with a
 * SceneResponse of code 200 under the sceneResponse key. SilentSceneProvider answers every call
 * with null. When no provider is registered, executeScene is expected to report code 500.
 */
package com.hihonor.sceneservice;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.hiboard.start.StartExample;
import com.hihonor.sceneservice.client.ability.SceneAbility;
import com.hihonor.sceneservice.client.entity.SceneResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Scenes run through the scene service's provider; without the scene service the answer is a
 * server error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class SceneServiceFacadeTest {
    /** The scene service's side of the provider call, as the device's scene service answers. */
    public static class SceneProvider extends ContentProvider {
        /**
         * These fields are static because Robolectric creates the provider instance itself, and
         * the test reads what it received only after the call returns.
         */
        static String method;
        static Bundle extras;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            SceneProvider.method = method;
            SceneProvider.extras = extras;
            // The response travels as a Parcelable under the sceneResponse key, and the client
            // turns it into the code asserted below.
            SceneResponse response = new SceneResponse();
            response.setCode(200);
            response.setMessage("executed");
            Bundle reply = new Bundle();
            reply.putParcelable("sceneResponse", response);
            return reply;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sceneRunsThroughTheSceneServiceWithItsEnterTypeAsFlag() {
        // The authority must match the one SceneAbility resolves, or the call finds no provider.
        Robolectric.setupContentProvider(SceneProvider.class, "com.hihonor.sceneservice.ligthprovider");

        // The third argument, 3, must reach the extras as flag, and the first argument must arrive
        // under sceneGroupId.
        SceneResponse response = SceneAbility.executeScene("scene-1", "group-1", 3, RuntimeEnvironment.getApplication());

        assertEquals(200, response.getCode());
        assertEquals("execute_scene", SceneProvider.method);
        assertEquals("scene-1", SceneProvider.extras.getString("sceneGroupId"));
        assertEquals(3, SceneProvider.extras.getInt("flag"));
    }

    /** A scene service that has no answer for a method, as a provider's default call() gives. */
    public static class SilentSceneProvider extends SceneProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return null;
        }
    }

    @Test
    public void aSceneServiceWithoutAnAnswerGivesTheDefault() {
        Robolectric.setupContentProvider(SilentSceneProvider.class, "com.hihonor.sceneservice.ligthprovider");

        // A null reply must give false, not an exception.
        assertEquals(false, SceneAbility.toShowAiPluginEngine(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withoutTheSceneServiceTheSceneGetsAServerError() {
        // Robolectric clears provider registrations between tests, so this call has no target and
        // the client must report code 500.
        SceneResponse response = SceneAbility.executeScene("scene-1", "group-1", 3, RuntimeEnvironment.getApplication());

        assertEquals(500, response.getCode());
    }
}
