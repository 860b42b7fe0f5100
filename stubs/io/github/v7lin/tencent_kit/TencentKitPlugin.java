// Stand-in for the tencent_kit Flutter plugin (QQ SDK; a Flutter plugin, not served). Without the QQ SDK
// it answers isQQInstalled from the package manager and hands shares to the installed QQ app as a plain
// send intent; with no QQ app a share ends in an error.
package io.github.v7lin.tencent_kit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class TencentKitPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private Context context;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "v7lin.github.io/tencent_kit");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    private boolean installed() {
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "isQQInstalled":
                result.success(installed());
                break;
            case "shareText":
            case "shareImage":
            case "shareWebpage":
                if (!installed()) {
                    result.error("QQ_NOT_INSTALLED", "QQ is not installed", null);
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String text = call.argument("summary");
                String target = call.argument("targetUrl");
                String image = call.argument("imageUri");
                if (image != null) {
                    send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
                } else {
                    send.setType("text/plain");
                }
                send.putExtra(Intent.EXTRA_TEXT, target != null ? (text != null ? text + " " : "") + target : text);
                send.putExtra(Intent.EXTRA_SUBJECT, (String) call.argument("title"));
                context.startActivity(send);
                // Success here only means the send intent was started, and no share response ever
                // goes back to Dart. tencent_kit reports a share's outcome later, as a separate
                // message on its channel.
                result.success(null);
                break;
            // Login and the other QQ SDK methods that tencent_kit offers end here as not
            // implemented.
            default:
                result.notImplemented();
        }
    }
}
