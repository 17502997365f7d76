/*
 * Sends a named call to a content provider through an unstable ContentProviderClient and returns
 * the reply Bundle wrapped in an Optional. Callers set it up fluently: the constructor takes the
 * resolver from the context, setUri parses the target, setExtras supplies the argument bundle and
 * setClassLoader is applied to the reply. setUri must run before call. A missing resolver, a
 * failed package check, no uri, a null client or reply, or a caught exception each lead to
 * Optional.empty().
 */
package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Optional;

/**
 * provider client，通过provider调用assistant
 *
 */
public class AssistantProviderClient {
    private static final String TAG = "CSDK_ProviderClient";

    public Context context;

    public ContentResolver resolver;

    public Bundle extras;

    public ClassLoader classLoader;

    public Uri uri;

    /**
     * AssistantProviderClient constructor
     *
     * @param context 上下文
     */
    public AssistantProviderClient(Context context) {
        // With a null context both context and resolver stay null, so every later call returns
        // empty without touching a provider.
        if (context != null) {
            this.context = context;
            this.resolver = context.getContentResolver();
        } else {
            CardLogger.error(TAG, "context is null cant resolver");
        }
    }

    /**
     * setExtras
     *
     * @param extras extras
     * @return AssistantProviderClient
     */
    public AssistantProviderClient setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    /**
     * setClassLoader
     *
     * @param classLoader classLoader
     * @return AssistantProviderClient
     */
    public AssistantProviderClient setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
        return this;
    }

    /**
     * 设置请求使用的content uri
     *
     * @param url  content uri字符串
     * @return AssistantProviderClient
     */
    public AssistantProviderClient setUri(String url) {
        // A null or empty url keeps any uri set earlier; it does not clear it.
        if (TextUtils.isEmpty(url)) {
            CardLogger.error(TAG, "contentUrl is null or empty");
            return this;
        }
        uri = Uri.parse(url);
        return this;
    }

    /**
     * 使用provider方式向Assistant发起请求
     *
     * @param action 请求的方法
     * @return Optional
     */
    public Optional<Bundle> call(String action) {
        if (resolver == null) {
            return Optional.empty();
        }
        // The package check runs before the uri check, so a failed check is logged even when no
        // uri has been set.
        if (!CardInfoMapper2.checkAssistantPackage(context)) {
            CardLogger.error(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }
        if (uri == null) {
            return Optional.empty();
        }
        String errorTag = "call ";
        // Try-with-resources closes the client on every path, including the early returns and the
        // caught exceptions. An unstable client is used so that the provider's process dying
        // during the call surfaces as an exception here.
        try (ContentProviderClient client = resolver.acquireUnstableContentProviderClient(uri)) {
            if (client != null) {
                // The action is the method name, the string argument is always null, and extras
                // (possibly null) is the argument bundle.
                Bundle bundle = client.call(action, null, extras);
                if (bundle == null) {
                    return Optional.empty();
                }
                // Setting the class loader before the caller reads values lets Parcelable entries
                // in the reply be unmarshalled with the caller's classes.
                bundle.setClassLoader(classLoader);
                return Optional.of(bundle);
            }
            return Optional.empty();
        } catch (IllegalArgumentException e) {
            // Each handled exception only changes the log text and then falls through to the empty
            // result; other runtime exceptions are not caught here and reach the caller.
            errorTag =  "call IllegalArgumentException";
        } catch (RemoteException e) {
            errorTag =  "call RemoteException";
        } catch (BadParcelableException e) {
            errorTag =  "call BadParcelableException";
        }
        CardLogger.error(TAG, errorTag);
        return Optional.empty();
    }
}
