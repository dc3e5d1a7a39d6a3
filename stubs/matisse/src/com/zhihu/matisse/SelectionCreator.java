// Stand-in for Matisse's SelectionCreator: the picker's settings, made into a system picker Intent.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Only the mime types and maxSelectable reach the Intent; the other settings are stored and never
 * read, while Matisse's own picker applies them.
 */
public final class SelectionCreator {

    private final Set<MimeType> mimeTypes;

    private boolean capture;

    private CaptureStrategy captureStrategy;

    private boolean showSingleMediaType;

    private int themeId;

    private boolean countable;

    private int maxSelectable = 1;

    private ImageEngine imageEngine;

    SelectionCreator(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        showSingleMediaType = single;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /**
     * Matisse throws on values below one; this stub accepts them as a single pick.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    /** An OPEN_DOCUMENT Intent for the asked mime types; several may be picked when maxSelectable is over one. */
    public Intent createIntent() {
        Set<String> types = new LinkedHashSet<>();
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
        }
        return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types.size() == 1 ? types.iterator().next() : commonType(types))
                .putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
    }

    /** "image/*" or "video/*" when all types share that kind, else any. */
    private static String commonType(Set<String> types) {
        String kind = null;
        for (String type : types) {
            String prefix = type.substring(0, type.indexOf('/'));
            if (kind != null && !kind.equals(prefix)) {
                return "*/*";
            }
            kind = prefix;
        }
        return kind == null ? "*/*" : kind + "/*";
    }
}
