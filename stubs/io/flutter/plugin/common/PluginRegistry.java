// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry (v1 embedding): only what the code names.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        Context context();

        BinaryMessenger messenger();
    }
}
