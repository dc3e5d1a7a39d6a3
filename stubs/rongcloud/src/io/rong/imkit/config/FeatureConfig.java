// Stand-in for the RongCloud IMKit SDK: optional kit features and the image engine.
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.KitImageEngine;

public class FeatureConfig {
    private boolean referenceEnabled = true;
    private KitImageEngine kitImageEngine = new GlideKitImageEngine();

    /** Whether the long-press menu offers quoting a message. */
    public void enableReference(boolean enable) {
        referenceEnabled = enable;
    }

    public boolean isReferenceEnable() {
        return referenceEnabled;
    }

    public void setKitImageEngine(KitImageEngine engine) {
        kitImageEngine = engine == null ? new GlideKitImageEngine() : engine;
    }

    public KitImageEngine getKitImageEngine() {
        return kitImageEngine;
    }
}
