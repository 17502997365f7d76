/*
 * Turns the whitelist asset into a map and serves as the initializer behind HosGlobal2's lazy
 * whitelist. Kotlin's default lazy runs it at most once, on first access. It reads the asset as
 * text, parses it as a flat JSON object and copies every key with its string value into a new
 * HashMap.
 */
package com.hihonor.hos.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.hihonor.hos.api.global.GlobalManager;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/** Reads the frequency control whitelist asset into a key/value map. */
public final class WhitelistLoader extends Lambda<HashMap<String, String>> implements Function0<HashMap<String, String>> {
    /**
     * This shared instance is the one passed to LazyKt.lazy.
     */
    public static final WhitelistLoader INSTANCE = new WhitelistLoader();

    public WhitelistLoader() {
        // An arity of 0 matches Function0, which takes no arguments.
        super(0);
    }

    /**
     * Returns an empty map when there is no context. A read failure is only logged, and json is
     * still parsed. Any JSONException escapes unchecked through sneakyThrow.
     */
    @Override
    public final HashMap<String, String> invoke() {
        try {
            JSONObject jSONObject;
            HashMap<String, String> map = new HashMap<>();
            Context context = GlobalManager.Companion.getInstance().getContext();
            if (context == null) {
                LogWriter.Companion.debug("AIDLUtil  getXMLResourceParser context is null");
                // A null object skips the copy loop, so the caller gets an empty map.
                jSONObject = null;
            } else {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull("frequency_control_whitelist.json", "name");
                String json = "";
                AssetManager assets = context.getAssets();
                try {
                    InputStreamReader reader = new InputStreamReader(assets.open("frequency_control_whitelist.json"));
                    try {
                        // readText reads the whole stream into one string.
                        json = TextStreamsKt.readText(reader);
                    } catch (Throwable error) {
                        // closeFinally closes the reader and attaches any close failure to the
                        // read error; the rethrow is then caught and logged below, so reading goes
                        // no further.
                        CloseableKt.closeFinally(reader, error);
                        throw error;
                    }
                    // On the normal path the reader is closed with no primary error.
                    CloseableKt.closeFinally(reader, null);
                } catch (IOException error) {
                    LogWriter.Companion.logThrowable(error);
                } catch (Throwable error) {
                    LogWriter.Companion.logThrowable(error);
                }
                jSONObject = new JSONObject(json);
            }
            if (jSONObject != null) {
                Iterator<String> keys = jSONObject.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "jsonObject.keys()");
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jSONObject.getString(key);
                    Intrinsics.checkNotNullExpressionValue(value, "value");
                    // Keys come straight from keys(), so each lookup hits an existing entry, and
                    // since JSON object keys are unique, no put replaces an earlier value.
                    map.put(key, value);
                }
            }
            return map;
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
            // check.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, and T is inferred as an unchecked type at the call,
        // so the checked exception escapes without a throws clause.
        throw (T) thrown;
    }
}
