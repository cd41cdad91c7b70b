package net.prilenor.payload.util;

import java.io.File;

import rx.functions.Func1;

/**
 * Stateless; use INSTANCE. Returns the same File after ImageFiles.compressImage, so it fits in a map
 * step.
 */
public final class FileDeleteFunction implements Func1 {
    public static final FileDeleteFunction INSTANCE = new FileDeleteFunction();

    private FileDeleteFunction() {
    }

    @Override
    public final Object call(Object obj) {
        File f = (File) obj;
        ImageFiles.compressImage(f);
        return f;
    }
}
