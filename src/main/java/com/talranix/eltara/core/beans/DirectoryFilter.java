package com.talranix.eltara.core.beans;

import java.io.File;
import java.io.FileFilter;

/**
 * The unpacked overlay folders in the overlay library folder.
 */
final class DirectoryFilter implements FileFilter {
    final Projeto projeto;

    DirectoryFilter(Projeto projeto) {
        this.projeto = projeto;
    }

    @Override
    public boolean accept(File file) {
        // Only folders pass. Plain files in the library folder are skipped.
        return file.isDirectory();
    }
}
