/*
 * Lets pages pick a local file and read the external storage root, under the "file" namespace.
 * getLocalFiles only launches the system content picker. Because it carries
 * RequiresActivityResult, DefaultJsObject keeps its instance. When the activity result arrives,
 * DefaultJsObject calls the ActivityResultReceiver method here, which answers the page with path,
 * name and size, or with a cancel or failure.
 */
package com.hihonor.hm.h5.container.js.method;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActivityResultReceiver;
import unnamed.JsMethodBase;
import unnamed.RequiresActivityResult;
import unnamed.FileUtils;
import unnamed.ResourceLogger;
import unnamed.JsUrlRule;

// 必须加@Keep
@Keep
public class FileMethods extends JsMethodBase {
    private static final String TAG = "FileMethods";

    private static final int REQUEST_CODE_FILE_SELECT = 0x0f000f13;

    /**
     * Does nothing for a null activity or intent and only logs a launch failure, so in those cases
     * the page gets no answer.
     */
    public static void startActivityForResultSafe(Activity context, Intent intent, int requestCode) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ResourceLogger.errorWithCause(TAG, "startActivityForResultSafe", e);
        }
    }

    @RequiresActivityResult
    @JsUrlRule
    public void getLocalFiles(JSONObject params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResultSafe(getActivity(), intent, REQUEST_CODE_FILE_SELECT);
    }

    @JsUrlRule
    public void getSdCardPath(JSONObject params) {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        callbackSuccess("sdRootPath", rootPath);
    }

    @ActivityResultReceiver(requestCode = REQUEST_CODE_FILE_SELECT)
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // This repeats the annotation's filter, so direct calls with other codes do nothing.
        if (requestCode == REQUEST_CODE_FILE_SELECT) {
            // A null intent is answered as a cancel.
            if (data == null) {
                callbackFailCancel();
                return;
            }
            Uri[] uris = null;
            // Only the single data URI is read. A result with no data string fails with "data is
            // empty".
            String dataString = data.getDataString();
            if (dataString != null) {
                uris = new Uri[]{Uri.parse(dataString)};
            }
            if (uris != null) {
                // The URI is turned into a file path so that the name and size can be read from a
                // File; the size is then passed through formatFileSize.
                String filePath = FileUtils.getPathFromUri(getContext(), uris[0]);
                File file = new File(filePath);
                String fileName = file.getName();
                String fileSize = FileUtils.formatFileSize(file.length());
                Map<String, String> map = new HashMap<>();
                map.put("filePath", filePath);
                map.put("fileName", fileName);
                map.put("fileSize", fileSize);
                callbackSuccess(map);
            } else {
                callbackFailOther("data is empty");
            }
        }
    }

    @Override
    public String getNamespace() {
        return "file";
    }
}
