/*
 * Configures Glide through its generated-module hook: manifest scanning is off, no modules are
 * excluded, and the request manager factory builds a GlideRequestManager for each lifecycle, so
 * request managers that Glide creates are of the app's own type.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import br.com.eltara.GlideRequestManager;

/**
 * The app's Glide module, found by Glide under this name: it makes Glide build the app's
 * GlideRequestManager, which GlideWith hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // False keeps Glide from scanning the manifest for module entries.
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // All four arguments are passed through unchanged to the app's request manager.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
