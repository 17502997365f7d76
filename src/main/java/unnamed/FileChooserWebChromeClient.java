/*
 * Answers page JavaScript alert, confirm and prompt calls with modal dialogs, and handles file
 * chooser requests. onShowFileChooser stores the page's callback and starts the
 * ActivityResultLauncher when the WebView's context is a ComponentActivity and a launcher was set,
 * or else an activity started for result. The host then passes the chosen URIs to
 * onFileChooserResult, which answers the stored callback once and clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

public class FileChooserWebChromeClient extends WebChromeClient {
  public ActivityResultLauncher<String> fileChooserLauncher;

  public ValueCallback<Uri[]> filePathCallback;

  public FileChooserWebChromeClient() {
  }

  public void onFileChooserResult(@Nullable Uri[] uris) {
    // Without a stored callback no request is pending, so the result is dropped.
    if (this.filePathCallback == null) {
      return;
    } else {
      LogUtil.debug("BaseWebChromeClient", "fileChooserResult: " + Arrays.toString(uris));
    }

    // A null or all-null array is reported as null, the cancel value; {null, uri} is passed on as
    // is. Clearing the field turns a second result for the same request into a no-op.
    this.filePathCallback.onReceiveValue(hasNonNull(uris) ? uris : null);
    this.filePathCallback = null;
  }

  public void openFileChooserActivity(Context context, Intent intent) {
    boolean ifFlag = context instanceof Activity;
    if (ifFlag) {
      Activity activity = (Activity) context;
      // The outcome arrives in the activity's onActivityResult under this request code, and the
      // host must forward it to onFileChooserResult.
      activity.startActivityForResult(intent, 255160665);
      return;
    }
    // Without an Activity nothing is launched and filePathCallback stays stored.
    LogUtil.debug("BaseWebChromeClient", "openFileChooserActivity: context is not Activity");
  }

  @Override // android.webkit.WebChromeClient
  public boolean onJsAlert(WebView view, String url, final String message,
      final JsResult jsResult) {
    final Context context = view.getContext();
    // Returning false leaves the dialog to WebView's default handling.
    if (context == null) {
      return false;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        jsResult.confirm();
      }
    };

    // Not cancelable, so the only way out is OK, which always answers the waiting script with
    // confirm.
    builder
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, onClickListener)
        .setCancelable(false)
        .create()
        .show();
    return true;
  }

  @Override // android.webkit.WebChromeClient
  public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
    final Context context = view.getContext();
    if (context == null) {
      return false;
    }

    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the Cancel button answers cancel.
        if (which == -1) {
          jsResult.confirm();
        } else {
          jsResult.cancel();
        }
      }
    };
    new AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, onClickListener)
        .setNegativeButton(android.R.string.cancel, onClickListener)
        .show();
    return true;
  }

  @Override // android.webkit.WebChromeClient
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
      final JsPromptResult result) {
    final Context context = view.getContext();
    if (context == null) {
      return false;
    }

    final EditText input = new EditText(context);
    input.setText(defaultValue);
    // A null default leaves the field empty with no selection; otherwise the cursor goes to the
    // end of the text.
    if (defaultValue != null) {
      input.setSelection(defaultValue.length());
    }
    float density = context.getResources().getDisplayMetrics().density;
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
          // OK returns the edited text to the script; Cancel returns no value.
          result.confirm(input.getText().toString());
        } else {
          result.cancel();
        }
      }
    };
    new AlertDialog.Builder(context)
        .setTitle(message)
        .setView(input)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, onClickListener)
        .setNegativeButton(android.R.string.cancel, onClickListener)
        .show();
    // Layout is applied after show, in density-scaled pixels: at density 2.0 the margins are 32,
    // padding 30 and left padding 30 - 10 = 20.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int margin = (int) (16.0f * density);
    params.setMargins(margin, 0, margin, 0);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    input.setLayoutParams(params);
    int padding = (int) (15.0f * density);
    input.setPadding(padding - ((int) (5.0f * density)), padding, padding, padding);
    return true;
  }

  @Override // android.webkit.WebChromeClient
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
      FileChooserParams fileChooserParams) {
    // The callback is stored before launching so onFileChooserResult can answer it; returning true
    // tells WebView this client now owns it.
    filePathCallback = valueCallback;
    LogUtil.debug("BaseWebChromeClient", "onShowFileChooser: acceptTypes=" + Arrays.toString(
        fileChooserParams.getAcceptTypes()));
    boolean ifFlag = webView
        .getContext() instanceof ComponentActivity;
    // The launcher always asks for any type and the accept types are only logged, while the
    // fallback intent comes from fileChooserParams.
    if (ifFlag && this.fileChooserLauncher != null) {
      fileChooserLauncher.launch("*/*");
    } else {
      openFileChooserActivity(webView.getContext(), fileChooserParams.createIntent());
    }
    return true;
  }

  /**
   * True once any element is non-null; null or all-null arrays give false.
   */
  public final boolean hasNonNull(Object[] array) {
    if (array == null) {
      return false;
    } else {
      for (Object obj : array) {
        if (obj != null) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Must be called before onShowFileChooser for the launcher path to be taken.
   */
  public void setFileChooserLauncher(ActivityResultLauncher<String> fileChooserLauncher) {
    this.fileChooserLauncher = fileChooserLauncher;
  }
}
