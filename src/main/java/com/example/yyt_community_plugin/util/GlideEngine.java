/*
 * Only delegates: each call asks the common plugin's GlideEngineHelper singleton for the engine to
 * hand to PictureSelector.
 */
package com.example.yyt_community_plugin.util;

import com.example.yyt_common_plugin.util.GlideEngineHelper;
import com.luck.picture.lib.engine.ImageEngine;

/** PictureSelector's image loading for the community screens: the common plugin's Glide engine. */
public class GlideEngine {

    public static ImageEngine createGlideEngine() {
        return GlideEngineHelper.INSTANCE.createGlideEngine();
    }
}
