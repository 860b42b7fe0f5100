// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewsController: Dart's "create" and
// "dispose" calls on the channel "flutter/platform_views" build views from the registered factories, with the
// creation params decoded by the factory's codec, as Flutter does; the Dart side gets the view id back. Views are
// created with the context of the activity the engine is attached to, else with the application's.
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final Context appContext;
    private Context context;
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewsController(Context appContext, BinaryMessenger messenger) {
        this.appContext = appContext;
        context = appContext;
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            int id = ((Number) call.argument("id")).intValue();
            if ("create".equals(call.method)) {
                PlatformViewFactory factory = factories.get(call.<String>argument("viewType"));
                if (factory == null) {
                    result.error("error", "Unknown view type " + call.argument("viewType"), null);
                    return;
                }
                byte[] params = call.argument("params");
                Object args = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                // An id that is already in use is overwritten here, while Flutter refuses to
                // create a second view with the same id.
                views.put(id, factory.create(context, id, args));
                result.success(id);
            } else if ("dispose".equals(call.method)) {
                PlatformView view = views.remove(id);
                if (view != null) {
                    view.dispose();
                }
                result.success(null);
            } else {
                // Resize, touch, focus and Flutter's other platform-view messages get a
                // not-implemented reply, so no view is sized or laid out here.
                result.notImplemented();
            }
        });
    }

    public void attach(Context activityContext) {
        context = activityContext;
    }

    public void detach() {
        context = appContext;
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }
}
